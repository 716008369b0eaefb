/*
 * ProgressLayout calls show for the content state and hide for any other state.
 */
package com.calvera.baselibrary.view;

/**
 * 页面状态(加载中、内容、错误)切换时通知页面调整标题栏右侧按钮
 */
public interface BaseViewStateListener {

    void showTitleRightText();

    void hideTitleRightText();
}
