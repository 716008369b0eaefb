/*
 * Shows one health lesson and plays its media. The lesson JSON passed in the intent supplies an id
 * and author, which drive a server query for the full lesson and its praise status. When that
 * query succeeds, a second query fetches the lesson's items and builds a row of buttons, one per
 * media with a URL, and the first media is loaded at once. Audio URLs open a non-cancelable dialog
 * backed by a ProgressMediaPlayer and seek bar; other URLs go to the embedded
 * JCVideoPlayerStandard. Praise toggles and play reports are posted to the server, and on success
 * the local counters and loadedLesson's status are updated together. The top-right submit button
 * is shown only to the lesson's author and opens the editor.
 */
package com.calvera.school.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.base.entity.Media;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.store.AppGlobals;
import com.calvera.baselibrary.store.DeviceIdUtils;
import com.calvera.baselibrary.utils.FileOpenUtil;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.school.ApiUrls;
import com.calvera.school.R;
import com.calvera.school.model.entity.HealthLesson;
import com.calvera.school.model.entity.HealthLessonItem;
import com.calvera.school.model.entity.HealthLessonStatus;
import com.calvera.school.model.entity.HealthSpecial;
import com.calvera.question.model.entity.PostAuthorInfo;
import com.calvera.school.model.health.lesson.PlayHealthLessonMediaCountCommand;
import com.calvera.school.model.health.lesson.PraiseHealthLessonCommand;
import com.calvera.school.model.qo.HealthLessonItemQO;
import com.calvera.school.model.qo.HealthLessonQO;
import com.calvera.school.ui.util.video.JCVideoPlayer;
import com.calvera.school.ui.util.video.JCVideoPlayerStandard;
import com.calvera.school.ui.util.video.ProgressMediaPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 播放页面
 */

