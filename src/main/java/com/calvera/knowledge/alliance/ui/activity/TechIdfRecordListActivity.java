/*
 * Shows the current user's authentication records as a paged pull-to-refresh list, newest first,
 * and opens a detail screen for a tapped record. Pulling down reloads page 1 and pulling up asks
 * for pageNo + 1. loadRecords owns pageNo and hasMoreData, updating them from the server's
 * pagination and restoring pageNo when a request fails. refreshComplete closes both pull
 * indicators and stamps the update time.
 */
package com.calvera.knowledge.alliance.ui.activity;

import android.content.Intent;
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
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.knowledge.KnowledgeApiPaths;
import com.calvera.knowledge.R;
import com.calvera.knowledge.alliance.model.entity.AllianceAuthRecord;
import com.calvera.knowledge.alliance.model.qo.AllianceAuthRecordQO;
import com.calvera.knowledge.alliance.ui.adapter.AuthRecordAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 审核结果
 */
public class TechIdfRecordListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    PullToRefreshListView listView;
    private ListView refreshableListView;
    AuthRecordAdapter adapter;

    /**
     * Last page loaded, as reported by the server; loadRecords advances it early and rolls it back
     * on failure.
     */
    int pageNo = 1;
    private int pageSize = 10;
    /**
     * Cleared when the server reports the last page; a page-1 request sets it again.
     */
    boolean hasMoreData = true;

    /**
     * Format for the last-updated label: month-day and hour:minute.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tech_idfrecord_list);
        initListView();
        showTitleBack();
        setTitle("申请结果");

        initListView();
    }

    private void initListView() {
        listView = findViewById(R.id.identify_record_list);
        refreshableListView = listView.getRefreshableView();
        // Enables scroll, pull-down and pull-up loading before the adapter and refresh listener
        // are attached.
        listView.setScrollLoadEnabled(true);
        listView.setPullRefreshEnabled(true);
        listView.setPullLoadEnabled(true);
        if (adapter == null) {
            adapter = new AuthRecordAdapter(this);
            // Only the first call creates the adapter and starts the refresh indicator; later
            // calls keep the adapter and close the indicators.
            listView.startRefreshing(true, 0L);
        } else {
            refreshComplete();
        }
        refreshableListView = listView.getRefreshableView();
        refreshableListView.setAdapter(adapter);
        refreshableListView.setOnItemClickListener(this);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                loadRecords(1);
            }

            @Override
            public void onPullUpToRefresh() {
                // Asks for the page after the last one loaded; loadRecords skips the request once
                // hasMoreData is false.
                loadRecords(pageNo + 1);
            }
        });

    }

    /**
     * 按页加载认证记录，加载第1页时重置是否还有更多数据
     */
    private void loadRecords(int pageNo) {
        if (pageNo == 1) {
            hasMoreData = true;
        }
        // While hasMoreData is false, pull-up calls send nothing.
        if (hasMoreData) {
            // pageNo moves to the requested page at once, and previousPageNo undoes that on
            // failure. For example, at page 2 a failed request for page 3 puts pageNo back to 2,
            // so the next pull-up asks for page 3 again.
            final int previousPageNo = this.pageNo;
            this.pageNo = pageNo;

            AllianceAuthRecordQO qo = new AllianceAuthRecordQO();
            qo.setUserId(getCurrentUser().getId());
            qo.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
            qo.setPageNo(pageNo);
            qo.setOrderByCreateDate(BaseQO.ORDER_DESC);
            PostEngine.requestObject(KnowledgeApiPaths.allianceAuthRecordQueryUrl, qo, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO jsonResultO) {
                    PaginationO paginationData = jsonResultO.getObject(PaginationO.class);
                    if (paginationData != null) {
                        // The server's page number replaces the requested one.
                        TechIdfRecordListActivity.this.pageNo = paginationData.getPageNo();
                    }
                    // A missing pagination object also ends paging.
                    hasMoreData = paginationData != null && !paginationData.isLastPage();
                    refreshComplete();
                    List<AllianceAuthRecord> authRecordList = null;
                    if (paginationData != null) {
                        authRecordList = paginationData.getList(AllianceAuthRecord.class);
                    }
                    if (authRecordList != null && authRecordList.size() > 0) {
                        // Page 1 replaces the adapter's rows and later pages append. An empty or
                        // missing list leaves the adapter unchanged, so a page-1 reload that
                        // returns nothing keeps the old rows.
                        if (TechIdfRecordListActivity.this.pageNo > 1) {
                            adapter.addItems(authRecordList);
                        } else {
                            adapter.setItems(authRecordList);
                        }
                    }

                }

                @Override
                public void onFailed(JSONResultO jsonResultO) {
                    // The view's load-more is turned off. hasMoreData keeps its value, so the
                    // next pull tries again.
                    TechIdfRecordListActivity.this.pageNo = previousPageNo;
                    listView.finishPullDownRefresh();
                    listView.finishPullUpLoad();
                    listView.setHasMoreData(false);
                }
            });
        }
    }

    void refreshComplete() {
        // Closes both indicators, tells the view whether more pages exist, and sets the label to
        // the current time in dateFormat.
        listView.finishPullDownRefresh();
        listView.finishPullUpLoad();
        listView.setHasMoreData(hasMoreData);
        long now = System.currentTimeMillis();
        String refreshLabel = now == 0 ? "" : dateFormat.format(new Date(now));
        listView.setLastUpdatedLabel(refreshLabel);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is used directly as the adapter index, and the record's id goes to
        // the detail screen under the identify_record key.
        AllianceAuthRecord item = adapter.getItem(position);
        Intent intent = new Intent(TechIdfRecordListActivity.this, TechIDDetailActivity.class);
        intent.putExtra("identify_record", item.getId());
        startActivity(intent);
        addActivities(this);
    }

}
