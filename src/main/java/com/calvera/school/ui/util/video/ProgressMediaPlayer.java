/*
 * Drives a SeekBar from a MediaPlayer created here. Preparation starts playback, buffering percent
 * becomes secondary progress, and completion fills the bar. A main-thread task ticks once a second
 * from construction until stop, cancels the task and releases the player. The source is never set
 * in this class; the public mediaPlayer field is used for that.
 */
package com.calvera.school.ui.util.video;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;

/**
 * 带进度条的音频播放器：准备完成后自动开始播放，播放中每秒把进度(0 到进度条最大值)写到进度条，
 * 缓冲进度写到第二进度。
 */
public class ProgressMediaPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener {

    public MediaPlayer mediaPlayer;

    private final SeekBar seekBar;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (mediaPlayer != null) {
                // Rescheduling stops once stop has set mediaPlayer to null, which ends the loop.
                handler.postDelayed(this, 1000);
            }
        }
    };

    public ProgressMediaPlayer(SeekBar seekBar) {
        this.seekBar = seekBar;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        // The tick starts before any source is prepared; updateProgress writes nothing until the
        // player is playing.
        handler.postDelayed(progressTask, 1000);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // percent is scaled to the bar's max; for example, max 1000 at 45% gives 450.
        seekBar.setSecondaryProgress(seekBar.getMax() * percent / 100);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        seekBar.setProgress(seekBar.getMax());
    }

    /**
     * 停止播放并释放播放器
     */
    public void stop() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void updateProgress() {
        // Progress is skipped while the user presses the bar, so a drag in progress isn't
        // overwritten.
        if (mediaPlayer == null || seekBar.isPressed()) {
            return;
        }
        try {
            if (mediaPlayer.isPlaying()) {
                int duration = mediaPlayer.getDuration();
                if (duration > 0) {
                    // Multiplying as long avoids int overflow: max 1000 × position 3,000,000 ms
                    // exceeds the int range. For example, max 100, position 30,000 and duration
                    // 120,000 give 25.
                    seekBar.setProgress((int) ((long) seekBar.getMax() * mediaPlayer.getCurrentPosition() / duration));
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
