/*
 * Started service that downloads the APK named by the start intent, reports progress and
 * completion by broadcast, and shows a progress notification meanwhile. A start point saved in
 * ConfigPrefs links runs: byte counts are saved while downloading, -1 marks a finished file, and
 * other code saves -2 after deleting the file. When a file already exists with a stored point of
 * -1, no download happens and a completion broadcast goes out at once. Otherwise the work runs on
 * a pool and DownloadManager, and the broadcasts carry the extras that UpdateBroadcastReceiver
 * reads.
 */
package com.calvera.baseresource.common.version;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.calvera.baselibrary.engine.net.okhttp.download.DownloadManager;
import com.calvera.baselibrary.engine.net.okhttp.download.DownloadTask;
import com.calvera.baselibrary.engine.net.okhttp.download.DownloadTaskListener;
import com.calvera.baselibrary.store.BroadcastActions;
import com.calvera.baselibrary.store.ConfigPrefs;
import com.calvera.baselibrary.utils.ThreadPoolUtils;
import com.calvera.baselibrary.utils.ToastUtils;
import com.calvera.baseresource.R;

import java.io.File;

/**
 * 托管下载服务。
 *
 */

public class UpdateService extends Service {
    /**
     * 下载链接
     */
    String downloadUrl;

    /**
     * 最新版本
     */
    String latestVersion;

    /**
     * 上下文
     */
    Context context;

    /**
     * notificationManager
     */
    NotificationManager notificationManager;

    /**
     * 创建通知
     */
    NotificationCompat.Builder notificationBuilder;

    /**
     * apk文件名称
     */
    String apkFileName;

    /**
     * apk文件对象
     */
    File apkFile;

    /**
     * 起始点
     */
    private Long savedStartPoint = 0L;
    /**
     * 上次进度
     */
    private int lastProgress = 0;

    /**
     * 通知id
     */
    int notificationId = 1000;

    /**
     * 广播意图
     */
    Intent broadcastIntent = new Intent();

