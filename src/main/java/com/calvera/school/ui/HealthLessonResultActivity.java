/*
 * Lists, page by page, the approved and visible health lessons whose title matches the search term
 * passed in the "key" extra, and opens a lesson's video screen on tap. The pull-down path clears
 * lessons and requests page 1. The load-more path increments pageNo and requests the next page.
 * Both add the keyword as a title filter only when it is non-empty. Each successful response
 * appends to the shared lessons list, hands it to the adapter and sets hasMoreData from the
 * pagination's last-page flag, so lessons, pageNo and hasMoreData are shared state across all
 * callbacks.
 */
package com.calvera.school.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
 * 课程搜索结果页面
 */

public class HealthLessonResultActivity extends BaseActivity {

    /**
     * Current user, handed to the adapter when it is constructed.
     */
    private User user;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");


    /**
     * Search term from the "key" extra; null or empty means no title filter and no custom title.
     */
    String keyword;

    PullToRefreshListView pullListView;
    private ListView listView;
    HealthLessonAdapter adapter;
    /**
     * All lessons loaded since the last pull-down, in page order; item clicks index into it.
     */
    List<HealthLesson> lessons;


    /**
     * Last page requested: a pull-down resets it to 1, and each load-more increments it before
     * sending.
     */
    int pageNo = 1;

    int pageSize = 10;

    /**
     * Holds the latest response's last-page flag, negated, and is pushed to the list view after
     * each successful load.
     */
    boolean hasMoreData = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_result);
        this.showTitleBack();

        // 获取搜索参数
        this.user = getCurrentUser();
        // Read before the listener is set because both query builders use it.
        keyword = this.getIntent().getStringExtra("key");

        lessons = new ArrayList<>();
        pullListView = findViewById(R.id.list_article_result);
        pullListView.setScrollLoadEnabled(true);
        // Both gestures stay on: pull-down reloads from page 1 and scroll loading fetches further
        // pages.
        pullListView.setPullRefreshEnabled(true);
        listView = pullListView.getRefreshableView();
        adapter = new HealthLessonAdapter(this, this.user);
        listView.setAdapter(adapter);

        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                // Clearing first makes page 1 replace the old results instead of being appended to
                // them.
                lessons.clear();
                HealthLessonQO healthLessonQO = new HealthLessonQO();
                healthLessonQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                healthLessonQO.setPageNo(1);
                healthLessonQO.setPageSize(pageSize);
                healthLessonQO.setFetchAuthorInfo(true);
                healthLessonQO.setShow(true);
                healthLessonQO.setCheckStatus("approved");
                // With a keyword, the query asks for titles matching it and sets
                // setTitleLike(true); without one, every approved, shown lesson is listed, page by
                // page.
                if (!TextUtils.isEmpty(keyword)){
                    healthLessonQO.setTitleLike(true);
                    healthLessonQO.setTitle(keyword);
                }
                PostEngine.requestObject(ApiUrls.QUERY_HEALTH_LESSON, healthLessonQO, new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO resultO) {
                        // A null pagination leaves dataLists null, so nothing is appended for that
                        // response.
                        PaginationO pagination = resultO.getObject(PaginationO.class);
                        List<HealthLesson> dataLists = null;
                        if (pagination!= null) {
                            dataLists = pagination.getList(HealthLesson.class);
                        }
                        // 当list不为空时加入列表
                        if (dataLists!= null && dataLists.size() > 0) {
                            for (HealthLesson data:dataLists) {
                                HealthLessonResultActivity.this.lessons.add(data);
                            }
                        }
                        // A response that is not the last page keeps load-more available; the last
                        // page turns it off.
                        if (!pagination.isLastPage()){
                            HealthLessonResultActivity.this.hasMoreData = true;
                        } else {
                            HealthLessonResultActivity.this.hasMoreData = false;
                        }

                        // The full accumulated list goes to the adapter, and both refresh
                        // indicators are ended whichever one is running.
                        HealthLessonResultActivity.this.adapter.setDataList(HealthLessonResultActivity.this.lessons);
                        pullListView.onPullDownRefreshComplete();
                        pullListView.onPullUpRefreshComplete();
                        pullListView.setHasMoreData(hasMoreData);
                        refreshUpdateTime();

                    }

                    @Override
                    public void onFailed(JSONResultO resultO) {
                        // Failure shows the server message and ends the refresh; the list and
                        // pageNo are left as they are.
                        HealthLessonResultActivity.this.toast(resultO.getMessage());
                        pullListView.onPullDownRefreshComplete();
                    }
                });
                // Reset after sending, so a load-more started after this refresh asks for page 2.
                pageNo = 1;
            }

            @Override
            public void onPullUpToRefresh() {
                // Incremented before the request and captured in page so the failure handler can
                // detect whether a newer request has changed pageNo.
                pageNo = pageNo+1;
                final int page = pageNo;
                HealthLessonQO healthLessonQO = new HealthLessonQO();
                healthLessonQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                healthLessonQO.setPageNo(pageNo);
                healthLessonQO.setPageSize(pageSize);
                healthLessonQO.setFetchAuthorInfo(true);
                healthLessonQO.setShow(true);
                healthLessonQO.setCheckStatus("approved");
                // Same keyword rule as the pull-down query, so every page of results uses the same
                // filter.
                if (!TextUtils.isEmpty(keyword)){
                    healthLessonQO.setTitleLike(true);
                    healthLessonQO.setTitle(keyword);
                }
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
                                HealthLessonResultActivity.this.lessons.add(data);
                            }
                        }
                        if (!pagination.isLastPage()){
                            HealthLessonResultActivity.this.hasMoreData = true;
                        } else {
                            HealthLessonResultActivity.this.hasMoreData = false;
                        }

                        // Appending before the hand-off keeps earlier pages on screen ahead of the
                        // new one.
                        HealthLessonResultActivity.this.adapter.setDataList(HealthLessonResultActivity.this.lessons);
                        pullListView.onPullDownRefreshComplete();
                        pullListView.onPullUpRefreshComplete();
                        pullListView.setHasMoreData(hasMoreData);
                        refreshUpdateTime();

                    }

                    @Override
                    public void onFailed(JSONResultO resultO) {
                        HealthLessonResultActivity.this.toast(resultO.getMessage());
                        // Undoes only this request's increment, and only while pageNo is still
                        // this request's value; e.g. 3 failing returns pageNo to 2, so the next
                        // load-more asks for page 3 again.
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

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The adapter's item id serves as the index into lessons, so the two must agree on
                // positions.
                HealthLesson data = lessons.get((int)parent.getAdapter().getItemId(position));
                if (data != null) {
                    Intent intent = new Intent(HealthLessonResultActivity.this, LecVideoPlayActivity.class);
                    // The lesson is sent to LecVideoPlayActivity as JSON under
                    // "health_lesson_data".
                    intent.putExtra("health_lesson_data",  JsonUtils.toJson(data));
                    HealthLessonResultActivity.this.startActivity(intent);
                }
            }
        });

        // 设置title
        if (!TextUtils.isEmpty(keyword)) {
            // With no keyword the title is left as the layout or base class sets it.
            setTitle("搜索\"" + keyword + "\"");
        }

    }

    /**
     *  刷新更新时间
     */
    void refreshUpdateTime() {
        long updateTime = System.currentTimeMillis();
        // The label shows the current time as month-day hour:minute; the empty string is used only
        // for a zero timestamp.
        String updateString = (0 == updateTime ? "" : dateFormat.format(new Date(updateTime)));
        pullListView.setLastUpdatedLabel(updateString);
    }


}
