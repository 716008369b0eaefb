/*
 * RecyclerView adapter that lays out rows as an optional header row, the data rows, an optional
 * footer row and an optional load-more row. When the data is empty and a placeholder is set, it
 * shows only the placeholder, plus the header and footer where their enabled flags are set.
 * Header, footer and placeholder are each one row holding a container view that collects the added
 * children. getItemCount, getItemViewType and getItem must agree on this layout. getItemViewType
 * also starts loading more when a row near the end is looked up, and setLoadMoreResult reports the
 * outcome back.
 */
package com.calvera.baseresource.base.recycler.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.calvera.baseresource.base.recycler.loadmore.DefaultLoadMoreState;
import com.calvera.baseresource.base.recycler.loadmore.LoadMoreState;
import com.calvera.baseresource.base.recycler.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持头部、尾部、占位视图和加载更多的适配器
 */
public abstract class BaseHeadFooterAdapter<T, K extends BaseViewHolder> extends CommonAdapter {

    /**
     * Data rows use their layout resource id as view type, so these four values must differ from
     * every layout id the data uses.
     */
    private static final int ITEM_TYPE_HEADER = 0x00000111;
    private static final int ITEM_TYPE_FOOTER = 0x00000333;
    private static final int ITEM_TYPE_EMPTY = 0x00000555;
    private static final int ITEM_TYPE_LOAD_MORE = 0x00000222;
    /** 头部控件容器*/
    private LinearLayout headerLayout;
    /** 显示占位控件时是否同时显示头部*/
    private boolean headerEnabled;
    /** 尾部控件容器*/
    private LinearLayout footerLayout;
    /** 显示占位控件时是否同时显示尾部*/
    private boolean footerEnabled;
    /** 占位控件容器*/
    private FrameLayout emptyLayout;
    /** 数据为空是否显示占位控件*/
    private boolean emptyEnabled = true;
    /** 是否开启加载更多 True开启*/
    private boolean loadMoreEnabled = false;
    /** 启用加载更多功能*/
    private boolean loadMoreAvailable = false;
    /** 正在加载*/
    private boolean loadingMore = false;
    /** 加载更多视图的状态管理*/
    private LoadMoreState loadMoreState = new DefaultLoadMoreState();
    /** 加载更多控制器*/
    private OnLoadMoreListener loadMoreListener;
    /** 当列表滑动到倒数第N个Item时(默认是1)，回调onLoadMore方法。*/
    private int preloadOffset = 1;
    /** 事件监听器*/
    protected OnItemClickListener<T> itemClickListener;

