/*
 * Wraps every subclass's content in a shared shell layout. isBaseViewActivity chooses between the
 * toolbar shell from getBaseActivityResId and the plain base_content shell. Both setContentView
 * overloads then look up the swipe-refresh container and progress layout in that shell and add the
 * subclass view into the refresh container. Title setters write to the title bar held by
 * mTitleView, and each one that makes something visible reveals the toolbar through showToolbar.
 * Left and right title taps go to onTitleBackClicked and onTitleRightClicked, which subclasses can
 * override.
 */
package com.calvera.baseresource.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.store.AppGlobals;
import com.calvera.baselibrary.view.BaseViewStateListener;
import com.calvera.baselibrary.view.ProgressLayout;
import com.calvera.baselibrary.view.RefreshLayout;
import com.calvera.baseresource.R;
import com.calvera.baseresource.view.toolbar.NormalTitleView;
import com.calvera.baseresource.view.toolbar.TitleBar;

/**
 * 业务基类Activity
 *
 */

public class BaseActivity extends BaseLogicActivity implements BaseViewStateListener {

    protected View mContentView;

    private RefreshLayout swipeLayout;

    public ProgressLayout progresser;

    protected Toolbar toolbar;

    protected NormalTitleView mTitleView;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        // Requested before super.onCreate because a window feature has to be set before any
        // content is attached to the window.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Common config is fetched only while the global copy is still null, and no listener is
        // passed, so nothing here waits for the result.
        if (AppGlobals.commonConfig == null) {
            PostEngine.getCommonConfig(this, null);
        }
    }

    @Override
    public void setContentView(final View view) {
        // Chooses the same shell as the layout-ID overload, but this overload does not apply
        // getBackgroundResId to the container.
        if (isBaseViewActivity()) {
            super.setContentView(getBaseActivityResId());
            initBaseViewToolbar();
        } else {
            super.setContentView(R.layout.base_content);
        }

        // Every shell must contain swipeRefresh and progress views; without them initSwipe or
        // setBaseViewStateListener throws a NullPointerException.
        swipeLayout = findViewById(R.id.swipeRefresh);
        initSwipe();
        progresser = findViewById(R.id.progress);
        progresser.setBaseViewStateListener(this);
        setMainView(view);
    }

    /**
     * A subclass may return its own shell. When isBaseViewActivity is true, that shell needs
     * base_title_content because initBaseViewToolbar dereferences it without a null check; the
     * toolbar itself is optional.
     */
    @LayoutRes
    protected int getBaseActivityResId() {
        return R.layout.base_activity;
    }

    /**
     * 设置布局
     *
     * @param layoutResID 布局文件ID
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        if (isBaseViewActivity()) {
            super.setContentView(getBaseActivityResId());
            initBaseViewToolbar();
        } else {
            super.setContentView(R.layout.base_content);
        }
        swipeLayout = findViewById(R.id.swipeRefresh);
        initSwipe();
        progresser = findViewById(R.id.progress);
        progresser.setBaseViewStateListener(this);
        try {
            // Any exception is swallowed. For example, if the shell has no base_content_container,
            // findViewById returns null and the background step is skipped silently.
            findViewById(R.id.base_content_container).setBackgroundResource(getBackgroundResId());
        } catch (Exception e) {
            // do nothing
        }
        setMainView(layoutResID);
    }

    /**
     * 设置根布局背景
     *
     * @return int
     */
    @DrawableRes
    protected int getBackgroundResId() {
        return R.color.bg_global_light;
    }

    /**
     * Return false to use the plain shell; toolbar and mTitleView then stay null, and every title
     * setter below does nothing.
     */
    protected boolean isBaseViewActivity() {
        return true;
    }

    /**
     * 初始化下拉刷新控件
     *
     */
    private void initSwipe() {
        // Pull-to-refresh is off by default because setSwipeEnable returns false. When a subclass
        // enables it, the gesture calls onRefreshRequest, which is empty unless overridden.
        swipeLayout.setColorSchemeResources(R.color.colorPrimary);//设置进度条颜色
        swipeLayout.setEnabled(setSwipeEnable());//是否开启下拉刷新
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {//下拉刷新监听
            @Override
            public void onRefresh() {
                onRefreshRequest();
            }
        });
    }

    public boolean setSwipeEnable() {
        return false;
    }

    public void onRefreshRequest() {
    }

    public void setRefreshing(boolean refresh) {
        // The null check covers calls made before setContentView has created the refresh
        // container.
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(refresh);
        }
    }

    /**
     * 设置视图
     *
     * @param layoutResID 布局文件ID
     */
    private void setMainView(int layoutResID) {
        // Inflated with a null parent, so the root's XML layout params are dropped; setMainView
        // supplies MATCH_PARENT params instead.
        setMainView(getLayoutInflater().inflate(layoutResID, null));
    }

    /**
     * 设置视图
     *
     * @param view 预设视图
     */
    private void setMainView(final View view) {
        /*默认主页面控件*/
        RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mContentView = view;
        // The content becomes a child of the refresh container, so its pull gesture acts on this
        // view.
        swipeLayout.addView(mContentView, mainParams);
    }

    /**
     * 设置是否显示内容布局
     *
     * @param show 是否显示
     */
    public void showContentView(boolean show) {
        // Requires setContentView to have run first; before that mContentView is null and this
        // throws.
        if (show) {
            mContentView.setVisibility(View.VISIBLE);
        } else {
            mContentView.setVisibility(View.GONE);
        }
    }

    protected void initBaseViewToolbar() {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        mTitleView = findViewById(R.id.base_title_content);
        // A single listener object serves both sides of the bar and forwards each tap to the
        // matching hook below.
        mTitleView.getTitleBar().setTitleLeftClickListener(mTitleClickListener);
        mTitleView.getTitleBar().setTitleRightClickListener(mTitleClickListener);
    }

    /**
     * Initialised at construction, so it is already non-null when initBaseViewToolbar runs from
     * setContentView.
     */
    private TitleBar.TitleClickListener mTitleClickListener = new TitleBar.TitleClickListener() {
        @Override
        public void onRightClicked() {
            onTitleRightClicked();
        }

        @Override
        public void onLeftClicked() {
            onTitleBackClicked();
        }
    };

    protected void showTitleBack() {
        if (mTitleView != null) {
            TitleBar titleBar = mTitleView.getTitleBar();
            // The back arrow is tinted with the title text colour before being placed on the left
            // text view.
            Drawable leftDrawable = tintDrawableColor(R.drawable.ic_action_bar_back, R.color.text_global_title);
            TitleBar.setDrawable(titleBar.getLeftTextView(), leftDrawable);
            TitleBar.setVisible(titleBar.getLeftTextView(), true);
            TitleBar.setVisible(titleBar.getLeftLayout(), true);
            // The left area only becomes clickable if the title bar already holds a listener,
            // which initBaseViewToolbar sets.
            if (titleBar.titleClickListener != null) {
                titleBar.getLeftLayout().setOnClickListener(titleBar);
            }
        }
        showToolbar();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (mTitleView != null) {
            // Mirrors every Activity title change, such as setTitle, into the custom title bar.
            mTitleView.getTitleBar().setTitle(title.toString());
        }
    }

    protected void setTitleText(int titleId) {
        if (mTitleView != null) {
            TitleBar titleBar = mTitleView.getTitleBar();
            titleBar.getTitleTextView().setText(titleId);
            titleBar.setTitleVisible(true);
        }
        showToolbar();
    }

    protected void setTitleRightImage(int resId) {
        if (mTitleView != null) {
            mTitleView.getTitleBar().setRightImage(resId);
        }
        showToolbar();
    }

    protected void setTitleRightImage(Drawable pictureDrawable) {
        if (mTitleView != null) {
            TitleBar titleBar = mTitleView.getTitleBar();
            TitleBar.setDrawable(titleBar.getRightTextView(), pictureDrawable);
            titleBar.setRightVisible(true);
        }
        showToolbar();
    }

    public void setTitleText(String titleText) {
        if (mTitleView != null) {
            mTitleView.getTitleBar().setTitle(titleText);
        }
        showToolbar();
    }

    private void showToolbar() {
        // The toolbar was installed as the support action bar in initBaseViewToolbar. Its built-in
        // title is switched off so only the custom title view shows text.
        if (toolbar != null) {
            if (toolbar.getVisibility() != View.VISIBLE) {
                toolbar.setVisibility(View.VISIBLE);
            }
            //不显示默认title
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public void showTitleRightText() {
        if (mTitleView != null) {
            mTitleView.getTitleBar().setRightVisible(true);
        }
        showToolbar();
    }

    @Override
    public void hideTitleRightText() {
        // Hiding the right item does not hide the toolbar; only setTitleRightVisible(true) reveals
        // it.
        setTitleRightVisible(false);
    }

    protected void setTitleRight(int rightResId) {
        if (mTitleView != null) {
            TitleBar titleBar = mTitleView.getTitleBar();
            titleBar.getRightTextView().setText(rightResId);
            titleBar.setRightVisible(true);
        }
        showToolbar();
    }

    public void setTitleRight(CharSequence rightStr) {
        if (mTitleView != null) {
            TitleBar titleBar = mTitleView.getTitleBar();
            titleBar.getRightTextView().setText(rightStr.toString());
            titleBar.setRightVisible(true);
        }
        showToolbar();
    }

    public void setTitleRightVisible(boolean visible) {
        if (mTitleView != null) {
            mTitleView.getTitleBar().setRightVisible(visible);
        }
        if (visible) {
            showToolbar();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the menu stays empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item goes through the same back hook as the title bar's left tap, and
        // super still handles it afterwards.
        if (item.getItemId() == android.R.id.home) {
            onTitleBackClicked();
        }
        return super.onOptionsItemSelected(item);
    }

    protected void onTitleRightClicked() {
    }

    /**
     * By default this behaves as system back; subclasses override it to intercept.
     */
    protected void onTitleBackClicked() {
        onBackPressed();
    }

}
