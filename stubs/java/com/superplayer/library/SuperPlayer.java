// Stand-in for the SuperPlayer video SDK (com.superplayer.library): a view that plays nothing and reports its state.
package com.superplayer.library;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The player view. It decodes no media: setUrl records the address, the video part's start()/pause() switch the
 * reported state, and the state is shown as text inside the view (see {@link #getState()}). f() and the video part b
 * keep the obfuscated SDK's names: the resource preview limit reads them.
 */
public class SuperPlayer extends FrameLayout {

    public static final String STATE_IDLE = "idle";
    public static final String STATE_PLAYING = "playing";
    public static final String STATE_PAUSED = "paused";
    public static final String STATE_STOPPED = "stopped";

    /** Network listener: called on a mobile network, when disconnected, and when no network is available. */
    public interface OnNetChangeListener {
        void onMobile();

        void onDisConnect();

        void onNoAvailable();
    }

    /** Prepared listener (the app registers it without handling anything). */
    public interface OnPreparedListener {
    }

    /** Info listener: the media info code (3 rendering start, 701/702 buffering start/end). */
    public interface OnInfoListener {
        void onInfo(int what);
    }

    /** Error listener. */
    public interface OnErrorListener {
        void onError(int what, int extra);
    }

    /** Whether network changes are reported to {@link #onNetChangeListener}. */
    public boolean listenNetChange;
    public OnNetChangeListener onNetChangeListener;
    public OnPreparedListener onPreparedListener;
    /** Run when playback completes. */
    public Runnable onComplete;
    public OnInfoListener onInfoListener;
    public OnErrorListener onErrorListener;
    /** Whether the bottom control bar is shown. */
    public boolean showBottomControl = true;
    /** Whether the source is a live stream (no seeking, no completion). */
    public boolean live;
    /** The video part: start() and pause() of the current source. */
    public final Video b = new Video();

    private final TextView stateView;
    private final ImageView audioImageView;
    private CharSequence title = "";
    private String url;
    private boolean audio;
    private String scaleType = "16:9";
    private boolean fullScreen;
    private boolean destroyed;

    public SuperPlayer(Context context) {
        this(context, null);
    }

    public SuperPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        audioImageView = new ImageView(context);
        audioImageView.setVisibility(GONE);
        addView(audioImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        stateView = new TextView(context);
        stateView.setGravity(Gravity.CENTER);
        addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        b.state = STATE_IDLE;
        show();
    }

    /** The image shown while an audio source plays. */
    public void setAudioDefaultImage(int resId) {
        audioImageView.setImageResource(resId);
    }

    /** Width:height of the picture, e.g. "16:9". */
    public void setScaleType(String scaleType) {
        this.scaleType = scaleType;
    }

    public String getScaleType() {
        return scaleType;
    }

    public SuperPlayer setTitle(CharSequence title) {
        this.title = title == null ? "" : title;
        show();
        return this;
    }

    /** Sets the source to play; playback begins with b.start(). */
    public SuperPlayer setUrl(String url) {
        this.url = url;
        b.state = STATE_IDLE;
        show();
        return this;
    }

    /** Plays the source as audio (shows the audio image) or as video. */
    public SuperPlayer setAudio(boolean audio) {
        this.audio = audio;
        audioImageView.setVisibility(audio ? VISIBLE : GONE);
        return this;
    }

    /** Pauses a playing source. */
    public void onPause() {
        b.pause();
    }

    /** Length of the source in milliseconds; the stand-in decodes nothing, so 0. */
    public int getDuration() {
        return 0;
    }

    /** Playback position in milliseconds; the stand-in decodes nothing, so 0. */
    public int getCurrentPosition() {
        return 0;
    }

    /** Resumes a paused source. */
    public void onResume() {
        if (STATE_PAUSED.equals(b.state)) {
            b.start();
        }
    }

    /** Releases the player. */
    public void onDestroy() {
        b.state = STATE_STOPPED;
        destroyed = true;
        show();
    }

    /** Back pressed: leaves full screen and answers true when that consumed the press. */
    public boolean onBackPressed() {
        if (fullScreen) {
            fullScreen = false;
            return true;
        }
        return false;
    }

    /** Whether the source is playing. */
    public boolean f() {
        return STATE_PLAYING.equals(b.state);
    }

    /** Stops the current source before a new one is set. */
    public void stop() {
        if (!STATE_IDLE.equals(b.state)) {
            b.state = STATE_STOPPED;
            show();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        fullScreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** idle, playing, paused or stopped. */
    public String getState() {
        return b.state;
    }

    public String getUrl() {
        return url;
    }

    public boolean isAudio() {
        return audio;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    private void show() {
        stateView.setText(title + (title.length() == 0 ? "" : "\n") + b.state + (url == null ? "" : "\n" + url));
    }

    /** The video part of the player. */
    public final class Video {
        String state;

        /** Starts (or resumes) the source set with setUrl; without a source nothing changes. */
        public void start() {
            if (url != null && !destroyed) {
                state = STATE_PLAYING;
                show();
            }
        }

        public void pause() {
            if (STATE_PLAYING.equals(state)) {
                state = STATE_PAUSED;
                show();
            }
        }

        /** Same as pause(). */
        public void a() {
            pause();
        }

        public boolean isPlaying() {
            return STATE_PLAYING.equals(state);
        }
    }
}
