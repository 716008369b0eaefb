/*
 * Shows a paged list of approved, visible health specials, newest first, and opens a special's
 * detail screen when one is tapped. A pull-down clears specials and requests page 1 from
 * ApiUrls.QUERY_HEALTH_SPECIAL. A load-more increments pageNo and requests the next page. Each
 * successful response appends its items to the shared specials list, hands it to the adapter and
 * sets hasMoreData from the pagination's last-page flag, which the list view then receives. The
 * title-bar search button opens the common search screen with LectureRoomResultActivity as the
 * result screen.
 */
package com.calvera.school.ui;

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
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.common.SearchActivity;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.school.ApiUrls;
import com.calvera.school.R;
import com.calvera.school.model.entity.HealthSpecial;
import com.calvera.school.model.qo.HealthSpecialQO;
import com.calvera.school.ui.adapter.HealthSpecialAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 更多Activity
 */

public class HotHealthSpecialMoreActivity extends BaseActivity {

    /**
     * Format for the "last updated" label, month-day hour:minute; only refreshUpdateTime uses it.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Every special loaded since the last pull-down, in page order; item clicks index into it.
     */
    List<HealthSpecial> specials;
    HealthSpecialAdapter adapter;
    PullToRefreshListView pullListView;
    private ListView listView;

    /**
     * Last page requested: a pull-down resets it to 1, and each load-more increments it before
     * sending, so the first load-more asks for page 2.
     */
    int pageNo = 1;

    int pageSize = 10;

