/*
 * Shows one knowledge resource picked by intent extras. An article is fetched and its HTML is
 * loaded into a web view. A media file is given to a SuperPlayer, and its description is shown
 * below the player. When the resource_media extra is set, two background threads watch playback:
 * one spins on the player and then starts the other, which every 200 ms compares the play position
 * with a 120000 limit and posts messages to playerHandler. Past that limit, the handler shows a
 * purchase prompt that can open LessonBuyDialog and launch payment with request code 307;
 * onActivityResult turns a successful payment into a valid permission on the lesson. Lifecycle,
 * configuration and back-press events are passed on to the player.
 */
package com.calvera.knowledge.recovery;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.utils.FileOpenUtil;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLesson;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLessonPermission;
import com.calvera.baselibrary.model.knowledge.entity.resource.KBArticle;
import com.calvera.baselibrary.model.knowledge.entity.resource.KBFile;
import com.calvera.baselibrary.model.knowledge.entity.trade.KBLessonSaleOrder;
import com.calvera.baselibrary.model.knowledge.qo.KBArticleQO;
import com.calvera.baselibrary.model.knowledge.qo.KBFileQO;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.common.pay.PayCallback;
import com.calvera.baseresource.common.pay.launcher.PayLauncher;
import com.calvera.baseresource.view.dialog.ConfirmDialog;
import com.calvera.baseresource.view.dialog.SimpleDialogFragment;
import com.calvera.baseresource.view.web.ContentWebView;
import com.calvera.knowledge.KnowledgeApiPaths;
import com.calvera.knowledge.R;
import com.calvera.knowledge.market.ui.view.LessonBuyDialog;
import com.superplayer.library.SuperPlayer;

/**
 * 资源详情页
 */

public class RecoveryResourceActivity extends BaseActivity implements SuperPlayer.OnNetChangeListener {


    /**
     * Holds the resource kind from the resource_url extra, matched in onCreate against "article"
     * and "media"; it is never loaded as an address.
     */
    private String resourceUrl;
    private String resourceId;
    private boolean enabledFlag = false;
    TextView infoText;
    SuperPlayer superPlayer;
    private FrameLayout videoLayout;
    LinearLayout webLayout;
    private LinearLayout restLayout;
    /**
     * Read from the resource_media extra. Only when true are the watch threads created and
     * infoText made visible.
     */
    boolean resourceMedia = false;
    KBFile resourceFile;
    ImageView noSpinImage;
    ContentWebView infoWebView;
    /**
     * Parsed from the resource_lesson JSON extra and left null when that extra is absent;
     * confirming the purchase prompt then does nothing.
     */
    KBLesson lesson;


    /**
     * Message codes that progressThread posts to playerHandler; COMPLETED is received but has no
     * handling.
     */
    public static final int REMINDER = 153;
    public static final int COMPLETED = 152;
    //轮询间隔
    public static final long TIME = 200;
    /**
     * 2 * 60 * 1000 = 120000. It is compared directly with getCurrentPosition(), and any position
     * above it posts REMINDER.
     */
    public static final long OUT_TIME = 2 * 60 * 1000;


