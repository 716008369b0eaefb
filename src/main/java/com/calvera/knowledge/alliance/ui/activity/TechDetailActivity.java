/*
 * Shows one lesson, whose ID arrives in the TECH extra, and loads it through the lesson query
 * endpoint. The result fills the cover, title, HTML intro, release date, buyer count, price views
 * and the buy button label. That label then acts as state for clicks. A logged-in alliance member
 * goes to purchase when it reads 立即购买 or 重新购买, and to the recovery detail screen when it reads
 * 查看方案; non-members are offered the membership application screen. Membership is read from the
 * cached user and, unless already true, refreshed from the server. A purchase runs through
 * LessonBuyDialog and PayLauncher with request code 297, and success marks the permission valid
 * and reloads the lesson.
 */
package com.calvera.knowledge.alliance.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLesson;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLessonPermission;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLessonSaleInfo;
import com.calvera.baselibrary.model.knowledge.entity.trade.KBLessonSaleOrder;
import com.calvera.baselibrary.model.knowledge.qo.KBLessonQO;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.store.ConfigPrefs;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.common.pay.PayCallback;
import com.calvera.baseresource.common.pay.launcher.PayLauncher;
import com.calvera.baseresource.provider.UserHelper;
import com.calvera.baseresource.view.dialog.ConfirmDialog;
import com.calvera.baseresource.view.dialog.SimpleDialogFragment;
import com.calvera.baseresource.view.web.ContentWebView;
import com.calvera.knowledge.KnowledgeApiPaths;
import com.calvera.knowledge.R;
import com.calvera.knowledge.market.ui.view.LessonBuyDialog;
import com.calvera.knowledge.recovery.RecoveryDetailActivity;

import java.text.SimpleDateFormat;

/**
 * 技术详情界面
 */

public class TechDetailActivity extends BaseActivity implements View.OnClickListener {

    protected String tag = "TechDetailActivity";

    /**
     * Last lesson returned by loadLesson; null until the first query succeeds, and replaced on
     * every reload.
     */
    private KBLesson lesson;
    /**
     * Assigned only in the payment success callback; loadLesson reads the loaded lesson's own
     * permission instead.
     */
    private KBLessonPermission permission;
    private ImageView coverImage;
    private TextView titleView;
    private TextView releaseDateView;
    private TextView applyNumView;
    private ContentWebView infoWebView;
    private TextView buyButton;

    private LinearLayout bottomLayout;
    /**
     * yuanView and costView together show the money price and pointCostView the points price;
     * loadLesson sets their visibility and text.
     */
    private TextView yuanView;
    private TextView costView;
    private TextView pointCostView;

    /**
     * Lesson ID
     */
    private String techId;

    // 日期格式化工具
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

    /**
     * 价格可用
     */
    private boolean priceEnabled = false;

    /**
     * 积分可用
     */
    private boolean pointEnabled = false;

    /**
     * 购买专辑提示对话框
     */
    private LessonBuyDialog purchaseDialog;

