/*
 * Contract the guide presenter uses to drive its screen: building the pages, moving between them,
 * showing messages and a loading dialog, and closing the guide.
 */
package com.calvera.guide.presenter;

import android.view.View;

import com.calvera.baseresource.base.helper.HelperView;

import java.util.List;

/**
 * 引导页视图
 */
public interface GuideView extends HelperView {

    /**
     * 初始化View
     */
    void initViews();

    /**
     * @return 获取引导页的Views
     */
    List<View> getGuideViews();

    /**
     * Whether the user has accepted the protocol; entry is refused while this is false.
     */
    boolean isProtocolChecked();

    /**
     * 提示
     */
    void showToast(String msg);

    /**
     * 设置当前页
     */
    void setCurrentPage(int currentPage);

    /**
     * 显示加载进度条
     */
    void showLoadingDialog(String msg);

    /**
     * 关闭进度条
     */
    void dismissLoadingDialog();

    /**
     * 完成引导
     */
    void finishGuide();
}
