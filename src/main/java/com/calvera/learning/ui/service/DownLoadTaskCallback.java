/*
 * Turns one download task's progress and completion into DOWNLOAD_ACTION broadcasts sent through
 * the owning DownLoadService. Every callback fills the service's single shared broadcastIntent
 * while holding its lock, so one task's extras don't mix into another task's broadcast. The byte
 * counts from the last progress call are kept and sent again in the success broadcast with the
 * done flag set. Errors, pauses and cancels send nothing.
 */
package com.calvera.learning.ui.service;

import com.calvera.baselibrary.engine.net.okhttp.download.DownloadTask;
import com.calvera.baselibrary.engine.net.okhttp.download.DownloadTaskListener;
import com.calvera.baselibrary.store.BroadcastActions;

import java.io.File;

final class DownLoadTaskCallback implements DownloadTaskListener {

    private final DownLoadService service;
    // The task's own type and ids, taken when it starts, so a later start command does not change
    // them.
    private final int fileType;
    private final String learningId;
    private final String resourceId;
    /**
     * Last reported progress and total, written under the lock and read by onDownloadSuccess; both
     * stay 0 if success comes before any progress call.
     */
    long currentBytes;
    long contentLength;

    DownLoadTaskCallback(DownLoadService service) {
        this.service = service;
        this.fileType = service.fileType;
        this.learningId = service.learningId;
        this.resourceId = service.resourceId;
    }

    @Override
    public void onDownloading(DownloadTask downloadTask, long progress, long total, String speed) {
        synchronized (service.broadcastIntent) {
            service.broadcastIntent.setAction(BroadcastActions.DOWNLOAD_ACTION);
            service.broadcastIntent.putExtra("CURRENT_BYTES_KEY", progress);
            service.broadcastIntent.putExtra("CONTENT_LENGTH_KEY", total);
            // Progress broadcasts always carry done as false, so receivers can tell them from the
            // final one.
            service.broadcastIntent.putExtra("DOWNLOAD_DONE_KEY", false);
            // 4098 类型的文件需附带学习及资源 id
            switch (fileType) {
                case 4098:
                    service.broadcastIntent.putExtra("DOWNLOAD_LEARNING_ID_KEY", learningId);
                    service.broadcastIntent.putExtra("DOWNLOAD_RESOURCE_ID_KEY", resourceId);
                    break;
                default:
                    // Without this, ids left on the shared intent by an earlier type 4098 task
                    // would go out with this task's broadcast.
                    service.broadcastIntent.removeExtra("DOWNLOAD_LEARNING_ID_KEY");
                    service.broadcastIntent.removeExtra("DOWNLOAD_RESOURCE_ID_KEY");
                    break;
            }
            service.sendBroadcast(service.broadcastIntent);
            currentBytes = progress;
            contentLength = total;
        }
    }

    /**
     * No broadcast is sent, so receivers get no final message for a failed task.
     */
    @Override
    public void onError(DownloadTask downloadTask, int errorCode) {

    }

    @Override
    public void onDownloadSuccess(DownloadTask downloadTask, File file) {
        synchronized (service.broadcastIntent) {
            service.broadcastIntent.setAction(BroadcastActions.DOWNLOAD_ACTION);
            // The success callback gets no byte counts, so the stored ones are sent; after a last
            // progress of 900 of 1000, this broadcast reports 900 and 1000 with done true.
            service.broadcastIntent.putExtra("CURRENT_BYTES_KEY", currentBytes);
            service.broadcastIntent.putExtra("CONTENT_LENGTH_KEY", contentLength);
            service.broadcastIntent.putExtra("DOWNLOAD_DONE_KEY", true);
            switch (fileType) {
                case 4098:
                    service.broadcastIntent.putExtra("DOWNLOAD_LEARNING_ID_KEY", learningId);
                    service.broadcastIntent.putExtra("DOWNLOAD_RESOURCE_ID_KEY", resourceId);
                    break;
                default:
                    service.broadcastIntent.removeExtra("DOWNLOAD_LEARNING_ID_KEY");
                    service.broadcastIntent.removeExtra("DOWNLOAD_RESOURCE_ID_KEY");
                    break;
            }
            service.sendBroadcast(service.broadcastIntent);
        }
    }

    @Override
    public void onPause(DownloadTask downloadTask, long progress, long total, String speed) {

    }

    @Override
    public void onCancel(DownloadTask downloadTask) {

    }
}
