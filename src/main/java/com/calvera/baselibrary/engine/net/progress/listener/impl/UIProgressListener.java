/*
 * Moves ProgressListener reports onto the Android main thread: each report from the I/O thread is
 * posted to the main Looper and replayed through onUIProgress.
 */
package com.calvera.baselibrary.engine.net.progress.listener.impl;

import android.os.Handler;
import android.os.Looper;

import com.calvera.baselibrary.engine.net.progress.listener.ProgressListener;

/**
 * 在主线程回调的进度监听
 */
public abstract class UIProgressListener implements ProgressListener {

    @Override
    public final void onProgress(final long bytesWrite, final long contentLength, final boolean done) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onUIProgress(bytesWrite, contentLength, done);
            }
        });
    }

    /**
     * 主线程中的进度回调
     *
     * @param bytesWrite    已传输字节数
     * @param contentLength 总字节数，未知时为 -1
     * @param done          是否已完成
     */
    public abstract void onUIProgress(long bytesWrite, long contentLength, boolean done);
}
