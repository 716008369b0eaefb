/*
 * Shows one volunteer activity: loadActivity fetches it by the id from the "activity_id" extra,
 * fills the text views, renders its HTML introduction in a WebView that can be expanded or
 * collapsed, and builds an image pager with dot indicators. The pager holds n + 2 pages, a copy of
 * the last image, the n images, then a copy of the first, and onPageSelected jumps without
 * animation from a copy to its real page so swiping loops. currentPage is shared by that listener
 * and AutoScrollHandler, which advances it every autoScrollDelay milliseconds while
 * autoPlayEnabled is set; a user drag pauses the timer and releasing restarts it. The praise icon
 * toggles a like on the server for users who pass checkLogin and adjusts the shown count on
 * success.
 */
package com.calvera.activity.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.calvera.activity.ActivityApi;
import com.calvera.activity.R;
import com.calvera.activity.model.command.CreateVolunteerActivityPraiseRecordCommand;
import com.calvera.activity.model.entity.VolunteerActivity;
import com.calvera.activity.model.qo.VolunteerActivityQO;
import com.calvera.activity.ui.adapter.ActivePagerAdapter;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.store.AppGlobals;
import com.calvera.baselibrary.store.DeviceIdUtils;
import com.calvera.baselibrary.view.ScaleImageView;
import com.calvera.baseresource.BaseWebViewClient;
import com.calvera.baseresource.base.BaseActivity;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 义诊活动详细信息页面
 */
