/*
 * Closes the given activity after five minutes without a call to onActivity. A single daemon
 * thread runs the delayed finish. Each onActivity cancels the pending task and schedules a new
 * one, and the constructor starts the first countdown.
 */
package com.calvera.baseresource.common.zxing.decoding;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 扫码界面闲置 5 分钟(期间没有扫到任何码)后自动关闭。
 */
public final class InactivityTimer {

    private static final int INACTIVITY_DELAY_SECONDS = 5 * 60;

    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "scan-inactivity");
            // A daemon thread, so the pending timer does not keep the process alive.
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Activity activity;
    private ScheduledFuture<?> inactivityFuture;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    /**
     * 有操作(扫到码)时重新计时
     */
    public void onActivity() {
        cancel();
        if (!executor.isShutdown()) {
            // Once the executor is shut down, no new countdown starts and only the cancel above
            // takes effect.
            inactivityFuture = executor.schedule(new Runnable() {
                @Override
                public void run() {
                    // Runs on the timer thread, not the UI thread.
                    activity.finish();
                }
            }, INACTIVITY_DELAY_SECONDS, TimeUnit.SECONDS);
        }
    }

    public void cancel() {
        if (inactivityFuture != null) {
            // Passing true also interrupts the task if it is already running.
            inactivityFuture.cancel(true);
            inactivityFuture = null;
        }
    }
}
