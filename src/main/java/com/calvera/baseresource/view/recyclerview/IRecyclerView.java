/*
 * A refreshable, load-more list view built on BaseRefreshAndLoadRecyclerView. It adds click
 * registration for data rows, a divider between data rows, a scroll callback for the first visible
 * data row, and several short names for the refresh and load-more controls. Header rows come
 * before the data, so any method that reports or tests a data position subtracts getHeaderCount()
 * from the adapter position. Footer rows are excluded by checking against the data adapter's item
 * count. Most methods forward to inherited refresh and load methods, so several public names share
 * one behavior.
 */
package com.calvera.baseresource.view.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calvera.baseresource.view.recyclerview.adapter.IBaseAdapter;
import com.calvera.baseresource.view.recyclerview.listener.OnItemClickListener;

/**
 * 业务中使用的刷新加载列表：数据条目点击、分割线，以及各处使用的刷新/加载结束方法
 */
public class IRecyclerView extends BaseRefreshAndLoadRecyclerView {

    /**
     * Holds the current divider decoration so setDivider can remove it before adding a new one;
     * without this, repeated calls would stack offsets and draw several lines.
     */
    private RecyclerView.ItemDecoration divider;

    public IRecyclerView(Context context) {
        super(context);
    }

    public IRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 数据条目点击监听，回调的位置为数据位置
     */
    public void setOnDataItemClickListener(OnItemClickListener listener) {
        // Stored in the inherited field, so each call replaces the previous listener rather than
        // adding another.
        itemClickListener = listener;
    }

    /**
     * 在数据条目之间画分割线，重复调用时替换之前的分割线
     *
     * @param color  颜色值
     * @param height 高度(px)
     */
    public void setDivider(final int color, final int height) {
        if (divider != null) {
            removeItemDecoration(divider);
        }
        divider = new RecyclerView.ItemDecoration() {
            private final Paint paint = new Paint();

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Reserves height pixels below data rows only; headers, footers and rows with no
                // known position get no gap.
                if (isDataView(parent, view)) {
                    outRect.set(0, 0, 0, height);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                // The paint is shared by every row this decoration draws, and its color is set
                // again on each draw pass.
                paint.setColor(color);
                int left = parent.getPaddingLeft();
                // The line spans the list's content width, inside the left and right padding.
                int right = parent.getWidth() - parent.getPaddingRight();
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    if (!isDataView(parent, child)) {
                        continue;
                    }
                    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // The line starts below the row's bottom margin; e.g. bottom 100, margin 4 and
                    // height 2 draw from y 104 to 106.
                    int top = child.getBottom() + lp.bottomMargin;
                    c.drawRect(left, top, right, top + height, paint);
                }
            }
        };
        addItemDecoration(divider);
    }

    private boolean isDataView(RecyclerView parent, View view) {
        // Turns the adapter position into a data position; e.g. with one header, adapter position
        // 0 becomes -1 (a header) and position 1 becomes data row 0. RecyclerView.NO_POSITION (-1)
        // also comes out negative, so it is not treated as a data row.
        int position = parent.getChildAdapterPosition(view) - getHeaderCount();
        // Data rows lie in [0, data item count); anything at or past the count is a footer.
        // Returns false while no data adapter is set.
        return position >= 0 && dataAdapter != null && position < dataAdapter.getItemCount();
    }

    /**
     * 滚动时回调第一个可见的数据条目、其数据、视图和其中第一个ImageView
     */
    public <T> void addOnScrollItemListener(
            final com.calvera.baseresource.view.recyclerview.listener.OnScrollItemListener<T> listener) {
        // Wraps the typed listener in a plain RecyclerView.OnScrollListener and passes it to the
        // overload that takes one.
        addOnScrollItemListener(new RecyclerView.OnScrollListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                int first = findFirstVisiblePosition();
                // When no row is visible, for example in an empty list, no callback is made.
                if (first == RecyclerView.NO_POSITION) {
                    return;
                }
                View view = rv.getLayoutManager().findViewByPosition(first);
                // This is negative when the first visible row is a header; getItem then yields
                // null, and the negative position is still passed to the listener.
                int position = first - getHeaderCount();
                T item = null;
                // Only an IBaseAdapter can supply the item; with any other adapter the listener
                // gets null. The cast to IBaseAdapter<T> is unchecked, so a mismatched T fails
                // only where the listener uses the item.
                if (dataAdapter instanceof IBaseAdapter) {
                    item = ((IBaseAdapter<T>) dataAdapter).getItem(position);
                }
                // view is null if the layout manager has no view at that position; findImageView
                // then returns null as well.
                listener.onScrollItem(position, item, view, findImageView(view));
            }
        });
    }

    /**
     * Depth-first search in child order that returns the view itself if it is an ImageView,
     * otherwise the first ImageView found, or null.
     */
    private static ImageView findImageView(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ImageView imageView = findImageView(group.getChildAt(i));
                if (imageView != null) {
                    return imageView;
                }
            }
        }
        return null;
    }

    public void scrollToItem(int position) {
        // Unlike the data positions used elsewhere in this class, no header offset is applied
        // here.
        scrollToPosition(position);
    }

    /**
     * 同startRefresh
     */
    public void autoRefresh() {
        startRefresh();
    }

    public void enableRefreshAndLoad() {
        setEnableRefresh(true);
        setEnableLoadMore(true);
    }

    /**
     * Forwards to setEnableLoadMore, so false switches load-more off.
     */
    public void setAutoLoadMore(boolean autoLoadMore) {
        setEnableLoadMore(autoLoadMore);
    }

    /* 以下方法均为：结束刷新与加载，并设置是否还有更多数据 */

    public void finishLoad(boolean hasMore) {
        setHasMore(hasMore);
    }

    public void finishLoading(boolean hasMore) {
        setHasMore(hasMore);
    }

    public void loadComplete(boolean hasMore) {
        setHasMore(hasMore);
    }

    public void onLoadComplete(boolean hasMore) {
        setHasMore(hasMore);
    }

    public void onLoadFinished(boolean hasMore) {
        setHasMore(hasMore);
    }

    public void setHasMoreData(boolean hasMore) {
        setHasMore(hasMore);
    }

    /**
     * Sets the has-more flag like the methods above it; it does not call setEnableLoadMore.
     */
    public void setLoadMoreEnabled(boolean hasMore) {
        setHasMore(hasMore);
    }

    /* 以下方法均为：结束刷新与加载，不改变是否还有更多数据 */

    public void finishRefreshAndLoad() {
        finishLoading();
    }

    public void stopRefreshAndLoad() {
        finishLoading();
    }

    /**
     * true显示刷新动画；false结束刷新与加载
     */
    public void setLoading(boolean loading) {
        // true only starts the refresh indicator; false ends both refresh and load-more through
        // finishLoading and leaves the has-more flag unchanged.
        if (loading) {
            setRefreshing(true);
        } else {
            finishLoading();
        }
    }

    /* 以下方法均为：加载失败，结束刷新，加载更多条目显示点击重试 */

    public void onLoadFailed() {
        loadFailed();
    }

    public void showLoadError() {
        loadFailed();
    }
}
