/*
 * Wraps a SuperPlayer that fills this frame, and tracks the instance in use through the shared
 * static current. setUp stops any other current instance, points the wrapped player at the new URL
 * and becomes current; togglePlay also becomes current when it starts playback. screen only
 * records normal or fullscreen mode: startWindowFullscreen sets it, and release resets it. After
 * each start or pause, the OnPlayClickListener receives the playing state that player.b then
 * reports.
 */
package com.calvera.school.ui.util.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.superplayer.library.SuperPlayer;

/**
 * 课程视频播放控件，视频由内嵌的 SuperPlayer 播放。setUp(url, screen, title) 设置并开始播放，
 * togglePlay() 切换播放/暂停，startWindowFullscreen() 进入全屏；同一时刻只有最近设置过地址的一个控件在播放。
 */
public class JCVideoPlayer extends FrameLayout {

    /**
     * 小屏播放
     */
    public static final int SCREEN_LAYOUT_NORMAL = 0;

    /**
     * 全屏播放
     */
    public static final int SCREEN_WINDOW_FULLSCREEN = 1;

    /**
     * 正在使用的播放控件
     */
    static JCVideoPlayer current;

    /**
     * 播放/暂停监听：在开始播放(true)或暂停(false)后回调
     */
    public interface OnPlayClickListener {
        void onPlayClick(boolean isPlay);
    }

    protected final SuperPlayer player;
    private OnPlayClickListener playClickListener;
    /**
     * Only a recorded mode; nothing in this class resizes the view when it changes.
     */
    private int screen = SCREEN_LAYOUT_NORMAL;

    public JCVideoPlayer(Context context) {
        this(context, null);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = new SuperPlayer(context);
        addView(player, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnPlayClickListener(OnPlayClickListener listener) {
        this.playClickListener = listener;
    }

    /**
     * 设置播放地址并开始播放
     *
     * @param url    播放地址
     * @param screen SCREEN_LAYOUT_NORMAL 或 SCREEN_WINDOW_FULLSCREEN
     * @param title  第一个元素为标题
     * @return 地址为空时 false
     */
    public boolean setUp(String url, int screen, Object... title) {
        // A null or empty URL returns false before current is touched, so the previous player
        // keeps its state.
        if (url == null || url.length() == 0) {
            return false;
        }
        // The previous instance is released first, so setUp never leaves two instances both
        // claiming to be current.
        if (current != null && current != this) {
            current.release();
        }
        current = this;
        this.screen = screen;
        // The old source is stopped before the new title and URL are set.
        player.stop();
        // Only the first vararg is used, through toString; no arguments, or a null first one,
        // gives an empty title.
        player.setTitle(title != null && title.length > 0 && title[0] != null ? title[0].toString() : "");
        player.setUrl(url);
        player.b.start();
        notifyPlay();
        return true;
    }

    /**
     * 切换播放/暂停
     *
     * @return true 表示本次暂停了正在播放的视频，false 表示本次开始了播放
     */
    public boolean togglePlay() {
        // Pausing leaves current unchanged. Starting claims current without releasing any other
        // instance, unlike setUp.
        if (player.b.isPlaying()) {
            player.b.pause();
            notifyPlay();
            return true;
        }
        current = this;
        player.b.start();
        notifyPlay();
        return false;
    }

    /**
     * 全屏播放
     */
    public void startWindowFullscreen() {
        // Only the recorded mode changes; JCVideoPlayerStandard.quitFullscreen sets it back to
        // normal.
        screen = SCREEN_WINDOW_FULLSCREEN;
    }

    /**
     * 是否正在播放
     */
    public boolean isPlaying() {
        return player.b.isPlaying();
    }

    public int getScreen() {
        return screen;
    }

    void setScreen(int screen) {
        this.screen = screen;
    }

    public SuperPlayer getPlayer() {
        return player;
    }

    /**
     * 停止播放并回到小屏
     */
    void release() {
        // The playing state is read before stop, so the listener is told only when this call
        // actually ended playback.
        boolean playing = player.b.isPlaying();
        player.stop();
        screen = SCREEN_LAYOUT_NORMAL;
        if (playing) {
            notifyPlay();
        }
    }

    private void notifyPlay() {
        if (playClickListener != null) {
            playClickListener.onPlayClick(player.b.isPlaying());
        }
    }
}