public class LectureRoomPlayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 内容控件
     */
    ImageView praiseButton;
    /**
     * Its selected state is driven by the video player's play-click listener: selected while the
     * player reports not playing.
     */
    ImageView playStopButton;
    /*
        语音播放
     */
    ProgressMediaPlayer progressPlayer;
    /**
     * Message codes for uiHandler: this one starts the tip animation on tipImage.
     */
    private final int showTipMessage = 3;
    /**
     * Message code that clears the tip animation.
     */
    private final int hideTipMessage = 4;
    /**
     * Created with no Looper argument, so it runs on the thread that builds the activity, the main
     * thread. Play buttons prepare audio on a worker thread and post showTipMessage here, so the
     * animation is always started from the main thread.
     */
    Handler uiHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            //启动或清除提示动画,清除可防止gif占用CPU
            switch (msg.what) {
                case showTipMessage:
                    // The animation is loaded again for every show message, and a
                    // LinearInterpolator is set on it so it runs at a constant speed whatever the
                    // XML says.
                    Animation tipAnimation = AnimationUtils.loadAnimation(LectureRoomPlayActivity.this, R.anim.tip);
                    LinearInterpolator lir = new LinearInterpolator();
                    tipAnimation.setInterpolator(lir);
                    if (tipAnimation != null) {
                        tipImage.startAnimation(tipAnimation);
                    }
                    break;
                case hideTipMessage:
                    // A hide message can arrive before any audio dialog has been opened, for
                    // example from onBackPressed in fullscreen, when tipImage is still null.
                    if (tipImage != null) {
                        tipImage.clearAnimation();
                    }
                    break;
            }
        }
    };
    /**
     * Image inside the most recently opened audio dialog; reassigned each time a dialog is
     * inflated and null until the first one.
     */
    ImageView tipImage;
    TextView titleView;
    TextView contentView;
    LinearLayout buttonLayout;
    JCVideoPlayerStandard videoPlayer;
    FrameLayout background;
    TextView playCountView;
    TextView praiseCountView;
    /**
     * Local praise count, first taken from the server status and then moved by one after each
     * praise reply, so the label follows without reloading.
     */
    Integer praiseCount = 0;
    /**
     * Local play count, taken from the server status and raised by one after each successful play
     * report.
     */
    Integer playCount = 0;
    /**
     * Sent as the cancel flag of the next praise command; set from the lesson's praise status at
     * load and from the reply's cancel flag after each praise request.
     */
    boolean praised = false;
    /**
     * Id of the server copy of the lesson; set only after the lesson query succeeds and used in
     * the praise and play-count commands.
     */
    String lessonId;
    /**
     * 数据模型
     */
    private HealthLesson intentLesson;
    //播放模式: 1 竖屏小屏, 0 全屏
    private int viewMode = 1;
    /**
     * Decides which id identifies the viewer: the device id when the user type is empty, the
     * account id otherwise.
     */
    private User currentUser;
    /**
     * Author of the lesson's special, read from the intent copy; compared with the viewer's id to
     * decide status filtering.
     */
    private PostAuthorInfo authorInfo;
    /**
     * Server copy of the lesson; null until the first query succeeds, and passed on to the editor
     * in onTitleRightClicked.
     */
    HealthLesson loadedLesson;
    /**
     * One slot per media found in the lesson items, in item order.
     */
    TextView[] mediaButtons;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //View视图
        setContentView(R.layout.activity_lecture_play);
        // Read once here; the same user decides the query filter, the praise user id and the
        // title-right visibility.
        currentUser = getCurrentUser();
        setTitleText("课程播放");
        showTitleBack();
        setTitleRight("提交");
        titleView = findViewById(R.id.healthSpecial_title);
        contentView = findViewById(R.id.content);
        playCountView = findViewById(R.id.play_count);
        praiseCountView = findViewById(R.id.dianzan_count);
        buttonLayout = findViewById(R.id.addButtonLayout);
        praiseButton = findViewById(R.id.dianzan);
        background = findViewById(R.id.background);
        videoPlayer = findViewById(R.id.vPlay);
        videoPlayer.setOnPlayClickListener(new JCVideoPlayer.OnPlayClickListener() {
            @Override
            public final void onPlayClick(boolean isPlay) {
                playStopButton.setSelected(!isPlay);
            }
        });
        playStopButton = findViewById(R.id.ivPlayStop);
        playStopButton.setOnClickListener(this);
        findViewById(R.id.ivFullScreen).setOnClickListener(this);
        findViewById(R.id.dianzan).setOnClickListener(this);
        // The same extra key is used when handing the lesson to the editor, so both screens
        // exchange a HealthLesson as JSON.
        String dataStr = getIntent().getStringExtra("health_lesson_data");
        final HealthLessonQO healthLessonQO = new HealthLessonQO();
        // Stays empty if the extra is missing or fails to parse, and the query is still sent with
        // that empty id.
        String healthLessonId = "";
        if (!TextUtils.isEmpty(dataStr)) {
            intentLesson = JsonUtils.fromJson(dataStr, HealthLesson.class);
            if (intentLesson != null) {
                HealthSpecial special = intentLesson.getSpecial();
                if (special != null) {
                    authorInfo = special.getAuthorInfo();
                }
                healthLessonId = intentLesson.getId();
            }
        }
        // A unique result is asked for, which is why the reply is read with getObject; fetching
        // the praise status lets the icon reflect this viewer.
        healthLessonQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        healthLessonQO.setId(healthLessonId);
        healthLessonQO.setFetchPraiseStatus(true);
        if (currentUser != null) {
            // An empty user type marks an ordinary user, who is identified by the device id
            // instead of an account id.
            if (TextUtils.isEmpty(currentUser.getUserType())) {        //普通用户
                String deviceId = DeviceIdUtils.getDeviceId(this);
                if (!TextUtils.isEmpty(deviceId)) {
                    healthLessonQO.setLoginUserId(deviceId);
                    // A viewer who is not the author gets only shown, approved lessons; the author
                    // sees their own lesson whatever its status. With no author info, no filter is
                    // set.
                    if (authorInfo != null && !deviceId.equals(authorInfo.getUserId())) {
                        //查询不是自己作者(非作者)的课程数据时,检查状态
                        healthLessonQO.setShow(true);
                        healthLessonQO.setCheckStatus("approved");
                    }
                }
            } else {                                                   //专家用户
                // Expert users are identified by their account id.
                String expertId = currentUser.getId();
                if (!TextUtils.isEmpty(expertId)) {
                    healthLessonQO.setLoginUserId(expertId);
                    if (authorInfo != null) {
                        if (!expertId.equals(authorInfo.getUserId())) {
                            //查询不是自己作者(非作者)的课程数据时,检查状态
                            healthLessonQO.setShow(true);
                            healthLessonQO.setCheckStatus("approved");
                        }
                    }
                }
            }
        } else {
            // Without a user the toast is shown but the query below is still sent, with no login
            // user id.
            toast("用户不存在!");
        }
        // The request is asynchronous, so the visibility code after this call runs before any
        // reply arrives.
        PostEngine.requestObject(ApiUrls.QUERY_HEALTH_LESSON, healthLessonQO, new NetResponseListener() {
            @Override
            public final void onSuccess(JSONResultO resultO) {
                loadedLesson = resultO.getObject(HealthLesson.class);
                if (loadedLesson != null) {
                    HealthLessonStatus status = loadedLesson.getStatus();
                    // The status values may be null, and the labels are only filled when they are
                    // not.
                    playCount = status.getPlayNum();
                    praiseCount = status.getPraiseNum();
                    if (playCount != null) {
                        playCountView.setText(String.valueOf(playCount));
                    }
                    if (praiseCount != null) {
                        praiseCountView.setText(String.valueOf(praiseCount));
                    }
                    if (loadedLesson != null) {
                        String title = loadedLesson.getTitle();
                        if (!TextUtils.isEmpty(title)) {
                            titleView.setText(title);
                        }
                        String intro = loadedLesson.getIntro();
                        if (!TextUtils.isEmpty(intro)) {
                            contentView.setText(intro);
                        }
                        // The id is taken from the server copy rather than the intent copy; the
                        // item query and later commands use this value.
                        lessonId = loadedLesson.getId();
                        if (!TextUtils.isEmpty(lessonId)) {
                            // The items are filtered by a nested lesson query carrying only the
                            // id, and a list result is asked for, read with getList below.
                            HealthLessonItemQO lessonItemQO = new HealthLessonItemQO();
                            HealthLessonQO lessonQO = new HealthLessonQO();
                            lessonQO.setId(lessonId);
                            lessonItemQO.setLessonQO(lessonQO);
                            lessonItemQO.setResultType(BaseQO.RESULT_TYPE_LIST);
                            // Each media button is a quarter of the screen width wide. On a 1080
                            // px wide screen that is 270 px. Margins and padding are 10 scaled
                            // units, so 30 px at a scaledDensity of 3.
                            final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (AppGlobals.screenWidth / 4F), ViewGroup.LayoutParams.WRAP_CONTENT);
                            final int padding = (int) (10F * AppGlobals.scaledDensity);
                            lp.setMargins(padding, padding, padding, padding);
                            // Issued only after the lesson query succeeds with a non-empty id,
                            // because the items are looked up by that id.
                            PostEngine.requestObject(ApiUrls.QUERY_HEALTH_LESSON_ITEMS, lessonItemQO, new NetResponseListener() {
                                @Override
                                public final void onSuccess(JSONResultO resultO) {
                                    // Items with no media are skipped, so medias keeps item order
                                    // minus the gaps; a null or empty list leaves no buttons.
                                    List<HealthLessonItem> items = resultO.getList(HealthLessonItem.class);
                                    List<Media> medias = new ArrayList<>();
                                    final List<String> urls = new ArrayList<>();
                                    if (items != null) {
                                        if (items.size() > 0) {
                                            for (int i = 0; i < items.size(); i++) {
                                                Media media = items.get(i).getMedia();
                                                if (media != null) {
                                                    medias.add(media);
                                                }
                                            }
                                        }
                                    }
                                    if (medias.size() > 0) {
                                        // Sized by the number of media, and buttons and URLs are
                                        // filled in the same pass, so index i in mediaButtons
                                        // refers to medias.get(i).
                                        mediaButtons = new TextView[medias.size()];
                                        for (int i = 0; i < medias.size(); i++) {
                                            Media media = medias.get(i);
                                            if (media != null) {
                                                final String url = media.getUrl();
                                                if (!TextUtils.isEmpty(url)) {
                                                    mediaButtons[i] = new TextView(LectureRoomPlayActivity.this);
                                                    mediaButtons[i].setLayoutParams(lp);
                                                    mediaButtons[i].setGravity(Gravity.CENTER);
                                                    mediaButtons[i].setPadding(padding, padding, padding, padding);
                                                    // Text size 10 is only the starting size; the second
                                                    // pass below sets 14 on every button.
                                                    mediaButtons[i].setText(media.getTitle());
                                                    mediaButtons[i].setTextSize(10);
                                                    mediaButtons[i].setLines(1);
                                                    // One line, cut with an ellipsis at the end, so long
                                                    // titles fit the quarter-width button.
                                                    mediaButtons[i].setEllipsize(TextUtils.TruncateAt.END);
                                                    mediaButtons[i].setTextColor(Color.BLACK);
                                                    urls.add(url);
                                                    // All buttons share the single lp instance built
                                                    // above, so they get the same width and margins.
                                                    buttonLayout.addView(mediaButtons[i], lp);
                                                }
                                            }
                                        }
                                    }
                                    // The second pass tags each button with its index, which the
                                    // click handler uses to find the URL, and selects the first
                                    // button.
                                    if (urls.size() > 0) {
                                        for (int i = 0; i < mediaButtons.length; i++) {
                                            mediaButtons[i].setTag(i);
                                            // The first button is shown as selected and its media
                                            // is loaded without a click.
                                            if (i == 0) {
                                                mediaButtons[i].setBackgroundResource(R.drawable.selector_btn_blue);
                                                mediaButtons[i].setTextSize(14);
                                                mediaButtons[i].setTextColor(Color.BLACK);
                                                final String firstUrl = urls.get(0);
                                                if (!TextUtils.isEmpty(firstUrl)) {
                                                    // FileOpenUtil.isAudio chooses the path: audio opens
                                                    // the player dialog, anything else is set up in the
                                                    // video view.
                                                    if (FileOpenUtil.isAudio(firstUrl)) {    //音频播放
                                                        if (videoPlayer != null) {
                                                            // Any video is released first so a video does not
                                                            // keep running behind the audio dialog.
                                                            JCVideoPlayerStandard.releaseAllVideos();
                                                        }
                                                        // The background stays visible while audio plays and
                                                        // is hidden again when any media button is clicked.
                                                        background.setVisibility(View.VISIBLE);
                                                        final Dialog dialog = new Dialog(LectureRoomPlayActivity.this);
                                                        // The dialog cannot be cancelled by back or an
                                                        // outside tap, so only the close button dismisses
                                                        // it, and that button also stops the player.
                                                        dialog.setCancelable(false);
                                                        View view = getLayoutInflater().inflate(R.layout.activity_play_mp3_dialog, null);
                                                        Button play_btn = view.findViewById(R.id.btn_online_play);
                                                        Button pause_btn = view.findViewById(R.id.btn_online_pause);
                                                        Button close_btn = view.findViewById(R.id.btn_online_close);
                                                        SeekBar seekbar = view.findViewById(R.id.music_progress);
                                                        // A fresh player is bound to this dialog's seek bar
                                                        // and replaces the field, which is the one onDestroy
                                                        // and onBackPressed stop.
                                                        progressPlayer = new ProgressMediaPlayer(seekbar);
                                                        tipImage = view.findViewById(R.id.infoOperating);
                                                        // The listener reads the progressPlayer field, so it
                                                        // always drives the player created just above.
                                                        seekbar.setOnSeekBarChangeListener(new ProgressSeekListener());
                                                        // Android needs window features requested before
                                                        // content is set, so this call must come before
                                                        // setContentView.
                                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                        dialog.setContentView(view);
                                                        dialog.show();
                                                        play_btn.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public final void onClick(View v) {
                                                                // prepare() on a remote URL blocks until the source
                                                                // is loaded, so it runs on a new thread instead of
                                                                // the main thread.
                                                                new Thread(new Runnable() {
                                                                    @Override
                                                                    public final void run() {
                                                                        ProgressMediaPlayer player = progressPlayer;
                                                                        try {
                                                                            // MediaPlayer accepts setDataSource only in the idle
                                                                            // state, so reset comes first; pressing play again
                                                                            // reloads the source from the start.
                                                                            player.mediaPlayer.reset();
                                                                            player.mediaPlayer.setDataSource(firstUrl);
                                                                            player.mediaPlayer.prepare();
                                                                        } catch (IllegalArgumentException e) {
                                                                            e.printStackTrace();
                                                                        } catch (SecurityException e) {
                                                                            e.printStackTrace();
                                                                        } catch (IllegalStateException e) {
                                                                            e.printStackTrace();
                                                                        } catch (IOException e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                        // A play is reported for every press of this play
                                                                        // button.
                                                                        reportPlayCount();
                                                                        // The tip animation starts one second later,
                                                                        // delivered on the main thread through uiHandler.
                                                                        uiHandler.sendEmptyMessageDelayed(showTipMessage, 1000);
                                                                    }
                                                                }).start();
                                                            }
                                                        });
                                                        pause_btn.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public final void onClick(View v) {
                                                                // Pausing keeps the position, and the tip animation
                                                                // is cleared one second later.
                                                                progressPlayer.mediaPlayer.pause();
                                                                uiHandler.sendEmptyMessageDelayed(hideTipMessage, 1000);
                                                            }
                                                        });
                                                        close_btn.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public final void onClick(View v) {
                                                                // Stops the current player, clears the tip after a
                                                                // second and closes the dialog; a later media click
                                                                // builds a new dialog and player.
                                                                progressPlayer.stop();
                                                                uiHandler.sendEmptyMessageDelayed(hideTipMessage, 1000);
                                                                dialog.dismiss();
                                                            }
                                                        });
                                                    } else {                        //视频播放
                                                        // The video player is only set up with the URL and a
                                                        // blank title; playback starts from the player or
                                                        // the play/stop button.
                                                        videoPlayer.setUp(firstUrl, JCVideoPlayer.SCREEN_LAYOUT_NORMAL, " ");
                                                    }
                                                }
                                            } else {
                                                // Every button but the first starts with the gray
                                                // background.
                                                mediaButtons[i].setBackgroundResource(R.drawable.selector_btn_gray);
                                                mediaButtons[i].setTextSize(14);
                                                mediaButtons[i].setTextColor(Color.BLACK);
                                            }
                                            // Each button reloads its own media on click, with the
                                            // same audio and video paths used for the first
                                            // button.
                                            mediaButtons[i].setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public final void onClick(View v) {
                                                    // Hiding the background here means a video choice
                                                    // shows no backdrop; the audio path turns it back
                                                    // on.
                                                    background.setVisibility(View.GONE);
                                                    // The tag was set to the button's index in the
                                                    // second pass, and the cast unboxes it.
                                                    int tag = (int) v.getTag();
                                                    // Every button is recolored in one loop: the clicked
                                                    // one turns blue and is loaded, the rest turn gray;
                                                    // with three buttons and tag 1, buttons 0 and 2 turn
                                                    // gray.
                                                    for (int j = 0; j < mediaButtons.length; j++) {
                                                        if (j == tag) {
                                                            mediaButtons[j].setBackgroundResource(R.drawable.selector_btn_blue);
                                                            mediaButtons[tag].setTextSize(14);
                                                            mediaButtons[tag].setTextColor(Color.BLACK);
                                                            // The URL is looked up by the same index as the
                                                            // button.
                                                            final String selectedUrl = urls.get(j);
                                                            if (!TextUtils.isEmpty(selectedUrl)) {
                                                                if (FileOpenUtil.isAudio(selectedUrl)) {
                                                                    //音频播放
                                                                    if (videoPlayer != null) {
                                                                        // Releasing videos before opening the audio dialog
                                                                        // keeps only one kind of media active.
                                                                        JCVideoPlayerStandard.releaseAllVideos();
                                                                    }
                                                                    background.setVisibility(View.VISIBLE);
                                                                    final Dialog dialog = new Dialog(LectureRoomPlayActivity.this);
                                                                    dialog.setCancelable(false);
                                                                    View view = getLayoutInflater().inflate(R.layout.activity_play_mp3_dialog, null);
                                                                    Button play_btn = view.findViewById(R.id.btn_online_play);
                                                                    Button pause_btn = view.findViewById(R.id.btn_online_pause);
                                                                    Button close_btn = view.findViewById(R.id.btn_online_close);
                                                                    SeekBar seekbar = view.findViewById(R.id.music_progress);
                                                                    // This player replaces the field, so the seek
                                                                    // listener, pause, close and lifecycle calls now act
                                                                    // on it.
                                                                    progressPlayer = new ProgressMediaPlayer(seekbar);
                                                                    tipImage = view.findViewById(R.id.infoOperating);
                                                                    seekbar.setOnSeekBarChangeListener(new ProgressSeekListener());
                                                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                                    dialog.setContentView(view);
                                                                    dialog.show();
                                                                    play_btn.setOnClickListener(new View.OnClickListener() {
                                                                        @Override
                                                                        public final void onClick(View v) {
                                                                            // Same worker-thread prepare as for the first
                                                                            // button, using the URL of the clicked button.
                                                                            new Thread(new Runnable() {
                                                                                @Override
                                                                                public final void run() {
                                                                                    ProgressMediaPlayer player = progressPlayer;
                                                                                    try {
                                                                                        player.mediaPlayer.reset();
                                                                                        player.mediaPlayer.setDataSource(selectedUrl);
                                                                                        player.mediaPlayer.prepare();
                                                                                    } catch (IllegalArgumentException e) {
                                                                                        e.printStackTrace();
                                                                                    } catch (SecurityException e) {
                                                                                        e.printStackTrace();
                                                                                    } catch (IllegalStateException e) {
                                                                                        e.printStackTrace();
                                                                                    } catch (IOException e) {
                                                                                        e.printStackTrace();
                                                                                    }
                                                                                    // Each press of play in this dialog also posts one
                                                                                    // play report.
                                                                                    reportPlayCount();
                                                                                    uiHandler.sendEmptyMessageDelayed(showTipMessage, 1000);
                                                                                }
                                                                            }).start();
                                                                        }
                                                                    });
                                                                    pause_btn.setOnClickListener(new View.OnClickListener() {
                                                                        @Override
                                                                        public final void onClick(View v) {
                                                                            progressPlayer.mediaPlayer.pause();
                                                                            uiHandler.sendEmptyMessageDelayed(hideTipMessage, 1000);
                                                                        }
                                                                    });
                                                                    close_btn.setOnClickListener(new View.OnClickListener() {
                                                                        @Override
                                                                        public final void onClick(View v) {
                                                                            // Close stops this player, clears the tip and
                                                                            // dismisses the dialog, the only way to leave it.
                                                                            progressPlayer.stop();
                                                                            uiHandler.sendEmptyMessageDelayed(hideTipMessage, 1000);
                                                                            dialog.dismiss();
                                                                        }
                                                                    });
                                                                } else {
                                                                    //视频播放
                                                                    videoPlayer.setUp(urls.get(j), JCVideoPlayer.SCREEN_LAYOUT_NORMAL, " ");
                                                                }
                                                            }
                                                        } else {
                                                            mediaButtons[j].setBackgroundResource(R.drawable.selector_btn_gray);
                                                            mediaButtons[tag].setTextSize(14);
                                                            mediaButtons[tag].setTextColor(Color.BLACK);
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }

                                @Override
                                public final void onFailed(JSONResultO resultO) {
                                    // Only the item query failed here; the title, intro and counts
                                    // already shown stay.
                                    toast(resultO.getMessage());
                                }
                            });

                        }
                        // The praise status from the lesson query sets both the praised field and
                        // the icon.
                        praised = loadedLesson.getPraiseStatus();
                        if (praised) {
                            praiseButton.setImageResource(R.drawable.icon_yidianzan);
                        } else {
                            praiseButton.setImageResource(R.drawable.icon_weidianzan);
                        }
                    }
                }
            }

            @Override
            public final void onFailed(JSONResultO resultO) {
                // The lesson query failed, so the labels, media row and loadedLesson stay empty.
                toast(resultO.getMessage());
            }
        });
        // This runs right after the query is queued, so it uses the intent copy of the lesson to
        // decide whether the submit button shows.
        HealthSpecial special = intentLesson.getSpecial();
        if (special != null) {
            if (special != null) {
                String userType = currentUser.getUserType();
                // Same test as TextUtils.isEmpty above: an empty or null type is an ordinary user,
                // matched to the author by device id.
                if ("".equals(userType) || userType == null) {
                    PostAuthorInfo authorInfo = special.getAuthorInfo();
                    // With no author info the button's visibility is left unchanged.
                    if (authorInfo != null) {
                        if (DeviceIdUtils.getDeviceId(this).equals(authorInfo.getUserId())) {
                            setTitleRightVisible(true);
                        } else {
                            setTitleRightVisible(false);
                        }
                    }
                } else {
                    // Expert users are matched to the author by account id.
                    PostAuthorInfo authorInfo = special.getAuthorInfo();
                    if (authorInfo != null) {
                        if (authorInfo.getUserId().equals(currentUser.getId())) {
                            setTitleRightVisible(true);
                        } else {
                            setTitleRightVisible(false);
                        }
                    }
                }
            }
        }

    }

    @Override
    protected void onTitleRightClicked() {
        // loadedLesson is null until the query succeeds, so the editor is opened only with the
        // server copy and its current counts.
        if (loadedLesson != null) {
            Intent intent = new Intent(LectureRoomPlayActivity.this, HealthLessonEditActivity.class);
            Bundle bundle = new Bundle();
            // Serialized under the same key this screen reads, so the editor receives the lesson
            // in the same form.
            bundle.putString("health_lesson_data", JsonUtils.toJson(loadedLesson));
            intent.putExtras(bundle);
            startActivity(intent);
            // finish() removes this screen, so backing out of the editor does not return to it.
            finish();
        } else {
            toast("传值错误!");
        }
    }

    @Override
    protected void onPause() {
        // Any video is released whenever the screen is paused, for example when the editor opens
        // or the app goes to the background.
        super.onPause();
        if (videoPlayer != null) {
            JCVideoPlayerStandard.releaseAllVideos();
        }
    }

    @Override
    protected boolean isBaseViewActivity() {
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ivFullScreen) {
            // Marking full-screen mode makes the next back press leave full screen instead of
            // closing the screen.
            viewMode = 0;
            videoPlayer.startWindowFullscreen();
        } else if (id == R.id.ivPlayStop) {
            // A play is reported only when togglePlay returns false.
            if (!videoPlayer.togglePlay()) {
                reportPlayCount();
            }
        } else if (id == R.id.dianzan) {
            // Scales the praise icon from 1.0 to 1.5 about its centre (0.5 of its own size on each
            // axis) for 300 ms; with no fill-after set, it returns to normal size.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(300L);
            v.startAnimation(scaleAnimation);
            final PraiseHealthLessonCommand praiseHealthLessonCommand = new PraiseHealthLessonCommand();
            praiseHealthLessonCommand.setHealthLessonId(lessonId);
            // The current praised value is sent as the cancel flag, so a praised lesson sends
            // cancel true.
            praiseHealthLessonCommand.setCancel(praised);
            // With no user, or an expert with an empty id, no user id is set on the command.
            if (currentUser != null) {
                if (TextUtils.isEmpty(currentUser.getUserType())) {
                    String deviceId = DeviceIdUtils.getDeviceId(this);
                    //普通用户
                    praiseHealthLessonCommand.setUserId(deviceId);
                } else {
                    String expertId = currentUser.getId();
                    //专家用户
                    if (!(TextUtils.isEmpty(expertId))) {
                        praiseHealthLessonCommand.setUserId(expertId);
                    }
                }
            }
            JsonUtils.toJson(praiseHealthLessonCommand);
            PostEngine.requestObject(ApiUrls.PRAISE_HEALTH_LESSON, praiseHealthLessonCommand, new NetResponseListener() {
                @Override
                public final void onSuccess(JSONResultO resultO) {
                    // The reply's cancel flag picks the direction: true shows the unpraised icon
                    // and lowers the count by one, false shows the praised icon and raises it;
                    // with a count of 5 that gives 4 or 6.
                    PraiseHealthLessonCommand resultCommand = resultO.getObject(PraiseHealthLessonCommand.class);
                    if (resultCommand != null) {
                        praised = resultCommand.getCancel();
                        if (praised) {
                            praiseButton.setImageResource(R.drawable.icon_weidianzan);
                            praiseCount = praiseCount - 1;
                            // The status in loadedLesson is updated too, so the editor receives
                            // the current count.
                            loadedLesson.getStatus().setPraiseNum(praiseCount);
                            praiseCountView.setText(String.valueOf(praiseCount));
                        } else {
                            praiseButton.setImageResource(R.drawable.icon_yidianzan);
                            praiseCount = praiseCount + 1;
                            loadedLesson.getStatus().setPraiseNum(praiseCount);
                            praiseCountView.setText(String.valueOf(praiseCount));
                        }
                    }
                }

                @Override
                public final void onFailed(JSONResultO resultO) {
                    toast(resultO.getMessage());
                }
            });
        }
    }

    /**
     * Posts a play-count command for lessonId and, on success, raises the local count by one
     * instead of reading a count from the reply. It is called from the audio play buttons and from
     * the play/stop button, and writes the new count into loadedLesson's status and the label.
     */
    final void reportPlayCount() {
        PlayHealthLessonMediaCountCommand createCommand = new PlayHealthLessonMediaCountCommand();
        createCommand.setHealthLessonId(lessonId);
        JsonUtils.toJson(createCommand);
        PostEngine.requestObject(ApiUrls.PLAY_HEALTH_LESSON_MEDIA_COUNT, createCommand, new NetResponseListener() {
            @Override
            public final void onSuccess(JSONResultO resultO) {
                playCount = playCount + 1;
                // Keeps loadedLesson in step with the label so the editor sees the same play
                // count.
                loadedLesson.getStatus().setPlayNum(playCount);
                playCountView.setText(String.valueOf(playCount));
            }

            @Override
            public final void onFailed(JSONResultO resultO) {
                toast(resultO.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases videos, stops the audio player if one was ever created, and queues a tip clear
        // one second later.
        JCVideoPlayerStandard.releaseAllVideos();
        if (progressPlayer != null) {
            progressPlayer.stop();
            uiHandler.sendEmptyMessageDelayed(hideTipMessage, 1000);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // In full-screen mode back stops any audio, leaves full screen, returns to mode 1 and
        // clears the tip, and the screen stays open.
        if (viewMode == 0) {
            if (progressPlayer != null) {
                progressPlayer.stop();
            }
            JCVideoPlayerStandard.quitFullscreen();
            viewMode = 1;
            uiHandler.sendEmptyMessageDelayed(hideTipMessage, 1000);
        } else {
            // Outside full screen, back closes the screen normally.
            super.onBackPressed();
            finish();
        }
    }

    /*
     * 音频播放进度条
     */
    final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
        /**
         * Last position in milliseconds computed from the bar; applied only when a drag ends.
         */
        int seekPosition;

        @Override
        public final void onProgressChanged(final SeekBar seekBar, final int progress, boolean fromUser) {
            // 取得当前进度条的刻度
            final int progress1 = progress * LectureRoomPlayActivity.this.progressPlayer.mediaPlayer.getDuration() / seekBar.getMax();
            // Updated on every change, whether from the user or from the player moving the bar,
            // but used only at the end of a drag.
            seekPosition = progress1;
            if (progress == 100) {
                //播放结束,防止Gif占用CPU,清除动画
                LectureRoomPlayActivity.this.uiHandler.sendEmptyMessageDelayed(LectureRoomPlayActivity.this.hideTipMessage, 1000);
            }
        }

        @Override
        public final void onStartTrackingTouch(SeekBar seekBar) {
            // 表示进度条刚开始拖动,开始拖动时候触发的操作
        }

        @Override
        public final void onStopTrackingTouch(SeekBar seekBar) {
            // Seeking only when the drag ends means the player is moved once, to the final
            // position, instead of at every step.
            LectureRoomPlayActivity.this.progressPlayer.mediaPlayer.seekTo(seekPosition);
        }
    }
}
