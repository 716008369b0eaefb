/*
 * Lists the current user's medical-worker authentication applications in a pull-to-refresh list,
 * newest first, and opens a detail screen when a row is tapped. Pull-down always requests page 1
 * and replaces the list, while pull-up requests pageNo + 1 and appends to it. Both paths share the
 * pageNo and hasMoreData fields. Each success takes pageNo from the server's reply and sets
 * hasMoreData from whether that page was the last, and finishRefresh then pushes that flag to the
 * view. On failure the view stops offering load-more, but hasMoreData keeps its value until the
 * next success or pull-down.
 */
package com.calvera.membership.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.user.entity.MedicalWorkerAuthApplyRecord;
import com.calvera.baselibrary.model.user.qo.MedicalWorkerAuthApplyRecordQO;
import com.calvera.baselibrary.model.user.qo.UserQO;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.membership.MemberUrls;
import com.calvera.membership.R;
import com.calvera.membership.adapter.ApplyRecordAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 认证信息
 *
 */
public class MemberAuthRecordActivity extends BaseActivity {

    private ListView listView;
    /**
     * Created once in onCreate and fed by both refresh callbacks: page 1 replaces its items and
     * later pages are appended.
     */
    ApplyRecordAdapter adapter;
    PullToRefreshListView refreshListView;
    /**
     * 分页加载页码
     */
    int pageNo = 1;
    private int pageSize = 10;
    /**
     * Gates both request paths; pull-down always resets it to true, and pull-up sends nothing
     * while it is false.
     */
    boolean hasMoreData = true;

