/*
 * Shows one knowledge lesson with an embedded video player, loading the lesson by the "lessonId"
 * intent extra and filling a header with its image, title, creation date, intro and prices. Below
 * the header, a three-tab pager of resource lists (media, files, questionnaires) reports picked
 * media back here. A website item is routed out, a local file plays in the player with the header
 * hidden, and anything else redisplays the header. Buying passes through a login check, a reused
 * buy dialog, PayLauncher and onActivityResult, where a successful payment reloads the lesson so
 * permission and prices refresh. The player receives the activity's lifecycle, configuration and
 * back events, and landscape hides the content and toolbar.
 */
package com.calvera.knowledge.market.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.utils.FileOpenUtil;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLesson;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLessonBaseInfo;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLessonPermission;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLessonSaleInfo;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLessonStatus;
import com.calvera.baselibrary.model.knowledge.entity.resource.KBFile;
import com.calvera.baselibrary.model.knowledge.entity.trade.KBLessonSaleOrder;
import com.calvera.baselibrary.model.knowledge.qo.KBLessonQO;
import com.calvera.baselibrary.store.ConfigPrefs;
import com.calvera.baselibrary.view.TopTab;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.common.ContentDetailActivity;
import com.calvera.baseresource.common.pay.PayCallback;
import com.calvera.baseresource.common.pay.launcher.PayLauncher;
import com.calvera.knowledge.KnowledgeApiPaths;
import com.calvera.knowledge.R;
import com.calvera.knowledge.market.ui.fragment.KBResourceListFragment;
import com.calvera.knowledge.market.ui.view.LessonBuyDialog;
import com.fendarel.RouterUtils;
import com.superplayer.library.SuperPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 知识详情播放页面(视频)
 */
public class KnowLedgePlayActivity extends BaseActivity implements View.OnClickListener {

    private TopTab topTab;//顶部布局
    private ViewPager viewPager;//ViewPager
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Built once by setupPager in the same order as tabTitles (media, file, questionnaire), so a
     * pager position indexes both lists.
     */
    private List<KBResourceListFragment> fragments;//子布局列表
    private List<String> tabTitles;

    private ImageView lessonImage;//课程描述图片
    private TextView lessonName;//课程标题
    private TextView createTime;//课程创建时间
    private TextView lessonIntro;//课程简介
    private TextView buyButton;//购买按钮
    private TextView moreButton;//全部按钮
    private LessonBuyDialog buyDialog;

    private TextView priceView;
    private TextView priceDivider;
    private TextView pointPriceView;
    //是否允许积分、RMB支付
    private boolean pointsEnabled;
    private boolean priceEnabled;

    /**
     * Assigned only when loadLesson succeeds. showLesson reads sale info and permission from this
     * field, not from its argument.
     */
    private KBLesson lesson;
    /**
     * Kept so the post-payment confirmation can reload the same lesson.
     */
    private String lessonId;
    /**
     * Page selected when the adapter is installed. Nothing in this class assigns it, so it stays 0
     * and the media tab opens first.
     */
    private int currentIndex;

    /**
     * Links the payment started in showBuyDialog to the result check in onActivityResult. Results
     * carrying any other code are ignored.
     */
    private final static int REQUEST_PAY_PLAY_CODE = 0x130;

