/*
 * ListView form of the pull-to-refresh container. It builds a ListView with a fixed footer holding
 * the load-more item, and starts loading more when scrolling brings that footer into view. The
 * footer's look comes from a DefaultLoadMoreState bound to a BaseViewHolder on every
 * onLoadStateChanged. A scroll listener set through setOnScrollListener gets every scroll event
 * after the load check.
 */
package com.calvera.baseresource.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calvera.baseresource.R;
import com.calvera.baseresource.base.recycler.holder.BaseViewHolder;
import com.calvera.baseresource.base.recycler.loadmore.DefaultLoadMoreState;
import com.calvera.baseresource.base.recycler.loadmore.LoadMoreState;

/**
 * 下拉刷新、滑到底部加载更多的ListView；列表末尾的加载更多条目显示"正在加载"或"没有更多"
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private FrameLayout footerContainer;
    private View loadMoreView;
    private BaseViewHolder loadMoreHolder;
    /**
     * 在父类构造中(createRefreshableView)赋值，因此这些字段不能有初始值
     */
    private LoadMoreState loadMoreState;
    private AbsListView.OnScrollListener scrollListener;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Applies the initial state; both load flags start off, so the load-more item starts
        // hidden.
        onLoadStateChanged();
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        loadMoreState = new DefaultLoadMoreState();
        footerContainer = new FrameLayout(context);
        loadMoreView = LayoutInflater.from(context).inflate(loadMoreState.getLayoutResId(), footerContainer, false);
        // The load-more view sits inside a container that stays as the footer, so hiding it
        // collapses the footer without changing the footer count that getDataCount subtracts.
        footerContainer.addView(loadMoreView);
        loadMoreHolder = BaseViewHolder.createFromView(context, loadMoreView);
        // Added as non-selectable, so the footer does not act as a list item.
        listView.addFooterView(footerContainer, null, false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 加载更多条目(列表最后一项)可见时开始加载
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && getDataCount() > 0) {
                    // e.g. 20 rows plus the footer: total 21, first 15 and visible 6 give 21 >= 21
                    // and a data count of 20, so loading starts; a list with no rows never starts
                    // it.
                    startLoadingMore();
                }
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
        return listView;
    }

    private int getDataCount() {
        ListView listView = getRefreshableView();
        ListAdapter adapter = listView == null ? null : listView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        // With headers or footers the ListView returns a wrapping adapter whose count includes
        // them, so they are subtracted; e.g. 20 rows and the one footer give 21 - 0 - 1 = 20.
        return adapter.getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
    }

    /**
     * 列表滚动监听(加载更多的检测不受影响)
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onLoadStateChanged() {
        // Guards calls that arrive before the footer view is built.
        if (loadMoreView == null) {
            return;
        }
        if (!isLoadEnabled()) {
            loadMoreView.setVisibility(View.GONE);
            return;
        }
        loadMoreView.setVisibility(View.VISIBLE);
        if (!hasMoreData()) {
            // The item shows the end look once no more data is expected, and otherwise the loading
            // look, whether or not a load is running.
            loadMoreState.state = LoadMoreState.STATE_END;
        } else {
            loadMoreState.state = LoadMoreState.STATE_LOADING;
        }
        loadMoreState.bindState(loadMoreHolder);
    }
}
