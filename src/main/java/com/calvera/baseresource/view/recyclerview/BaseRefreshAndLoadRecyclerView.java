/*
 * Combines a SwipeRefreshLayout with an inner RecyclerView whose adapter is a private WrapAdapter
 * around the caller's data adapter. WrapAdapter turns wrapper positions into data positions by
 * subtracting the single header item. It shows a placeholder item when there is no data, and
 * otherwise a load-more item after the data. Binding the load-more item starts a load: it sets the
 * shared LoadMoreState to loading and posts onLoadMore, and then setHasMore, finishLoading or
 * loadFailed decide the next state. A data observer, registered while attached, turns the data
 * adapter's change events into wrapper positions.
 */
package com.calvera.baseresource.view.recyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.calvera.baseresource.R;
import com.calvera.baseresource.base.recycler.holder.BaseViewHolder;
import com.calvera.baseresource.base.recycler.loadmore.DefaultLoadMoreState;
import com.calvera.baseresource.base.recycler.loadmore.LoadMoreState;
import com.calvera.baseresource.view.recyclerview.listener.OnItemClickListener;

import java.util.Collections;
import java.util.List;

/**
 * 下拉刷新、滑到底部加载更多的列表。
 * <p>
 * 内部RecyclerView的条目依次为：头部(可选)、数据条目(来自setAdapter的适配器)，数据为空时为占位视图(可选)，
 * 否则末尾为加载更多条目。加载更多条目被绑定(即滑到列表末尾)时触发OnPullActionListener.onLoadMore，
 * 直到调用方告知已没有更多数据。位置回调中的数据位置均不含头部。
 */
public class BaseRefreshAndLoadRecyclerView extends SwipeRefreshLayout {

