/*
 * Base guide screen that implements GuideView on top of a ViewPager and leaves each page's content
 * to createPageView in a subclass. onCreate sets the layout and calls the presenter's launch,
 * which calls initViews only on a first run. initViews builds the pages and one indicator dot per
 * page. It then links page changes to the dots and to the exit button and bottom bar. enterButton,
 * exitButton, bottomBar and protocolCheck are assigned only by the subclass while it builds pages,
 * so the pages must exist before these fields are used.
 */
package com.calvera.guide.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.base.helper.BaseHelperActivity;
import com.calvera.guide.R;
import com.calvera.guide.presenter.GuidePresenter;
import com.calvera.guide.presenter.GuideView;
import com.calvera.guide.ui.adapter.PagerViewAdapter;
import com.fendarel.RouterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能模块描述：共通引导页覆盖逻辑
 */
public abstract class CommonGuideViewActivity extends BaseHelperActivity<GuidePresenter> implements View.OnClickListener, GuideView {
    /**
     * 页面显示内容容器
     */
    protected ViewPager guidePager;
    /**
     * ViewPager显示的Views
     */
    protected List<View> pageViews;
    /**
     * 查看协议按钮
     */
    protected TextView protocolText;
    /**
     * 协议选择框
     */
    protected AppCompatCheckBox protocolCheck;
    /**
     * 退出按钮
     */
    protected TextView exitButton;
    /**
     * 进入按钮
     */
    protected TextView enterButton;
    /**
     * 页面底部布局
     */
    protected LinearLayout bottomBar;
    protected PagerViewAdapter pagerAdapter;
    /**
     * 页面指示Views
     */
    protected List<View> dotViews;
    protected LinearLayout dotContainer;
    /**
     * 顶层的Container
     */
    protected RelativeLayout splashContainer;

    @Override
    protected boolean isBaseViewActivity() {
        return false;
    }

    @Override
    protected boolean cancelNetListenerAfterDestroy() {
        return false;
    }

    /**
     * Final, so every subclass uses the same presenter, built with this activity as its view.
     */
    @Override
    protected final void createHelper() {
        helper = new GuidePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity_splash);
        // The layout must be set first, because launch may call initViews, which looks up views in
        // it.
        helper.launch(this);
    }

    /**
     * ------------------GuideView接口
     */
    @Override
    public final boolean isProtocolChecked() {
        return protocolCheck.isChecked();
    }

    @Override
    public final void showToast(String msg) {
        toast(msg);
    }

    @Override
    public final void setCurrentPage(int currentPage) {
        guidePager.setCurrentItem(currentPage, true);
    }

    @Override
    public final void showLoadingDialog(String msg) {
        showProgressDialog(msg);
    }

    @Override
    public final void dismissLoadingDialog() {
        dismissProgressDialog();
    }

    @Override
    public final void finishGuide() {
        finish();
    }//------------------GuideView接口

    @Override
    public final void initViews() {
        // find view
        guidePager = findViewById(R.id.vpGuide);
        dotContainer = findViewById(R.id.llayout_splash_dot_container);

        // Building the pages here also makes the subclass assign the widget fields used further
        // down.
        if (pageViews == null) {
            pageViews = getGuideViews();
        }

        if (dotViews == null) {
            // Builds into a local list and assigns the field only once the list is complete.
            List<View> dotViews = new ArrayList<>();
            ViewGroup.LayoutParams sizeParams;
            LinearLayout.LayoutParams dotParams;

            int size = getResources().getDimensionPixelSize(R.dimen.global_padding);
            sizeParams = new LinearLayout.LayoutParams(size, size);
            // A single params object shared by all dots: square dots one global padding wide, with
            // that padding on both sides and equal weight so they spread across the container.
            dotParams = new LinearLayout.LayoutParams(sizeParams);
            dotParams.weight = 1;
            dotParams.gravity = Gravity.CENTER;
            dotParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.global_padding);
            dotParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.global_padding);
            View dot;

            dotContainer.removeAllViews();

            for (int i = 0; i < pageViews.size(); i++) {
                dot = new View(this);
                // With a single page the dot gets no background, so no indicator is visible.
                if (getPageCount() > 1)
                    dot.setBackgroundResource(R.drawable.base_dot_selector);
                dot.setLayoutParams(dotParams);
                dot.setSelected(false);
                dotViews.add(dot);
            }

            // The first dot starts selected to match the pager's starting page 0.
            if (dotViews.size() > 0) {
                dotViews.get(0).setSelected(true);
            }
            this.dotViews = dotViews;
        }

        // Runs on every call and adds the cached dots to the container.
        for (View dot : dotViews) {
            dotContainer.addView(dot);
        }

        // 绑定数据
        pagerAdapter = new PagerViewAdapter((pageViews));
        guidePager.setAdapter(pagerAdapter);

        // 设置页面点击监听
        enterButton.setOnClickListener(this);
        guidePager.setOnClickListener(this);

        // 页面<->当前页面点的联动
        guidePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Index of the last page, e.g. 2 for three pages: reaching it shows the bottom bar
                // and exit button, and any other page hides them.
                int actionButtonIndex = pageViews.size() - 1;
                if (position == actionButtonIndex) {
                    // 显示退出和进入
                    bottomBar.setVisibility(View.VISIBLE);
                    exitButton.setVisibility(View.VISIBLE);
                } else {
                    // 不显示退出和进入
                    bottomBar.setVisibility(View.INVISIBLE);
                    exitButton.setVisibility(View.GONE);
                }

                // Exactly one dot ends up selected: the one whose index matches the new page.
                for (int i = 0; i < dotViews.size(); i++) {
                    if (i == position) {
                        dotViews.get(i).setSelected(true);
                    } else {
                        dotViews.get(i).setSelected(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        // A user drag cancels the auto-advance, and nothing here restarts it.
                        helper.stopAutoPlay();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 引导页页数
     */
    protected int getPageCount() {
        // Default page count; getGuideViews asks createPageView for this many pages.
        return 3;
    }

    @Override
    public final List<View> getGuideViews() {

        // Built once and cached, so later calls return the same view objects at the same indexes.
        if (pageViews == null) {
            pageViews = new ArrayList<>();
            for (int i = 0; i < getPageCount(); i++) {
                View view = createPageView(i);
                pageViews.add(view);
            }
        }
        return pageViews;
    }

    public abstract View createPageView(int position);

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        // The enter button goes through the presenter, which checks the protocol box and the
        // config state first; the exit button closes the guide without entering.
        if (id == R.id.tv_splash_enter) {
            helper.acceptAndEnter(this);
        } else if (id == R.id.tv_splash_protocol) {
            RouterUtils.getInstance().openUri(RouterPaths.settingProtocolService);
        } else if (id == R.id.tv_splash_exit) {
            this.finish();
        }
    }

}
