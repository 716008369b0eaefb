/*
 * Shows a pull-to-refresh list of volunteer activities fetched ten per page. onCreate binds the
 * list, adapter, back-to-top button and callbacks; pulling down calls loadPage(1) and pulling up
 * calls loadPage(pageNo + 1). loadPage sends a paginated query whose callback replaces or appends
 * adapter items, sets hasMore from the last-page flag and calls finishLoading to close the refresh
 * indicators. The fields pageNo, hasMore and selectedPosition carry paging and scroll state
 * between these callbacks. A row tap opens the detail screen with the activity id, and the title
 * search icon opens a search screen.
 */
package com.calvera.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.calvera.activity.ActivityApi;
import com.calvera.activity.R;
import com.calvera.activity.model.entity.VolunteerActivity;
import com.calvera.activity.model.qo.VolunteerActivityQO;
import com.calvera.activity.ui.adapter.ActiveListAdapter;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.common.SearchActivity;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 义诊活动Activity
 */
public class ActiveActivity extends BaseActivity  {
    ImageButton toTopButton;
    private PullToRefreshListView refreshListView;
    ListView listView;
    ActiveListAdapter adapter;
    /**
     * Whether another page may be requested; cleared on the last page or on failure, and set again
     * whenever page 1 is requested.
     */
    boolean hasMore = true;
    /**
     * First visible row to restore, or -1 for none; onScroll keeps it current and a pull-down
     * resets it.
     */
    int selectedPosition = -1;
    /**
     * 1-based number of the page last requested; the success callback reads it to choose between
     * replacing and appending.
     */
    int pageNo = 1;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active);
        setTitle("义诊活动");
        setTitleRightImage(R.drawable.base_ic_search_light);
        showTitleBack();
        toTopButton = findViewById(R.id.iv_to_top);
        toTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.setSelection(0);
            }
        });
        refreshListView = findViewById(R.id.list_active);
        // 设置滚动到底部时加载更多
        refreshListView.setScrollLoadEnabled(true);
        // 设置下拉刷新
        refreshListView.setPullRefreshEnabled(true);

        listView = refreshListView.getRefreshableView();
        if (adapter == null) {
            adapter = new ActiveListAdapter(this);
            refreshListView.startRefreshing(false, 0L);
        }

        listView.setAdapter(adapter);

        // Restores the saved row only if it is still within the adapter; on a fresh start it is -1
        // and this is skipped.
        if (selectedPosition >= 0 && adapter.getCount() > selectedPosition) {
            listView.setSelection(selectedPosition);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VolunteerActivity activity = adapter.getItem(position);
                if (activity != null) {
                    Intent intent = new Intent(ActiveActivity.this, ActiveDetailActivity.class);
                    // The key has the same value as ActiveDetailActivity.ACTIVITY_ID_KEY, which
                    // the detail screen reads to load the activity.
                    intent.putExtra("activity_id", activity.getId());
                    startActivity(intent);
                }
            }
        });

        // Set a listener to be invoked when the list should be refreshed.
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                loadPage(1);
                // A successful page-1 response sets it again, to 0 or -1 depending on whether any
                // items came back.
                selectedPosition = -1;
            }

            @Override
            public void onPullUpToRefresh() {
                loadPage(pageNo + 1);
            }
        });
        refreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The back-to-top button shows once the list has scrolled past its first row; for
                // example first row 3 shows it and first row 0 hides it.
                if (firstVisibleItem > 0) {
                    toTopButton.setVisibility(View.VISIBLE);
                } else {
                    toTopButton.setVisibility(View.GONE);
                }
                selectedPosition = firstVisibleItem;
            }
        });
    }

    @Override
    protected void onTitleRightClicked() {
        super.onTitleRightClicked();
        Intent intent = new Intent(ActiveActivity.this,SearchActivity.class);
        intent.putExtra("CLASS_TYPE_KEY",ActiveResultActivity.class);
        intent.putExtra("SP_HISTORY_KEY","activity_history");
        startActivity(intent);
    }

    /**
     * Ends both the pull-down and pull-up indicators whichever one was active, passes hasMore so
     * the list knows whether more can load, and labels the update with the current time in MM-dd
     * HH:mm form.
     */
    final void finishLoading() {
        // update the loading text
        refreshListView.finishPullDownRefresh();
        refreshListView.finishPullUpRefresh();
        refreshListView.setHasMoreData(hasMore);
        long nowTime = System.currentTimeMillis();
        String pullLabel = 0 == nowTime ? "" : dateFormat.format(new Date(nowTime));
        refreshListView.setLastUpdatedLabel(pullLabel);
    }

    private void loadPage(int pageNo) {
        // Page 1 is a fresh load, so paging is re-armed; any other page after the last one only
        // closes the indicators. For example, once page 3 reports the last page, a pull-up calls
        // loadPage(4) and returns without a request.
        if (pageNo == 1) {
            hasMore = true;
        }
        if (!hasMore) {
            finishLoading();
            return;
        }
        // Stored before the request because the callback reads this field, not the parameter that
        // shadows it.
        this.pageNo = pageNo;
        final VolunteerActivityQO query = new VolunteerActivityQO();
        query.setFetchImages(true);
        query.setFetchTitleImages(true);
        query.setRemove(false);
        query.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        query.setPageNo(this.pageNo);
        // Ten items per page, ordered by create date and then holding time, both descending.
        query.setPageSize(10);
        query.setOrderByCreateDate(BaseQO.ORDER_DESC);
        query.setOrderByHoldingTime(BaseQO.ORDER_DESC);


        PostEngine.requestObject(ActivityApi.QUERY_VOLUNTEER_ACTIVITY, query, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO result) {
                PaginationO paginationO = result.getObject(PaginationO.class);
                List<VolunteerActivity> activities = paginationO.getList(VolunteerActivity.class);
                // Later pages append to the list; page 1 replaces it.
                if (ActiveActivity.this.pageNo > 1) {
                    adapter.addItems(activities);
                } else {
                    adapter.setItems(activities);
                    if (activities.size() > 0) {
                        selectedPosition = 0;
                    } else {
                        selectedPosition = -1;
                    }
                }
                hasMore = !paginationO.isLastPage();
                finishLoading();
            }

            @Override
            public void onFailed(JSONResultO result) {
                // Blocks further pull-up loads until a pull-down calls loadPage(1) and re-arms
                // hasMore.
                hasMore = false;
                finishLoading();
                toast(result.getMessage());
            }
        });
    }

}
