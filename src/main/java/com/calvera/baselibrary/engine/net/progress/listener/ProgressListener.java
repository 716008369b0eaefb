package com.calvera.baselibrary.engine.net.progress.listener;

/**
 * 上传/下载进度监听，在写出或读入数据的线程回调
 */
public interface ProgressListener {

    /**
     * @param bytesWrite    已传输字节数
     * @param contentLength 总字节数，未知时为 -1
     * @param done          是否已完成
     */
    void onProgress(long bytesWrite, long contentLength, boolean done);
}
