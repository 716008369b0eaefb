/*
 * Runs file downloads on a pool of background threads and reports progress, pause, error and
 * success on the main thread, to each task's listener and optional notification. A task's key is
 * its id, or its url when id is null. The four collections, guarded by the runningIds lock, track
 * which keys are queued or running, which should stop, which have stopped and which wait to
 * restart. pause only sets a flag that the read loop checks; a resumed task continues from the
 * bytes already in its ".download" file through an HTTP Range request.
 */
package com.calvera.baselibrary.engine.net.okhttp.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.calvera.baselibrary.engine.net.OkHttpClientManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载管理：在后台线程下载任务，在主线程回调监听
 * <p>
 * The content is written to "fileName.download" in the save directory and renamed to fileName
 * once complete, so the target file only exists when it is whole. A task whose id is already
 * downloading is not started again.
 */
public final class DownloadManager {

    private static final String CHANNEL_ID = "download";

    private static DownloadManager instance;

    /**
     * At most three downloads run at once; further tasks wait in the executor queue while their
     * keys already count as running.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Keys of tasks from submission until their run ends; this set is also the lock for all four
     * collections.
     */
    private final Set<String> runningIds = new HashSet<>();
    /**
     * Pause requests not yet taken by a running download.
     */
    private final Set<String> pausedIds = new HashSet<>();
    /**
     * Tasks stopped by a pause, kept so that resume can submit them again.
     */
    private final Map<String, DownloadTask> pausedTasks = new HashMap<>();
    /**
     * Tasks resumed before their earlier run left runningIds; that run's finally block submits
     * them.
     */
    private final Map<String, DownloadTask> resumedTasks = new HashMap<>();

    private DownloadManager() {
    }

