/*
 * Shows a lesson's detail screen. The lesson arrives as JSON in the "LESSON" extra and is parsed
 * once in onCreate, which then fills the price area, the bought or unbought panel, the cover, the
 * title and a shortened intro. The resource list loads page by page through loadPage, which shares
 * pageNo and hasMoreData with the pull-to-refresh callbacks and either replaces or appends adapter
 * rows. Row taps send media and article resources to RecoveryResourceActivity, and other resources
 * to a download folder via resourceFile and downloadResource. Buying goes through LessonBuyDialog
 * and PayLauncher with request code 306, and onActivityResult then marks the in-memory permission
 * valid.
 */
package com.calvera.knowledge.recovery;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvera.baselibrary.utils.FileOpenUtil;
import com.calvera.baselibrary.utils.NetworkUtil2;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.engine.net.okhttp.download.DownloadManager;
import com.calvera.baselibrary.engine.net.okhttp.download.DownloadTask;
import com.calvera.baselibrary.engine.net.okhttp.download.DownloadTaskListener;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLesson;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLessonPermission;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLessonSaleInfo;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBResourceLessonLink;
import com.calvera.baselibrary.model.knowledge.entity.resource.KBResource;
import com.calvera.baselibrary.model.knowledge.entity.trade.KBLessonSaleOrder;
import com.calvera.baselibrary.model.knowledge.qo.KBLessonQO;
import com.calvera.baselibrary.model.knowledge.qo.KBResourceLessonLinkQO;
import com.calvera.baselibrary.model.knowledge.qo.KBResourceQO;
import com.calvera.baselibrary.store.ApiConstants;
import com.calvera.baselibrary.store.ConfigPrefs;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.common.pay.PayCallback;
import com.calvera.baseresource.common.pay.launcher.PayLauncher;
import com.calvera.baseresource.entry.FilePaths;
import com.calvera.baseresource.view.dialog.ConfirmDialog;
import com.calvera.baseresource.view.dialog.SimpleDialogFragment;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.knowledge.KnowledgeApiPaths;
import com.calvera.knowledge.R;
import com.calvera.knowledge.market.ui.view.LessonBuyDialog;
import com.calvera.knowledge.recovery.detail.RecoveryDetailAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RecoveryDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 购买布局
     */
    private LinearLayout unbuyLayout;

    /**
     * 已经购买布局
     */
    private LinearLayout buyedLayout;

    /**
     * 图像
     */
    private ImageView coverImage;

    /**
     * 资源标题
     */
    private TextView titleView;

    /**
     * 资源描述
     */
    private TextView introView;

    /**
     * 价格
     */
    private TextView priceView;

    /**
     * 价格分割线
     */
    private TextView priceDividerView;

    /**
     * 积分价格
     */
    private TextView pointPriceView;

    /**
     * 购买时间
     */
    private TextView buyDateView;

    /**
     * 截止日期
     */
    private TextView overDateView;

    /**
     * 购买按钮
     */
    private TextView buyNowButton;

    /**
     * list view
     */
    private PullToRefreshListView refreshListView;

    /**
     * list view
     */
    private ListView listView;

    /**
     * list view adapter
     */
    private RecoveryDetailAdapter resourceAdapter;

    /**
     * 返回顶部按钮
     */
    ImageButton toTopButton;

    /**
     * 是否有更多页
     */
    private boolean hasMoreData = true;

    /**
     * 是否开启积分支付
     */
    private boolean pointsEnabled;

    /**
     * 是否开启人民币支付
     */
    private boolean priceEnabled;

    /**
     * 课程JSON
     */
    String lessonJson;

    /**
     * 课程
     */
    KBLesson lesson;

    /**
     * 本次请求得到的资源
     */
    private List<KBResource> resources;
    /**
     * 当前显示的资源列表
     */
    List<KBResource> displayedResources;

    /**
     * Used only by finishRefresh to show the last-update label as month-day hour:minute.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * 购买对话框
     */
    private LessonBuyDialog purchaseView;


    /**
     * Set in onCreate to true when both the point price and the RMB price are 0 or less. A free
     * lesson is treated as accessible by both the adapter and row taps.
     */
    boolean free = true;

    /**
     * Index of the first visible row, recorded by the scroll listener. Pull-down resets it to -1,
     * meaning no saved position.
     */
    int scrollPosition = -1;

    /**
     * Last page requested. Pull-up increments it, loadPage stores it, and a failed load rolls it
     * back by one.
     */
    int pageNo = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recovery_detail);
        showTitleBack();
        setTitle("资源详情");
        Intent intent = getIntent();
        lessonJson = intent.getStringExtra("LESSON");
        // Every later read of the lesson goes through this parsed object. Most reads are wrapped
        // in try/catch so that missing sale info or permission falls back to defaults.
        lesson = JsonUtils.fromJson(lessonJson, KBLesson.class);

        pointsEnabled = ConfigPrefs.isPointPayAllowed(this, "knowledge");
        priceEnabled = ConfigPrefs.isRmbPayAllowed(this, "knowledge");

        // 计算免费
        double srcPointPrice = 0D;
        double srcPrice = 0D;
        // A missing sale info or a null price throws here, and any value not yet read stays 0 for
        // the free test.
        try {
            srcPointPrice = lesson.getSaleInfo().getPointPrice();
            srcPrice = lesson.getSaleInfo().getPrice();
        } catch (Exception ignore) {
        }
        // Free only when both prices are 0 or less. For example, points 0 with price 9.9 is not
        // free.
        free = (srcPointPrice <= 0D && srcPrice <= 0D);

        coverImage = findViewById(R.id.iv_recover_img);

        titleView = findViewById(R.id.tv_recovery_title);

        introView = findViewById(R.id.tv_recovery_intro);
        introView.setOnClickListener(this);

        unbuyLayout = findViewById(R.id.ll_resource_unbuy);
        priceView = findViewById(R.id.tv_resource_price);
        priceDividerView = findViewById(R.id.tv_resource_price_divider);
        pointPriceView = findViewById(R.id.tv_resource_price_point);
        buyNowButton = findViewById(R.id.tv_buy_now);
        buyNowButton.setOnClickListener(this);
        buyedLayout = findViewById(R.id.ll_resource_buyed);
        buyDateView = findViewById(R.id.tv_recovery_buydate);
        overDateView = findViewById(R.id.tv_recovery_overdate);
        //返回顶部
        toTopButton = findViewById(R.id.iv_to_top);
        toTopButton.setOnClickListener(this);

        refreshListView = findViewById(R.id.lv_recovery_skills_list);
        // Enables both pull-up paging and pull-down reload, which are handled by the refresh
        // listener below.
        refreshListView.setScrollLoadEnabled(true);
        refreshListView.setPullRefreshEnabled(true);
        listView = refreshListView.getRefreshableView();
        // Stays false when the permission or its valid flag cannot be read.
        boolean bought = false;
        try {
            KBLessonPermission permission = lesson.getPermission();
            bought = permission.getValid();
        } catch (Exception ignore) {
        }
        // The adapter is told whether the lesson is accessible, either bought or free.
        resourceAdapter = new RecoveryDetailAdapter(this, bought || free);
        if (scrollPosition >= 0) {
            listView.setSelection(scrollPosition);
        }
        listView.setAdapter(resourceAdapter);
        refreshListView.setOnScrollListener(
                new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        //do nothing

                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                        // The back-to-top button appears once the first visible row is past row 0.
                        if (firstVisibleItem > 0) {
                            toTopButton.setVisibility(View.VISIBLE);
                        } else {
                            toTopButton.setVisibility(View.GONE);
                        }
                        scrollPosition = firstVisibleItem;
                    }
                }
        );
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                // Reloading page 1 makes loadPage reset hasMoreData, so paging can start again
                // after reaching the last page.
                loadPage(1);
                pageNo = 1;
                scrollPosition = -1;
            }

            @Override
            public void onPullUpToRefresh() {
                // Advances first and then asks loadPage, which returns early if the last page was
                // already reached.
                pageNo++;
                loadPage(pageNo);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position is looked up in displayedResources, the list built by the
                // first-page load.
                KBResource r = displayedResources.get(position);
                final String url = r.getUrl();

                // Three states: null when no permission can be read, otherwise the server's valid
                // flag. A free lesson forces true.
                Boolean permitted = null;
                try {
                    permitted = lesson.getPermission().getValid();
                } catch (Exception ignore) {
                }
                if (free) {
                    permitted = true;
                }

                // The null and false branches behave alike. Only the first row, and only if it is
                // media, opens as a preview with "resource_media" set; any other row shows a buy
                // prompt.
                if (null == permitted) {
                    Intent i = new Intent(RecoveryDetailActivity.this, RecoveryResourceActivity.class);
                    //如果是视频
                    if (position == 0 && r.getResourceType().equals("media")) {
                        i.putExtra("resource_url", "media");
                        i.putExtra("resource_id", r.getId());
                        i.putExtra("resource_lesson", lessonJson);
                        i.putExtra("resource_media", true);
                        startActivity(i);
                    } else {
                        toast("请先购买课程");
                    }
                } else {
                    // With access, media opens with its id and the lesson JSON, and an article
                    // opens with its id only. Every other type is treated as a file at its URL.
                    if (permitted) {
                        Intent i = new Intent(RecoveryDetailActivity.this, RecoveryResourceActivity.class);
                        //如果是视频
                        if (r.getResourceType().equals("media")) {
                            i.putExtra("resource_url", "media");
                            i.putExtra("resource_id", r.getId());
                            i.putExtra("resource_lesson", lessonJson);
                            startActivity(i);
                        } //如果是文章
                        else if (!r.getResourceType().equals("file") && r.getResourceType().equals("article")) {
                            i.putExtra("resource_url", "article");
                            i.putExtra("resource_id", r.getId());
                            startActivity(i);
                        } else {

                            // 如果地址错误,不进行网络请求
                            if (TextUtils.isEmpty(url)) {
                                toast("无效资源地址");
                            } else {

                                // 是否下载资源
                                File resourceFile = resourceFile(url);

                                // The download starts asynchronously after the confirmation. When
                                // the file is missing, the exists check below is still false, and
                                // the file is opened later by the download listener.
                                if (!resourceFile.exists()) {
                                    ConfirmDialog.show(RecoveryDetailActivity.this, "是否点击下载该资源?", new SimpleDialogFragment.ConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            if (!TextUtils.isEmpty(url) && url.contains("/")) {
                                                // On a non-Wi-Fi connection, a second confirmation
                                                // is asked before downloading.
                                                if (!NetworkUtil2.isWifiConnected(RecoveryDetailActivity.this)) {
                                                    ConfirmDialog.show(RecoveryDetailActivity.this
                                                            , "您正在使用的是非wifi网络,是否继续下载?"
                                                            , new SimpleDialogFragment.ConfirmListener() {
                                                                @Override
                                                                public void onConfirm() {
                                                                    downloadResource(url);
                                                                }

                                                                @Override
                                                                public void onCancel() {
                                                                }
                                                            });
                                                } else {
                                                    downloadResource(url);
                                                }
                                            } else {
                                                toast("地址异常!");
                                            }

                                        }

                                        @Override
                                        public void onCancel() {
                                            //do nothing
                                        }
                                    });
                                }

                                // Opens immediately only when the file was already downloaded
                                // earlier.
                                if (resourceFile.exists()) {
                                    FileOpenUtil.openFile(resourceFile, RecoveryDetailActivity.this);
                                }
                            }
                        }

                    } else {
                        Intent i = new Intent(RecoveryDetailActivity.this, RecoveryResourceActivity.class);
                        //如果是视频
                        if (position == 0 && r.getResourceType().equals("media")) {
                            i.putExtra("resource_url", "media");
                            i.putExtra("resource_id", r.getId());
                            i.putExtra("resource_lesson", lessonJson);
                            i.putExtra("resource_media", true);
                            startActivity(i);
                        } else {
                            toast("请先购买课程");
                        }
                    }
                }
            }
        });

        // Clears the texts before the price rules below set them again.
        priceView.setText("");
        priceDividerView.setText("");
        pointPriceView.setText("");

        //初始化价格信息
        double pointPrice = 0;
        double price = 0;
        // Null prices are skipped, so each price defaults to 0.
        try {
            KBLessonSaleInfo saleInfo = lesson.getSaleInfo();
            if (saleInfo != null && saleInfo.getPointPrice() != null) {
                pointPrice = saleInfo.getPointPrice();
            }
            if (saleInfo != null && saleInfo.getPrice() != null) {
                price = saleInfo.getPrice();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each price shows only when its payment method is enabled and the price is positive. For
        // example, with points disabled, price 20 and points 100, only the RMB price shows.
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

        // The "/" divider appears only when both prices are shown.
        if (pointsEnabled && priceEnabled && pointPrice > 0 && price > 0) {
            priceDividerView.setVisibility(View.VISIBLE);
            priceDividerView.setText("/");
        } else {
            priceDividerView.setVisibility(View.GONE);
        }

        // The text is set even when the view is hidden. The doubles print with a decimal, so 20
        // becomes "￥20.0" and 100 becomes "100.0积分".
        priceView.setText("￥" + price);
        pointPriceView.setText(pointPrice + "积分");

        // For a free lesson, the unbought panel shows "免费" without a buy button, and the bought
        // panel is left as the layout defines it.
        if (pointPrice <= 0 && price <= 0) {
            unbuyLayout.setVisibility(View.VISIBLE);
            priceView.setText("免费");
            priceView.setVisibility(View.VISIBLE);
            priceDividerView.setText("");
            pointPriceView.setText("");
            buyNowButton.setVisibility(View.GONE);
        } else {
            //如果有课程权限
            KBLessonPermission permission = lesson.getPermission();
            if (permission != null) {
                if (permission.getValid()) {
                    //判断课程权限是否有效
                    long now = System.currentTimeMillis();
                    Date gmtCreate = permission.getCreateDate();
                    Date gmtInvalid = permission.getInvalidDate();
                    if (gmtCreate != null && gmtInvalid != null) {
                        //已经购买
                        if (now > gmtCreate.getTime() && now < gmtInvalid.getTime()) {
                            buyedLayout.setVisibility(View.VISIBLE);
                            unbuyLayout.setVisibility(View.GONE);
                            // Both dates are known to be non-null here because of the check above.
                            // Each date is formatted as year-month-day and time.
                            buyDateView.setText(permission.getCreateDate() != null ? "购买时间:" + new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss").format(permission.getCreateDate()) : "");
                            overDateView.setText(permission.getInvalidDate() != null ? "截止时间:" + new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss").format(permission.getInvalidDate()) : "");
                        } else {
                            buyedLayout.setVisibility(View.GONE);
                            unbuyLayout.setVisibility(View.VISIBLE);
                            buyNowButton.setEnabled(true);
                        }
                    } else {
                        buyedLayout.setVisibility(View.GONE);
                        unbuyLayout.setVisibility(View.VISIBLE);
                        buyNowButton.setEnabled(true);
                    }
                } else {
                    buyedLayout.setVisibility(View.GONE);
                    unbuyLayout.setVisibility(View.VISIBLE);
                    buyNowButton.setEnabled(true);
                }
            }
        }
        // The cover URL is the "default" entry of the title image's spec map. Any failure to read
        // it falls back to the bundled placeholder image.
        String bannerPath = null;
        try {
            bannerPath = lesson.getTitleImage().getSpecImageMap().get("default");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //加载封面图片
        if (TextUtils.isEmpty(bannerPath)) {
            coverImage.setImageResource(R.drawable.test1);
        } else {
            // init is called before each display here.
            ImageLoader.init();
            ImageLoader.display(bannerPath, coverImage);
        }

        // The placeholder text is kept only when reading the title throws.
        String title = "暂无";
        try {
            title = lesson.getBaseInfo().getTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        titleView.setText(title);

        String intro = "暂无介绍";
        try {
            intro = lesson.getBaseInfo().getIntro();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each img tag whose src starts with ApiConstants.BASE_URL, ends in a 2 to 6 character
        // extension and carries an alt attribute becomes "[图片]". String.replace swaps every copy
        // of the matched tag at once.
        Matcher imgMatcher = Pattern.compile("(<img src=\"" + ApiConstants.BASE_URL + ".*?\\..{2,6}\" alt=\".*?>)").matcher(intro);
        while (imgMatcher.find()) {
            intro = intro.replace(imgMatcher.group(1), "[图片]");
        }
        // The image getter returns null, so no picture is fetched for any img tag that remains.
        introView.setText(
                Html.fromHtml(intro, new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        // 简介中的图片不加载
                        return null;
                    }
                }, null)
        );

        // The first page is loaded only after the adapter and the listeners are in place.
        loadPage(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 306 matches the one passed to PayLauncher.startSinglePay in onClick. The case falls
        // through to break.
        switch (requestCode) {
            case 306:
                if (resultCode == RESULT_OK) {
                    // 付款结果处理
                    PayLauncher.handlePayResult(data, new PayCallback() {
                        @Override
                        public void onPaySuccess() {
                            // Creates or updates the in-memory permission so that later row taps,
                            // which read lesson.getPermission(), see the lesson as bought. user
                            // comes from BaseActivity.
                            KBLessonPermission permission = lesson.getPermission();
                            if (null == permission) {
                                permission = new KBLessonPermission();
                            }
                            // 标记购买成功
                            permission.setValid(true);
                            permission.setUserId(user.getId());
                            lesson.setPermission(permission);
                            // 隐藏购买按钮
                            buyNowButton.setVisibility(View.GONE);
                            buyNowButton.setEnabled(false);

                            toast("支付成功!");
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
            default:
                break;
        }
    }

    /**
     * The query asks for the lesson by id that is not removed and is on sale, plus its non-removed
     * resources with resource data fetched, in pages of 30.
     */
    private void loadPage(final int pageNo) {

        // Page 1 always proceeds. A later page stops at once after the last page has been seen,
        // and only ends the refresh animation.
        if (pageNo == 1) {
            hasMoreData = true;
        }
        // 无更多记录
        if (!hasMoreData) {
            finishRefresh();
            return;
        }
        this.pageNo = pageNo;

        //链接课程
        KBLessonQO lessonQO = new KBLessonQO();
        lessonQO.setRemove(false);
        lessonQO.setSelling(true);
        lessonQO.setId(lesson.getId());

        //链接资源
        KBResourceQO kbResourceQO = new KBResourceQO();
        kbResourceQO.setRemove(false);
        //构造查询
        KBResourceLessonLinkQO qo = new KBResourceLessonLinkQO();
        qo.setFetchResource(true);
        qo.setKbLessonQO(lessonQO);
        qo.setKbResourceQO(kbResourceQO);
        qo.setPageNo(pageNo);
        qo.setPageSize(30);
        qo.setResultType(BaseQO.RESULT_TYPE_PAGINATION);

        PostEngine.requestObject(KnowledgeApiPaths.resourceQueryUrl, qo, new NetResponseListener() {
            @Override
            public void onFailed(JSONResultO jsonResultO) {
                // The page number is rolled back so the next pull-up retries the same page. For
                // example, a failure on page 3 leaves pageNo at 2, and the next pull-up asks for 3
                // again.
                if (pageNo > 1) {
                    RecoveryDetailActivity.this.pageNo = pageNo - 1;
                }
                finishRefresh();
            }

            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                PaginationO paginationO = jsonResultO.getObject(PaginationO.class);
                List<KBResourceLessonLink> links = paginationO.getList(KBResourceLessonLink.class);
                // Only the non-null resources of non-null links are kept.
                resources = new ArrayList<>();
                if (links != null && links.size() > 0) {
                    for (int i = 0; i < links.size(); i++) {
                        KBResourceLessonLink link = links.get(i);
                        if (link != null) {
                            KBResource resource = link.getResource();
                            if (resource != null) {
                                resources.add(resource);
                            }
                        }
                    }
                }
                // Later pages are appended to the adapter. Page 1 rebuilds displayedResources and
                // replaces the adapter items.
                if (pageNo > 1) {
                    resourceAdapter.addItems(resources);
                } else {
                    displayedResources = new ArrayList<>();
                    displayedResources.addAll(resources);
                    resourceAdapter.setItems(displayedResources);
                }

                // Read after the rows are applied, so finishRefresh can pass the end-of-list state
                // to the view.
                hasMoreData = !paginationO.isLastPage();

                finishRefresh();
            }
        });

    }

    /**
     * 点击事件处理<br/>
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Buying requires login. The purchase dialog is created once and reused, and its order
        // callback starts payment with request code 306.
        if (id == R.id.tv_buy_now) {
            // 立即购买
            final KBLesson lesson = this.lesson;
            if (!checkLogin()) {
                toLogin();
            } else {
                if (null == purchaseView) {
                    purchaseView = new LessonBuyDialog(this, new LessonBuyDialog.PurchaseListener() {
                        @Override
                        public void onSaleOrderCreated(KBLessonSaleOrder order) {
                            // 创建订单成功，启动付款页
                            PayLauncher.startSinglePay(RecoveryDetailActivity.this, order.getPaymentOrder(), 306);
                        }
                    });
                }
                purchaseView.show(lesson);
            }
        } else if (id == R.id.iv_to_top) {
            // 跳至列表顶部
            listView.setSelection(0);
            toTopButton.setVisibility(View.GONE);
        } else if (id == R.id.tv_recovery_intro) {
            //跳转到详情介绍
            Intent intent = new Intent(RecoveryDetailActivity.this, RecoveryIntroActivity.class);
            // Passes the raw intro HTML, without the "[图片]" replacement made for the summary view.
            intent.putExtra("resource_intro", lesson.getBaseInfo().getIntro());
            startActivity(intent);
        }
    }

    /**
     * Ends both pull directions whatever started the refresh, updates the end-of-list state from
     * hasMoreData, and stamps the current time.
     */
    private void finishRefresh() {
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        refreshListView.setHasMoreData(hasMoreData);
        long time = System.currentTimeMillis();
        String lastUpdatedText = 0L == time ? "" : dateFormat.format(new Date(time));
        refreshListView.setLastUpdatedLabel(lastUpdatedText);
    }

    /**
     * The file name is the text after the last "/", and the whole URL if there is none. For
     * example, "h/f/x.pdf" maps to <appDir>/download/x.pdf. Row taps and downloadResource share
     * this rule, so a downloaded file is found on the next tap.
     */
    static File resourceFile(String url) {
        // 下载文件名
        String fileName = url.substring(url.lastIndexOf("/") + 1);

        // 文件保存目录
        File saveDir = new File(FilePaths.getAppDir() + "/download");

        return new File(saveDir, fileName);
    }

    /**
     * 下载资源，完成后打开文件
     */
    public final void downloadResource(final String filePath) {

        // 文件保存目录
        File targetFile = resourceFile(filePath);
        // The URL also serves as the task id. The save folder and file name match resourceFile,
        // and the notification uses the file name. Only a successful download does anything,
        // namely opening the file; every other callback is empty.
        DownloadTask downloadTask = new DownloadTask.Builder()
                .setUrl(filePath)
                .setId(filePath)
                .setFileName(targetFile.getName())
                .setSaveDirPath(FilePaths.getAppDir() + "/download")
                .setNotificationConfig(this, targetFile.getName(), R.drawable.ic_launcher)
                .setListener(new DownloadTaskListener() {
                    @Override
                    public void onDownloading(DownloadTask task, long total, long progress, String tag) {
                    }

                    @Override
                    public void onPause(DownloadTask task, long total, long progress, String tag) {
                    }

                    @Override
                    public void onCancel(DownloadTask task) {
                    }

                    @Override
                    public void onDownloadSuccess(DownloadTask task, File file) {
                        FileOpenUtil.openFile(file, RecoveryDetailActivity.this);
                    }

                    @Override
                    public void onError(DownloadTask task, int errorCode) {
                    }
                })
                .build();
        DownloadManager.getInstance().addDownloadTask(downloadTask);
    }

}