    /**
     * Binding is not supported; the service is used only through startService.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = UpdateService.this;

        /**
         * 获取下载文件的起始点
         */
        if (null != context) {
            // Read before the background task starts, then copied into the final startPoint, so
            // the task sees the value from this start request.
            savedStartPoint = ConfigPrefs.getUpdatePackageStartPoint(context);
        }
        // A null intent skips all work, and the default start mode is returned.
        if (intent != null) {
            downloadUrl = intent.getStringExtra("LOAD_DATA_URL_KEY");
            latestVersion = intent.getStringExtra("LATEST_VERSION_KEY");
            // Must equal the name UpdateDialog builds from the same version, since that is where
            // it looks for the downloaded package.
            apkFileName = "示例机构" + latestVersion + ".apk";
            final long startPoint = savedStartPoint;
            /**
             * 单线程池下载
             */
            ThreadPoolUtils.getInstance(1).execute(new Runnable() {
                @Override
                public void run() {
                    File file = new File(UpdateManager.apkDir);
                    // Creates the download directory, including its parents, on first use.
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    apkFile = new File(file, apkFileName);
                    final String absolutePath = apkFile.getAbsolutePath();
                    /**
                     * 如果已经下载完成
                     */
                    if (apkFile.exists() && startPoint == -1L && apkFile.length() > 0L) {
                        broadcastIntent.setAction(BroadcastActions.UPDATE_DOWNLOAD_ACTION);
                        broadcastIntent.putExtra("CURRENT_BYTES_KEY", 0L);
                        broadcastIntent.putExtra("CONTENT_LENGTH_KEY", 0L);
                        broadcastIntent.putExtra("DOWNLOAD_DONE_KEY", true);
                        broadcastIntent.putExtra("FILE_PATH_KEY", absolutePath);
                        sendBroadcast(broadcastIntent);
                    } else {
                        // The notification starts at 0% with a determinate bar of 100 steps, which
                        // updateProgress advances.
                        notificationBuilder = new NotificationCompat.Builder(context)
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setContentText("0%")
                                .setContentTitle("示例机构更新")
                                .setProgress(100, 0, false);
                        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.notify(notificationId, notificationBuilder.build());

                        // The task id is the version string, and the target is the same directory
                        // and file name checked above.
                        DownloadManager.getInstance().addDownloadTask(
                                new DownloadTask.Builder()
                                        .setId(latestVersion)
                                        .setUrl(downloadUrl)
                                        .setSaveDirPath(file.getPath())
                                        .setFileName(apkFile.getName())
                                        .setListener(new DownloadTaskListener() {

                                            /**
                                             * 总长度。
                                             */
                                            long totalLength;

                                            /**
                                             * 已下载长度。
                                             */
                                            long downloadedBytes;

                                            @Override
                                            public void onDownloading(DownloadTask task, long downloadedBytes, long contentLength, String percent) {
                                                long progress;
                                                // The percent string is preferred; if it is not a
                                                // whole number, progress is computed from bytes, so
                                                // 512 of 2048 bytes gives 25.
                                                try {
                                                    progress = Long.parseLong(percent);
                                                } catch (NumberFormatException e) {
                                                    progress = downloadedBytes * 100 / contentLength;
                                                }
                                                // At 100 or more, the notification is held at 99
                                                // until success cancels it, and the byte count is
                                                // kept for the completion broadcast; if progress
                                                // never reaches 100, both listener fields stay 0.
                                                if (progress < 100) {
                                                    updateProgress(progress);
                                                } else {
                                                    this.downloadedBytes = downloadedBytes;
                                                    totalLength = downloadedBytes;
                                                    updateProgress(99);
                                                }
                                                // Each tick overwrites the saved start point with
                                                // the current byte count, so it is not -1 until
                                                // success.
                                                ConfigPrefs.saveUpdatePackageStartPoint(context, downloadedBytes);
                                                /**
                                                 *  发下载广播
                                                 */
                                                broadcastIntent.setAction(BroadcastActions.UPDATE_DOWNLOAD_ACTION);
                                                broadcastIntent.putExtra("CURRENT_BYTES_KEY", downloadedBytes);
                                                broadcastIntent.putExtra("CONTENT_LENGTH_KEY", contentLength);
                                                broadcastIntent.putExtra("DOWNLOAD_DONE_KEY", false);
                                                broadcastIntent.putExtra("FILE_PATH_KEY", absolutePath);
                                                sendBroadcast(broadcastIntent);
                                            }


                                            @Override
                                            public void onPause(DownloadTask task, long downloadedBytes, long contentLength, String percent) {

                                            }

                                            @Override
                                            public void onCancel(DownloadTask task) {
                                                cancelNotification();
                                            }

                                            @Override
                                            public void onDownloadSuccess(DownloadTask task, File file) {
                                                cancelNotification();

                                                // -1 marks the file as complete, so a later start
                                                // can skip the download.
                                                ConfigPrefs.saveUpdatePackageStartPoint(context, -1L);
                                                /**
                                                 * 发下载完成广播
                                                 */
                                                broadcastIntent.setAction(BroadcastActions.UPDATE_DOWNLOAD_ACTION);
                                                broadcastIntent.putExtra("CURRENT_BYTES_KEY", downloadedBytes);
                                                broadcastIntent.putExtra("CONTENT_LENGTH_KEY", totalLength);
                                                broadcastIntent.putExtra("DOWNLOAD_DONE_KEY", true);
                                                // Sends the path computed before the download, not
                                                // the file passed to this callback.
                                                broadcastIntent.putExtra("FILE_PATH_KEY", absolutePath);
                                                sendBroadcast(broadcastIntent);
                                            }

                                            @Override
                                            public void onError(DownloadTask task, int errorCode) {
                                                // Storage and network errors get their own toasts,
                                                // and any other code gets a generic one; the saved
                                                // start point keeps the last byte count.
                                                switch (errorCode) {
                                                    case DownloadTask.ERROR_STORAGE:

                                                        ToastUtils.showToast(context, "下载失败!外部存储卡读写异常!请稍后重试。");
                                                        break;
                                                    case DownloadTask.ERROR_NETWORK:

                                                        ToastUtils.showToast(context, "下载失败!网络异常!请稍后重试。");
                                                        break;
                                                    default:
                                                        ToastUtils.showToast(context, "下载失败!请稍后重试。");
                                                }
                                                cancelNotification();
                                            }
                                        }
                                ).build()
                        );
                    }
                }
            });

        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 更新notification 的进度。
     *
     * @param progress 进度百分比
     */
    public final void updateProgress(long progress) {
        // Re-notifies only when progress rises, yet the stored value is always replaced; after 40,
        // a repeat of 40 posts nothing while 41 does.
        if (lastProgress < (int) progress) {
            notificationBuilder.setContentText(progress + "%");
            notificationBuilder.setProgress(100, (int) progress, false);
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
        lastProgress = (int) progress;
    }

    /**
     * 取消notification。
     */
    public final void cancelNotification() {
        // Removes the progress notification posted under notificationId.
        notificationManager.cancel(notificationId);
    }

}
