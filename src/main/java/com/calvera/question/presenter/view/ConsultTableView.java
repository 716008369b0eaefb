package com.calvera.question.presenter.view;

/**
 * 问诊单界面
 */
public interface ConsultTableView {

    /**
     * 医生标记已读的结果：失败时禁用底部操作栏。没有底部操作栏的界面不必处理。
     */
    default void disabledBottom(boolean disabled) {
    }
}
