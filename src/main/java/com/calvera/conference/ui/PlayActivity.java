/*
 * Plays a media URL passed in the launching intent, or opens it as a local file after an optional
 * download. onCreate reads the "media_url" extra, finishes at once if it is empty, wires
 * toast-only network callbacks and empty listeners onto the SuperPlayer view, then hands the URL
 * to onPlay. onPlay streams video, audio and rtmp URLs through the player; any other URL
 * containing "/" is mapped to a local file by ConferenceUtils, which is opened if present and
 * otherwise offered for download through downloadFile and DownloadManager. The player field is
 * shared with the lifecycle overrides, which forward back presses, configuration changes and
 * pauses to it.
 */
package com.calvera.conference.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.calvera.baselibrary.engine.net.okhttp.download.DownloadManager;
import com.calvera.baselibrary.engine.net.okhttp.download.DownloadTask;
import com.calvera.baselibrary.engine.net.okhttp.download.DownloadTaskListener;
import com.calvera.baselibrary.utils.FileOpenUtil;
import com.calvera.baselibrary.utils.NetworkUtil2;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.view.dialog.ConfirmDialog;
import com.calvera.baseresource.view.dialog.SimpleDialogFragment;
import com.calvera.conference.ConferenceUtils;
import com.calvera.conference.R;
import com.superplayer.library.SuperPlayer;

import java.io.File;

/**
 * 播放视频
 */

