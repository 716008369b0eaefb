package com.calvera.membership.ui;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.membership.model.entity.Member;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles a page of members: page 1 replaces the rows, later pages are appended, and the server's
 * page number and last-page flag are kept for the next request.
 */
final class MemberActivity$3 extends NetResponseListener {
    final MemberActivity activity;
    // loadList sets pageNo to the requested page just before it creates this listener.
    final int page;

    MemberActivity$3(MemberActivity activity) {
        super();
        this.activity = activity;
        this.page = activity.pageNo;
    }

    @Override
    public final void onSuccess(JSONResultO jsonResultO) {
        PaginationO paginationO = jsonResultO.getObject(PaginationO.class);
        if (paginationO != null) {
            this.activity.pageNo = paginationO.getPageNo();
        }
        this.activity.hasMoreData = paginationO != null && !paginationO.isLastPage();
        List<Member> members = null;
        if (paginationO != null) {
            members = paginationO.getList(Member.class);
        }
        if (members != null && members.size() > 0) {
            if (this.activity.pageNo > 1) {
                this.activity.memberAdapter.addItems(members);
            } else {
                this.activity.memberAdapter.setItems(members);
            }
        } else if (paginationO != null && this.activity.pageNo <= 1) {
            this.activity.memberAdapter.setItems(new ArrayList<Member>());
        }
        this.activity.finishRefresh();
    }

    @Override
    public final void onFailed(JSONResultO jsonResultO) {
        if (this.page > 1 && this.activity.pageNo == this.page) {
            this.activity.pageNo = this.page - 1;
        }
        this.activity.finishRefresh();
        this.activity.toast(jsonResultO.getMessage());
    }
}
