/*
 * Static helpers that act on the shared current player: releaseAllVideos stops it and clears
 * current, and quitFullscreen sets its recorded screen mode back to normal.
 */
package com.calvera.school.ui.util.video;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 标准课程视频播放控件，并提供释放全部播放与退出全屏的静态操作
 */
public class JCVideoPlayerStandard extends JCVideoPlayer {

    public JCVideoPlayerStandard(Context context) {
        super(context);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 停止正在播放的视频(页面暂停或销毁时)
     */
    public static void releaseAllVideos() {
        if (current != null) {
            current.release();
            // With current cleared, both helpers do nothing until another player runs setUp or
            // starts through togglePlay.
            current = null;
        }
    }

    /**
     * 退出全屏，回到小屏继续播放
     */
    public static void quitFullscreen() {
        if (current != null && current.getScreen() == SCREEN_WINDOW_FULLSCREEN) {
            current.setScreen(SCREEN_LAYOUT_NORMAL);
        }
    }
}
