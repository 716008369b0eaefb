/*
 * Abstract base for conference video screens that play through SuperPlayer, for both live and
 * non-live use. Subclasses supply the player and the progress hooks. playUrl configures the player
 * once, stores the live flag and starts the url. For live playback, onStart and onResume resume
 * the player. Completion, errors and onStop all seek to the start offset plus elapsed seconds, and
 * progress is saved on destroy. elapsed and the timer are shared with ProgressTask, which counts
 * seconds and reports progress on the UI thread.
 */
package com.calvera.conference.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.calvera.baselibrary.utils.NetworkUtil2;
import com.calvera.baseresource.base.BaseMedicalWorkerActivity;
import com.calvera.conference.R;
import com.superplayer.library.SuperPlayer;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 会议视频直播抽象基类
 *
 */

public abstract class BaseConfLiveVideoActivity extends BaseMedicalWorkerActivity {

    /**
     * Ensures setupPlayer runs only once. It is reset in onCreate and set true only at the end of
     * setupPlayer.
     */
    private boolean playerReady = false;
    protected boolean live = false;
    protected abstract void refreshUi();
    protected abstract void showProgress(int elapsed);
    protected abstract void saveProgress();
    protected abstract SuperPlayer getPlayer();
    protected abstract void seekTo(int elapsed);
    /**
     * The offset plus elapsed gives the position used both for seeking and for showProgress; for
     * example, offset 120 and elapsed 30 give 150.
     */
    protected abstract int getStartOffset();
    protected abstract void onPlayStart();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playerReady = false;
    }
    protected final void setupPlayer() {
        getPlayer().setAudioDefaultImage(R.drawable.voice_background);
        SuperPlayer player = getPlayer();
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
        // When a live stream completes, it seeks back to the current position instead of ending.
        // Non-live completion does nothing here.
        player.onComplete = new Runnable() {
            @Override
            public void run() {
                if (live) {
                    seekTo(elapsed + getStartOffset());
                }
            }
        };
        player.onInfoListener = new SuperPlayer.OnInfoListener() {
            @Override
            public void onInfo(int what) {
                // info events are not handled
            }
        };
        // Errors on a live stream are handled the same way as completion.
        player.onErrorListener = new SuperPlayer.OnErrorListener() {
            @Override
            public void onError(int what, int extra) {
                if (live) {
                    seekTo(elapsed + getStartOffset());
                }
            }
        };
        player.showBottomControl = false;
        getPlayer().setScaleType("16:9");
        playerReady = true;
    }

    @Override
    public void onBackPressed() {
        if (getPlayer() != null && getPlayer().f()) {
            getPlayer().b.pause();
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getPlayer().onConfigurationChanged(newConfig);
        // Any orientation other than portrait hides the toolbar.
        boolean b = !(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
        if (b) {
            toolbar.setVisibility(View.GONE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        if (!live && getPlayer() != null && getPlayer().f()) {
            getPlayer().b.pause();
        }
        super.onPause();
    }
    @Override
    protected void onStart() {
        super.onStart();
        if (live) {
            if (getPlayer() != null) {
                getPlayer().onResume();
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (live && getPlayer() != null) {
            getPlayer().onResume();
        }
    }

    /**
     * live is stored before setup because the listeners and the progress task read it when they
     * run. Exceptions from stop() are ignored. An empty url still applies the live flag, but nothing
     * is started.
     */
    protected final void playUrl(String url, boolean live) {
        this.live = live;
        if (!playerReady) {
            setupPlayer();
        }
        try {
            getPlayer().stop();
        } catch (Exception e) {

        }
        getPlayer().live = live;
        if (!TextUtils.isEmpty(url)) {
            getPlayer().setUrl(url);
            getPlayer().b.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Live playback seeks to the same position used on completion and error.
        if (live) {
            seekTo(elapsed + getStartOffset());
        }
        if (getPlayer() != null && getPlayer().f()
                && NetworkUtil2.shouldPausePlayback(this)) {
            getPlayer().b.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (getPlayer() != null) {
            getPlayer().onDestroy();
        }
        // The catch also covers a timer that is already null, so a second destroy pass does not
        // throw.
        try {
            timer.cancel();
            timer = null;
        } catch (Exception e) {

        }
        // Progress is saved only for live playback, after the player has been destroyed.
        if (live) {
            saveProgress();
        }
        super.onDestroy();
    }

    /**
     * Shared with ProgressTask; elapsed grows by one each time the task ticks unpaused.
     */
    Timer timer = new Timer();
    protected int elapsed = 0; // seconds

    /**
     * The task runs on the Timer's thread, so its work is posted to the UI thread through the
     * activity reference it holds.
     */
    static final class ProgressTask extends TimerTask {
        final BaseConfLiveVideoActivity activity;

        ProgressTask(BaseConfLiveVideoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity.getPlayer().f() && activity.live) {
                        if (NetworkUtil2.shouldPausePlayback(activity)) {
                            activity.getPlayer().b.pause();
                        } else {
                            // For example, with offset 60 and elapsed going from 9 to 10,
                            // showProgress receives 70. refreshUi runs on every tick either way.
                            activity.elapsed++;
                            activity.saveProgress();
                            activity.showProgress(activity.getStartOffset() + activity.elapsed);
                        }
                    }
                    activity.refreshUi();
                }
            });
        }
    }
}