    /**
     * Binds views, derives the title, reads the lesson ID and the two pay flags, then starts
     * loading; the flags are set before loadLesson so its callback sees them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tech_detail);

        //start: 初始化界面View
        coverImage = findViewById(R.id.img_top);
        titleView = findViewById(R.id.tv_title);
        releaseDateView = findViewById(R.id.tv_release_date);
        applyNumView = findViewById(R.id.tv_apply_num);
        infoWebView = findViewById(R.id.web_tech_info);
        buyButton = findViewById(R.id.tv_bt_buy);
        buyButton.setOnClickListener(this);

        bottomLayout = findViewById(R.id.ll_bottom);
        yuanView = findViewById(R.id.tv_yuan);
        costView = findViewById(R.id.tvItemCost);
        pointCostView = findViewById(R.id.tvItemCostPoint);
        //end

        // 标题
        Intent intent = getIntent();
        // The default is kept when entry_data is missing or cannot be parsed, giving the title
        // 技术详情.
        String title = "技术";
        try {
            MainEntry entry = JsonUtils.fromJson(intent.getStringExtra("entry_data"), MainEntry.class);
            title = entry.getName();
        } catch (Exception e) {
        }
        // A parsed entry with a null or empty name also falls back, so the title is never just 详情.
        title = TextUtils.isEmpty(title) ? "技术" : title;
        setTitle(title + "详情");
        showTitleBack();

        Bundle bundle = intent.getExtras();
        // Kept in a field so the payment success callback can reload the same lesson.
        techId = bundle.getString("TECH");

        // Both flags come from ConfigPrefs for the knowledge module and decide whether points and
        // money prices are displayed.
        pointEnabled = ConfigPrefs.isPointPayAllowed(this, "knowledge");
        priceEnabled = ConfigPrefs.isRmbPayAllowed(this, "knowledge");
        //获取专辑详情
        loadLesson(techId);
    }


    /**
     * Only results for request code 297, the code passed to PayLauncher.startSinglePay, with
     * RESULT_OK are handed to PayLauncher; every other result is ignored here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 297 && resultCode == Activity.RESULT_OK) {
            PayLauncher.handlePayResult(data, new PayCallback() {
                @Override
                public void onPaySuccess() {
                    // A local permission is created when none was recorded, so the lesson counts
                    // as owned by the current user until the reload below replaces lesson with
                    // server data.
                    if (permission == null) {
                        permission = new KBLessonPermission();
                    }
                    permission.setValid(true);
                    permission.setUserId(user.getId());
                    lesson.setPermission(permission);
                    toast("支付成功!");
                    // The reload fetches the server's permission, which turns the button into 查看方案
                    // when valid is true.
                    loadLesson(techId);
                }

                @Override
                public void onPayCancel() {
                    toast("您取消了支付!");
                }

                @Override
                public void onPayFailed(String errMsg) {
                    toast("支付失败:" + errMsg);
                }
            });
        }
    }

    /**
     * Only the buy button is handled, and a logged-out user is sent to login before any membership
     * check.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_bt_buy) {
            // 用户没有登录
            if (!checkLogin()) {
                toLogin();
            } else {
                //判断用户是否是盟员
                boolean isAllianceMember = false;
                try {
                    isAllianceMember = user.getAllianceMember();
                } catch (Exception e) {
                    //ignore
                }
                if (isAllianceMember) {
                    handleAllianceStatus(true);
                } else {
                    // 刷新用户信息
                    UserHelper.refreshUserInfo(this, new NetResponseListener() {
                        @Override
                        public void onSuccess(JSONResultO resultO) {
                            boolean isAllianceMember = false;
                            try {
                                user = resultO.getObject(User.class);
                                isAllianceMember = user.getAllianceMember();
                            } catch (Exception e) {
                                //ignore
                            }
                            //处理是否是联盟的相关状态
                            handleAllianceStatus(isAllianceMember);
                        }

                        @Override
                        public void onFailed(JSONResultO resultO) {
                            handleAllianceStatus(false);
                        }
                    });
                }
            }
        }
    }

    /**
     * 处理是否是联盟成员状态
     *
     * @param isAllianceMember
     */
    private void handleAllianceStatus(boolean isAllianceMember) {
        if (isAllianceMember) {
            if ("立即购买".equals(buyButton.getText().toString()) ||
                    "重新购买".equals(buyButton.getText().toString())) {
                // 购买
                final KBLesson lesson = TechDetailActivity.this.lesson;

                //判断是否登录
                if (!checkLogin()) {
                    toLogin();
                } else {
                    // The dialog and its listener are created once and reused; each click calls
                    // show with the current lesson.
                    if (purchaseDialog == null) {
                        purchaseDialog = new LessonBuyDialog(TechDetailActivity.this, new LessonBuyDialog.PurchaseListener() {
                            // The order from the dialog carries a payment order, started with
                            // request code 297 so onActivityResult receives the outcome.
                            @Override
                            public void onPurchase(KBLessonSaleOrder order) {
                                //调用支付方法完成支付
                                PayLauncher.startSinglePay(TechDetailActivity.this, order.getPaymentOrder(), 297);
                            }
                        });
                    }
                    // 打开专辑购买窗口
                    purchaseDialog.show(lesson);
                }
            } else if ("查看方案".equals(buyButton.getText().toString())) {
                //跳转到详情页
                Intent intent = new Intent(TechDetailActivity.this, RecoveryDetailActivity.class);
                // The whole lesson is passed to the next screen as JSON under the LESSON extra.
                intent.putExtra("LESSON", JsonUtils.toJson(lesson));
                startActivity(intent);
            }

        } else {
            // Confirming opens TechIdentifyActivity; cancelling leaves the screen unchanged.
            ConfirmDialog.show(TechDetailActivity.this, "您还不是技术联盟成员，是否申请加入？", new SimpleDialogFragment.ConfirmListener() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent(TechDetailActivity.this, TechIdentifyActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onCancel() {
                    //不做处理
                }
            });
        }
    }

