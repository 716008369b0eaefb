/*
 * Plays the media of one health lesson and keeps its play and praise counters in step with the
 * server. onCreate reads the lesson passed in the intent, builds a detail query from it and the
 * current user, and sends it. The detail response fills the title, intro and counters, then starts
 * a second request for the lesson's items, which creates one button per playable media URL and
 * plays the first one. playMedia reports a play for each URL it gets, hands video and audio to the
 * embedded player, and offers to download other formats, which downloadFile queues. The praise
 * button toggles the praise through a third request. The shared fields lesson, lessonId, playNum,
 * praiseNum and praised link these callbacks.
 */
package com.calvera.school.ui;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.calvera.baselibrary.store.AppGlobals;
import com.calvera.baselibrary.store.DeviceIdUtils;
import com.calvera.baselibrary.utils.FileOpenUtil;
import com.calvera.baselibrary.utils.NetworkUtil2;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.okhttp.download.DownloadManager;
import com.calvera.baselibrary.engine.net.okhttp.download.DownloadTask;
import com.calvera.baselibrary.engine.net.okhttp.download.DownloadTaskListener;
import com.calvera.baselibrary.model.base.entity.Media;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.view.dialog.ConfirmDialog;
import com.calvera.baseresource.view.dialog.SimpleDialogFragment;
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
import com.superplayer.library.SuperPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程视频播放页
 */
