/*
 * Load-more footer state plus the ids needed to display it. Subclasses provide the layout and
 * three view ids, and for states 1 to 4 bindState makes exactly one of the loading, fail and end
 * views visible, based on the public state field.
 */
package com.calvera.baseresource.base.recycler.loadmore;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.View;

import com.calvera.baseresource.base.recycler.holder.BaseViewHolder;

/**
 * 加载更多条目的状态与视图
 * <p>
 * state: 1 可加载(等待触发)，2 正在加载，3 加载失败(点击重试)，4 已全部加载
 */
public abstract class LoadMoreState {

    public static final int STATE_DEFAULT = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_FAIL = 3;
    public static final int STATE_END = 4;

    /**
     * 当前状态
     */
    public int state = STATE_DEFAULT;

    /**
     * 是否还有更多数据
     */
    public boolean hasMore = true;

    /**
     * 加载更多条目的布局
     */
    @LayoutRes
    public abstract int getLayoutResId();

    /**
     * 布局中"正在加载"的视图id
     */
    @IdRes
    protected abstract int getLoadingViewId();

    /**
     * 布局中"加载失败"的视图id
     */
    @IdRes
    protected abstract int getFailViewId();

    /**
     * 布局中"没有更多"的视图id
     */
    @IdRes
    protected abstract int getEndViewId();

    /**
     * 是否处于全部加载完毕的状态
     */
    public boolean isEnd() {
        // Only state 4 counts; hasMore is not consulted here.
        return state == STATE_END;
    }

    public void showLoading(BaseViewHolder holder, boolean visible) {
        setVisible(holder, getLoadingViewId(), visible);
    }

    public void showFail(BaseViewHolder holder, boolean visible) {
        setVisible(holder, getFailViewId(), visible);
    }

    public void showEnd(BaseViewHolder holder, boolean visible) {
        setVisible(holder, getEndViewId(), visible);
    }

    /**
     * 按当前状态显示对应视图(状态1显示为正在加载，因为它会立即触发加载)
     */
    public void bindState(BaseViewHolder holder) {
        // States 1 and 2 both show the loading view; state 3 shows only the fail view and state 4
        // only the end view.
        showLoading(holder, state == STATE_DEFAULT || state == STATE_LOADING);
        showFail(holder, state == STATE_FAIL);
        showEnd(holder, state == STATE_END);
    }

    private static void setVisible(BaseViewHolder holder, int id, boolean visible) {
        View view = holder.findView(id);
        // A layout missing one of the ids is skipped instead of failing.
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