public class ActiveDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 启动此页面的参数：活动id(必需)、标题、简介与首张图片地址
     */
    public static final String ACTIVITY_ID_KEY = "activity_id";
    public static final String ACTIVITY_TITLE_KEY = "activity_title";
    public static final String ACTIVITY_INTRODUCE_KEY = "activity_introduce";
    public static final String ACTIVITY_IMAGE_KEY = "activity_image";

    ViewPager viewPager;
    ActivePagerAdapter pagerAdapter;
    LinearLayout dotContainer;
    List<Image> images;
    /**
     * Pager pages in order: copy of the last image, every image, copy of the first; position 1 is
     * the first real image.
     */
    List<ImageView> pageViews = new ArrayList<ImageView>();
    /**
     * One dot per real image; dot i is selected when currentPage equals i + 1.
     */
    List<View> dots = new ArrayList<View>();
    /**
     * Pager position of the shown page. Real images sit at 1..n because position 0 is a copy; with
     * 3 images positions run 0 to 4 and the real ones are 1, 2 and 3.
     */
    int currentPage = 1;
    /**
     * Read by AutoScrollHandler on each tick; cleared while the user drags so the loop stops
     * rescheduling.
     */
    boolean autoPlayEnabled = true;
    /**
     * The default auto scroll delay, in milliseconds.
     */
    private int autoScrollDelay = 3000;
    /**
     * Marks a drag in progress so that the next settling or idle state restarts auto scroll only
     * once.
     */
    boolean userDragging = false;
    AutoScrollHandler autoScrollHandler = new AutoScrollHandler(this);
    TextView titleView;//义诊主题
    TextView dateView;//义诊日期
    TextView organizerView;//义诊主办者
    TextView addressView;//地址
    TextView praiseCountView; //赞个数
    TextView pubTimeView;//发布时间
    ImageView praiseImage;
    /**
     * Local like state, flipped as soon as the icon is tapped and restored if the request fails.
     */
    boolean praised = false;//PraiseStatus
    private TextView introExpandView;//介绍展开
    DisplayImageOptions imageOptions;
    private WebSettings webSettings;
    private LinearLayout introContainer;
    private WebView webView;
    String content = "";
    /**
     * Height of the collapsed introduction: 50 units scaled by screen density, e.g. 150 px at a
     * scaled density of 3. It is computed when the activity is constructed.
     */
    private int collapsedHeight = (int) (50.0F * AppGlobals.scaledDensity);
    private String activityId;
    private boolean initialized = true;
    private boolean introExpanded = false;

    private void setupImages() {
        // Everything from an earlier build is dropped first, including the old adapter's views, so
        // no stale pages or dots remain.
        dots.clear();
        pageViews.clear();
        if (pagerAdapter != null) {
            if (pagerAdapter.viewList != null) {
                pagerAdapter.viewList.clear();
            }
            pagerAdapter.notifyDataSetChanged();
        }
        dotContainer.removeAllViews();
        // Starts on the first real image; with no images the method stops here, leaving an empty
        // pager and no auto scroll.
        currentPage = 1;
        if (images == null || images.size() == 0) {
            return;
        }

        // URLs for the two wrap copies; a null URL from getImageUrl shows the stub drawable
        // instead.
        String firstUrl = getImageUrl(0);
        String lastUrl = getImageUrl(images.size() - 1);

        pageViews = new ArrayList<>();
        ViewGroup.LayoutParams imageViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Each dot is a 5-unit square with 5 units of margin on each side, all scaled by density.
        LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams((int) (5 * AppGlobals.scaledDensity),
                (int) (5 * AppGlobals.scaledDensity));
        dotParams.leftMargin = (int) (5 * AppGlobals.scaledDensity);
        dotParams.rightMargin = (int) (5 * AppGlobals.scaledDensity);

        // Copy of the last image at position 0, so swiping back from the first real image shows
        // the last one.
        ImageView lastImageView = new ImageView(this);
        lastImageView.setLayoutParams(imageViewParams);
        lastImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (!TextUtils.isEmpty(lastUrl)) {
            ImageLoader.getInstance().displayImage(lastUrl, lastImageView, imageOptions);
        } else {
            lastImageView.setImageResource(R.drawable.ic_default_image_stub);
        }
        lastImageView.setTag(images.get(images.size() - 1));
        pageViews.add(lastImageView);

        for (int i = 0; i < images.size(); i++) {
            String url = getImageUrl(i);

            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(imageViewParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.getInstance().displayImage(url, imageView, imageOptions);
            } else {
                imageView.setImageResource(R.drawable.ic_default_image_stub);
            }
            imageView.setTag(images.get(i));
            pageViews.add(imageView);

            View dotView = new View(this);
            dotView.setLayoutParams(dotParams);
            dotView.setBackgroundResource(R.drawable.base_dot_selector);
            dotContainer.addView(dotView);
            dots.add(dotView);

            // Only the dot for currentPage 1, index 0, starts selected.
            if (i == currentPage - 1) {
                dotView.setSelected(true);
            } else {
                dotView.setSelected(false);
            }
        }

        // Copy of the first image at the end, so swiping forward from the last real image shows
        // the first one.
        ImageView firstImageView = new ImageView(this);
        firstImageView.setLayoutParams(imageViewParams);
        firstImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (!TextUtils.isEmpty(firstUrl)) {
            ImageLoader.getInstance().displayImage(firstUrl, firstImageView, imageOptions);
        } else {
            firstImageView.setImageResource(R.drawable.ic_default_image_stub);
        }
        firstImageView.setTag(images.get(0));
        pageViews.add(firstImageView);

        pagerAdapter = new ActivePagerAdapter(this, pageViews);
        viewPager.setAdapter(pagerAdapter);
        if (pagerAdapter.getCount() > currentPage) {
            viewPager.setCurrentItem(currentPage);
        }
        startAutoScroll();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Landing on a copy jumps without animation to the real page it mirrors. With 3
                // images pageViews has 5 entries: position 4 jumps to 1, position 0 jumps to 3 (5
                // - 2), and positions 1 to 3 are kept.
                if (position == pageViews.size() - 1) {
                    currentPage = 1;
                    viewPager.setCurrentItem(1, false);
                } else if (position == 0) {
                    currentPage = pageViews.size() - 2;
                    viewPager.setCurrentItem(currentPage, false);
                } else {
                    currentPage = position;
                }
                // Dot index is currentPage - 1, so exactly one dot is selected.
                for (int i = 0; i < dots.size(); i++) {
                    if (i == currentPage - 1) {
                        dots.get(i).setSelected(true);
                    } else {
                        dots.get(i).setSelected(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A drag pauses auto play and drops any pending tick; when the pager then settles
                // or goes idle, userDragging is cleared and the timer restarts once.
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        userDragging = true;
                        autoPlayEnabled = false;
                        autoScrollHandler.removeMessages(AutoScrollHandler.MSG_ID_AUTO_SCROLL);
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        if (userDragging) {
                            userDragging = false;
                            startAutoScroll();
                        }
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        if (userDragging) {
                            userDragging = false;
                            startAutoScroll();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Rebinds the pager to a new adapter over the current pageViews; loadActivity follows it with
     * setCurrentItem so the intended page shows.
     */
    private void refreshPagerAdapter() {
        pagerAdapter = new ActivePagerAdapter(this, pageViews);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_detail);
        setTitle("义诊活动");
        showTitleBack();
        // An empty URI or a failed load shows the default activity image, and loaded images are
        // cached in memory and on disk.
        final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageForEmptyUri(R.drawable.activity_default_img);
        builder.showImageOnFail(R.drawable.activity_default_img);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        imageOptions = builder.build();  // 构建图片显示选项
        // Read with the same value as ACTIVITY_ID_KEY.
        activityId = getIntent().getStringExtra("activity_id");
        viewPager = findViewById(R.id.vp_active_photos);
        // The pager is as wide as the screen and half as tall, e.g. 1080 by 540 px.
        viewPager.setLayoutParams(new RelativeLayout.LayoutParams(AppGlobals.screenWidth,
                (int) (AppGlobals.screenWidth / 2f)));
        dotContainer = findViewById(R.id.llayout_home_dot_container);
        titleView = findViewById(R.id.tvActiveTitle);
        dateView = findViewById(R.id.tv_activeDate);
        organizerView = findViewById(R.id.tv_active_organizer);
        pubTimeView = findViewById(R.id.tv_active_pubtime);
        addressView = findViewById(R.id.tv_active_address);
        praiseCountView = findViewById(R.id.tv_active_praise_count);
        praiseImage = findViewById(R.id.iv_active_praise);
        introExpandView = findViewById(R.id.tvIntroduceExpand);
        introExpandView.setOnClickListener(this);
        webView = findViewById(R.id.web_activity_intro);
        introContainer = findViewById(R.id.container_activity_intro);
        praiseImage.setOnClickListener(this);
        // Runs after all views are bound because its success callback writes into them.
        loadActivity(activityId);
    }

    /**
     * Any pending tick is removed before a new one is posted, so only one is queued; the first
     * advance comes after autoScrollDelay, 3000 ms by default.
     */
    public void startAutoScroll() {
        autoPlayEnabled = true;
        autoScrollHandler.removeMessages(AutoScrollHandler.MSG_ID_AUTO_SCROLL);
        autoScrollHandler.sendEmptyMessageDelayed(AutoScrollHandler.MSG_ID_AUTO_SCROLL, autoScrollDelay);
    }

    /**
     * Returns the image's "default" spec URL, or null when the index is out of range, the image or
     * its map is null, or the entry is missing. images must be non-null.
     */
    private String getImageUrl(int index) {
        if ((images.size() > index) && images.get(index) != null && images.get(index).getSpecImageMap() != null &&
                images.get(index).getSpecImageMap().get("default") != null) {
            return images.get(index).getSpecImageMap().get("default");
        }
        return null;
    }


    /**
     * Sets the introduction's height and loads content into the WebView. Expanded height wraps the
     * content only when content is longer than 10 characters; otherwise it stays at
     * collapsedHeight, so an 8-character text stays collapsed even with isExpand true.
     */
    private void renderIntro(boolean isExpand) {
        // Settings are applied once, on the first call, while webSettings is still null.
        if (webSettings == null) {
            webSettings = webView.getSettings();
            // 设置编码格式
            webSettings.setDefaultTextEncodingName("UTF-8");
            webSettings.setJavaScriptEnabled(true);
            // 支持通过JS打开新窗口
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            // 设置可以支持缩放
            webSettings.setSupportZoom(true);
            // 自动加载图片
            webSettings.setLoadsImagesAutomatically(true);
            // 设置是否使用缓存
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.requestFocusFromTouch();
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }

        LinearLayout.LayoutParams layoutParams;
        if (isExpand && content != null && content.length() > 10) {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    collapsedHeight);
        }
        webView.setWebViewClient(new BaseWebViewClient());
        introContainer.setLayoutParams(layoutParams);
        if (content != null) {
            webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        }
        // The expand toggle is hidden when there is no content and shown otherwise.
        if (content == null || content.length() == 0) {
            introExpandView.setVisibility(View.GONE);
        } else {
            introExpandView.setVisibility(View.VISIBLE);
            webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        }
    }


    @Override
    public void onClick(View v) {
        int btnId = v.getId();

        if (btnId == R.id.iv_active_praise) {//点赞
            if (checkLogin()) {
                // The state is flipped before the request and captured in isPraised; unliking
                // sends cancel true.
                praised = !praised;
                final boolean isPraised = praised;
                CreateVolunteerActivityPraiseRecordCommand command = new CreateVolunteerActivityPraiseRecordCommand();
                command.setUserId(currentUserId());
                command.setCancel(!isPraised);
                command.setVolunteerActivityId(activityId);
                PostEngine.requestObject(ActivityApi.CREATE_PRAISE_RECORD, command, new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO result) {
                        // The shown count is parsed and moved by one, e.g. 12 becomes 13 on a like
                        // and 11 on an unlike; the icon only changes here, after success.
                        praised = isPraised;
                        praiseImage.setSelected(praised);
                        if (praised) {
                            Toast.makeText(ActiveDetailActivity.this, "点赞成功", Toast.LENGTH_SHORT).show();
                            int count = Integer.parseInt(praiseCountView.getText().toString()) + 1;
                            praiseCountView.setText(String.valueOf(count));
                        } else {
                            int count = Integer.parseInt(praiseCountView.getText().toString()) - 1;
                            praiseCountView.setText(String.valueOf(count));
                        }
                    }

                    @Override
                    public void onFailed(JSONResultO result) {
                        // Rolls back to the previous state; the icon was never changed, so only
                        // the field needs restoring.
                        praised = !isPraised;
                        Toast.makeText(ActiveDetailActivity.this, "请求失败" + result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                toast("请先登录！");
                toLogin();
            }
        } else if (btnId == R.id.tvIntroduceExpand) {
            if (content.length() > 0) {
                introExpandView.setVisibility(View.VISIBLE);
                // The current label picks the action: "展开更多" expands and switches the label to
                // "收起", any other label collapses.
                if (TextUtils.equals(introExpandView.getText().toString(), "展开更多")) {
                    renderIntro(true);
                    introExpandView.setText("收起");
                } else {
                    renderIntro(false);
                    introExpandView.setText("展开更多");
                }
            } else {
                introExpandView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Drives auto scroll with self-reposting messages; the weak reference lets a pending message
     * outlive the activity without keeping it alive. With 3 images ticks move the pager to 2, 3,
     * then 4, and the page change listener jumps from copy 4 back to 1.
     */
    static final class AutoScrollHandler extends Handler {
        private final WeakReference<ActiveDetailActivity> activityRef;

        static final int MSG_ID_AUTO_SCROLL = 4144;

        public AutoScrollHandler(ActiveDetailActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final ActiveDetailActivity activity = activityRef.get();
            // Once the activity is gone the message is dropped, which also ends the loop since
            // nothing reposts.
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case AutoScrollHandler.MSG_ID_AUTO_SCROLL:
                    // Reposting before advancing keeps one tick queued; when autoPlayEnabled is
                    // false nothing is posted and the loop waits for startAutoScroll.
                    if (activity.autoPlayEnabled) {
                        sendEmptyMessageDelayed(AutoScrollHandler.MSG_ID_AUTO_SCROLL, activity.autoScrollDelay);
                        activity.currentPage++;
                        // The pager moves only when currentPage is a valid position of the
                        // adapter.
                        if (activity.pagerAdapter != null && activity.pagerAdapter.getCount() > activity.currentPage) {
                            activity.viewPager.setCurrentItem(activity.currentPage,true);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 获取登录用户id，有登录取登录id ，未登录取设备id
     */
    private String currentUserId() {
        String userId = null;
        user = getCurrentUser();
        // An empty user type is taken as no login, so the device id is used as the user id.
        if (TextUtils.isEmpty(user.getUserType())) {
            userId = DeviceIdUtils.getDeviceId(this);
        } else {
            userId = user.getId();
        }
        return userId;
    }

    private void loadActivity(String activityId) {
        // Asks for a single activity with its images and the current user's praise status.
        VolunteerActivityQO volunteerActivityQO = new VolunteerActivityQO();
        volunteerActivityQO.setId(activityId);
        volunteerActivityQO.setFetchImages(true);
        volunteerActivityQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        volunteerActivityQO.setLoginUserId(currentUserId());
        volunteerActivityQO.setFetchPraiseStatus(true);
        PostEngine.requestObject(ActivityApi.QUERY_VOLUNTEER_ACTIVITY, volunteerActivityQO, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO result) {
                VolunteerActivity volunteerActivity = result.getObject(VolunteerActivity.class);
                if (volunteerActivity != null) {
                    titleView.setText(volunteerActivity.getTitle());
                    // Holding and creation times are shown as yyyy-MM-dd HH:mm.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    dateView.setText(format.format(volunteerActivity.getHoldingTime()));
                    organizerView.setText(volunteerActivity.getSponsor());
                    addressView.setText(volunteerActivity.getAddress().getDetail());
                    pubTimeView.setText(format.format(volunteerActivity.getCreateDate()));
                    praised = volunteerActivity.getPraiseStatus();
                    praiseCountView.setText("" + volunteerActivity.getPraiseNum());
                    praiseImage.setSelected(praised);
                    content = volunteerActivity.getContent();
                    // The introduction is rendered expanded first.
                    renderIntro(true);
                    // With images, the looping pager is built and shown at currentPage, the first
                    // real image; without, one default picture becomes the only page.
                    if (volunteerActivity.getImages() != null) {
                        images = volunteerActivity.getImages();
                        setupImages();
                        refreshPagerAdapter();
                        viewPager.setCurrentItem(currentPage, false);
                    } else {
                        ScaleImageView scaleImageView = new ScaleImageView(ActiveDetailActivity.this, 2.0F);
                        scaleImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                        scaleImageView.setImageResource(R.drawable.activity_default_img);
                        pageViews.add(scaleImageView);
                        refreshPagerAdapter();
                    }
                }
            }

            @Override
            public void onFailed(JSONResultO result) {
                // On failure only the message is shown; the views keep their layout defaults.
                Toast.makeText(ActiveDetailActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