    /**
     * 初始化(在应用启动时调用一次)；通知使用各任务自己的上下文
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new DownloadManager();
        }
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * 添加并开始下载任务
     */
    public void addDownloadTask(final DownloadTask task) {
        if (task == null) {
            return;
        }
        // With neither id nor url the key is null, so such a task is never deduplicated and cannot
        // be paused.
        final String key = task.getId() != null ? task.getId() : task.getUrl();
        synchronized (runningIds) {
            // A second task whose key is already queued or running is dropped without any
            // callback.
            if (key != null && !runningIds.add(key)) {
                return;
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download(task);
                } finally {
                    // Runs after every exit of download, including exceptions. It clears the key
                    // and drops any pause request the run never saw, so that request cannot stop a
                    // later run. It then submits a task resumed meanwhile, only after the key has
                    // left runningIds, so the duplicate check does not reject it.
                    DownloadTask next;
                    synchronized (runningIds) {
                        runningIds.remove(key);
                        pausedIds.remove(key);
                        next = resumedTasks.remove(key);
                    }
                    if (next != null) {
                        addDownloadTask(next);
                    }
                }
            }
        });
    }

    /**
     * 暂停下载：正在下载的任务停在当前位置(已下载的部分保留)，回调 onPause
     */
    public void pause(String id) {
        synchronized (runningIds) {
            // Only a queued or running key can be paused; a task still waiting in the queue stops
            // right after its first read.
            if (id != null && runningIds.contains(id)) {
                pausedIds.add(id);
            }
        }
    }

    /**
     * 继续下载已暂停的任务，从已下载的位置接着下载
     */
    public void resume(String id) {
        DownloadTask task;
        synchronized (runningIds) {
            // Also withdraws a pause request the loop has not taken yet, so a running download
            // simply continues.
            pausedIds.remove(id);
            task = pausedTasks.remove(id);
            // The paused run may not have reached its finally block yet, so the task is parked in
            // resumedTasks instead of being rejected as a duplicate.
            if (task != null && runningIds.contains(id)) {
                resumedTasks.put(id, task);
                task = null;
            }
        }
        if (task != null) {
            addDownloadTask(task);
        }
    }

    private void download(final DownloadTask task) {
        File dir = new File(task.getSaveDirPath());
        if (!dir.exists() && !dir.mkdirs()) {
            notifyError(task, DownloadTask.ERROR_STORAGE);
            return;
        }
        // A task without a file name is saved under the last path segment of its URL.
        String fileName = task.getFileName() != null ? task.getFileName() : Uri.parse(task.getUrl()).getLastPathSegment();
        // A URL with no path segment yields no name and fails as ERROR_STORAGE.
        if (fileName == null) {
            notifyError(task, DownloadTask.ERROR_STORAGE);
            return;
        }
        final File target = new File(dir, fileName);
        File temp = new File(dir, fileName + ".download");
        final String key = task.getId() != null ? task.getId() : task.getUrl();
        // Bytes left in the ".download" file by an earlier paused or failed run. Error paths do
        // not delete that file, so a later run with the same name resumes from it.
        long resumeFrom = temp.exists() ? temp.length() : 0;

        Response response;
        try {
            Request.Builder builder = new Request.Builder().url(task.getUrl()).get();
            if (resumeFrom > 0) {
                // Requests only the remaining bytes, e.g. "bytes=4000-" when 4000 bytes are
                // already saved.
                builder.header("Range", "bytes=" + resumeFrom + "-");
            }
            Request request = builder.build();
            response = OkHttpClientManager.getClient().newCall(request).execute();
        } catch (Exception e) {
            notifyError(task, DownloadTask.ERROR_NETWORK);
            return;
        }
        try {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                notifyError(task, DownloadTask.ERROR_NETWORK);
                return;
            }
            // A server that answers the range with 206 continues the partial file; otherwise it starts over.
            boolean append = resumeFrom > 0 && response.code() == 206;
            long done = append ? resumeFrom : 0;
            // Total is the remaining length plus the bytes kept. For example, 4000 kept and a 206
            // body of 6000 bytes gives 10000; an unknown length gives -1.
            long total = body.contentLength() < 0 ? -1 : body.contentLength() + done;
            InputStream in = body.byteStream();
            OutputStream out;
            try {
                // With append false the stream truncates the file, discarding a partial file the
                // server did not continue.
                out = new FileOutputStream(temp, append);
            } catch (IOException e) {
                notifyError(task, DownloadTask.ERROR_STORAGE);
                return;
            }
            int lastPercent = -1;
            byte[] buffer = new byte[8192];
            try {
                int n;
                while (true) {
                    try {
                        n = in.read(buffer);
                    } catch (IOException e) {
                        notifyError(task, DownloadTask.ERROR_NETWORK);
                        // The partial file stays for a later resume, and out is closed by the
                        // finally below.
                        return;
                    }
                    if (n == -1) {
                        break;
                    }
                    boolean paused;
                    synchronized (runningIds) {
                        // Checked after a read but before that chunk is written, so the chunk is
                        // dropped. The file length then equals done, and the next Range request
                        // starts at exactly that byte.
                        paused = pausedIds.remove(key);
                        if (paused) {
                            pausedTasks.put(key, task);
                        }
                    }
                    if (paused) {
                        notifyPause(task, done, total, lastPercent);
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    // Computed in long, so 5000 of 10000 bytes gives 50; with an unknown total the
                    // value is -1.
                    int percent = total > 0 ? (int) (done * 100 / total) : -1;
                    // Progress is posted only when the whole percent changes, except with an
                    // unknown total, where every chunk is posted.
                    if (percent != lastPercent || total <= 0) {
                        lastPercent = percent;
                        notifyProgress(task, done, total, percent);
                    }
                }
            } catch (IOException e) {
                notifyError(task, DownloadTask.ERROR_STORAGE);
                return;
            } finally {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            if (target.exists()) {
                target.delete();
            }
            if (!temp.renameTo(target)) {
                notifyError(task, DownloadTask.ERROR_STORAGE);
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showNotification(task, 100, true);
                    if (task.getListener() != null) {
                        task.getListener().onDownloadSuccess(task, target);
                    }
                }
            });
        } finally {
            // Closes the response on every path once it was obtained, including pause and errors.
            response.close();
        }
    }

    private void notifyProgress(final DownloadTask task, final long done, final long total, final int percent) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The notification's progress bar is drawn only for a known percent; otherwise the
                // listener gets an empty percent string.
                if (percent >= 0) {
                    showNotification(task, percent, false);
                }
                if (task.getListener() != null) {
                    task.getListener().onDownloading(task, done, total, percent >= 0 ? String.valueOf(percent) : "");
                }
            }
        });
    }

    private void notifyPause(final DownloadTask task, final long done, final long total, final int percent) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Leaves the progress notification as it was.
                if (task.getListener() != null) {
                    task.getListener().onPause(task, done, total, percent >= 0 ? String.valueOf(percent) : "");
                }
            }
        });
    }

    private void notifyError(final DownloadTask task, final int errorCode) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cancelNotification(task);
                if (task.getListener() != null) {
                    task.getListener().onError(task, errorCode);
                }
            }
        });
    }

    private int notificationId(DownloadTask task) {
        String key = task.getId() != null ? task.getId() : task.getUrl();
        // A task with neither id nor url uses notification id 0.
        return key == null ? 0 : key.hashCode();
    }

    private void showNotification(DownloadTask task, int percent, boolean finished) {
        Context ctx = task.getNotificationContext();
        if (ctx == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, CHANNEL_ID)
                .setSmallIcon(task.getNotificationIcon())
                .setContentTitle(task.getNotificationTitle())
                .setOnlyAlertOnce(true);
        if (finished) {
            // When finished, the progress bar is removed and tapping the notification dismisses
            // it; otherwise the notification stays ongoing and shows the percent.
            builder.setContentText("下载完成").setProgress(0, 0, false).setAutoCancel(true);
        } else {
            builder.setContentText(percent + "%").setProgress(100, percent, false).setOngoing(true);
        }
        manager.notify(notificationId(task), builder.build());
    }

    private void cancelNotification(DownloadTask task) {
        Context ctx = task.getNotificationContext();
        if (ctx == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notificationId(task));
        }
    }
}
