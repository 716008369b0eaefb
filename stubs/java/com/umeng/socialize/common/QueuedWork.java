// Stand-in for the Umeng share SDK (com.umeng.socialize): runs the SDK's background work on one worker
// thread.
package com.umeng.socialize.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class QueuedWork {

    private static final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "umeng-share");
            t.setDaemon(true);
            return t;
        }
    });

    public static void runInBack(Runnable runnable) {
        worker.execute(runnable);
    }

    /** A task whose doInBackground runs on the worker thread. */
    public abstract static class UMAsyncTask<Result> {

        protected abstract Result doInBackground();

        public final UMAsyncTask<Result> execute() {
            runInBack(new Runnable() {
                @Override
                public void run() {
                    try {
                        doInBackground();
                    } catch (RuntimeException e) {
                        com.umeng.socialize.utils.Log.e("QueuedWork", String.valueOf(e));
                    }
                }
            });
            return this;
        }
    }
}
