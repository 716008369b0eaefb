/*
 * Default load-more footer: base_layout_load_more, whose loading, fail and end views map to the
 * ids that LoadMoreState toggles in bindState.
 */
package com.calvera.baseresource.base.recycler.loadmore;

import com.calvera.baseresource.R;

/**
 * 默认的加载更多视图：进度条+文字、加载失败、没有更多
 */
public class DefaultLoadMoreState extends LoadMoreState {

    @Override
    public int getLayoutResId() {
        return R.layout.base_layout_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.base_load_more_loading;
    }

    @Override
    protected int getFailViewId() {
        return R.id.base_load_more_fail;
    }

    @Override
    protected int getEndViewId() {
        return R.id.base_load_more_end;
    }
}
