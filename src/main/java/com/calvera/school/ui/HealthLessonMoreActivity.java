/*
 * Shows a paged list of approved, visible health lessons and opens a lesson's video screen when
 * one is tapped. Both refresh paths build the same HealthLessonQO and post it to
 * ApiUrls.QUERY_HEALTH_LESSON. Pulling down clears lessons and asks for page 1; loading more
 * increments pageNo and asks for the next page. Each successful response appends to the shared
 * lessons list, hands that list to the adapter and sets hasMoreData from the pagination's
 * last-page flag. The title-bar search button opens the common search screen aimed at
 * HealthLessonResultActivity.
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
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.common.SearchActivity;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.school.ApiUrls;
import com.calvera.school.R;
import com.calvera.school.model.entity.HealthLesson;
import com.calvera.school.model.qo.HealthLessonQO;
import com.calvera.school.ui.adapter.HealthLessonAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 课程更多Activity
 */

public class HealthLessonMoreActivity extends BaseActivity {

    /**
     * 当前用户
     */
    private User user;

    /**
     * Formats the "last updated" label of the pull-to-refresh list as month-day hour:minute; only
     * refreshUpdateTime uses it.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Every lesson loaded since the last pull-down, in page order: a pull-down clears it, each
     * successful page appends to it, and item clicks index into it.
     */
    List<HealthLesson> lessons;
    HealthLessonAdapter adapter;
    PullToRefreshListView pullListView;
    private ListView listView;

    /**
     * Number of the last page requested: a pull-down sets it to 1 and each load-more increments it
     * before sending, so the first load-more asks for page 2.
     */
    int pageNo = 1;

    int pageSize = 10;

