package com.calvera.membership.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ListView;

import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.membership.MemberUrls;
import com.calvera.membership.R;
import com.calvera.membership.adapter.MemberAdapter;
import com.calvera.membership.model.qo.MemberQO;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 机构下的会员：按页列出所属机构为 "organization_id" 的会员，标题为 "organization_name"。
 * 下拉刷新第一页，上拉加载下一页；点击会员打开其医务人员详情(MemberActivity$2)。
 */
public class MemberActivity extends BaseActivity {

    MemberAdapter memberAdapter;

    PullToRefreshListView memberList;

    private ListView listView;

    /**
     * 所属机构id
     */
    String organizationId;

    int pageNo = 1;

    int pageSize = 10;

    /**
     * Once false, only a request for page 1 sets it true again.
     */
    boolean hasMoreData = true;

    SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    // 请求指定页，第一页时重置是否还有更多数据
    void loadList(int page) {
        if (page == 1) {
            hasMoreData = true;
        }
        if (hasMoreData) {
            pageNo = page;
            MemberQO qo = new MemberQO();
            qo.setPageNo(pageNo);
            qo.setPageSize(pageSize);
            qo.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
            // 带回会员对应的医务人员，点击时打开其详情
            qo.setFetchUser(true);
            qo.setBelongOrgId(organizationId);
            PostEngine.requestObject(MemberUrls.queryMemberPath, qo, new MemberActivity$3(this));
        }
    }

    // 结束刷新并更新时间
    void finishRefresh() {
        memberList.onPullDownRefreshComplete();
        memberList.onPullUpRefreshComplete();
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
        memberList = (PullToRefreshListView) findViewById(R.id.lv_member);
        memberList.setScrollLoadEnabled(true);
        memberList.setPullRefreshEnabled(true);
        listView = memberList.getRefreshableView();
        memberAdapter = new MemberAdapter(this);
        listView.setAdapter(memberAdapter);
        memberList.setOnRefreshListener(new MemberActivity$1(this));
        listView.setOnItemClickListener(new MemberActivity$2(this));
        memberList.doPullRefreshing(true, 0);
    }
}
