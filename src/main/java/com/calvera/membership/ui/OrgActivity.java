package com.calvera.membership.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;

import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.organization.entity.Organization;
import com.calvera.baselibrary.model.organization.qo.OrganizationMemberTitleQO;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.membership.R;
import com.calvera.membership.adapter.OrgAdapter2;
import com.calvera.membership.OrganizationUrls;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Paged organization list with pull-down refresh and scroll-to-load; pageNo holds the page last
 * requested.
 */
public class OrgActivity extends BaseActivity {

    OrgAdapter2 adapter;

    PullToRefreshListView memberList;

    private ListView listView;

    int pageNo = 1;

    int pageSize = 10;

    /**
     * Once false, only a request for page 1 sets it true again; a request for any other page then
     * sends nothing.
     */
    boolean hasMoreData = true;

    List<Organization> organizations;
    /**
     * Label for the last refresh, month-day and hour-minute.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    // 请求指定页，第一页时重置是否还有更多数据
    void loadList(int page) {
        // Page 1 restarts the list, so the end flag left by an earlier pass must not block it.
        if (page == 1) {
            hasMoreData = true;
        }
        if (hasMoreData) {
            pageNo = page;
            OrganizationMemberTitleQO qo = new OrganizationMemberTitleQO();
            qo.setPageNo(pageNo);
            qo.setPageSize(pageSize);
            qo.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
            PostEngine.requestObject(OrganizationUrls.queryOrganizationList, qo, new OrgActivity$3(this));
        }
    }

    // 结束刷新并更新时间
    void finishRefresh() {
        memberList.onPullDownRefreshComplete();
        memberList.onPullUpRefreshComplete();
        // Passes the flag on so the footer stops offering more once it is false.
        memberList.setHasMoreData(hasMoreData);
        long currentTimeMillis = System.currentTimeMillis();
        String label = 0L == currentTimeMillis ? "" : dateFormat.format(new Date(currentTimeMillis));
        memberList.setLastUpdatedLabel(label);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_member);
        memberList = (PullToRefreshListView) findViewById(R.id.lv_member);
        memberList.setScrollLoadEnabled(true);
        memberList.setPullRefreshEnabled(true);
        // 获取到listView供后续使用
        listView = memberList.getRefreshableView();
        showTitleBack();
        adapter = new OrgAdapter2(this);
        listView.setAdapter(adapter);
        memberList.doPullRefreshing(true, 0);
        memberList.setOnRefreshListener(new OrgActivity$1(this));
        listView.setOnItemClickListener(new OrgActivity$2(this));
    }
}