    private LinearLayout contentLayout;
    /**
     * Holds the lesson header. It is hidden while a local file plays and shown again by every
     * showLesson call.
     */
    LinearLayout mainLayout;
    SuperPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_know_ledge_video_play);

        showTitleBack();
        setTitleRightImage(tintDrawableColor(R.drawable.base_ic_search_light, R.color.text_global_title));
        setTitle("视频资源");

        // The flags are read before any lesson loads, so showLesson always has them when the
        // network callback arrives.
        pointsEnabled = ConfigPrefs.isPointPayAllowed(this, "knowledge");
        priceEnabled = ConfigPrefs.isRmbPayAllowed(this, "knowledge");

        toolbar = findViewById(R.id.toolbar);
        mainLayout = findViewById(R.id.sdvMain);
        contentLayout = findViewById(R.id.llLayout);
        lessonImage = findViewById(R.id.lesson_image);
        lessonName = findViewById(R.id.tv_lesson_name);
        createTime = findViewById(R.id.tv_lesson_creattime);
        lessonIntro = findViewById(R.id.tv_lesson_intro);
        priceView = findViewById(R.id.tvPrice);
        priceDivider = findViewById(R.id.tvPriceDivider);
        pointPriceView = findViewById(R.id.tvPricePoint);

        viewPager = findViewById(R.id.vpMain);
        topTab = findViewById(R.id.topTabContainer);
        buyButton = findViewById(R.id.toBuy);
        moreButton = findViewById(R.id.tvMore);

        lessonIntro.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);

        player = findViewById(R.id.view_super_player);
        player.listenNetChange = true;
        //网络状态变化提示
        player.onNetChangeListener = new SuperPlayer.OnNetChangeListener() {
            @Override
            public final void onMobile() {
                KnowLedgePlayActivity.this.toast("当前网络环境是手机网络");
            }

            @Override
            public final void onDisConnect() {
                KnowLedgePlayActivity.this.toast("网络链接断开");
            }

            @Override
            public final void onNoAvailable() {
                KnowLedgePlayActivity.this.toast("无网络链接");
            }
        };
        player.onPreparedListener = new SuperPlayer.OnPreparedListener() {
        };
        // 播放完成后重新显示课程信息
        player.onComplete = new Runnable() {
            @Override
            public void run() {
                showLesson(KnowLedgePlayActivity.this.lesson);
            }
        };
        player.onInfoListener = new SuperPlayer.OnInfoListener() {
            @Override
            public void onInfo(int what) {
            }
        };
        // Any player error ends in a generic toast. The what and extra codes are not shown to the
        // user.
        player.onErrorListener = new SuperPlayer.OnErrorListener() {
            @Override
            public void onError(int what, int extra) {
                KnowLedgePlayActivity.this.toast("播放失败");
            }
        };
        player.setTitle("");
        player.setScaleType("fitXY");

        // At this point lesson is still null, so the lesson is fetched by this id. The pager is
        // then built in the success callback.
        lessonId = getIntent().getStringExtra("lessonId");
        if (lesson != null) {
            setupPager(lesson);
        } else {
            loadLesson(lessonId);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Nothing happens when the lesson, its base info or its intro is missing. Otherwise the
        // trimmed intro text is opened full screen.
        if (id == R.id.tv_lesson_intro) {
            if (lesson == null || lesson.getBaseInfo() == null || lesson.getBaseInfo().getIntro() == null) {
                return;
            }
            Intent intent = new Intent(this, ContentDetailActivity.class);
            intent.putExtra(ContentDetailActivity.EXTRA_CONTENT, lesson.getBaseInfo().getIntro().trim());
            startActivity(intent);
        } else if (id == R.id.toBuy) {
            showBuyDialog(lesson);
        } else if (id == R.id.tvMore) {
            // Passes the whole lesson as JSON under the same "kbLesson_data" key the pager
            // fragments use.
            Intent intent = new Intent(this, SearchLessonResourceActivity.class);
            intent.putExtra("kbLesson_data", JsonUtils.toJson(lesson));
            startActivity(intent);
        }
    }

    /**
     * Requests a single lesson (RESULT_TYPE_UNIQUE) with its images. Permission is requested only
     * for a logged-in user, and showLesson needs it to hide the buy button. A progress dialog
     * covers the request and is dismissed on both outcomes.
     */
    private void loadLesson(String lessonId) {
        KBLessonQO lessonQO = new KBLessonQO();
        lessonQO.setId(lessonId);
        lessonQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        lessonQO.setFetchImages(true);

        if (checkLogin()) {
            lessonQO.setFetchPermission(true);
        }
        lessonQO.setLoginUserId(user.getId());
        showProgressDialog();
        JsonUtils.toJson(lessonQO);
        PostEngine.requestObject(KnowledgeApiPaths.lessonQueryUrl, lessonQO, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                dismissProgressDialog();
                // The order matters: the field must be set before showLesson, because showLesson
                // reads prices and permission through this.lesson.
                lesson = jsonResultO.getObject(KBLesson.class);
                showLesson(lesson);
                setupPager(lesson);
                // Pushes the fresh lesson into the visible fragment. The other fragments get it
                // through onPageSelected when the user switches tabs.
                try {
                    fragments.get(viewPager.getCurrentItem()).lesson = lesson;
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {
                dismissProgressDialog();
                // A failed request leaves lesson null and the pager unbuilt, and the server
                // message is shown as a toast.
                toast(jsonResultO.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the pay screen is forwarded. A cancelled or other result
        // code is dropped without any message.
        if (requestCode == REQUEST_PAY_PLAY_CODE && resultCode == RESULT_OK) {
            PayLauncher.handlePayResult(data, new PayCallback() {
                @Override
                public void onPaySuccess() {
                    // Hides the buy button straight away so it cannot be tapped again before the
                    // reload finishes.
                    buyButton.setVisibility(View.INVISIBLE);
                    AlertDialog.Builder builder = new AlertDialog.Builder(KnowLedgePlayActivity.this);
                    builder.setMessage("您已支付成功！");
                    // The dialog cannot be cancelled, so the user must press confirm, and that
                    // press triggers the reload.
                    builder.setCancelable(false);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Reloading the lesson fetches the new permission, which keeps the buy
                            // button hidden on later showLesson calls.
                            loadLesson(lessonId);
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }

                @Override
                public void onPayCancel() {
                    toast("您取消了支付!");
                }

                @Override
                public void onPayFailed(String msg) {
                    toast("支付失败:" + msg);
                }
            });
        }
    }

    @Override
    protected void onTitleRightClicked() {
        // Behaves the same as the "more" button: opens resource search with the current lesson as
        // JSON.
        Intent intent = new Intent(this, SearchLessonResourceActivity.class);
        intent.putExtra("kbLesson_data", JsonUtils.toJson(lesson));
        startActivity(intent);
    }

    private void setupPager(final KBLesson lesson) {
        // Fragments and titles are created only on the first call. Each fragment gets a JSON
        // snapshot of the lesson as it was then, and later loads update fragments through their
        // lesson field.
        if (fragments == null) {
            fragments = new ArrayList<>();
            //不同的子页面需要按照需求传递不同的参数
            KBResourceListFragment video = new KBResourceListFragment();
            Bundle videoBundle = new Bundle();
            videoBundle.putString("kbResource_type", "media");
            videoBundle.putString("kbLesson_data", JsonUtils.toJson(lesson));
            video.setArguments(videoBundle);
            fragments.add(video);
            KBResourceListFragment file = new KBResourceListFragment();
            Bundle fileBundle = new Bundle();
            fileBundle.putString("kbResource_type", "file");
            fileBundle.putString("kbLesson_data", JsonUtils.toJson(lesson));
            file.setArguments(fileBundle);
            fragments.add(file);
            KBResourceListFragment questionnaire = new KBResourceListFragment();
            Bundle questionnaireBundle = new Bundle();
            questionnaireBundle.putString("kbResource_type", "questionnaire");
            questionnaireBundle.putString("kbLesson_data", JsonUtils.toJson(lesson));
            questionnaire.setArguments(questionnaireBundle);
            fragments.add(questionnaire);

            tabTitles = new ArrayList<>();
            tabTitles.add("视频");
            tabTitles.add("素材");
            tabTitles.add("题库");
        }

        // Every call attaches a fresh listener to each fragment, and each listener reads the
        // current this.lesson when it fires.
        for (KBResourceListFragment item : fragments) {
            item.setOnKBResourceActionListener(new KBResourceListFragment.OnKBResourceActionListener() {
                @Override
                public void onMediaReady(KBFile kbFile) {
                    if (kbFile != null) {
                        String url = kbFile.getUrl();
                        String type = kbFile.getMediaType();
                        // An empty URL does nothing: the player and header stay as they are.
                        if (!TextUtils.isEmpty(url)) {
                            // Website media goes to the router. A local file plays here with the
                            // header hidden. Any other URL just shows the lesson header again.
                            if (TextUtils.equals(type, "mediaWebsite")) {
                                RouterUtils.getInstance().openUri(url);
                            } else if (FileOpenUtil.isLocalFile(url)) {
                                mainLayout.setVisibility(View.GONE);
                                player.setUrl(url);
                            } else {
                                showLesson(KnowLedgePlayActivity.this.lesson);
                            }
                        }
                    } else {
                        showLesson(KnowLedgePlayActivity.this.lesson);

                    }
                }

                @Override
                public void onBuyRequested() {
                    showBuyDialog(KnowLedgePlayActivity.this.lesson);
                }

            });
        }

        topTab.setTabList(tabTitles);
        // getCount comes from topTab.tabList, which setTabList just filled from tabTitles, so the
        // count is 3, matching the fragment list.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return topTab.tabList.size();
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentIndex);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int selectedPosition;
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Before the last page, the real swipe offset moves the indicator. With 3
                // fragments, positions 0 and 1 pass positionOffset, and position 2 passes -1.
                if (position < fragments.size() - 1) {
                    topTab.setIndicatorOffset(position, positionOffset);
                } else {
                    topTab.setIndicatorOffset(position, -1);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Remembered so the tab highlight can be set again when scrolling goes idle.
                this.selectedPosition = position;
                topTab.setSelectedTab(position);
                try {
                    // Gives the newly selected fragment the activity's current lesson. Exceptions
                    // are swallowed, for example when lesson is still null.
                    fragments.get(position).lesson = KnowLedgePlayActivity.this.lesson;
                } catch (Exception e) {
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        topTab.setSelectedTab(this.selectedPosition);
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        break;
                    default:
                        break;
                }
            }
        });
        topTab.setOnItemClickListener(new TopTab.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // Jumps without animation, so the scroll listener sees no intermediate pages.
                viewPager.setCurrentItem(index, false);
            }
        });
    }

    /**
     * Fills the header from the lesson and sets the price views. The buy button is only ever
     * hidden here, never made visible again.
     */
    void showLesson(KBLesson lesson) {
        mainLayout.setVisibility(View.VISIBLE);
        // Any exception stops the rest of the update and is logged.
        try {
            Image image = lesson.getTitleImage();
            if (image != null) {
                Map<String, String> images = image.getSpecImageMap();
                // Only the "default" spec image is loaded. An image that has no such entry leaves
                // the view unchanged, while a null title image shows the bundled placeholder.
                if (images != null && !TextUtils.isEmpty(images.get("default"))) {
                    String imageUrl = images.get("default");
                    ImageLoader.init();
                    ImageLoader.displayImage(imageUrl, lessonImage);
                }
            }else {
                lessonImage.setImageResource(R.drawable.test1);
            }

            KBLessonBaseInfo baseInfo = lesson.getBaseInfo();
            if (baseInfo != null) {
                // Missing title or intro fall back to fixed placeholder texts. A null baseInfo
                // leaves both views unchanged.
                lessonName.setText(baseInfo.getTitle() != null ? baseInfo.getTitle() : "暂无标题");
                lessonIntro.setText(baseInfo.getIntro() != null ? baseInfo.getIntro() : "暂无介绍");
            }
            KBLessonStatus status = lesson.getStatus();
            if (status != null) {
                // Dates are shown as year-month-day, for example 2020-03-05. A null create date
                // clears the text.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                createTime.setText(status.getCreateDate() != null ? format.format(status.getCreateDate()) : "");
            }
            //根据交易配置判断
            double price = 0, pointPrice = 0;
            // A missing sale info throws here, and the catch keeps both prices at 0, which leads
            // to the free branch below.
            try {
                KBLessonSaleInfo saleInfo = this.lesson.getSaleInfo();
                pointPrice = saleInfo.getPointPrice() == null ? 0 : saleInfo.getPointPrice();
                price = saleInfo.getPrice() == null ? 0 : saleInfo.getPrice();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each price view appears only if that payment type is enabled and its price is above
            // 0. Example: priceEnabled and pointsEnabled, price 0, pointPrice 50 gives the ￥ view
            // gone, the points view visible and the divider gone.
            if (priceEnabled && price > 0) {
                priceView.setVisibility(View.VISIBLE);
            } else {
                priceView.setVisibility(View.GONE);
            }
            if (pointsEnabled && pointPrice > 0) {
                pointPriceView.setVisibility(View.VISIBLE);
            } else {
                pointPriceView.setVisibility(View.GONE);
            }
            //控制价格分割符
            if (pointsEnabled && priceEnabled && pointPrice > 0 && price > 0) {
                priceDivider.setVisibility(View.VISIBLE);
            } else {
                priceDivider.setVisibility(View.GONE);
            }

            //控制积分、RMB描述显示隐藏
            if (price <= 0 && pointPrice <= 0) {
                priceView.setText("免费");
                pointPriceView.setText("");
                priceDivider.setText("");
                priceView.setVisibility(View.VISIBLE);
                buyButton.setVisibility(View.INVISIBLE);
                return;
            }

            priceDivider.setText("/");
            // The prices are doubles, so the text keeps the decimal. A point price of 50 shows as
            // "50.0积分" and a price of 9.9 as "￥9.9".
            pointPriceView.setText(pointPrice + "积分");
            priceView.setText("￥" + price);

            KBLessonPermission permission = this.lesson.getPermission();
            // A lesson that is paid but still unbought keeps the buy button in whatever state it
            // had before.
            if (permission != null && permission.getValid()) {
                buyButton.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showBuyDialog(final KBLesson lesson) {
        // A user who is not logged in is sent to login, and no dialog opens.
        if (!checkLogin()) {
            toLogin();
        } else {
            // The dialog is created once and reused. Each show call passes the lesson current at
            // that moment, and a purchase starts payment for the order's payment part.
            if (buyDialog == null) {
                buyDialog = new LessonBuyDialog(this, new LessonBuyDialog.PurchaseListener() {
                    @Override
                    public void onPurchase(KBLessonSaleOrder lessonSaleOrder) {
                        //唤起支付
                        PayLauncher.startSinglePay(KnowLedgePlayActivity.this, lessonSaleOrder.getPaymentOrder(), REQUEST_PAY_PLAY_CODE);
                    }
                });
            }

            buyDialog.show(lesson);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.onDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null) {
            player.onConfigurationChanged(newConfig);
            // Portrait restores the lesson content and the toolbar. Landscape hides both so the
            // player has the screen. Other orientations change nothing.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                contentLayout.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);
            }
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                contentLayout.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);
            }
        }

    }


    @Override
    public void onBackPressed() {
        if (player != null) {
            // Back closes the page only when player.onBackPressed() returns false. A true result consumes the
            // press.
            if (!player.onBackPressed()) {
                super.onBackPressed();
            }
        }
    }
}