public class LecVideoPlayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Embedded player, set up once in onCreate and later used by playMedia, the configuration
     * handler and the pause, back and destroy callbacks.
     */
    SuperPlayer player;
    /**
     * One button per media that has a URL, created in the item-list callback. Each button's tag
     * holds its array index, which is also its position in the URL list built beside it.
     */
    TextView[] mediaButtons;
    private LinearLayout headLayout;
    private LinearLayout bottomLayout;
    private TextView contentView;

    TextView introView;
    TextView titleView;
    TextView playCountView;
    TextView praiseCountView;
    LinearLayout addButtonLayout;
    ImageView praiseButton;

    /**
     * Lesson returned by the detail request. The praise and play-count callbacks write their
     * updated counters back into its status object.
     */
    HealthLesson lesson;
    /**
     * Taken from the detail response, not from the intent, so it is still null until that response
     * arrives. The praise and play-count commands both send it.
     */
    String lessonId;
    /**
     * Both counters start at 0 and are replaced by the server's status values when the detail
     * response arrives. After that, the praise and play callbacks change them by one at a time.
     */
    Integer praiseNum = 0;
    Integer playNum = 0;
    /**
     * Starts from the lesson's praise status and is then replaced by the cancel flag of each
     * praise response. The next praise command sends it as its own cancel flag.
     */
    boolean praised = false;
    /**
     * Author of the lesson's special. It is compared with the viewer's id to decide whether the
     * detail query asks for shown and approved content only.
     */
    private PostAuthorInfo authorInfo;
    private User user;
    /**
     * Lesson parsed from the intent extra. Only its id and the special's author info are read from
     * it.
     */
    private HealthLesson lessonData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lecture_play_new);
        // Read once here. Both the detail query and the praise command take their id from this
        // user.
        user = getCurrentUser();
        setTitleText("课程播放");

        showTitleBack();
        player = findViewById(R.id.videoView);

        player.setAudioDefaultImage(R.drawable.voice_background);

        player.setScaleType("16:9");
        player.listenNetChange = true;
        // Each network-change callback only shows a toast; none of them touches playback.
        player.onNetChangeListener = new SuperPlayer.OnNetChangeListener() {

            @Override
            public final void onMobile() { //移动网络
                toast("正在使用移到网络!");
            }

            @Override
            public final void onDisConnect() { //网络断开
                toast("网络已断开!");
            }


            @Override
            public final void onNoAvailable() { //无可用网络
                toast("无可用网络!");
            }
        };

        player.onPreparedListener = new SuperPlayer.OnPreparedListener() {
        };

        player.onComplete = new Runnable() {
            @Override
            public final void run() {
                String tag = TAG;
            }
        };

        // 播放信息回调
        player.onInfoListener = new SuperPlayer.OnInfoListener() {
            @Override
            public final void onInfo(int event) {
                String tag = TAG;
                switch (event) {
                    case 3://playing
                        tag = TAG;
                        break;
                    case 701:// 开始缓冲
                        tag = TAG;
                        break;
                    case 702://缓冲完毕
                        tag = TAG;
                        break;
                    case 703:
                        tag = TAG;
                        break;
                }
            }
        };
        player.onErrorListener = new SuperPlayer.OnErrorListener() {
            @Override
            public final void onError(int what, int extra) {
                String tag = TAG;
            }
        };

        // 标题先置空，课程详情返回后再设置
        player.setTitle("");

        player.setScaleType("16:9");
        headLayout = findViewById(R.id.ll_lecture_head);
        bottomLayout = findViewById(R.id.ll_lecture_bottom);
        introView = findViewById(R.id.content);

        titleView = findViewById(R.id.healthSpecial_title);
        contentView = findViewById(R.id.content);
        playCountView = findViewById(R.id.play_count);
        praiseCountView = findViewById(R.id.dianzan_count);
        addButtonLayout = findViewById(R.id.addButtonLayout);
        praiseButton = findViewById(R.id.lecture_play_dianzan);
        // Clicks on the praise button reach this activity's onClick, which handles them in the
        // lecture_play_dianzan branch.
        praiseButton.setOnClickListener(this);

        // Stays empty when the extra is missing, fails to parse, or has no special, so the detail
        // query then carries an empty id.
        String lectureId = "";
        String json = getIntent().getStringExtra("health_lesson_data");
        HealthLessonQO qo = new HealthLessonQO();
        if (!TextUtils.isEmpty(json)) {
            lessonData = JsonUtils.fromJson(json, HealthLesson.class);
            if (lessonData != null) {
                HealthSpecial special = lessonData.getSpecial();
                if (special != null) {
                    authorInfo = special.getAuthorInfo();
                }
                lectureId = lessonData.getId();
            }
        }

        // Asks for a single object, which the listener below reads with getObject.
        qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        qo.setId(lectureId);
        qo.setFetchPraiseStatus(true);
        // A non-empty user type means the user's own id is sent as the login id. An empty user
        // type means the device id is sent instead.
        if (user != null) {
            String userType = user.getUserType();
            if (!TextUtils.isEmpty(userType)) {
                String userId = user.getId();
                if (!TextUtils.isEmpty(userId)) {
                    qo.setLoginUserId(userId);
                    if (authorInfo != null) {
                        // The filters are set only when the viewer is not the author, so authors
                        // also see their own lessons that are hidden or not yet approved.
                        if (!userId.equals(authorInfo.getUserId())) {
                            qo.setShow(true);
                            qo.setCheckStatus("approved");
                        }
                    }
                }
            } else {
                // The device-id branch applies the same author comparison as the user-id branch
                // above, using the device id.
                String deviceId = DeviceIdUtils.getDeviceId(this);
                if (!TextUtils.isEmpty(deviceId)) {
                    qo.setLoginUserId(deviceId);
                    if (authorInfo != null) {
                        String authorUserId = authorInfo.getUserId();
                        if (!deviceId.equals(authorUserId)) {
                            qo.setShow(true);
                            qo.setCheckStatus("approved");
                        }
                    }
                }
            }
        } else {
            // A null user only produces a toast. The request still goes out, with just the id, the
            // result type and the praise-status flag.
            toast("用户不存在!");
        }
        NetResponseListener listener = new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO JSONResultO) {
                // The rest of the page depends on this callback: counters, title and intro, then
                // the item request and the praise state.
                lesson = JSONResultO.getObject(HealthLesson.class);
                if (lesson != null) {
                    HealthLessonStatus status = lesson.getStatus();
                    // The status fields may be null. A view is updated only when its value is
                    // non-null, so the field keeps its last value otherwise.
                    playNum = status.getPlayNum();
                    praiseNum = status.getPraiseNum();
                    if (playNum != null) {
                        playCountView.setText(String.valueOf(playNum));
                    }

                    if (praiseNum != null) {
                        praiseCountView.setText(String.valueOf(praiseNum));
                    }
                    if (lesson != null) {
                        String lessonTitle = lesson.getTitle();
                        if (!TextUtils.isEmpty(lessonTitle)) {
                            titleView.setText(lessonTitle);
                            if (player != null) {
                                // Replaces the empty title that onCreate gave the player earlier.
                                player.setTitle(lessonTitle);
                            }
                        }
                        String intro = lesson.getIntro();
                        if (!TextUtils.isEmpty(intro)) {
                            introView.setText(intro);
                        }
                        lessonId = lesson.getId();
                        if (!TextUtils.isEmpty(lessonId)) {
                            // The item query nests a lesson query holding only the id and asks for
                            // a list result, which the inner callback reads with getList.
                            HealthLessonItemQO qo = new HealthLessonItemQO();
                            HealthLessonQO lessonQO = new HealthLessonQO();
                            lessonQO.setId(lessonId);
                            qo.setLessonQO(lessonQO);
                            qo.setResultType(BaseQO.RESULT_TYPE_LIST);

                            // A quarter of the screen width: a 1080 px wide screen gives 270 px
                            // wide buttons.
                            int buttonWidth = (int) (AppGlobals.screenWidth / 4f);
                            // One layout-params object is shared by every button, so all buttons
                            // get the same width and margins.
                            final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(buttonWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // The margin scales with text density: at a scaledDensity of 3.0 it is
                            // 30 px. The same value is also used as each button's padding.
                            final int margin = (int) (10 * AppGlobals.scaledDensity);
                            lp.setMargins(margin, margin, margin, margin);


                            PostEngine.requestObject(ApiUrls.LESSON_ITEM_LIST_URL, qo, new NetResponseListener() {
                                @Override
                                public void onSuccess(JSONResultO JSONResultO) {

                                    // Items without media are dropped first, so the button array
                                    // is sized by the number of media, not by the number of items.
                                    final List<HealthLessonItem> itemList = JSONResultO.getList(HealthLessonItem.class);
                                    final List<String> urlList = new ArrayList<>();
                                    final List<Media> mediaList = new ArrayList<>();
                                    if (itemList != null && itemList.size() > 0) {
                                        for (int i = 0; i < itemList.size(); i++) {
                                            Media media = itemList.get(i).getMedia();
                                            if (media != null) {
                                                mediaList.add(media);
                                            }
                                        }
                                    }
                                    if (mediaList.size() > 0) {
                                        // A button is created, and its URL added, only for media
                                        // with a non-empty URL. Both happen in the same loop step,
                                        // so button i and urlList entry i match.
                                        mediaButtons = new TextView[mediaList.size()];
                                        for (int i = 0; i < mediaList.size(); i++) {
                                            Media media = mediaList.get(i);
                                            if (media != null) {
                                                String url = media.getUrl();
                                                if (!TextUtils.isEmpty(url)) {
                                                    mediaButtons[i] = new TextView(LecVideoPlayActivity.this);
                                                    mediaButtons[i].setLayoutParams(lp);
                                                    mediaButtons[i].setGravity(Gravity.CENTER);
                                                    mediaButtons[i].setPadding(margin, margin, margin, margin);
                                                    mediaButtons[i].setText(media.getTitle());
                                                    mediaButtons[i].setTextSize(10f);
                                                    mediaButtons[i].setLines(1);
                                                    mediaButtons[i].setEllipsize(TextUtils.TruncateAt.END);
                                                    mediaButtons[i].setTextColor(Color.BLACK);
                                                    urlList.add(url);
                                                    addButtonLayout.addView(mediaButtons[i], lp);
                                                }
                                            }
                                        }
                                    }
                                    // The first button is shown selected in blue and its URL
                                    // starts playing right away. The other buttons are shown gray.
                                    if (urlList.size() > 0) {
                                        for (int i = 0; i < mediaButtons.length; i++) {
                                            mediaButtons[i].setTag(i);
                                            if (i == 0) {
                                                mediaButtons[i].setBackgroundResource(R.drawable.selector_btn_blue);
                                                mediaButtons[i].setTextSize(14f);
                                                mediaButtons[i].setTextColor(Color.BLACK);
                                                String url = urlList.get(0);
                                                if (!TextUtils.isEmpty(url)) {
                                                    playMedia(url);
                                                }
                                            } else {
                                                mediaButtons[i].setBackgroundResource(R.drawable.selector_btn_gray);
                                                mediaButtons[i].setTextSize(14f);
                                                mediaButtons[i].setTextColor(Color.BLACK);
                                            }
                                            mediaButtons[i].setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The tapped index repaints every button: the tapped
                                                    // one becomes blue and plays, all others turn gray.
                                                    // For example, with three buttons, tapping index 2
                                                    // grays buttons 0 and 1, turns 2 blue, and plays
                                                    // urlList.get(2).
                                                    int index = (int) v.getTag();
                                                    for (int j = 0; j < mediaButtons.length; j++) {
                                                        if(j==index){
                                                            mediaButtons[j].setBackgroundResource(R.drawable.selector_btn_blue);
                                                            mediaButtons[index].setTextSize(14f);
                                                            mediaButtons[index].setTextColor(Color.BLACK);
                                                            String url = urlList.get(j);
                                                            if (!TextUtils.isEmpty(url)) {
                                                                playMedia(url);
                                                            }

                                                        }else{
                                                            mediaButtons[j].setBackgroundResource(R.drawable.selector_btn_gray);
                                                            mediaButtons[index].setTextSize(14f);
                                                            mediaButtons[index].setTextColor(Color.BLACK);
                                                        }

                                                    }
                                                }
                                            });
                                        }
                                    }
                                }

                                @Override
                                public void onFailed(JSONResultO JSONResultO) {
                                    toast(JSONResultO.getMessage());
                                }
                            });
                        }

                        // The praise status from the detail response sets the button's initial
                        // selected state.
                        praised = lesson.getPraiseStatus();
                        if (praised) {
                            //已赞
                            praiseButton.setSelected(true);
                        } else {
                            //未赞
                            praiseButton.setSelected(false);
                        }
                    }
                }
            }

            @Override
            public void onFailed(JSONResultO JSONResultO) {
                toast(JSONResultO.getMessage());
            }
        };
        // The detail request is sent only here, after the query has been fully built; all of the
        // page's loading follows from its listener.
        PostEngine.requestObject(ApiUrls.LESSON_DETAIL_URL, qo, listener);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The player receives the new configuration before the surrounding layout is shown or
        // hidden.
        player.onConfigurationChanged(newConfig);

        // Any orientation other than portrait hides the header, the bottom area and the toolbar,
        // leaving the rest of the screen to the player.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            headLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);
        } else {
            headLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
        }
    }


    @Override
    protected boolean isBaseViewActivity() {
        return true;
    }

    @Override
    public boolean setSwipeEnable() {
        return false;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int i = view.getId();
        if (i == R.id.ivFullScreen) {
        } else if (i == R.id.ivPlayStop) {
        } else if (i == R.id.lecture_play_dianzan) {
            // Grows the icon from 1.0 to 1.5 around its own centre over 300 ms. No fill-after is
            // set, so the icon returns to its normal size when the animation ends.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.50f, 1.0f, 1.50f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(300);
            view.startAnimation(scaleAnimation);

            PraiseHealthLessonCommand command = new PraiseHealthLessonCommand();
            command.setHealthLessonId(lessonId);
            // Sends the current praised value as the cancel flag.
            command.setCancel(praised);
            // The user id is chosen as in onCreate. When there is no user, no user id is set on
            // the command.
            if (user != null) {
                String userType = user.getUserType();
                if (!TextUtils.isEmpty(userType)) {
                    String userId = user.getId();
                    if (!TextUtils.isEmpty(userId)) {
                        command.setUserId(userId);
                    }
                } else {
                    String deviceId = DeviceIdUtils.getDeviceId(this);
                    command.setUserId(deviceId);
                }
            }
            JsonUtils.addCommonParams(command);
            NetResponseListener listener = new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO JSONResultO) {
                    PraiseHealthLessonCommand praiseCommand = JSONResultO.getObject(PraiseHealthLessonCommand.class);
                    if (praiseCommand != null) {
                        // The cancel flag in the response decides the direction. With praiseNum at
                        // 5, cancel true deselects the button and shows 4; cancel false selects it
                        // and shows 6.
                        praised = praiseCommand.getCancel();
                        if (praised) {
                            //显示取消

                            praiseButton.setSelected(false);
                            praiseNum--;
                            lesson.getStatus().setPraiseNum(praiseNum);
                            praiseCountView.setText(String.valueOf(praiseNum));
                        } else {
                            praiseButton.setSelected(true);
                            praiseNum++;
                            lesson.getStatus().setPraiseNum(praiseNum);
                            praiseCountView.setText(String.valueOf(praiseNum));
                        }
                    }
                }

                @Override
                public void onFailed(JSONResultO JSONResultO) {
                    toast(JSONResultO.getMessage());
                }
            };
            PostEngine.requestObject(ApiUrls.PRAISE_LESSON_URL, command, listener);
        }
    }

    @Override
    protected void onPause() {
        if (player != null && player.f()) {
            player.b.pause();
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back is consumed whenever player.onBackPressed() returns true. The activity closes only otherwise.
        if (player != null && !player.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            player.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Called for the first media once the list loads, and again for each button tap.
     */
    public void playMedia(String url) {
        if (!TextUtils.isEmpty(url)) {
            // A play is reported for every non-empty URL, including formats that are not played in
            // the app and URLs whose download the user then declines.
            PlayHealthLessonMediaCountCommand command = new PlayHealthLessonMediaCountCommand();
            command.setHealthLessonId(lessonId);
            JsonUtils.addCommonParams(command);
            NetResponseListener netResponseListener = new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO JSONResultO) {
                    // The count shown rises by one locally; it is not read back from the response.
                    playNum++;
                    lesson.getStatus().setPlayNum(playNum);
                    playCountView.setText(String.valueOf(playNum));

                }

                @Override
                public void onFailed(JSONResultO JSONResultO) {
                    toast(JSONResultO.getMessage());
                }
            };
            PostEngine.requestObject(ApiUrls.PLAY_COUNT_URL, command, netResponseListener);
            // Stays null for video and audio URLs, so the open-file step at the end is skipped for
            // them.
            File localFile = null;
            // 播放器不支持的格式，下载到本地后用其他应用打开
            if (!FileOpenUtil.isVideo(url) && !FileOpenUtil.isAudio(url)) {
                if (!TextUtils.isEmpty(url) && url.contains("/")) {
                    // The file name is the part after the last slash: a URL ending in /docs/a.pdf
                    // gives a.pdf in the app's download cache directory.
                    String name = url.substring(url.lastIndexOf("/") + 1);
                    localFile = new File(StorageUtils.getOwnCacheDirectory(LecVideoPlayActivity.this, "yangzhou/download"), name);
                    // An already cached file gets no dialog; it is opened at the end of this
                    // method instead.
                    if (!localFile.exists()) {
                        ConfirmDialog.show(LecVideoPlayActivity.this, "不支持该格式，是否点击下载观看?", new SimpleDialogFragment.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                if (!TextUtils.isEmpty(url) && url.contains("/")) {
                                    String name = url.substring(url.lastIndexOf("/") + 1);
                                    // Off Wi-Fi, a second confirmation is asked for before
                                    // downloading. On Wi-Fi the download starts straight after the
                                    // first confirmation.
                                    if (!NetworkUtil2.isWifi(LecVideoPlayActivity.this)) { // 非wifi网络
                                        ConfirmDialog.show(LecVideoPlayActivity.this, "您正在使用的是非wifi网络,是否继续下载?", new SimpleDialogFragment.ConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                downloadFile(url, name);
                                            }

                                            @Override
                                            public void onCancel() {
                                            }
                                        });
                                    } else {
                                        downloadFile(url, name);
                                    }
                                } else {
                                    toast("地址异常!");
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
            } else {
                // Only video and audio URLs reach the embedded player; every other format goes
                // down the download path above.
                player.setAudio(FileOpenUtil.isAudio(url));
                player.setUrl(url);
            }
            // Opens the file in another app only if it was already cached when this method ran. A
            // download started from the dialog finishes later, and its completion only shows a
            // toast.
            if (localFile != null && localFile.exists()) {
                FileOpenUtil.openFile(localFile, LecVideoPlayActivity.this);
            }
        }
    }

    /**
     * Saves to the same cache path that playMedia checks, so a later tap on the same media finds
     * the finished file and opens it.
     */
    public void downloadFile(final String url, String name) {
        File localFile = new File(StorageUtils.getOwnCacheDirectory(LecVideoPlayActivity.this, "yangzhou/download"), name);
        // The URL serves as both the task id and the source address. The file name also serves as
        // the notification title.
        DownloadTask downloadTask = new DownloadTask.Builder()
                .setId(url)
                .setUrl(url)
                .setSaveDirPath(localFile.getParent())
                .setFileName(localFile.getName())
                .setNotificationConfig(this, name, R.mipmap.ic_launcher)
                .setListener(new DownloadTaskListener() {
                    @Override
                    public void onDownloadSuccess(DownloadTask task, File file) {
                        toast("文件\"" + file.getName() + "\"已下载完成");
                    }

                    @Override
                    public void onDownloading(DownloadTask task, long fileTotalBytes, long fileCompletedBytes, String netSpeed) {
                    }

                    @Override
                    public void onPause(DownloadTask task, long fileTotalBytes, long fileCompletedBytes, String netSpeed) {

                    }

                    @Override
                    public void onCancel(DownloadTask task) {

                    }

                    @Override
                    public void onError(DownloadTask task, int errorCode) {
                    }
                })
                .build();
        // Hands the task to the shared download manager and returns at once; the result arrives
        // through the listener above.
        DownloadManager.getInstance().addDownloadTask(downloadTask);
    }
}