public class PlayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 播放地址
     */
    private String mediaUrl;
    /**
     * 自定义播放器
     */
    private SuperPlayer player;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        // A missing extra and an empty string both end the activity here, before the player view
        // is looked up, so player stays null in that case; this is why onBackPressed and onPause
        // check it for null.
        mediaUrl = getIntent().getStringExtra("media_url");
        if (TextUtils.isEmpty(mediaUrl)) {
            toast("未获取到播放地址!");
            this.finish();
            return;
        }

        showTitleBack();

        player = findViewById(R.id.videoView);
        player.setAudioDefaultImage(R.drawable.voice_background);
        // Each network callback below only shows a toast and does nothing else to playback.
        player.listenNetChange = true;
        player.onNetChangeListener = new SuperPlayer.OnNetChangeListener() {
            @Override
            public void onMobile() {
                toast("正在使用移到网络!");
            }

            @Override
            public void onDisConnect() {
                toast("网络已断开!");
            }

            @Override
            public void onNoAvailable() {
                toast("无可用网络!");
            }
        };
        player.onPreparedListener = new SuperPlayer.OnPreparedListener() {
        };
        player.onComplete = new Runnable() {
            @Override
            public void run() {
            }
        };
        // The info and error callbacks are installed but every branch is empty, so no code changes
        // behaviour.
        player.onInfoListener = new SuperPlayer.OnInfoListener() {
            @Override
            public void onInfo(int what) {
                switch (what) {
                    case 3:
                        break;
                    case 701:
                        break;
                    case 702:
                        break;
                    case 703:
                        break;
                }
            }

        };
        player.onErrorListener = new SuperPlayer.OnErrorListener() {
            @Override
            public void onError(int what, int extra) {
            }
        };
        // 设置标题，需要强转以区分播放地址的重载
        player.setTitle("");
        player.setScaleType("16:9");
        // The URL is already known to be non-empty here, so onPlay's own empty check only matters
        // for other callers.
        onPlay(mediaUrl);
    }

    /**
     * 播放视频
     *
     * @param url
     */
    private void onPlay(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // 由播放器直接播放
        if (FileOpenUtil.isVideoUrl(url)
                || FileOpenUtil.isAudioUrl(url)
                || url.startsWith("rtmp://")) {


            // Audio URLs put the player into audio mode; every other match, rtmp included, plays
            // as video.
            if (FileOpenUtil.isAudioUrl(url)) {
                player.setAudio(true);
            } else {
                player.setAudio(false);
            }

            // Any exception from player.stop() is swallowed so that the URL is still set and started
            // below.
            try {
                player.stop();
            } catch (Exception e) {
            }
            // The live flag is set for rtmp URLs and one fixed HLS host prefix, and nothing in
            // this class sets it back to false.
            if (url.startsWith("rtmp://") || url.startsWith("http://live-hls.example")) {
                player.live = true;
            }
            // The URL is set after stop() and before start, so playback begins on this source.
            player.setUrl(url);
            player.b.start();
            return;
        }

        // localFile stays null when the URL has no "/", which makes the final exists check skip
        // opening.
        File localFile = null;
        // 本地文件
        if (!TextUtils.isEmpty(url) && url.contains("/")) {
            localFile = ConferenceUtils.buildDownloadFile(url);
            // 弹出下载对话框
            if (!localFile.exists()) {
                // The dialog does not block: onPlay carries on, and since the file is absent the
                // final check skips opening it, so a later onPlay call that finds the downloaded
                // file is what opens it.
                ConfirmDialog.show(this, "文件不存在，是否点击下载观看?", new SimpleDialogFragment.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        String path = url;
                        // url is captured from the enclosing call and already passed the same
                        // checks, so this test repeats the outer condition.
                        if (TextUtils.isEmpty(path) || !path.contains("/")) {
                            toast("地址异常!");
                            return;
                        }

                        final String fileName = path.substring(path.lastIndexOf("/") + 1);
                        // 如果不是wifi网络,提示一下
                        if (!NetworkUtil2.isWifiConnected(PlayActivity.this)) {
                            ConfirmDialog.show(PlayActivity.this, "您正在使用的是非wifi网络,是否继续下载?", new SimpleDialogFragment.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    downloadFile(url, fileName);
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                        } else {
                            downloadFile(url, fileName);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }

        } else {
            toast("地址异常!");
        }
        /**
         * 如果视频不存在，则不进行播放
         */
        if (localFile != null && localFile.exists()) {
            FileOpenUtil.openFile(localFile, this);
        }

    }

    @Override
    public void onBackPressed() {
        // When player.onBackPressed() returns true, the back press is consumed and the activity stays open.
        if (player != null && !player.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Any orientation other than portrait counts as landscape and hides the inherited toolbar;
        // the player receives the new configuration before the toolbar changes.
        boolean landscape = newConfig.orientation != Configuration.ORIENTATION_PORTRAIT;
        player.onConfigurationChanged(newConfig);
        if (landscape) {
            toolbar.setVisibility(View.GONE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        if (player != null && player.f()) {
            // The player is paused before super.onPause(); the null check covers an activity that
            // finished in onCreate.
            player.b.pause();
        }
        super.onPause();
    }

    /**
     * 下载文件
     *
     * @param url
     * @param fileName
     */
    public void downloadFile(String url, String fileName) {

        // The target lives in the "yangzhou/download" subdirectory of the app's own cache
        // directory from StorageUtils; the File is built only to split it into the directory and
        // name the builder takes.
        File file = new File(StorageUtils.getOwnCacheDirectory(this, "yangzhou/download"), fileName);
        // The URL doubles as the task id, so the same URL always produces the same id.
        DownloadTask downloadTask = new DownloadTask.Builder().setId(url)
                .setUrl(url)
                .setSaveDirPath(file.getParent())
                .setFileName(file.getName())
                .setNotificationConfig(this, fileName, R.mipmap.ic_launcher)
                .setListener(new DownloadTaskListener() {
                    // Only the success callback acts; progress, pause, cancel and error are
                    // ignored, so a failed download shows nothing to the user.
                    @Override
                    public void onDownloading(DownloadTask task, long totalBytes, long completedBytes, String progress) {

                    }

                    @Override
                    public void onPause(DownloadTask task, long totalBytes, long completedBytes, String progress) {

                    }

                    @Override
                    public void onCancel(DownloadTask task) {

                    }

                    @Override
                    public void onDownloadSuccess(DownloadTask task, File file) {
                        // This toast uses the name of the file the task reports, not the fileName
                        // argument.
                        toast("文件\"" + file.getName() + "\"已下载完成");
                    }

                    @Override
                    public void onError(DownloadTask task, int errorCode) {

                    }
                })
                .build();

        DownloadManager.getInstance().addDownloadTask(downloadTask);
    }

}
