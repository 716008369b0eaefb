/*
 * Shows a pull-to-refresh, paged list of organizations and opens an organization's member list
 * when a row is tapped. onCreate wires the list and adapter, starts a pull-down refresh and
 * installs RefreshListener, which turns pull-down into loadList(1) and pull-up into
 * loadList(pageNo + 1). loadList posts a paged query and gives an OrgPageListener the page it
 * asked for. That listener replaces or appends adapter rows, updates pageNo and hasMoreData from
 * the reply, and both of its callbacks end with finishRefresh. pageNo and hasMoreData are paging
 * state shared by the activity and its nested listeners.
 */
package com.calvera.membership.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.organization.entity.Organization;
import com.calvera.baselibrary.model.organization.qo.OrganizationMemberTitleQO;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.membership.R;
import com.calvera.membership.adapter.OrgAdapter2;
import com.calvera.membership.OrganizationUrls;
import com.fendarel.RouterUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrgActivity extends BaseActivity {

    /**
     * Holds every row loaded so far; OrgClickListener looks rows up in it by position.
     */
    OrgAdapter2 adapter;

    PullToRefreshListView memberList;

    private ListView listView;

    /**
     * Starts at 1 and is the base for the next pull-up request; it is overwritten by the page
     * number the server returns.
     */
    int pageNo = 1;

    int pageSize = 10;

    /**
     * Cleared when a reply is the last page or has no pagination object; while false, loadList
     * sends nothing for any page but 1.
     */
    boolean hasMoreData = true;

    /**
     * Holds only the rows of the most recent reply, or null; the accumulated rows live in the
     * adapter.
     */
    List<Organization> organizations;
    /**
     * Month-day hour:minute with no year, used for the list's last-updated label.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    // 请求指定页，第一页时重置是否还有更多数据
    void loadList(int page) {
        if (page == 1) {
            hasMoreData = true;
        }
        // With hasMoreData false, a pull-up sends no request and leaves pageNo unchanged, so no
        // listener runs finishRefresh for that pull.
        if (hasMoreData) {
            // Must be set before the listener is built, because OrgPageListener copies pageNo as
            // the page it is answering.
            pageNo = page;
            OrganizationMemberTitleQO qo = new OrganizationMemberTitleQO();
            qo.setPageNo(pageNo);
            qo.setPageSize(pageSize);
            qo.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
            PostEngine.requestObject(OrganizationUrls.queryOrganizationList, qo, new OrgPageListener(this));
        }
    }

    // 结束刷新并更新时间
    void finishRefresh() {
        memberList.onPullDownRefreshComplete();
        memberList.onPullUpRefreshComplete();
        // onSuccess updates hasMoreData before calling this method, so the list receives the value
        // from the latest reply.
        memberList.setHasMoreData(hasMoreData);
        long currentTimeMillis = System.currentTimeMillis();
        String label = 0L == currentTimeMillis ? "" : dateFormat.format(new Date(currentTimeMillis));
        memberList.setLastUpdatedLabel(label);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_member);
        memberList = findViewById(R.id.lv_member);
        memberList.setScrollLoadEnabled(true);
        memberList.setPullRefreshEnabled(true);
        // 获取到listView供后续使用
        listView = memberList.getRefreshableView();
        showTitleBack();
        adapter = new OrgAdapter2(this);
        listView.setAdapter(adapter);
        memberList.doPullRefreshing(true, 0);
        memberList.setOnRefreshListener(new RefreshListener(this));
        listView.setOnItemClickListener(new OrgClickListener(this));
    }

    /**
     * Pull-down reloads page 1; pull-up asks for the page after the last one requested.
     */
    static final class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
        final OrgActivity activity;

        RefreshListener(OrgActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onPullDownToRefresh() {
            this.activity.loadList(1);
        }

        @Override
        public final void onPullUpToRefresh() {
            // Example: after page 2 succeeds pageNo is 2, so this pull-up asks for page 3.
            this.activity.loadList(this.activity.pageNo + 1);
        }
    }

    /**
     * Opens the member list of the tapped organization.
     */
    static final class OrgClickListener implements AdapterView.OnItemClickListener {
        final OrgActivity activity;

        OrgClickListener(OrgActivity activity) {
            this.activity = activity;
        }

        public final void onItemClick(AdapterView parent, View view, int position, long id) {
            Organization organization = this.activity.adapter.getItem(position);
            // The name is passed through Uri.encode so characters such as & or ? cannot break the
            // query string; the id is appended as it is.
            RouterUtils.getInstance().openUri(RouterPaths.membershipMembersInOrg
                    + "?organization_id=" + organization.getId()
                    + "&organization_name=" + Uri.encode(organization.getName()));
        }
    }

    /**
     * Handles a page of organizations: page 1 replaces the rows, later pages are appended, and the
     * server's page number and last-page flag are kept for the next request.
     */
    static final class OrgPageListener extends NetResponseListener {
        final OrgActivity activity;
        // loadList sets pageNo to the requested page just before it creates this listener.
        final int page;

        OrgPageListener(OrgActivity activity) {
            this.activity = activity;
            this.page = activity.pageNo;
        }

        @Override
        public final void onSuccess(JSONResultO jsonResultO) {
            // A missing pagination object leaves pageNo as requested, sets hasMoreData to false
            // and is treated like an empty list.
            PaginationO paginationO = jsonResultO.getObject(PaginationO.class);
            if (paginationO != null) {
                // The server's page number replaces the one that was requested.
                this.activity.pageNo = paginationO.getPageNo();
            }
            this.activity.hasMoreData = paginationO != null && !paginationO.isLastPage();
            List<Organization> organizations = null;
            if (paginationO != null) {
                organizations = paginationO.getList(Organization.class);
            }
            this.activity.organizations = organizations;
            if (organizations != null && organizations.size() > 0) {
                // Example: a page-3 reply with 10 rows appends them after the existing rows; a
                // page-1 reply replaces all rows.
                if (this.activity.pageNo > 1) {
                    this.activity.adapter.addItems(organizations);
                } else {
                    this.activity.adapter.setItems(organizations);
                }
            } else if (this.activity.pageNo <= 1) {
                this.activity.adapter.setItems(new ArrayList<Organization>());
            }
            this.activity.finishRefresh();
        }

        @Override
        public final void onFailed(JSONResultO jsonResultO) {
            // Example: a pull-up for page 3 fails while pageNo is still 3, so pageNo returns to 2
            // and the next pull-up asks for page 3 again. If pageNo has since changed, it is left
            // alone.
            if (this.page > 1 && this.activity.pageNo == this.page) {
                this.activity.pageNo = this.page - 1;
            }
            this.activity.finishRefresh();
            this.activity.toast(jsonResultO.getMessage());
        }
    }
}
