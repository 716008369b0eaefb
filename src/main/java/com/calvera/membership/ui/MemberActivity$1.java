package com.calvera.membership.ui;

import android.widget.ListView;

import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;

/**
 * Pull-down reloads page 1; pull-up asks for the page after the last one requested.
 */
final class MemberActivity$1 implements PullToRefreshBase.OnRefreshListener<ListView> {
    final MemberActivity activity;

    MemberActivity$1(MemberActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onPullDownToRefresh() {
        this.activity.loadList(1);
    }

    @Override
    public final void onPullUpToRefresh() {
        this.activity.loadList(this.activity.pageNo + 1);
    }
}