    /**
     * Every row, data or not, goes through bindHolder in this class first.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int position) {
        K holder = (K) baseViewHolder;
        bindHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return (K) createHolder(parent, viewType);
    }

    public BaseHeadFooterAdapter(Context context) {
        super(context);
    }

    public final K createHolder(ViewGroup parent, int viewType) {

        // Replaces the adapter context with the parent's, and every holder below is built with it.
        context = parent.getContext();

        BaseViewHolder holder = null;
        switch (viewType) {
            case ITEM_TYPE_HEADER:
                // Header, placeholder and footer rows wrap the one shared container view, so
                // children added to it later show without a new holder.
                holder = BaseViewHolder.createFromView(context, headerLayout);
                break;
            case ITEM_TYPE_EMPTY:
                holder = BaseViewHolder.createFromView(context, emptyLayout);
                break;
            case ITEM_TYPE_FOOTER:
                holder = BaseViewHolder.createFromView(context, footerLayout);
                break;
            case ITEM_TYPE_LOAD_MORE:
                holder = BaseViewHolder.createFromLayout(context, parent, loadMoreState.getLayoutResId());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap retries only after failure: it sets the state back to default and
                        // rebinds the row at header + data + footer, e.g. 1 + 10 + 1 = 12.
                        if (loadMoreState.state == LoadMoreState.STATE_FAIL) {
                            loadMoreState.state = LoadMoreState.STATE_DEFAULT;
                            notifyItemChanged(getHeaderCount() + getDataCount() + getFooterCount());
                        }
                    }
                });
                break;
            default:
                holder = super.createHolder(parent,viewType);
                break;
        }

        return (K) holder;
    }


    public int getItemCount() {
        // In placeholder mode there is one placeholder row, plus a header and a footer row only
        // when each is enabled and non-empty, giving 1 to 3 rows.
        if (getEmptyCount() == 1) {
            int count = 1;
            if (headerEnabled && getHeaderCount() != 0) {
                ++count;
            }
            if (footerEnabled && getFooterCount() != 0) {
                ++count;
            }
            return count;
        } else {
            // Example: header 1, 10 data items, no footer and load-more 1 give 12 rows.
            return getHeaderCount() + getDataCount() + getFooterCount() + getLoadMoreCount();
        }
    }


    public final int getDataCount() {
        return data != null ? data.size() : 0;
    }

    public int getItemViewType(int position) {
        // Placeholder mode orders rows as header, placeholder, footer, skipping absent ones: with
        // the header off, position 0 is the placeholder and 1 the footer; getItemCount limits
        // which positions exist.
        if (getEmptyCount() == 1) {
            boolean header = headerEnabled && getHeaderCount() != 0;
            switch (position) {
                case 0:
                    if (header)
                        return ITEM_TYPE_HEADER;
                    else
                        return ITEM_TYPE_EMPTY;
                case 1:
                    if (header)
                        return ITEM_TYPE_EMPTY;
                    else
                        return ITEM_TYPE_FOOTER;
                case 2:
                    return ITEM_TYPE_FOOTER;
                default:
                    return ITEM_TYPE_EMPTY;
            }
        }

        //防卫式编程
        if (getLoadMoreCount() != 0 && position >= getItemCount() - preloadOffset) {
            // 加载更多
            if (loadMoreState.state == LoadMoreState.STATE_DEFAULT) {
                // A lookup of any of the last preloadOffset rows moves a default state to loading;
                // with 12 rows and offset 1, only position 11, the load-more row itself, triggers
                // it. getLoadMoreCount being non-zero guarantees a listener. Because getItem also
                // calls this method, binding or clicking such a row can fire it too.
                loadMoreState.state = LoadMoreState.STATE_LOADING;
                // 防止多次调用到onLoadMore函数
                if (!loadingMore) {
                    // loadingMore stays true until setLoadMoreResult or setLoadMoreListener clears
                    // it, so each load calls back once even though this method runs often.
                    loadingMore = true;
                    // 加载更多回调
                    loadMoreListener.onLoadMore();
                }
            }
        }
        int headerCount = getHeaderCount();
        if (position >= headerCount) {
            // Positions past the header map to data index position - headerCount, e.g. position 3
            // with one header is item 2; after the data come the footer, then the load-more row.
            int adjPosition = position - headerCount;
            int adapterCount = getDataCount();
            if (adjPosition < adapterCount) {
                return super.getItemViewType(adjPosition);
            } else {
                adjPosition = adjPosition - adapterCount;
                int footerCount = getFooterCount();
                if (adjPosition < footerCount) {
                    return ITEM_TYPE_FOOTER;
                } else {
                    return ITEM_TYPE_LOAD_MORE;
                }
            }
        }
        return ITEM_TYPE_HEADER;
    }

    /**
     * 绑定视图
     *
     * @param holder 视图持有者
     */
    public final void bindHolder(BaseViewHolder holder, final int position) {

        // The tag carries the bound position to the click listener below.
        holder.itemView.setTag(position);
        // The load-more row keeps the retry listener set in createHolder, so it gets no item
        // listener here.
        if (holder.getItemViewType() != ITEM_TYPE_LOAD_MORE) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaseHeadFooterAdapter.this.itemClickListener != null) {
                        int position = (int) v.getTag();
                        // Header, footer and placeholder rows give a null model here.
                        T model = getItem(position);
                        BaseHeadFooterAdapter.this.itemClickListener.onItemClick(model, position);
                    }
                }
            });
        }

        // bindData runs for every row type, with null data for non-data rows, so implementations
        // must accept null.
        bindData(holder, getItem(position), position);

        int viewType = holder.getItemViewType();
        switch (viewType) {
            case ITEM_TYPE_HEADER:
                break;
            case ITEM_TYPE_EMPTY:
                break;
            case ITEM_TYPE_FOOTER:
                break;
            case ITEM_TYPE_LOAD_MORE:
                // The default state changes none of the three parts, leaving their visibility as
                // it was.
                switch (loadMoreState.state) {
                    case LoadMoreState.STATE_LOADING:
                        loadMoreState.showLoading(holder, true);
                        loadMoreState.showFail(holder, false);
                        loadMoreState.showEnd(holder, false);
                        break;
                    case LoadMoreState.STATE_FAIL:
                        loadMoreState.showLoading(holder, false);
                        loadMoreState.showFail(holder, true);
                        loadMoreState.showEnd(holder, false);
                        break;
                    case LoadMoreState.STATE_END:
                        loadMoreState.showLoading(holder, false);
                        loadMoreState.showFail(holder, false);
                        loadMoreState.showEnd(holder, true);
                        break;
                }
                break;
            default:
                super.bindHolder((K)holder,position);
                break;
        }
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    /**
     * 普通顶绑定视图方法
     *
     * @param holder   视图持有者
     * @param position 位置
     */
    public final void bindItem(BaseViewHolder holder, final int position) {
        bindData(holder, getItem(position), position);
    }

    /**
     * 抽象绑定视图。
     *
     * @param holder   视图持有者
     * @param position 位置
     * @param data     数据
     */
    public abstract void bindData(BaseViewHolder holder, @Nullable T data, int position);

    /**
     * 设置加载更多监听器并开启加载更多
     *
     * @param listener 监听器
     */
    public final void setLoadMoreListener(OnLoadMoreListener listener) {
        //加上标记位，避免在Adapter滑动的时候不断触发请求网络
        loadMoreEnabled = true;
        loadMoreAvailable = true;
        // Clearing the flags lets the next lookup of the last rows fire the new listener, so
        // calling this again after an end restarts loading more.
        loadingMore = false;
        loadMoreListener = listener;
    }

    /**
     * 获取加载更多条目数(0或1)
     *
     * @return
     */
    private int getLoadMoreCount() {
        // The row appears only with a listener, availability, either enabled or a state that is
        // not end, and at least one data item; empty data never triggers loading more.
        return (loadMoreListener != null
                && loadMoreAvailable
                && (loadMoreEnabled || !loadMoreState.isEnd())
                && getDataCount() != 0) ? 1 : 0;
    }

    /**
     * 加载更多结束
     *
     * @param isSuccess 是否成功
     */
    public final void setLoadMoreResult(boolean isSuccess) {
        // Either result is ignored while the load-more row is not counted.
        if (isSuccess) {
            // 成功
            if (getLoadMoreCount() != 0) {
                // Success clears the guard and returns to default, so reaching the end again can
                // fire onLoadMore.
                loadingMore = false;
                loadMoreState.state = LoadMoreState.STATE_DEFAULT;
                notifyItemChanged(getHeaderCount() + getDataCount() + getFooterCount());
            }
        } else {
            // 否则停止加载，显示结束状态
            if (getLoadMoreCount() != 0) {
                // Failure also clears loadMoreEnabled, so the row stays counted only while
                // loadMoreState.isEnd() is false.
                loadingMore = false;
                loadMoreEnabled = false;
                loadMoreState.hasMore = false;
                loadMoreState.state = LoadMoreState.STATE_END;
                notifyItemChanged(getHeaderCount() + getDataCount() + getFooterCount());
            }

        }
    }

    public final int getHeaderCount() {
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    public final int getFooterCount() {
        return footerLayout == null || footerLayout.getChildCount() == 0 ? 0 : 1;
    }

    /**
     * Placeholder mode is on only when the placeholder container has children, emptyEnabled is
     * true and data is null or empty.
     */
    private int getEmptyCount() {
        // 占位图，并且数据为空时。使用占位图
        return emptyLayout == null || emptyLayout.getChildCount() == 0
                || !emptyEnabled
                || data != null && data.size() != 0 ? 0 : 1;
    }

    /**
     * 添加头部文件
     *
     * @param header 头部文件
     */
    public final void addHeaderView(View header) {

        // Built on first use as a full-width, wrap-height vertical stack that holds all added
        // headers.
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        int childCount = headerLayout.getChildCount();
        headerLayout.addView(header, -1);
        // Only the first header adds a row, and later headers grow that row, so only then is an
        // insertion sent: at 0, or none in placeholder mode with the header disabled.
        if (headerLayout.getChildCount() == 1) {
            int position;
            if (getEmptyCount() == 1) {
                position = headerEnabled ? 0 : -1;
            } else {
                position = 0;
            }

            if (position != -1) {
                notifyItemInserted(position);
            }
        }
    }

    /**
     * 获取指定位置的数据，非数据条目返回null
     *
     * @param position
     * @return
     */
    public final T getItem(int position) {

        int type = getItemViewType(position);
        switch (type) {
            case ITEM_TYPE_HEADER:
                break;
            case ITEM_TYPE_FOOTER:
                break;
            case ITEM_TYPE_EMPTY:
                break;
            case ITEM_TYPE_LOAD_MORE:
                break;
            default:
                // Data rows shift by the header count, e.g. position 1 with one header is data
                // index 0.
                position = position - getHeaderCount();
                return getDataItem(position);
        }
        return null;
    }

    /**
     * 获取数据集中的条目，越界返回null
     *
     * @param position
     * @return
     */
    public final T getDataItem(int position) {
        return data != null && data.size() > position && position >= 0 ? (T) data.get(position) : null;
    }

    /**
     * 设置数据并重置加载更多状态
     *
     * @param datas
     */
    public final void setData(List<T> datas) {
        // Keeps the given list itself, so addData later appends into the caller's list; null
        // becomes a new empty list.
        data = datas == null ? new ArrayList<T>() : datas;
        // Only the state is reset; loadingMore, loadMoreEnabled and hasMore keep their values.
        loadMoreState.state = LoadMoreState.STATE_DEFAULT;
        notifyDataSetChanged();
    }

    /*****
     * 追加多个数据
     *
     * @param newDatas 新数据集
     */
    public final void addData(List<T> newDatas) {
        if (newDatas == null) {
            newDatas = new ArrayList<>();
        }
        // Appending to empty data refreshes everything, since a placeholder row may have to give
        // way to data rows.
        boolean wasEmpty = getDataCount() == 0;
        data.addAll(newDatas);
        if (wasEmpty) {
            notifyDataSetChanged();
            return;
        }
        // Inserts start after the old data: header 1, 10 old and 5 new items give start 15 - 5 + 1
        // = 11 and count 5.
        notifyItemRangeInserted(data.size() - newDatas.size() + getHeaderCount(), newDatas.size());
    }

    public interface OnItemClickListener<D> {
        void onItemClick(@Nullable D data, int position);
    }

    public interface OnLoadMoreListener {
        /**
         * Called from getItemViewType while row types are worked out; the listener should start a
         * load and answer through setLoadMoreResult.
         */
        void onLoadMore();
    }

}