    /**
     * 时间格式
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_record);
        this.refreshListView = findViewById(R.id.list_apply_record);
        this.refreshListView.setScrollLoadEnabled(true);
        this.refreshListView.setPullRefreshEnabled(true);
        this.refreshListView.setPullLoadEnabled(true);

        // On a new activity instance the field is null, so this branch creates the adapter and
        // starts refreshing at once; the else branch only clears the refresh state.
        if (this.adapter == null) {
            this.adapter = new ApplyRecordAdapter(this);
            this.refreshListView.startRefreshing(true, 0);
        } else {
            this.finishRefresh();
        }
        this.listView = this.refreshListView.getRefreshableView();
        this.listView.setAdapter(this.adapter);

        showTitleBack();

        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MedicalWorkerAuthApplyRecord record = adapter.getItem(position);

                /**
                 * 进入到认证信息详细里面
                 */
                Intent goToAuthReviewIntent = new Intent(MemberAuthRecordActivity.this, MemberAuthReviewActivity.class);
                // The record is serialized to JSON under the "record" extra, and the review screen
                // must read it back from that key.
                goToAuthReviewIntent.putExtra("record", JsonUtils.toJson(record));
                startActivity(goToAuthReviewIntent);
            }
        });
        this.refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh() {
                //refresh  以下是请求数据的代码
                int pageNo = 1;
                if (pageNo == 1) {
                    hasMoreData = true;
                }
                if (hasMoreData) {
                    // Stored before the request so the success handler sees page 1 even if the
                    // reply has no pagination object.
                    MemberAuthRecordActivity.this.pageNo = pageNo;
                    final MedicalWorkerAuthApplyRecordQO medicalWorkerAuthApplyRecordQO = new MedicalWorkerAuthApplyRecordQO();
                    UserQO userQO = new UserQO();
                    // The query is filtered to the stored user's id, so UserPrefs.getUser must
                    // return a user here or getId throws.
                    userQO.setId(UserPrefs.getUser(MemberAuthRecordActivity.this).getId());
                    medicalWorkerAuthApplyRecordQO.setUserQO(userQO);
                    medicalWorkerAuthApplyRecordQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                    medicalWorkerAuthApplyRecordQO.setPageNo(MemberAuthRecordActivity.this.pageNo);
                    medicalWorkerAuthApplyRecordQO.setFetchUser(true);
                    // Records are ordered by creation date descending, with the user fetched along
                    // with each record.
                    medicalWorkerAuthApplyRecordQO.setCreateDateDesc(BaseQO.ORDER_DESC);
                    PostEngine.requestObject(MemberUrls.authQueryPath, medicalWorkerAuthApplyRecordQO, new NetResponseListener() {
                        @Override
                        public void onSuccess(JSONResultO resultObject) {
                            PaginationO pagination = resultObject.getObject(PaginationO.class);
                            if (pagination != null) {
                                // The server's page number overrides the requested one, and it
                                // decides below whether items are replaced (page 1) or appended
                                // (page 2 and up).
                                MemberAuthRecordActivity.this.pageNo = pagination.getPageNo();
                            }
                            // A missing pagination object is treated like the last page, which
                            // turns off load-more.
                            if (pagination == null || pagination.isLastPage()) {
                                hasMoreData = false;
                            } else {
                                hasMoreData = true;
                            }
                            // finishRefresh runs before any items change, including when the
                            // returned page is empty.
                            finishRefresh();

                            List<MedicalWorkerAuthApplyRecord> list = null;
                            if (pagination != null) {
                                list = pagination.getList(MedicalWorkerAuthApplyRecord.class);
                            }
                            // An empty or missing page leaves the adapter untouched, so the rows
                            // already shown stay visible.
                            if (list != null && list.size() > 0) {
                                if (MemberAuthRecordActivity.this.pageNo > 1) {
                                    adapter.addItems(list);
                                } else {
                                    adapter.setItems(list);
                                }
                            }
                        }

                        @Override
                        public void onFailed(JSONResultO resultO) {
                            // On failure the pull-down indicator is stopped and the view stops
                            // offering load-more. hasMoreData keeps its value.
                            refreshListView.refreshComplete();
                            refreshListView.setHasMoreData(false);
                        }
                    });
                }
            }

            @Override
            public void onPullUpToRefresh() {
                //loadMore
                //以下是请求分页加载的代码
                int page = pageNo + 1;
                if (page == 1) {
                    hasMoreData = true;
                }
                // Once the last page has been reached, a pull-up sends no request.
                if (hasMoreData) {
                    // pageNo is advanced before the request, so the success handler still has the
                    // requested page if the reply carries no pagination.
                    pageNo = page;
                    final MedicalWorkerAuthApplyRecordQO medicalWorkerAuthApplyRecordQO = new MedicalWorkerAuthApplyRecordQO();
                    UserQO userQO = new UserQO();
                    userQO.setId(UserPrefs.getUser(MemberAuthRecordActivity.this).getId());
                    medicalWorkerAuthApplyRecordQO.setUserQO(userQO);
                    medicalWorkerAuthApplyRecordQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                    medicalWorkerAuthApplyRecordQO.setPageNo(pageNo);
                    medicalWorkerAuthApplyRecordQO.setFetchUser(true);
                    medicalWorkerAuthApplyRecordQO.setCreateDateDesc(BaseQO.ORDER_DESC);
                    PostEngine.requestObject(MemberUrls.authQueryPath, medicalWorkerAuthApplyRecordQO, new NetResponseListener() {
                        @Override
                        public void onSuccess(JSONResultO resultObject) {
                            PaginationO pagination = resultObject.getObject(PaginationO.class);
                            if (pagination != null) {
                                pageNo = pagination.getPageNo();
                            }
                            if (pagination == null || pagination.isLastPage()) {
                                hasMoreData = false;
                            } else {
                                hasMoreData = true;
                            }
                            finishRefresh();

                            List<MedicalWorkerAuthApplyRecord> list = null;
                            if (pagination != null) {
                                list = pagination.getList(MedicalWorkerAuthApplyRecord.class);
                            }
                            if (list != null && list.size() > 0) {
                                // This uses the page number just taken from the server, so a reply
                                // for page 1 replaces the items instead of appending them.
                                if (pageNo > 1) {
                                    adapter.addItems(list);
                                } else {
                                    adapter.setItems(list);
                                }
                            }
                        }

                        @Override
                        public void onFailed(JSONResultO resultO) {
                            // Only the load-more indicator is stopped here, and pageNo keeps the
                            // page that was requested.
                            refreshListView.loadMoreComplete();
                            refreshListView.setHasMoreData(false);
                        }
                    });
                }
            }
        });


    }

    /**
     * 处理刷新状态
     */
    final void finishRefresh() {
        // Both indicators are stopped because this method ends pull-down and pull-up requests
        // alike.
        this.refreshListView.refreshComplete();
        this.refreshListView.loadMoreComplete();
        // The view's load-more state follows the value set by the last successful reply.
        this.refreshListView.setHasMoreData(hasMoreData);
        long lastRefreshTime = System.currentTimeMillis();
        // The label shows the current time in the MM-dd HH:mm pattern, for example "03-07 14:05".
        String lastRefreshTimeStr = (0L == lastRefreshTime) ? "" : this.dateFormat.format(new Date(lastRefreshTime));
        this.refreshListView.setLastUpdatedLabel(lastRefreshTimeStr);
    }

}
