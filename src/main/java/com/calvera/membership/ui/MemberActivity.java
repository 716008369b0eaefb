/*
 * Lists the members of one organization page by page in a pull-to-refresh list. onCreate reads the
 * organization id and name from the intent and starts a pull-down refresh; RefreshListener maps
 * pull-down to loadList(1) and pull-up to the next page. Each request gets a MemberPageListener,
 * which fills the adapter, updates pageNo and hasMoreData from the server's pagination and then
 * calls finishRefresh. pageNo and hasMoreData are shared by loadList and all three nested
 * listeners, and a failed request rolls pageNo back so the same page is asked for again.
 */
package com.calvera.membership.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.membership.MemberUrls;
import com.calvera.membership.R;
import com.calvera.membership.adapter.MemberAdapter;
import com.calvera.membership.model.entity.Member;
import com.calvera.membership.model.qo.MemberQO;
import com.fendarel.RouterUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 机构下的会员：按页列出所属机构为 "organization_id" 的会员，标题为 "organization_name"。
 * 下拉刷新第一页，上拉加载下一页；点击会员打开其医务人员详情(MemberClickListener)。
 */
public class MemberActivity extends BaseActivity {

    MemberAdapter memberAdapter;

    PullToRefreshListView memberList;

    private ListView listView;

    /**
     * 所属机构id
     */
    String organizationId;

    /**
     * Last page requested, overwritten by the server's page number on success; a pull-up asks for
     * pageNo + 1.
     */
    int pageNo = 1;

    int pageSize = 10;

    /**
     * Once false, only a request for page 1 sets it true again.
     */
    boolean hasMoreData = true;

    /**
     * Formats the last-updated label as month-day hour:minute.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    // 请求指定页，第一页时重置是否还有更多数据
    void loadList(int page) {
        if (page == 1) {
            hasMoreData = true;
        }
        // While hasMoreData is false, requests for pages after 1 send nothing.
        if (hasMoreData) {
            pageNo = page;
            MemberQO qo = new MemberQO();
            qo.setPageNo(pageNo);
            qo.setPageSize(pageSize);
            // Asks for a paginated result, which MemberPageListener reads as a PaginationO.
            qo.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
            // 带回会员对应的医务人员，点击时打开其详情
            qo.setFetchUser(true);
            qo.setBelongOrgId(organizationId);
            // The listener is created after pageNo is set, so it records this page for a rollback
            // on failure.
            PostEngine.requestObject(MemberUrls.queryMemberPath, qo, new MemberPageListener(this));
        }
    }

    // 结束刷新并更新时间
    void finishRefresh() {
        memberList.onPullDownRefreshComplete();
        memberList.onPullUpRefreshComplete();
        // Passes the latest hasMoreData to the list, so pull-up loading follows the server's
        // last-page flag.
        memberList.setHasMoreData(hasMoreData);
        long currentTimeMillis = System.currentTimeMillis();
        String label = 0L == currentTimeMillis ? "" : dateFormat.format(new Date(currentTimeMillis));
        memberList.setLastUpdatedLabel(label);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_member);
        organizationId = getIntent().getStringExtra("organization_id");
        String organizationName = getIntent().getStringExtra("organization_name");
        setTitle(TextUtils.isEmpty(organizationName) ? "会员" : organizationName);
        showTitleBack();
        memberList = findViewById(R.id.lv_member);
        // Both directions are enabled: pull-up loads the next page, pull-down reloads page 1.
        memberList.setScrollLoadEnabled(true);
        memberList.setPullRefreshEnabled(true);
        listView = memberList.getRefreshableView();
        memberAdapter = new MemberAdapter(this);
        listView.setAdapter(memberAdapter);
        memberList.setOnRefreshListener(new RefreshListener(this));
        listView.setOnItemClickListener(new MemberClickListener(this));
        memberList.doPullRefreshing(true, 0);
    }

    /**
     * Pull-down reloads page 1; pull-up asks for the page after the last one requested.
     */
    static final class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
        final MemberActivity activity;

        RefreshListener(MemberActivity activity) {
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

    /**
     * Opens the detail page of the member's user when a row is tapped.
     */
    static final class MemberClickListener implements AdapterView.OnItemClickListener {
        final MemberActivity activity;

        MemberClickListener(MemberActivity activity) {
            this.activity = activity;
        }

        public final void onItemClick(AdapterView parent, View view, int position, long id) {
            Member member = this.activity.memberAdapter.getItem(position);
            // Members without a user are ignored, since the detail route needs the user id.
            if (member.getUser() != null) {
                // The member's user id goes to the detail route as the medical_worker_id query
                // parameter.
                RouterUtils.getInstance().openUri(RouterPaths.MEDICAL_WORKER_DETAIL + "?medical_worker_id=" + member.getUser().getId());
            }
        }
    }

    /**
     * Handles a page of members: page 1 replaces the rows, later pages are appended, and the server's
     * page number and last-page flag are kept for the next request.
     */
    static final class MemberPageListener extends NetResponseListener {
        final MemberActivity activity;
        // loadList sets pageNo to the requested page just before it creates this listener.
        final int page;

        MemberPageListener(MemberActivity activity) {
            this.activity = activity;
            this.page = activity.pageNo;
        }

        @Override
        public final void onSuccess(JSONResultO jsonResultO) {
            PaginationO paginationO = jsonResultO.getObject(PaginationO.class);
            if (paginationO != null) {
                // The server's page number replaces the one requested.
                this.activity.pageNo = paginationO.getPageNo();
            }
            // A missing body counts as no more data, which blocks pull-ups until page 1 is loaded
            // again.
            this.activity.hasMoreData = paginationO != null && !paginationO.isLastPage();
            List<Member> members = null;
            if (paginationO != null) {
                members = paginationO.getList(Member.class);
            }
            if (members != null && members.size() > 0) {
                // Branches on the server's page: above 1 appends, otherwise replaces, e.g. a reply
                // for page 2 with 10 members adds them after page 1's rows.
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
            // Rolls back only when no newer request has moved pageNo since, e.g. page 3 fails
            // while pageNo is 3, so pageNo becomes 2 and the next pull-up asks for page 3 again; a
            // failed page 1 keeps pageNo and hasMoreData unchanged.
            if (this.page > 1 && this.activity.pageNo == this.page) {
                this.activity.pageNo = this.page - 1;
            }
            this.activity.finishRefresh();
            this.activity.toast(jsonResultO.getMessage());
        }
    }
}
