/*
 * Searches volunteer activities whose title matches the keyword passed in the "key" extra, and
 * shows them in a pull-to-refresh list, ten per page. Pull-down and pull-up both go through
 * loadPage, which builds the query, adds the configured city when it can be read, and posts it. On
 * success the response either replaces the list (page 1) or is appended to it, and hasMore is
 * taken from the pagination. finishRefresh then stops whichever indicator was running. Tapping a
 * row opens ActiveDetailActivity, and scrolling shows or hides a back-to-top button.
 */
package com.calvera.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.calvera.activity.ActivityApi;
import com.calvera.activity.R;
import com.calvera.activity.model.entity.VolunteerActivity;
import com.calvera.activity.model.qo.VolunteerActivityQO;
import com.calvera.activity.ui.adapter.ActiveListAdapter;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.base.qo.CityQO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.store.ConfigPrefs;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 义诊活动搜索的结果
 */
public class ActiveResultActivity extends BaseActivity {

    ListView listView;
    private PullToRefreshListView refreshList;

    /**
     * 搜索的关键字
     */
    String keyword;

    /**
     * 返回顶部按钮
     */
    ImageButton toTopButton;

    /**
     * 搜索到的活动
     */
    private List<VolunteerActivity> activities = new ArrayList<>();

    /**
     * 是否有下一页
     */
    private boolean hasMore = true;

    /**
     * Mirrors the list's first visible row: -1 when nothing is loaded or the result is empty, 0
     * after jumping to the top or after a non-empty first page, otherwise the value from the
     * scroll listener.
     */
    int firstVisibleItem = -1;
    /**
     * 搜索适配器
     */
    ActiveListAdapter adapter;
    /**
     * 当前页码
     */
    int pageNo = 1;