    /**
     * 获取专辑
     */
    private void loadLesson(String lessonId) {
        // Builds a unique-result query that includes images; permission is requested only for a
        // logged-in user, while the login user ID is set in every case.
        KBLessonQO lessonQO = new KBLessonQO();
        lessonQO.setId(lessonId);
        lessonQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        // 获取图片
        lessonQO.setFetchImages(true);
        // 是否购买
        if (checkLogin()) {
            lessonQO.setFetchPermission(true);
        }
        lessonQO.setLoginUserId(user.getId());

        // The progress dialog is dismissed in both callbacks, and either a failed request or an
        // empty result closes the screen.
        showProgressDialog();
        JsonUtils.toJson(lessonQO);
        PostEngine.requestObject(KnowledgeApiPaths.lessonQueryUrl, lessonQO, new NetResponseListener() {
            @Override
            public void onFailed(JSONResultO resultO) {
                dismissProgressDialog();
                toast(resultO.getMessage());
                finish();
            }

            @Override
            public void onSuccess(final JSONResultO jsonResultO) {
                dismissProgressDialog();

                // 获取专辑
                lesson = jsonResultO.getObject(KBLesson.class);
                if (lesson == null) {
                    toast("未获取到数据");
                    finish();
                } else {
                    // Each price stays 0 when the sale info or that price is missing, which the
                    // display below treats as not priced.
                    double pointPrice = 0.0;
                    double rmbPrice = 0.0;
                    try {
                        KBLessonSaleInfo saleInfo = lesson.getSaleInfo();
                        if (saleInfo != null && saleInfo.getPointPrice() != null) {
                            pointPrice = saleInfo.getPointPrice();
                        }
                        if (saleInfo != null && saleInfo.getPrice() != null) {
                            rmbPrice = saleInfo.getPrice();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A price view is shown only when its pay mode is enabled and the price is
                    // positive.
                    if (pointEnabled && pointPrice > 0) {
                        pointCostView.setVisibility(View.VISIBLE);
                    } else {
                        pointCostView.setVisibility(View.GONE);
                    }
                    if (priceEnabled && rmbPrice > 0) {
                        yuanView.setVisibility(View.VISIBLE);
                        costView.setVisibility(View.VISIBLE);
                    } else {
                        yuanView.setVisibility(View.GONE);
                        costView.setVisibility(View.GONE);
                    }
                    // The slash separates the prices only when both modes are enabled and both are
                    // positive; e.g. 20.0 yuan and 100.0 points give costView "20.0/" and
                    // pointCostView "100.0积分".
                    String slash = "";
                    if (pointEnabled && priceEnabled) {
                        if (rmbPrice > 0 && pointPrice > 0) {
                            slash = "/";
                        }
                    }

                    // When both prices are 0 the lesson shows as 免费, whatever the enabled flags
                    // say.
                    if (pointPrice > 0 || rmbPrice > 0) {
                        pointCostView.setText(String.valueOf(pointPrice) + "积分");
                        costView.setText(String.valueOf(rmbPrice) + slash);
                        lesson.getPermission();

                    } else {
                        costView.setText("免费");
                        costView.setVisibility(View.VISIBLE);
                        pointCostView.setText("");
                        yuanView.setVisibility(View.GONE);
                    }

                    // Only a positive money price makes this a purchase button: no readable
                    // permission gives 立即购买, valid true gives 查看方案, valid false gives 重新购买. A
                    // points-only lesson always gets 查看方案, and the else branch shows it as free,
                    // clearing the points text set above.
                    if (rmbPrice > 0) {
                        Boolean valid = null;
                        try {
                            valid = lesson.getPermission().getValid();
                        } catch (Exception e) {
                            //ignore
                        }
                        if (valid == null) {
                            buyButton.setText("立即购买");
                        } else {
                            if (valid) {
                                buyButton.setText("查看方案");
                            } else {
                                buyButton.setText("重新购买");
                            }
                        }
                    } else {
                        buyButton.setText("查看方案");
                        costView.setText("免费");
                        costView.setVisibility(View.VISIBLE);
                        pointCostView.setText("");
                        yuanView.setVisibility(View.GONE);
                    }

                    //填入数据
                    //start: 填充小图(封面图)
                    String coverImageId = null;
                    // The default spec image is the loader's source; a missing title image or
                    // empty entry falls back to the bundled test1 drawable.
                    try {
                        coverImageId = lesson.getTitleImage().getSpecImageMap().get("default");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (TextUtils.isEmpty(coverImageId)) {
                        coverImage.setImageResource(R.drawable.test1);
                    } else {
                        ImageLoader.getInstance().displayImage(coverImageId, coverImage);
                    }
                    //end

                    //start: 填充标题
                    String lessonTitle = "暂无";
                    // 暂无 survives only when an exception is thrown, such as a null base info; a
                    // null title replaces it and the view shows empty text.
                    try {
                        lessonTitle = lesson.getBaseInfo().getTitle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    titleView.setText(lessonTitle);
                    //end

                    //设置展示的简介
                    String intro = "暂无介绍";
                    try {
                        // The intro is rendered as HTML by ContentWebView, with 暂无介绍 kept only
                        // when reading it throws.
                        intro = lesson.getBaseInfo().getIntro();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    infoWebView.loadHtmlText(intro);

                    //设置发布时间
                    String releaseDateStr = "暂无";
                    try {
                        // The lesson's creation date is formatted with the yyyy.MM.dd pattern; a
                        // missing status keeps 暂无.
                        releaseDateStr = dateFormat.format(lesson.getStatus().getCreateDate());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    releaseDateView.setText("发布时间:" + releaseDateStr);

                    //设置已申请人数
                    String applyNumStr = "暂无";
                    try {
                        // The status's buy count is what the screen labels as the number of
                        // applicants.
                        applyNumStr = String.valueOf(lesson.getStatus().getBuyNum());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    applyNumView.setText("已申请:" + applyNumStr + "人");
                }
            }
        });
    }

}
