package com.calvera.baselibrary.engine.net;

/**
 * 上传过程的进度处理：显示/关闭进度框、进度回调与出错通知，均在主线程调用
 */
public interface ProgressHandler {

    /**
     * 开始时显示进度框
     */
    void showProgressDialog();

    /**
     * 进度
     *
     * @param pro  已传输字节数
     * @param max  总字节数，未知时为 -1
     * @param done 是否已完成
     */
    void onProgress(long pro, long max, boolean done);

    /**
     * 结束时关闭进度框
     */
    void dismissProgressDialog();

    /**
     * 出错
     */
    void onError();
}
