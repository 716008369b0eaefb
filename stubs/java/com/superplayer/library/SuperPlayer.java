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
 * The player view. It decodes no media: play(url) records the address, the video part's start()/pause() switch the
 * reported state, and the state is shown as text inside the view (see {@link #getState()}). The member names are the
 * ones the app's code calls on the obfuscated SDK.
 */
public class SuperPlayer extends FrameLayout {

    public static final String STATE_IDLE = "idle";
    public static final String STATE_PLAYING = "playing";
    public static final String STATE_PAUSED = "paused";
    public static final String STATE_STOPPED = "stopped";

    /** Network listener: a() on a mobile network, b() when disconnected, c() when no network is available. */
    public interface c_2 {
        void a();

        void b();

        void c();
    }

    /** Prepared listener (the app registers it without handling anything). */
    public interface d_2 {
    }

    /** Info listener: a(what) with the media info code (3 rendering start, 701/702 buffering start/end). */
    public interface b_2 {
        void a(int what);
    }

    /** Error listener: a(what, extra). */
    public interface a_2 {
        void a(int what, int extra);
    }

    /** Whether network changes are reported to {@link #g}. */
    public boolean f;
    /** Network listener. */
    public c_2 g;
    /** Prepared listener. */
    public d_2 k;
    /** Run when playback completes. */
    public Runnable i;
    /** Info listener. */
    public b_2 j;
    /** Error listener. */
    public a_2 h;
    /** Whether the bottom control bar is shown. */
    public boolean e = true;
    /** Whether the source is a live stream (no seeking, no completion). */
    public boolean d;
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

    /** Sets the title. */
    public SuperPlayer a(CharSequence title) {
        this.title = title == null ? "" : title;
        show();
        return this;
    }

    /** Sets the source to play; playback begins with b.start(). */
    public SuperPlayer a(String url) {
        this.url = url;
        b.state = STATE_IDLE;
        show();
        return this;
    }

    /** Plays the source as audio (shows the audio image) or as video. */
    public SuperPlayer c(boolean audio) {
        this.audio = audio;
        audioImageView.setVisibility(audio ? VISIBLE : GONE);
        return this;
    }

    /** Pauses a playing source (Activity onPause). */
    public void a() {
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

    /** Resumes a paused source (Activity onResume / onStart). */
    public void b() {
        if (STATE_PAUSED.equals(b.state)) {
            b.start();
        }
    }

    /** Releases the player (Activity onDestroy). */
    public void c() {
        b.state = STATE_STOPPED;
        destroyed = true;
        show();
    }

    /** Back pressed: leaves full screen and answers true when that consumed the press. */
    public boolean e() {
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
    public void g() {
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

        /** Starts (or resumes) the source set with a(String); without a source nothing changes. */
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