    /**
     * Holds the latest response's last-page flag, negated, and is pushed to the list view after
     * every successful load.
     */
    boolean hasMoreData = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecture_room);
        setTitle("课程列表");
        setTitleRightImage(R.drawable.base_ic_search_light);
        // The user is read before the adapter is built because the adapter receives it in its
        // constructor.
        this.user = getCurrentUser();
        this.showTitleBack();
        lessons = new ArrayList<>();
        pullListView = findViewById(R.id.rvLatestUpdate);
        pullListView.setPullLoadEnabled(false);
        pullListView.setScrollLoadEnabled(true);
        listView = pullListView.getRefreshableView();
        adapter = new HealthLessonAdapter(this, user);
        listView.setAdapter(adapter);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                // Clearing before the request makes the page-1 results replace the list instead of
                // extending it.
                lessons.clear();
                // Asks for page 1 of pageSize lessons with author info, keeping only lessons
                // marked shown whose check status is "approved".
                HealthLessonQO healthLessonQO = new HealthLessonQO();
                healthLessonQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                healthLessonQO.setPageNo(1);
                healthLessonQO.setPageSize(pageSize);
                healthLessonQO.setFetchAuthorInfo(true);
                healthLessonQO.setShow(true);
                healthLessonQO.setCheckStatus("approved");
                healthLessonQO.setOrderByCreateDate(-1); // sort properties

                PostEngine.requestObject(ApiUrls.QUERY_HEALTH_LESSON, healthLessonQO, new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO resultO) {
                        // The result is read as a PaginationO and its list converted to
                        // HealthLesson entities; a null pagination leaves dataLists null, so
                        // nothing is appended.
                        PaginationO pagination = resultO.getObject(PaginationO.class);
                        List<HealthLesson> dataLists = null;
                        if (pagination!= null) {
                            dataLists = pagination.getList(HealthLesson.class);
                        }
                        // 当list不为空时加入列表
                        if (dataLists!= null && dataLists.size() > 0) {
                            for (HealthLesson data:dataLists) {
                                HealthLessonMoreActivity.this.lessons.add(data);
                            }
                        }
                        // A response that is not the last page keeps load-more available; the last
                        // page turns it off.
                        if (!pagination.isLastPage()){
                            HealthLessonMoreActivity.this.hasMoreData = true;
                        } else {
                            HealthLessonMoreActivity.this.hasMoreData = false;
                        }

                        // The whole accumulated list goes to the adapter, and both refresh
                        // indicators are ended whichever gesture is active.
                        HealthLessonMoreActivity.this.adapter.setDataList(HealthLessonMoreActivity.this.lessons);
                        pullListView.onPullDownRefreshComplete();
                        pullListView.onPullUpRefreshComplete();
                        pullListView.setHasMoreData(hasMoreData);
                        refreshUpdateTime();

                    }

                    @Override
                    public void onFailed(JSONResultO resultO) {
                        // Failure shows the server message and ends the refresh; the list and
                        // pageNo are left as they are.
                        HealthLessonMoreActivity.this.toast(resultO.getMessage());
                        pullListView.onPullDownRefreshComplete();
                    }
                });
                // pageNo is reset right after the request is sent, so a load-more started after
                // this refresh asks for page 2.
                pageNo = 1;
            }

            @Override
            public void onPullUpToRefresh() {
                // pageNo is advanced before the request, and its new value is captured in page so
                // the failure handler can tell whether this is still the newest request.
                pageNo = pageNo+1;
                final int page = pageNo;
                // Same filters as the pull-down query, but for page pageNo.
                HealthLessonQO healthLessonQO = new HealthLessonQO();
                healthLessonQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                healthLessonQO.setPageNo(pageNo);
                healthLessonQO.setPageSize(pageSize);
                healthLessonQO.setFetchAuthorInfo(true);
                healthLessonQO.setShow(true);
                healthLessonQO.setCheckStatus("approved");
                healthLessonQO.setOrderByCreateDate(-1); // sort properties
                PostEngine.requestObject(ApiUrls.QUERY_HEALTH_LESSON, healthLessonQO, new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO resultO) {
                        PaginationO pagination = resultO.getObject(PaginationO.class);
                        List<HealthLesson> dataLists = null;
                        if (pagination!= null) {
                            dataLists = pagination.getList(HealthLesson.class);
                        }
                        // 当list不为空时加入列表
                        if (dataLists!= null && dataLists.size() > 0) {
                            for (HealthLesson data:dataLists) {
                                HealthLessonMoreActivity.this.lessons.add(data);
                            }
                        }
                        if (!pagination.isLastPage()){
                            HealthLessonMoreActivity.this.hasMoreData = true;
                        } else {
                            HealthLessonMoreActivity.this.hasMoreData = false;
                        }

                        // Appending then passing the full list keeps earlier pages on screen below
                        // the new ones.
                        HealthLessonMoreActivity.this.adapter.setDataList(HealthLessonMoreActivity.this.lessons);
                        pullListView.onPullDownRefreshComplete();
                        pullListView.onPullUpRefreshComplete();
                        pullListView.setHasMoreData(hasMoreData);
                        refreshUpdateTime();

                    }

                    @Override
                    public void onFailed(JSONResultO resultO) {
                        HealthLessonMoreActivity.this.toast(resultO.getMessage());
                        // Rolls back only this request's increment, and only if no later pull-down
                        // or load-more changed pageNo; e.g. pageNo goes from 2 to 3, the request
                        // fails, pageNo returns to 2 and the next load-more retries page 3.
                        if (page > 1 && pageNo == page) {
                            pageNo = page - 1;
                        }
                        pullListView.onPullUpRefreshComplete();
                    }
                });
            }
        });
        // Sets the label before the first load so it is not blank; doPullRefreshing then triggers
        // the initial pull-down refresh that fetches page 1.
        refreshUpdateTime();
        pullListView.doPullRefreshing(true, 500);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The adapter's item id is used as the index into lessons, so the adapter must
                // report ids that match positions in that list.
                HealthLesson data = lessons.get((int)parent.getAdapter().getItemId(position));
                if (data != null) {
                    Intent intent = new Intent(HealthLessonMoreActivity.this, LecVideoPlayActivity.class);
                    // The lesson travels as JSON under "health_lesson_data", so
                    // LecVideoPlayActivity must read it back with that key.
                    intent.putExtra("health_lesson_data",  JsonUtils.toJson(data));
                    HealthLessonMoreActivity.this.startActivity(intent);
                }
            }
        });

    }

    @Override
    protected void onTitleRightClicked() {
        // The search screen gets the class to open for results and a history key;
        // "lecture_room_history" is also the key HotHealthSpecialMoreActivity passes.
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("CLASS_TYPE_KEY", HealthLessonResultActivity.class);
        intent.putExtra("SP_HISTORY_KEY", "lecture_room_history");
        startActivity(intent);
    }

    /**
     *  刷新更新时间
     */
    void refreshUpdateTime() {
        long updateTime = System.currentTimeMillis();
        // The label gets the current time in dateFormat's form; the empty-string branch is taken
        // only for a zero timestamp.
        String updateString = (0 == updateTime ? "" : dateFormat.format(new Date(updateTime)));
        pullListView.setLastUpdatedLabel(updateString);
    }
}
