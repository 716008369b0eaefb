/*
 * Describes one download for DownloadManager: the source url, target directory and name, and an
 * optional id used for duplicate and pause handling. It also carries a listener and optional
 * notification settings. Instances are immutable and made only through Builder, which checks no
 * field when building.
 */
package com.calvera.baselibrary.engine.net.okhttp.download;

import android.content.Context;

import java.io.File;

/**
 * 下载任务：把 url 的内容保存为 saveDirPath/fileName
 */
public class DownloadTask {

    /**
     * 错误码：外部存储读写异常
     */
    public static final int ERROR_STORAGE = 7;

    /**
     * 错误码：网络异常
     */
    public static final int ERROR_NETWORK = 8;

    /**
     * DownloadManager keys a task by this id when set, and by url otherwise.
     */
    private final String id;
    private final String url;
    private final String saveDirPath;
    private final String fileName;
    private final DownloadTaskListener listener;
    /**
     * Null means the download shows no notification.
     */
    private final Context notificationContext;
    private final String notificationTitle;
    private final int notificationIcon;

    /**
     * Values are copied at build time, so later setter calls on the same Builder do not change a
     * task already built.
     */
    private DownloadTask(Builder builder) {
        this.id = builder.id;
        this.url = builder.url;
        this.saveDirPath = builder.saveDirPath;
        this.fileName = builder.fileName;
        this.listener = builder.listener;
        this.notificationContext = builder.notificationContext;
        this.notificationTitle = builder.notificationTitle;
        this.notificationIcon = builder.notificationIcon;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getSaveDirPath() {
        return saveDirPath;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * 下载完成后的文件
     */
    public File getFile() {
        // Uses fileName as set; the name DownloadManager derives from the URL when fileName is
        // null is not applied here.
        return new File(saveDirPath, fileName);
    }

    public DownloadTaskListener getListener() {
        return listener;
    }

    /**
     * Package-private; DownloadManager reads it when building notifications.
     */
    Context getNotificationContext() {
        return notificationContext;
    }

    String getNotificationTitle() {
        return notificationTitle;
    }

    int getNotificationIcon() {
        return notificationIcon;
    }

    public static class Builder {
        private String id;
        private String url;
        private String saveDirPath;
        private String fileName;
        private DownloadTaskListener listener;
        private Context notificationContext;
        private String notificationTitle;
        private int notificationIcon;

        /**
         * 任务ID；同一ID的任务同时只下载一个
         */
        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setSaveDirPath(String saveDirPath) {
            this.saveDirPath = saveDirPath;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setListener(DownloadTaskListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 下载时在通知栏显示进度
         */
        public Builder setNotificationConfig(Context context, String title, int iconRes) {
            // Keeps the application context rather than the one given; a null context leaves
            // notifications off.
            this.notificationContext = context == null ? null : context.getApplicationContext();
            this.notificationTitle = title;
            this.notificationIcon = iconRes;
            return this;
        }

        /**
         * Each call creates a new task from the builder's current values.
         */
        public DownloadTask build() {
            return new DownloadTask(this);
        }
    }
}