    /**
     * Holds the latest response's last-page flag, negated, and is sent to the list view after each
     * successful load.
     */
    boolean hasMoreData = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecture_room);
        setTitleText("专题列表");
        this.showTitleBack();
        setTitleRightImage(R.drawable.base_ic_search_light);

        specials = new ArrayList<>();
        pullListView = findViewById(R.id.rvLatestUpdate);
        // Further pages load by scrolling to the end rather than by a pull-up gesture.
        pullListView.setPullLoadEnabled(false);
        pullListView.setScrollLoadEnabled(true);
        listView = pullListView.getRefreshableView();
        adapter = new HealthSpecialAdapter(this);
        listView.setAdapter(adapter);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                // Cleared before the request so page 1 replaces what is shown instead of extending
                // it.
                specials.clear();
                // Newest specials first, page 1 of pageSize, with images but without collect
                // status, limited to shown specials checked as "approved".
                HealthSpecialQO healthSpecialQO = new HealthSpecialQO();
                healthSpecialQO.setOrderByCreateDate(BaseQO.ORDER_DESC);
                healthSpecialQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                healthSpecialQO.setPageNo(1);
                healthSpecialQO.setPageSize(pageSize);
                healthSpecialQO.setFetchCollectStatus(false);
                healthSpecialQO.setFetchImage(true);
                healthSpecialQO.setShow(true);
                healthSpecialQO.setCheckStatus("approved");
                PostEngine.requestObject(ApiUrls.QUERY_HEALTH_SPECIAL, healthSpecialQO, new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO resultO) {
                        // A null pagination leaves dataLists null, so nothing is appended for that
                        // response.
                        PaginationO pagination = resultO.getObject(PaginationO.class);
                        List<HealthSpecial> dataLists = null;
                        if (pagination!= null) {
                            dataLists = pagination.getList(HealthSpecial.class);
                        }
                        // 当list不为空时加入列表
                        if (dataLists!= null && dataLists.size() > 0) {
                            for (HealthSpecial data:dataLists) {
                                HotHealthSpecialMoreActivity.this.specials.add(data);
                            }
                        }
                        // A response that is not the last page keeps load-more available; the last
                        // page turns it off.
                        if (!pagination.isLastPage()){
                            HotHealthSpecialMoreActivity.this.hasMoreData = true;
                        } else {
                            HotHealthSpecialMoreActivity.this.hasMoreData = false;
                        }

                        // The whole accumulated list goes to the adapter, and both refresh
                        // indicators are ended whichever one is running.
                        HotHealthSpecialMoreActivity.this.adapter.setDataList(HotHealthSpecialMoreActivity.this.specials);
                        pullListView.onPullDownRefreshComplete();
                        pullListView.onPullUpRefreshComplete();
                        pullListView.setHasMoreData(hasMoreData);
                        refreshUpdateTime();

                    }

                    @Override
                    public void onFailed(JSONResultO resultO) {
                        // Failure shows the server message and ends the refresh; the list and
                        // pageNo are left as they are.
                        HotHealthSpecialMoreActivity.this.toast(resultO.getMessage());
                        pullListView.onPullDownRefreshComplete();
                    }
                });
                // Reset after sending, so a load-more following this refresh asks for page 2.
                pageNo = 1;
            }

            @Override
            public void onPullUpToRefresh() {
                // Incremented before the request and captured in page so the failure handler can
                // tell whether a newer request has moved pageNo.
                pageNo = pageNo+1;
                final int page = pageNo;
                // Same filters and ordering as the pull-down query, so pages line up with page 1.
                HealthSpecialQO healthSpecialQO = new HealthSpecialQO();
                healthSpecialQO.setOrderByCreateDate(BaseQO.ORDER_DESC);
                healthSpecialQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                healthSpecialQO.setPageNo(pageNo);
                healthSpecialQO.setPageSize(pageSize);
                healthSpecialQO.setFetchCollectStatus(false);
                healthSpecialQO.setFetchImage(true);
                healthSpecialQO.setShow(true);
                healthSpecialQO.setCheckStatus("approved");
                PostEngine.requestObject(ApiUrls.QUERY_HEALTH_SPECIAL, healthSpecialQO, new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO resultO) {

                        PaginationO pagination = resultO.getObject(PaginationO.class);
                        List<HealthSpecial> dataLists = null;
                        if (pagination!= null) {
                            dataLists = pagination.getList(HealthSpecial.class);
                        }
                        // 当list不为空时加入列表
                        if (dataLists!= null && dataLists.size() > 0) {
                            for (HealthSpecial data:dataLists) {
                                HotHealthSpecialMoreActivity.this.specials.add(data);
                            }
                        }
                        if (!pagination.isLastPage()){
                            HotHealthSpecialMoreActivity.this.hasMoreData = true;
                        } else {
                            HotHealthSpecialMoreActivity.this.hasMoreData = false;
                        }

                        // Appending then passing the full list keeps earlier pages above the newly
                        // loaded ones.
                        HotHealthSpecialMoreActivity.this.adapter.setDataList(HotHealthSpecialMoreActivity.this.specials);
                        pullListView.onPullDownRefreshComplete();
                        pullListView.onPullUpRefreshComplete();
                        pullListView.setHasMoreData(hasMoreData);
                        refreshUpdateTime();

                    }

                    @Override
                    public void onFailed(JSONResultO resultO) {
                        HotHealthSpecialMoreActivity.this.toast(resultO.getMessage());
                        // Reverts only this request's increment, and only if pageNo still holds
                        // it; e.g. going from 4 to 5 and failing returns pageNo to 4, so the next
                        // load-more retries page 5.
                        if (page > 1 && pageNo == page) {
                            pageNo = page - 1;
                        }
                        pullListView.onPullUpRefreshComplete();
                    }
                });
            }
        });
        // Sets the label before loading; doPullRefreshing then triggers the first pull-down
        // refresh that fetches page 1.
        refreshUpdateTime();
        pullListView.doPullRefreshing(true, 500);

        // 设置点击进入单项健康知识专题活动
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The intent is built before the lookup, but it is started only when a special is
                // found.
                Intent intent = new Intent(HotHealthSpecialMoreActivity.this, LectureRoomDetailActivity.class);
                // The adapter's item id is used as the index into specials, so ids must match
                // positions in that list.
                HealthSpecial data = specials.get((int) parent.getAdapter().getItemId(position));
                if (data != null) {
                    // The special is passed as JSON under "health_special_data" for
                    // LectureRoomDetailActivity to read.
                    intent.putExtra("health_special_data", JsonUtils.toJson(data));
                    HotHealthSpecialMoreActivity.this.startActivity(intent);
                }
            }
        });

    }

    @Override
    protected void onTitleRightClicked() {
        Intent intent = new Intent(HotHealthSpecialMoreActivity.this, SearchActivity.class);
        // Uses the history key "lecture_room_history", which HealthLessonMoreActivity also passes,
        // but a different result screen.
        intent.putExtra("CLASS_TYPE_KEY", LectureRoomResultActivity.class);
        intent.putExtra("SP_HISTORY_KEY","lecture_room_history");
        startActivity(intent);
    }

    /**
     *  刷新更新时间
     */
    void refreshUpdateTime() {
        long updateTime = System.currentTimeMillis();
        // The label gets the current time in dateFormat's form; the empty string appears only for
        // a zero timestamp.
        String updateString = (0 == updateTime ? "" : dateFormat.format(new Date(updateTime)));
        pullListView.setLastUpdatedLabel(updateString);
    }
}