    /**
     * Format for the "last updated" label: month-day followed by 24-hour time.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * 创建初始化数据
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_result);
        showTitleBack();
        setTitle("搜索义诊活动");
        //获取搜索关键字
        keyword = getIntent().getStringExtra("key");
        //设置返回上部按钮
        toTopButton = findViewById(R.id.iv_to_top);
        // Jumps to the first row and hides the button; onScroll shows it again once the first
        // visible row is past index 0.
        toTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.setSelection(0);
                firstVisibleItem = 0;
                toTopButton.setVisibility(View.GONE);
            }
        });
        //下拉刷新
        refreshList = findViewById(R.id.list_active_result);
        refreshList.setScrollLoadEnabled(true);
        refreshList.setPullRefreshEnabled(true);
        refreshList.setPullLoadEnabled(true);
        listView = refreshList.getRefreshableView();
        adapter = new ActiveListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The extras are read from the adapter at the tapped position: id, title,
                // introduction and, if present, the first image's URL.
                Intent intent = new Intent(getApplicationContext(), ActiveDetailActivity.class);
                intent.putExtra(ActiveDetailActivity.ACTIVITY_ID_KEY, adapter.getItem(position).getId());
                intent.putExtra(ActiveDetailActivity.ACTIVITY_TITLE_KEY, adapter.getItem(position).getTitle());
                intent.putExtra(ActiveDetailActivity.ACTIVITY_INTRODUCE_KEY, adapter.getItem(position).getIntroduction());
                // The image extra is added only when the item has at least one image, so the
                // detail screen may receive no image key.
                if (adapter.getItem(position).getImages() != null && !adapter.getItem(position).getImages().isEmpty()) {
                    intent.putExtra(ActiveDetailActivity.ACTIVITY_IMAGE_KEY, adapter.getItem(position).getImages().get(0).getUrl());
                }
                startActivity(intent);
            }
        });
        //上拉刷新、刷新
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                // Pull-down always restarts at page 1; loadPage then resets hasMore and clears the
                // adapter before the response arrives.
                pageNo = 1;
                loadPage(keyword, 1);
                firstVisibleItem = -1;
            }

            @Override
            public void onPullUpToRefresh() {
                // The field is advanced before loadPage runs; loadPage stores the same value again
                // only when it actually sends a request.
                pageNo++;
                loadPage(keyword, pageNo);
            }
        });
        //监听是否滑动
        refreshList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {


            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, a first visible row of 3 shows the button and a first visible row
                // of 0 hides it.
                if (firstVisibleItem > 0) {
                    toTopButton.setVisibility(View.VISIBLE);
                } else {
                    toTopButton.setVisibility(View.GONE);
                }
                // Qualified because the parameter shadows the field of the same name.
                ActiveResultActivity.this.firstVisibleItem = firstVisibleItem;

            }
        });

        // The first page loads as soon as the screen is created. The title shows the quoted
        // keyword only when the keyword is non-empty; otherwise the generic title set above stays.
        loadPage(keyword, 1);
        if (!TextUtils.isEmpty(keyword)) {
            setTitle("搜索\"" + keyword + "\"");
        }
    }

    /**
     * 加载数据方法
     */
    final void loadPage(String keyword, int pageNo) {
        // Page 1 is a fresh search: it re-enables paging and empties the adapter so old rows don't
        // show while waiting.
        if (pageNo == 1) {
            hasMore = true;
            adapter.clear();
        }
        // With no further pages, no request is sent and the refresh indicators are simply stopped.
        if (hasMore) {
            this.pageNo = pageNo;
            //设置请求参数
            VolunteerActivityQO volunteerActivityQO = new VolunteerActivityQO();
            volunteerActivityQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
            // Ten results per page, filtered by a "like" match on the title and requesting images.
            volunteerActivityQO.setPageSize(10);
            volunteerActivityQO.setPageNo(pageNo);
            volunteerActivityQO.setFetchImages(true);
            volunteerActivityQO.setRemove(false);
            volunteerActivityQO.setTitle(keyword);
            volunteerActivityQO.setTitleLike(true);
            // The city filter is optional: if reading the configured city throws for any reason,
            // the trace is printed and the query goes out without a city.
            try {
                CityQO cityQO = new CityQO();
                cityQO.setId(ConfigPrefs.getCity(this).getId());
                volunteerActivityQO.setCityQO(cityQO);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //发送请求
            NetResponseListener listener = new NetResponseListener() {

                @Override
                public void onSuccess(JSONResultO jsonResultO) {
                    PaginationO pagination = jsonResultO.getObject(PaginationO.class);
                    // Append or replace is decided by the field, which holds the last requested
                    // page, not by the page number in the response.
                    if (ActiveResultActivity.this.pageNo > 1) {
                        List<VolunteerActivity> volunteerActivities = pagination.getList(VolunteerActivity.class);
                        adapter.addItems(volunteerActivities);
                    } else {
                        activities = pagination.getList(VolunteerActivity.class);
                        adapter.setItems(activities);
                        // Records whether the fresh list has any rows: 0 for a non-empty result,
                        // -1 for an empty one.
                        if (activities.size() > 0) {
                            ActiveResultActivity.this.firstVisibleItem = 0;
                        } else {
                            ActiveResultActivity.this.firstVisibleItem = -1;
                        }
                    }
                    // hasMore controls both whether the next pull-up sends a request and the
                    // footer state set in finishRefresh.
                    hasMore = !pagination.isLastPage();
                    finishRefresh();
                }

                @Override
                public void onFailed(JSONResultO jsonResultO) {
                    // After a failure, later pull-ups send nothing until a pull-down reloads page
                    // 1 and sets hasMore back to true.
                    hasMore = false;
                    finishRefresh();
                    Toast.makeText(ActiveResultActivity.this, "返回异常", Toast.LENGTH_SHORT).show();
                }
            };
            PostEngine.requestObject(ActivityApi.QUERY_VOLUNTEER_ACTIVITY, volunteerActivityQO, listener);
        } else {
            finishRefresh();
        }
    }

    /**
     * 跟新页面的方法
     */
    private void finishRefresh() {
        // Both completion calls are made on every path, so whichever indicator was active stops.
        refreshList.onPullDownRefreshComplete();
        refreshList.onPullUpRefreshComplete();
        refreshList.setHasMoreData(hasMore);
        long lastRefreshTime = System.currentTimeMillis();
        // The label always shows the time the refresh finished, formatted with dateFormat.
        String label = 0L == lastRefreshTime ? "" : dateFormat
                .format(new Date(lastRefreshTime));
        refreshList.setLastUpdatedLabel(label);
    }
}