    /**
     * preparingThread calls progressThread.start(), so both fields must be assigned before
     * preparingThread is started.
     */
    Thread preparingThread;
    Thread progressThread;


    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, which
     * is the main thread. Messages posted from the watch threads are therefore handled here, where
     * dialogs and views may be touched.
     */
    Handler playerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REMINDER:
                    //资源试看结束提醒购买
                    if (superPlayer.b.isPlaying()) {
                        superPlayer.b.a();
                    }
                    // Confirming needs a lesson and a logged-in user. Without a login, the user is
                    // sent to log in and no purchase dialog opens.
                    ConfirmDialog.show(RecoveryResourceActivity.this, "试看结束，购买后可以继续学习", new SimpleDialogFragment.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            if (lesson != null) {
                                if (!checkLogin()) {
                                    toLogin();
                                    return;
                                }
                                // The LessonBuyDialog is built once and reused by later prompts.
                                // Its listener starts payment for the created order with request
                                // code 307, which onActivityResult matches.
                                if (purchaseView == null) {
                                    purchaseView = new LessonBuyDialog(RecoveryResourceActivity.this, new LessonBuyDialog.PurchaseListener() {
                                        @Override
                                        public void onOrderCreated(KBLessonSaleOrder kbSaleOrder) {
                                            PayLauncher.startSinglePay(RecoveryResourceActivity.this, kbSaleOrder.getPaymentOrder(), 307);
                                        }
                                    });
                                }
                                purchaseView.show(lesson);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    break;
                case COMPLETED:

                    break;
                default:
                    break;

            }
        }
    };


    /**
     * Created on the first confirmed reminder, then reused.
     */
    LessonBuyDialog purchaseView;

    /**
     * Stays -1 until preparingThread reads getDuration() after superPlayer.f() returns true.
     */
    int duration = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_resource_play);
        setTitle("媒体详情");
        showTitleBack();
        videoLayout = findViewById(R.id.video_layout);
        restLayout = findViewById(R.id.ll_rest_layout);
        webLayout = findViewById(R.id.ll_web);
        noSpinImage = findViewById(R.id.iv_resource_no_spin);
        infoText = findViewById(R.id.txt_info);
        infoWebView = this.findViewById(R.id.infoWebView);
        superPlayer = findViewById(R.id.view_super_player);
        // Registers this activity as the OnNetChangeListener, so onMobile, onDisConnect and
        // onNoAvailable below receive the player's network callbacks.
        superPlayer.listenNetChange = true;
        superPlayer.onNetChangeListener = this;
        superPlayer.onPreparedListener = new SuperPlayer.OnPreparedListener() {
        };
        superPlayer.setTitle("");
        superPlayer.setScaleType("16:9");
        // The launching intent has to carry extras, since bundle is read without a null check.
        Bundle bundle = getIntent().getExtras();
        resourceUrl = bundle.getString("resource_url");
        resourceId = bundle.getString("resource_id");
        String lessonStr = bundle.getString("resource_lesson");
        if (lessonStr != null) {
            lesson = JsonUtils.fromJson(lessonStr, KBLesson.class);
        }
        resourceMedia = bundle.getBoolean("resource_media");

        // If either extra is missing, no request is made and the layout stays as inflated.
        if (resourceUrl == null || resourceId == null) {
            return;
        }
        // Any resourceUrl other than "article" or "media" loads nothing.
        switch (resourceUrl) {
            case "article":
                videoLayout.setVisibility(View.GONE);
                restLayout.setVisibility(View.GONE);
                webLayout.setVisibility(View.VISIBLE);
                KBArticleQO articleQO = new KBArticleQO();
                articleQO.setId(resourceId);
                // A unique result type is requested, matching the single getObject read in the
                // reply.
                articleQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
                PostEngine.requestObject(
                        KnowledgeApiPaths.articleQueryUrl,
                        articleQO,
                        new NetResponseListener() {
                            @Override
                            public void onSuccess(JSONResultO jsonResultO) {
                                KBArticle article = jsonResultO.getObject(KBArticle.class);
                                if (article == null) {
                                    toast("未获取到媒体信息！");
                                    finish();
                                } else {
                                    String infoContent = null;
                                    // getContent is wrapped, so an exception leaves infoContent
                                    // null and the web view stays empty instead of the callback
                                    // failing.
                                    try {
                                        infoContent = article.getContent();
                                    } catch (Exception e) {
                                    }
                                    if (!TextUtils.isEmpty(infoContent)) {
                                        infoWebView.loadHtmlText(infoContent);
                                    }
                                }
                            }

                            @Override
                            public void onFailed(JSONResultO jsonResultO) {
                                toast(jsonResultO.getMessage());
                                finish();
                            }
                        }
                );
                break;
            case "media":
                // Unlike the article case, webLayout is not touched here; its visibility is set
                // once the file reply arrives.
                videoLayout.setVisibility(View.VISIBLE);
                restLayout.setVisibility(View.VISIBLE);
                KBFileQO fileQO = new KBFileQO();
                fileQO.setId(resourceId);
                fileQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
                PostEngine.requestObject(
                        KnowledgeApiPaths.fileQueryUrl,
                        fileQO,
                        new NetResponseListener() {
                            @Override
                            public void onSuccess(JSONResultO jsonResultO) {
                                // Kept in a field so the file entity outlives this callback.
                                resourceFile = jsonResultO.getObject(KBFile.class);
                                String fileUrl = resourceFile.getUrl();
                                String fileContent = resourceFile.getContent();
                                if (fileUrl != null) {
                                    final RecoveryResourceActivity activity = RecoveryResourceActivity.this;
                                    // Playback is set up only for a non-empty URL that
                                    // FileOpenUtil.canOpen accepts. Otherwise the player gets no
                                    // URL and infoText keeps its layout visibility.
                                    if (!TextUtils.isEmpty(fileUrl) && FileOpenUtil.canOpen(fileUrl)) {
                                        activity.superPlayer.setUrl(fileUrl);
                                        if (activity.resourceMedia) {
                                            // Spins until superPlayer.f() returns true, then
                                            // starts progressThread and records the duration once.
                                            activity.preparingThread = new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // 等待播放器就绪后再开始进度轮询
                                                    while (!superPlayer.f()) {
                                                    }
                                                    progressThread.start();
                                                    duration = superPlayer.getDuration();
                                                    try {
                                                        Thread.sleep(TIME);
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                            // Polls every TIME ms. For example, at position 120001
                                            // each pass posts REMINDER, and at 90000 it posts
                                            // COMPLETED, which the handler ignores. The loop ends
                                            // when the sleep is interrupted or when
                                            // superPlayer.f() returns false after a pass.
                                            activity.progressThread = new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    while (true) {
                                                        int key = superPlayer.getCurrentPosition();
                                                        if (key > OUT_TIME) {
                                                            playerHandler.sendEmptyMessage(REMINDER);
                                                        } else {
                                                            playerHandler.sendEmptyMessage(COMPLETED);
                                                        }
                                                        try {
                                                            Thread.sleep(TIME);
                                                        } catch (InterruptedException e) {
                                                            e.printStackTrace();
                                                            break;
                                                        }
                                                        if (!superPlayer.f()) {
                                                            break;
                                                        }
                                                    }
                                                }
                                            });
                                            // Started only after progressThread is assigned above,
                                            // because the preparing thread starts progressThread
                                            // itself.
                                            activity.preparingThread.start();
                                            // infoText is shown only on screens that run the watch
                                            // threads and hidden for other playable files.
                                            infoText.setVisibility(View.VISIBLE);
                                        } else {
                                            infoText.setVisibility(View.GONE);
                                        }
                                    }
                                }

                                // A non-empty description hides the no-intro image and shows the
                                // web view with that HTML. Otherwise the web section is hidden and
                                // the image gets the no-intro drawable.
                                if (!TextUtils.isEmpty(fileContent)) {
                                    noSpinImage.setVisibility(View.GONE);
                                    infoWebView.setVisibility(View.VISIBLE);
                                    infoWebView.loadHtmlText(fileContent);
                                    webLayout.setVisibility(View.VISIBLE);
                                } else {
                                    webLayout.setVisibility(View.GONE);
                                    noSpinImage.setImageResource(R.drawable.icon_resource_no_intro);
                                }
                            }

                            @Override
                            public void onFailed(JSONResultO jsonResultO) {

                            }
                        }
                );
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the payment screen launched with 307 that returns RESULT_OK is handled; any other
        // result only reaches the base class.
        if (requestCode == 307 && resultCode == RESULT_OK) {
            PayLauncher.handlePayResult(data, new PayCallback() {
                @Override
                public void onPaySuccess() {
                    // On success, the lesson's permission is created if missing and marked valid
                    // for the current user. This updates the local lesson object only; this
                    // callback sends no request.
                    KBLessonPermission permission = lesson.getPermission();
                    if (permission == null) {
                        permission = new KBLessonPermission();
                    }
                    permission.setValid(true);
                    permission.setUserId(user.getId());
                    lesson.setPermission(permission);
                    toast("支付成功!");
                }

                @Override
                public void onPayFailed(String errMsg) {
                    toast("支付失败:" + errMsg);
                }

                @Override
                public void onPayCancel() {
                    toast("您取消了支付!");
                }
            });
        }
    }

    /**
     * Network callbacks from SuperPlayer, each showing a short toast about the connection state.
     */
    @Override
    public final void onMobile() {
        Toast.makeText(this, "当前网络环境是手机网络", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onDisConnect() {
        Toast.makeText(this, "网络链接断开", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onNoAvailable() {
        Toast.makeText(this, "无网络链接", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause, resume and destroy are forwarded so the player follows the activity lifecycle,
        // each guarded against a null player.
        if (this.superPlayer != null) {
            this.superPlayer.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.superPlayer != null) {
            this.superPlayer.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.superPlayer != null) {
            this.superPlayer.onDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (superPlayer != null) {
            //竖屏
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                restLayout.setVisibility(View.VISIBLE);
                webLayout.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);
                infoWebView.setVisibility(View.VISIBLE);
            }
            //横屏
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                restLayout.setVisibility(View.GONE);
                webLayout.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);
                infoWebView.setVisibility(View.GONE);
            }
            superPlayer.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onBackPressed() {
        // When superPlayer.onBackPressed() returns true, the press is consumed and the activity stays open.
        if (superPlayer == null || !superPlayer.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The switch has no cases, so clicks are handled only by the base class.
        switch (v.getId()) {
            default:
                break;
        }
    }
}
