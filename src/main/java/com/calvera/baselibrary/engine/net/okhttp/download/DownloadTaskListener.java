package com.calvera.baselibrary.engine.net.okhttp.download;

import java.io.File;

/**
 * 下载任务监听，全部在主线程回调
 */
public interface DownloadTaskListener {

    /**
     * 下载中
     *
     * @param completedBytes 已下载字节数
     * @param totalBytes     总字节数，未知时为 -1
     * @param percent        百分比(整数字符串，如 "42")；总长度未知时为空串
     */
    void onDownloading(DownloadTask task, long completedBytes, long totalBytes, String percent);

    /**
     * 已暂停
     */
    void onPause(DownloadTask task, long completedBytes, long totalBytes, String percent);

    /**
     * 已取消
     */
    void onCancel(DownloadTask task);

    /**
     * 下载完成
     */
    void onDownloadSuccess(DownloadTask task, File file);

    /**
     * 下载失败
     *
     * @param errorCode DownloadTask.ERROR_*
     */
    void onError(DownloadTask task, int errorCode);
}
