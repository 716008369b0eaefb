/*
 * Vertical LinearLayout wrapping a SwipeRefreshLayout around a content view supplied by the
 * subclass. A swipe, or doPullRefreshing, calls the listener's onPullDownToRefresh. Subclasses
 * detect the bottom and call startLoadingMore, which calls onPullUpToRefresh at most once until
 * onPullUpRefreshComplete. The many complete/finish methods are aliases of those two completion
 * calls. Every change to the load flags or the loading state is reported to the subclass through
 * onLoadStateChanged, so it can redraw its load-more item.
 */
package com.calvera.baseresource.view.pullrefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calvera.baseresource.R;

/**
 * 下拉刷新、滑到底部加载更多的容器，内容视图由子类创建(getRefreshableView)。
 * <p>
 * 下拉或doPullRefreshing时回调onPullDownToRefresh；开启加载更多且还有数据时，滑到底部回调onPullUpToRefresh。
 * 调用方在请求结束后调用onPullDownRefreshComplete/onPullUpRefreshComplete(或其同名方法)，并用setHasMoreData告知是否还有数据。
 *
 * @param <T> 内容视图类型
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh();

        void onPullUpToRefresh();
    }

    private final SwipeRefreshLayout swipeLayout;
    private final T refreshableView;
    private OnRefreshListener<T> refreshListener;
    private boolean pullLoadEnabled;
    private boolean scrollLoadEnabled;
    private boolean hasMoreData = true;
    private boolean pullingUp;
    private CharSequence lastUpdatedLabel;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        swipeLayout = new SwipeRefreshLayout(context);
        swipeLayout.setColorSchemeResources(R.color.colorPrimary);
        // createRefreshableView runs inside this constructor, before subclass field initializers,
        // so an override cannot rely on initialized subclass fields.
        refreshableView = createRefreshableView(context, attrs);
        swipeLayout.addView(refreshableView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(swipeLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (refreshListener != null) {
                    refreshListener.onPullDownToRefresh();
                } else {
                    // Without a listener no one would ever call a completion method, so the
                    // spinner is stopped at once.
                    swipeLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 创建内容视图
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * 加载更多条目的状态有变化(是否显示、是否还有数据、是否正在加载)
     */
    protected abstract void onLoadStateChanged();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        swipeLayout.setEnabled(enabled);
    }

    public boolean isPullRefreshEnabled() {
        return swipeLayout.isEnabled();
    }

    /**
     * 上拉加载更多
     */
    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
        // Each setter notifies the subclass immediately, so a subclass must cope with being called
        // before its own views exist.
        onLoadStateChanged();
    }

    /**
     * 滑到底部自动加载更多
     */
    public void setScrollLoadEnabled(boolean enabled) {
        scrollLoadEnabled = enabled;
        onLoadStateChanged();
    }

    public boolean isLoadEnabled() {
        // Either flag enables loading more; the flags only affect startLoadingMore and the
        // subclass's load-more item.
        return pullLoadEnabled || scrollLoadEnabled;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
        onLoadStateChanged();
    }

    public boolean hasMoreData() {
        return hasMoreData;
    }

    public boolean isPullRefreshing() {
        return swipeLayout.isRefreshing();
    }

    public boolean isPullLoading() {
        return pullingUp;
    }

    /**
     * 上次更新时间等提示文字
     */
    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdatedLabel = label;
    }

    public CharSequence getLastUpdatedLabel() {
        return lastUpdatedLabel;
    }

    /**
     * 延时后显示刷新状态并回调onPullDownToRefresh
     *
     * @param smoothScroll 是否显示刷新动画
     * @param delayMillis  延时(毫秒)
     */
    public void doPullRefreshing(final boolean smoothScroll, long delayMillis) {
        // Negative delays are clamped to 0, and the action runs later on the view's message queue,
        // not inside this call.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // With smoothScroll false the listener is still called, but no spinner is shown.
                if (smoothScroll) {
                    swipeLayout.setRefreshing(true);
                }
                if (refreshListener != null) {
                    refreshListener.onPullDownToRefresh();
                }
            }
        }, Math.max(0, delayMillis));
    }

    public void startRefresh(boolean smoothScroll, long delayMillis) {
        doPullRefreshing(smoothScroll, delayMillis);
    }

    public void startRefreshing(boolean smoothScroll, long delayMillis) {
        doPullRefreshing(smoothScroll, delayMillis);
    }

    /**
     * 到达底部时由子类调用：满足条件则开始加载更多
     */
    protected final void startLoadingMore() {
        // Five guards: loading enabled, more data expected, no load already running, no pull-down
        // refresh in progress, and a listener present. Repeated calls while scrolling therefore
        // start only one load.
        if (!isLoadEnabled() || !hasMoreData || pullingUp || swipeLayout.isRefreshing() || refreshListener == null) {
            return;
        }
        // Set before notifying and calling back, so calls that arrive during the callback are
        // rejected by the pullingUp guard.
        pullingUp = true;
        onLoadStateChanged();
        refreshListener.onPullUpToRefresh();
    }

    /* ---------------- 下拉刷新结束 ---------------- */

    public void onPullDownRefreshComplete() {
        // Stops the spinner and tells the subclass the state may have changed; every pull-down
        // alias below ends here.
        swipeLayout.setRefreshing(false);
        onLoadStateChanged();
    }

    public void completePullDownRefresh() {
        onPullDownRefreshComplete();
    }

    public void completeRefresh() {
        onPullDownRefreshComplete();
    }

    public void finishPullDownRefresh() {
        onPullDownRefreshComplete();
    }

    public void finishRefreshing() {
        onPullDownRefreshComplete();
    }

    public void onRefreshComplete() {
        onPullDownRefreshComplete();
    }

    public void refreshComplete() {
        onPullDownRefreshComplete();
    }

    /* ---------------- 加载更多结束 ---------------- */

    public void onPullUpRefreshComplete() {
        // Clears the in-progress flag so the next reach of the bottom can load again; every
        // load-more alias below ends here.
        pullingUp = false;
        onLoadStateChanged();
    }

    public void completeLoadMore() {
        onPullUpRefreshComplete();
    }

    public void completePullUpLoad() {
        onPullUpRefreshComplete();
    }

    public void finishPullUpLoad() {
        onPullUpRefreshComplete();
    }

    public void finishPullUpRefresh() {
        onPullUpRefreshComplete();
    }

    public void finishLoading() {
        onPullUpRefreshComplete();
    }

    public void loadMoreComplete() {
        onPullUpRefreshComplete();
    }

    public void onLoadMoreComplete() {
        onPullUpRefreshComplete();
    }
}
