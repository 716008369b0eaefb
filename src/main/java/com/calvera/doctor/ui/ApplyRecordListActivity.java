/*
 * Lists the signed-in user's authorisation apply records in pages, newest first, and opens one in
 * ApplyRecordActivity when tapped. Pulling down queries page 1 and resets hasMoreData; pulling up
 * asks for pageNo + 1 only while hasMoreData is true. Both paths share pageNo and hasMoreData with
 * their success callbacks, which take pageNo from the returned pagination, set hasMoreData from
 * isLastPage, call finishRefresh, and then replace the adapter's rows for page 1 or append them
 * for later pages.
 */
package com.calvera.doctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.user.entity.MedicalWorkerAuthApplyRecord;
import com.calvera.baselibrary.model.user.qo.MedicalWorkerAuthApplyRecordQO;
import com.calvera.baselibrary.model.user.qo.UserQO;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.doctor.ApiUrls;
import com.calvera.doctor.R;
import com.calvera.doctor.ui.adapter.ApplyRecordAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 申请结果 列表。
 */
public class ApplyRecordListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    PullToRefreshListView pullListView;

    /**
     * 用于 pullListView 刷新 和 加载
     */
    int pageNo = 1;
    private int pageSize = 10;
    /**
     * Gates pull-up loading; each successful reply resets it from the pagination, and a pull-down
     * always sets it back to true before querying.
     */
    boolean hasMoreData = true;

    /**
     * 结果列表
     */
    ApplyRecordAdapter adapter;


    private ListView listView;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_record_list);
        showTitleBack();
        setTitle("申请结果");

        pullListView = findViewById(R.id.list_apply_record);
        // Scroll loading, pull-down refresh and pull-up loading are all turned on, so both refresh
        // callbacks below can fire.
        pullListView.setScrollLoadEnabled(true);
        pullListView.setPullRefreshEnabled(true);
        pullListView.setPullLoadEnabled(true);
        if (adapter == null) {
            adapter = new ApplyRecordAdapter(this);

            // Since adapter is still null on first creation, this branch runs and calls
            // doPullRefreshing to begin the initial load.
            pullListView.doPullRefreshing(true, 0);

        } else {
            finishRefresh();
        }
        listView = pullListView.getRefreshableView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                // A pull-down always targets page 1, so it always clears the end-of-list flag and
                // rebuilds from the first page, even after the last page was reached.
                final int pageIndex = 1;
                if (pageIndex == 1) {
                    hasMoreData = true;
                }

                if (hasMoreData) {
                    pageNo = pageIndex;
                    MedicalWorkerAuthApplyRecordQO qo = new MedicalWorkerAuthApplyRecordQO();
                    UserQO userQO = new UserQO();
                    // The query is scoped to the id of the user held in UserPrefs and sorted by
                    // creation date, newest first.
                    userQO.setId(UserPrefs.getUser(ApplyRecordListActivity.this).getId());
                    qo.setUserQO(userQO);
                    qo.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                    qo.setPageNo(pageNo);
                    qo.setCreateDateDesc(BaseQO.ORDER_DESC);
                    PostEngine.requestObject(ApiUrls.QUERY_APPLY_RECORD, qo, new NetResponseListener() {
                        @Override
                        public void onSuccess(JSONResultO resultO) {
                            PaginationO pagination = resultO.getObject(PaginationO.class);
                            if (pagination != null) {
                                // The page number the server reports overrides the local one, so
                                // pageNo follows the reply rather than the request.
                                pageNo = pagination.getPageNo();
                            }
                            // A missing pagination counts as the end of the list.
                            hasMoreData = pagination != null && !pagination.isLastPage();
                            finishRefresh();

                            List<MedicalWorkerAuthApplyRecord> list = null;
                            if (pagination != null) {
                                list = pagination.getList(MedicalWorkerAuthApplyRecord.class);
                            }
                            // An empty or missing list leaves the adapter's existing rows
                            // untouched, so a page-1 reply with no records does not clear an older
                            // list.
                            if (list != null && list.size() > 0) {
                                if (pageNo > 1) {
                                    adapter.appendList(list);
                                } else {
                                    adapter.setList(list);
                                }
                            }
                        }

                        @Override
                        public void onFailed(JSONResultO jsonResultO) {
                            // On failure the pull-down indicator stops and the view is told there
                            // is no more data; the hasMoreData field itself is left as it was.
                            pullListView.onPullDownRefreshComplete();
                            pullListView.setHasMoreData(false);
                        }
                    });
                }
            }

            @Override
            public void onPullUpToRefresh() {
                // Example: after page 1 came back with isLastPage false, pageNo is 1 and
                // hasMoreData is true, so this requests page 2, and a reply reporting pageNo 2 is
                // appended. Once a reply reports the last page, hasMoreData is false and later
                // pull-ups send nothing.
                final int pageIndex = pageNo + 1;
                if (pageIndex == 1) {
                    hasMoreData = true;
                }

                if (hasMoreData) {
                    // pageNo is advanced before the request is sent, and the reply's page number
                    // then overwrites it.
                    pageNo = pageIndex;

                    MedicalWorkerAuthApplyRecordQO qo = new MedicalWorkerAuthApplyRecordQO();
                    UserQO userQO = new UserQO();
                    userQO.setId(UserPrefs.getUser(ApplyRecordListActivity.this).getId());

                    qo.setUserQO(userQO);
                    qo.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                    qo.setPageNo(pageNo);
                    qo.setCreateDateDesc(BaseQO.ORDER_DESC);
                    PostEngine.requestObject(ApiUrls.QUERY_APPLY_RECORD, qo, new NetResponseListener() {
                        @Override
                        public void onSuccess(JSONResultO resultO) {
                            PaginationO pagination = resultO.getObject(PaginationO.class);
                            if (pagination != null) {
                                pageNo = pagination.getPageNo();
                            }
                            hasMoreData = pagination != null && !pagination.isLastPage();
                            finishRefresh();

                            List<MedicalWorkerAuthApplyRecord> list = null;
                            if (pagination != null) {
                                list = pagination.getList(MedicalWorkerAuthApplyRecord.class);
                            }
                            if (list != null && list.size() > 0) {
                                // Replies for pages above 1 extend the current rows instead of
                                // replacing them.
                                if (pageNo > 1) {
                                    adapter.appendList(list);
                                } else {
                                    adapter.setList(list);
                                }
                            }
                        }

                        @Override
                        public void onFailed(JSONResultO jsonResultO) {
                            // Same handling as the pull-down failure, but stopping the pull-up
                            // indicator.
                            pullListView.onPullUpRefreshComplete();
                            pullListView.setHasMoreData(false);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The tapped row's record goes to ApplyRecordActivity as JSON under RECORD_DATA_KEY, the
        // key that screen parses in onCreate.
        MedicalWorkerAuthApplyRecord record = adapter.getItem(position);
        Intent intent = new Intent(ApplyRecordListActivity.this, ApplyRecordActivity.class);
        intent.putExtra("RECORD_DATA_KEY", JsonUtils.toJson(record));
        startActivity(intent);
        addActivities(ApplyRecordListActivity.this);
    }

    /**
     * Completes both pull directions on the list view, then copies hasMoreData to the view. It also stamps the
     * current time in "MM-dd HH:mm" form as the last update.
     */
    void finishRefresh() {
        pullListView.onPullDownRefreshComplete();
        pullListView.onPullUpRefreshComplete();
        // Runs after the callbacks have updated pageNo and hasMoreData, so the view reflects the
        // reply's end-of-list state.
        pullListView.setHasMoreData(hasMoreData);
        long updateTime = System.currentTimeMillis();
        String timeLabel = 0 == updateTime ? "" : dateFormat.format(new Date(updateTime));
        pullListView.setLastUpdatedLabel(timeLabel);
    }
}