    /**
     * 下拉刷新与加载更多回调
     */
    public interface OnPullActionListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * 滚动回调：第一个可见条目位置(含头部)、可见条目数、条目总数
     */
    public interface OnScrollItemListener {
        void onScrollItem(int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    /**
     * The three fixed item types sit at the bottom of the int range. A data adapter must not
     * return these values from getItemViewType, or its items would be created and bound as fixed
     * items.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_EMPTY = Integer.MIN_VALUE + 1;
    private static final int TYPE_LOAD_MORE = Integer.MIN_VALUE + 2;

    protected final RecyclerView recyclerView;

    /**
     * Always the adapter set on the inner RecyclerView; the caller's adapter is never set on it
     * directly.
     */
    private final WrapAdapter wrapAdapter = new WrapAdapter();

    /**
     * 调用方的数据适配器
     */
    protected RecyclerView.Adapter dataAdapter;

    /**
     * Tracks whether dataObserver is registered on dataAdapter, so registering and unregistering
     * stay paired across setAdapter, attach and detach.
     */
    private boolean observerRegistered;

    private LinearLayout headerLayout;

    private FrameLayout emptyLayout;

    /**
     * State of the one load-more item: state drives its look, and hasMore records the last answer
     * given to setHasMore.
     */
    private final LoadMoreState loadMoreState = new DefaultLoadMoreState();

    private boolean loadMoreEnabled = true;

    /**
     * startRefresh在设置监听器之前调用时，等设置监听器后再回调onRefresh
     */
    private boolean refreshPending;

    private OnPullActionListener pullActionListener;

    protected OnItemClickListener itemClickListener;

    private View.OnTouchListener touchListener;

    private final Runnable loadMoreRunnable = new Runnable() {
        @Override
        public void run() {
            // Checked again when the posted runnable runs, because finishLoading, loadFailed or
            // setHasMore may have moved the state away from loading in the meantime.
            if (loadMoreState.state == LoadMoreState.STATE_LOADING && pullActionListener != null) {
                pullActionListener.onLoadMore();
            }
        }
    };

    public BaseRefreshAndLoadRecyclerView(Context context) {
        this(context, null);
    }

    public BaseRefreshAndLoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Set before any data adapter exists; an empty wrapper reports only header or placeholder
        // items.
        recyclerView.setAdapter(wrapAdapter);
        addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setColorSchemeResources(R.color.colorPrimary);
        // super is used because this class routes swipes through dispatchRefresh, which also
        // remembers a refresh that was asked for before a listener exists.
        super.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                dispatchRefresh();
            }
        });
    }

    /* ---------------- 适配器与布局 ---------------- */

    public void setAdapter(RecyclerView.Adapter adapter) {
        // Setting the same adapter again keeps the observer registration, while a new adapter
        // takes the observer from the old one. The wrapper is refreshed either way.
        if (dataAdapter != adapter) {
            unregisterObserver();
            dataAdapter = adapter;
            registerObserver();
        }
        wrapAdapter.notifyDataSetChanged();
    }

    public RecyclerView.Adapter getAdapter() {
        return dataAdapter;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The caller's lookup is kept before it is replaced, so data items keep their span
            // sizes.
            final GridLayoutManager.SpanSizeLookup dataLookup = gridLayoutManager.getSpanSizeLookup();
            // 头部、占位与加载更多条目占满一行
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isDataPosition(position)) {
                        // e.g. with one header, wrapper position 3 is data position 2; header,
                        // placeholder and load-more positions take the full span count.
                        return dataLookup.getSpanSize(position - getHeaderCount());
                    }
                    return gridLayoutManager.getSpanCount();
                }
            });
        }
        // Other layout managers pass through unchanged; in a staggered grid, fixed items are made
        // full-span in onViewAttachedToWindow.
        recyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void removeItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.removeItemDecoration(decoration);
    }

    public void scrollToPosition(int position) {
        if (position >= 0) {
            // The position is a wrapper position, so it counts the header item.
            recyclerView.scrollToPosition(position);
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * 高度不受限制时(如wrap_content的列表嵌在另一个列表的条目中)按内部列表的内容高度测量
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // e.g. with an UNSPECIFIED height, a list whose content measures 600 px, with padding
            // 8 + 8, is measured as exactly 616 px.
            int verticalPadding = getPaddingTop() + getPaddingBottom();
            recyclerView.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(),
                    ViewGroup.LayoutParams.MATCH_PARENT), heightMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(recyclerView.getMeasuredHeight() + verticalPadding,
                    MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /* ---------------- 头部与占位 ---------------- */

    /**
     * 追加头部视图，所有头部依次排在一个条目中
     */
    public void addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // A view can have only one parent, so the header is first removed from any earlier parent.
        detach(header);
        headerLayout.addView(header);
        // All headers share one wrapper item, so the header count becomes 1 as soon as the layout
        // has a child.
        wrapAdapter.notifyDataSetChanged();
    }

    /**
     * 以给定视图替换全部头部
     */
    public void setHeadView(View header) {
        if (headerLayout != null) {
            // Clearing the children makes getHeaderCount drop to 0 when no new header is given.
            headerLayout.removeAllViews();
        }
        if (header != null) {
            addHeaderView(header);
        } else {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 数据为空时显示的视图，null表示不显示
     */
    public void setEmptyView(View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Only one placeholder is kept; null leaves the layout empty, so getEmptyCount returns 0.
        emptyLayout.removeAllViews();
        if (emptyView != null) {
            detach(emptyView);
            emptyLayout.addView(emptyView);
        }
        wrapAdapter.notifyDataSetChanged();
    }

    public final int getHeaderCount() {
        // 0 or 1, because all header views share one item.
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getEmptyCount() {
        // The placeholder counts only when there is no data and a placeholder view was set.
        return getDataItemCount() == 0 && emptyLayout != null && emptyLayout.getChildCount() != 0 ? 1 : 0;
    }

    private int getLoadMoreCount() {
        // The load-more item needs loading enabled, a pull listener and at least one data item, so
        // an empty list never shows or starts it.
        return loadMoreEnabled && pullActionListener != null && getDataItemCount() != 0 ? 1 : 0;
    }

    private int getDataItemCount() {
        return dataAdapter == null ? 0 : dataAdapter.getItemCount();
    }

    private boolean isDataPosition(int position) {
        int dataPosition = position - getHeaderCount();
        // Excludes header, placeholder and load-more positions; e.g. one header and 10 data items
        // make wrapper positions 1 to 10 the data positions.
        return dataPosition >= 0 && dataPosition < getDataItemCount();
    }

    /* ---------------- 刷新与加载更多 ---------------- */

    public void setOnPullActionListener(OnPullActionListener listener) {
        pullActionListener = listener;
        // The load-more count depends on the listener, so the item list is rebuilt.
        wrapAdapter.notifyDataSetChanged();
        if (refreshPending && listener != null) {
            refreshPending = false;
            // Delivers a refresh that startRefresh or a swipe asked for before any listener was
            // set.
            listener.onRefresh();
        }
    }

    /**
     * 显示刷新动画并回调onRefresh(尚未设置监听器时，在设置后回调)
     */
    public void startRefresh() {
        // Showing the spinner through setRefreshing does not call the swipe listener, so the
        // refresh is dispatched explicitly.
        setRefreshing(true);
        dispatchRefresh();
    }

    private void dispatchRefresh() {
        if (pullActionListener != null) {
            refreshPending = false;
            pullActionListener.onRefresh();
        } else {
            refreshPending = true;
        }
    }

    public void setEnableRefresh(boolean enable) {
        setEnabled(enable);
    }

    public void setEnableLoadMore(boolean enable) {
        loadMoreEnabled = enable;
        wrapAdapter.notifyDataSetChanged();
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    /**
     * 结束刷新与加载，并设置是否还有更多数据。还有更多且已滑到底部时会继续加载下一页。
     */
    public void setHasMore(boolean hasMore) {
        // Ends both kinds of loading; the load-more state becomes DEFAULT when more data is
        // expected, and END otherwise.
        setRefreshing(false);
        loadMoreState.hasMore = hasMore;
        loadMoreState.state = hasMore ? LoadMoreState.STATE_DEFAULT : LoadMoreState.STATE_END;
        // Rebinding the load-more item in DEFAULT state lets bindLoadMore start the next load at
        // once while the item is still laid out, e.g. after a short page that does not fill the
        // screen.
        notifyLoadMoreChanged();
    }

    public boolean hasMore() {
        return loadMoreState.hasMore;
    }

    /**
     * 结束刷新与加载，不改变是否还有更多。进行中的加载更多视为失败，显示点击重试。
     */
    public void finishLoading() {
        setRefreshing(false);
        // Only a running load-more is marked as failed; DEFAULT and END are left as they are.
        if (loadMoreState.state == LoadMoreState.STATE_LOADING) {
            loadMoreState.state = LoadMoreState.STATE_FAIL;
            notifyLoadMoreChanged();
        }
    }

    /**
     * 加载失败：结束刷新，加载更多条目显示点击重试
     */
    public void loadFailed() {
        setRefreshing(false);
        loadMoreState.state = LoadMoreState.STATE_FAIL;
        notifyLoadMoreChanged();
    }

    private void notifyLoadMoreChanged() {
        // Nothing to update when the load-more item is not in the list.
        if (getLoadMoreCount() == 0) {
            return;
        }
        // RecyclerView rejects change notifications while it computes a layout, so the update is
        // retried on the next message.
        if (recyclerView.isComputingLayout()) {
            post(new Runnable() {
                @Override
                public void run() {
                    notifyLoadMoreChanged();
                }
            });
            return;
        }
        // A non-zero load-more count means data is present, so the last wrapper position is the
        // load-more item.
        wrapAdapter.notifyItemChanged(wrapAdapter.getItemCount() - 1);
    }

    private void bindLoadMore(BaseViewHolder holder) {
        // Only DEFAULT changes here. With no more data it becomes END; otherwise, unless a refresh
        // is running or there is no listener, it becomes LOADING and the callback is posted.
        // LOADING, FAIL and END are shown as they are, so rebinding during a load does not call
        // onLoadMore twice.
        if (loadMoreState.state == LoadMoreState.STATE_DEFAULT) {
            if (!loadMoreState.hasMore) {
                loadMoreState.state = LoadMoreState.STATE_END;
            } else if (!isRefreshing() && pullActionListener != null) {
                // 绑定发生在布局过程中，回调推迟到布局之后
                loadMoreState.state = LoadMoreState.STATE_LOADING;
                post(loadMoreRunnable);
            }
        }
        loadMoreState.bindState(holder);
    }

    /* ---------------- 滚动 ---------------- */

    public void addOnScrollItemListener(final OnScrollItemListener listener) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                int first = findFirstVisiblePosition();
                int last = findLastVisiblePosition();
                // e.g. first 2 and last 6 give 5; NO_POSITION or an inverted pair gives 0.
                // Positions count the header item.
                int visibleCount = first == RecyclerView.NO_POSITION || last < first ? 0 : last - first + 1;
                // The total is the wrapper count, including header, placeholder and load-more
                // items.
                listener.onScrollItem(first, visibleCount, wrapAdapter.getItemCount());
            }
        });
    }

    public void addOnScrollItemListener(RecyclerView.OnScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
    }

    protected final int findFirstVisiblePosition() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            // GridLayoutManager extends LinearLayoutManager, so grids are handled here too.
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
            int min = RecyclerView.NO_POSITION;
            for (int position : positions) {
                // Each span reports its own first position, and a span with nothing visible
                // reports NO_POSITION; the smallest real position wins.
                if (position != RecyclerView.NO_POSITION && (min == RecyclerView.NO_POSITION || position < min)) {
                    min = position;
                }
            }
            return min;
        }
        if (recyclerView.getChildCount() == 0) {
            return RecyclerView.NO_POSITION;
        }
        // Other managers fall back to the first child view in layout order.
        return recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));
    }

    protected final int findLastVisiblePosition() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            int max = RecyclerView.NO_POSITION;
            for (int position : positions) {
                // NO_POSITION is -1, so it never beats a real position.
                max = Math.max(max, position);
            }
            return max;
        }
        if (recyclerView.getChildCount() == 0) {
            return RecyclerView.NO_POSITION;
        }
        return recyclerView.getChildAdapterPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
    }

    /* ---------------- 触摸 ---------------- */

    /**
     * 监听器收到列表上的全部触摸事件(先于列表自身处理)，返回true时消费该事件
     */
    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        // Does not call super: the listener is kept here and called from dispatchTouchEvent, so it
        // sees each event before this layout or the list handles it.
        touchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A true result consumes the event, so neither the swipe gesture nor the list sees it.
        if (touchListener != null && touchListener.onTouch(this, ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /* ---------------- 观察数据变化 ---------------- */

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The observer is dropped on detach, so data changes made meanwhile went unseen; the
        // wrapper is refreshed in full after registering again.
        if (!observerRegistered && dataAdapter != null) {
            registerObserver();
            wrapAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        unregisterObserver();
        super.onDetachedFromWindow();
    }

    private void registerObserver() {
        if (dataAdapter != null && !observerRegistered) {
            dataAdapter.registerAdapterDataObserver(dataObserver);
            observerRegistered = true;
        }
    }

    private void unregisterObserver() {
        if (dataAdapter != null && observerRegistered) {
            dataAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        // Reset even when there is no adapter, so a later registerObserver starts from a known
        // state.
        observerRegistered = false;
    }

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // Data positions are shifted by the header count to become wrapper positions.
            wrapAdapter.notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            wrapAdapter.notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // 由空变为非空时占位与加载更多条目随之变化
            if (getDataItemCount() == itemCount) {
                // A data count equal to the inserted count means the list was empty before. e.g.
                // inserting 10 into 0 turns header + placeholder into header + 10 + load-more,
                // which range events cannot express.
                wrapAdapter.notifyDataSetChanged();
            } else {
                wrapAdapter.notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
            }
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (getDataItemCount() == 0) {
                // Removing the last data item swaps the load-more item for the placeholder, so
                // everything is rebound.
                wrapAdapter.notifyDataSetChanged();
            } else {
                wrapAdapter.notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
            }
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // notifyItemMoved moves a single item; larger moves fall back to a full refresh.
            if (itemCount == 1) {
                wrapAdapter.notifyItemMoved(fromPosition + getHeaderCount(), toPosition + getHeaderCount());
            } else {
                wrapAdapter.notifyDataSetChanged();
            }
        }
    };

    private static void detach(View view) {
        // Removes the view from its current parent so it can be added elsewhere without an
        // exception.
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    /**
     * Holder for the header and placeholder layouts, which need no binding.
     */
    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 在数据适配器外加上头部、占位与加载更多条目
     */
    private class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            int dataCount = getDataItemCount();
            if (dataCount == 0) {
                // With no data, only the header and placeholder appear, never the load-more item.
                return getHeaderCount() + getEmptyCount();
            }
            return getHeaderCount() + dataCount + getLoadMoreCount();
        }

        @Override
        public int getItemViewType(int position) {
            int headerCount = getHeaderCount();
            if (position < headerCount) {
                return TYPE_HEADER;
            }
            int dataPosition = position - headerCount;
            int dataCount = getDataItemCount();
            // Reached only when there is no data and the position is not the header, so it is the
            // placeholder.
            if (dataCount == 0) {
                return TYPE_EMPTY;
            }
            if (dataPosition < dataCount) {
                // Data items keep the data adapter's own view types.
                return dataAdapter.getItemViewType(dataPosition);
            }
            return TYPE_LOAD_MORE;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case TYPE_HEADER:
                    // The one header layout is reused for every holder of this type, so it is
                    // taken from any earlier parent first.
                    detach(headerLayout);
                    return new FixedViewHolder(headerLayout);
                case TYPE_EMPTY:
                    detach(emptyLayout);
                    return new FixedViewHolder(emptyLayout);
                case TYPE_LOAD_MORE:
                    BaseViewHolder loadMoreHolder = BaseViewHolder.createFromLayout(parent.getContext(), parent,
                            loadMoreState.getLayoutResId());
                    loadMoreHolder.itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 失败后点击重试
                            if (loadMoreState.state == LoadMoreState.STATE_FAIL) {
                                // Going back to DEFAULT and rebinding lets bindLoadMore set
                                // LOADING and call onLoadMore again.
                                loadMoreState.state = LoadMoreState.STATE_DEFAULT;
                                notifyLoadMoreChanged();
                            }
                        }
                    });
                    return loadMoreHolder;
                default:
                    // Any other type belongs to the data adapter, which creates the holder itself.
                    final RecyclerView.ViewHolder holder = dataAdapter.onCreateViewHolder(parent, viewType);
                    // 数据适配器在绑定时设置的点击监听会替换此监听
                    holder.itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Turns the holder's wrapper position into a data position; the range
                            // check drops clicks on holders with no current position (-1) or an
                            // out-of-range one.
                            int position = holder.getAdapterPosition() - getHeaderCount();
                            if (itemClickListener != null && position >= 0 && position < getDataItemCount()) {
                                itemClickListener.onItemClick(dataAdapter, position);
                            }
                        }
                    });
                    return holder;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Routes to the payload version with an empty list, so the data adapter always gets
            // the three-argument call.
            onBindViewHolder(holder, position, Collections.emptyList());
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            switch (holder.getItemViewType()) {
                case TYPE_HEADER:
                case TYPE_EMPTY:
                    break;
                case TYPE_LOAD_MORE:
                    // Binding the load-more item, which happens when it is laid out, is what
                    // starts a load.
                    bindLoadMore((BaseViewHolder) holder);
                    break;
                default:
                    // The wrapper position minus the header count is the data position.
                    dataAdapter.onBindViewHolder(holder, position - getHeaderCount(), payloads);
                    break;
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            // Fixed items never came from the data adapter, so only data holders are passed to its
            // lifecycle callbacks.
            if (isDataType(holder) && dataAdapter != null) {
                dataAdapter.onViewRecycled(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            if (isDataType(holder)) {
                if (dataAdapter != null) {
                    dataAdapter.onViewAttachedToWindow(holder);
                }
            } else {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                // In a staggered grid the header, placeholder and load-more items span all
                // columns, matching the span lookup set for GridLayoutManager.
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                }
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            if (isDataType(holder) && dataAdapter != null) {
                dataAdapter.onViewDetachedFromWindow(holder);
            }
        }

        private boolean isDataType(RecyclerView.ViewHolder holder) {
            int type = holder.getItemViewType();
            // Any type other than the three fixed ones is a data type.
            return type != TYPE_HEADER && type != TYPE_EMPTY && type != TYPE_LOAD_MORE;
        }
    }
}
