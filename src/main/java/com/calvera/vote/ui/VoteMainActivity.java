/*
 * Lists vote activities in a paged pull-to-refresh list and opens VoteCandidateActivity with the
 * id, title and rule of a tapped entry. onCreate builds the adapter, starts a pull-down refresh
 * and wires both refresh directions to pageRequest, which asks for page 1 or for the page after
 * pageNo. Each response stores the server's page number and whether more pages exist, then calls
 * finishRefresh. Rows for page 1 replace the list; rows for later pages are appended.
 */
package com.calvera.vote.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.vote.R;
import com.calvera.vote.VoteApiPaths;
import com.calvera.vote.adapter.VoteActivityAdapter;
import com.calvera.vote.model.entity.VoteActivity;
import com.calvera.vote.model.qo.VoteActivityQO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * vote main activity
 *
 */
public class VoteMainActivity extends BaseActivity {

    private ImageView backImage;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    VoteActivityAdapter activityAdapter;
    /**
     * Holds the rows of the latest response that carried pagination and is kept between responses.
     */
    List<VoteActivity> activities;
    /**
     * Starts at 1, so the first pull-up asks for page 2. The server's page number later overwrites
     * it.
     */
    int pageNo = 1;
    int pageSize = 10;
    /**
     * Becomes false at the last page or when a response has no pagination; only a pull-down resets
     * it.
     */
    boolean hasMore = true;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_main);

        /**
         * back button
         */
        backImage = findViewById(R.id.iv_back);

        /**
         * vote activity list
         */
        refreshListView = findViewById(R.id.lv_vote_main);
        listView = refreshListView.getRefreshableView();

        //set more loading enable
        refreshListView.setScrollLoadEnabled(true);

        // set pull refresh enable
        refreshListView.setPullRefreshEnabled(true);

        // On a new activity the adapter is null, so it is created and a pull-down refresh starts
        // at once. The else branch only closes the refresh indicators.
        if (activityAdapter == null) {
            activityAdapter = new VoteActivityAdapter(user, this);
            refreshListView.doPullRefreshing(true, 0);
        } else {
            finishRefresh();
        }
        // 添加适配器
        listView.setAdapter(activityAdapter);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(VoteMainActivity.this, VoteCandidateActivity.class);
                // The click position indexes the adapter's whole list. A null entry still opens the
                // candidate screen, without extras.
                VoteActivity activity = (VoteActivity) parent.getItemAtPosition(position);
                if (activity != null) {
                    intent.putExtra("id", activity.getId());
                    // getBaseInfo must return non-null for the title and rule extras.
                    intent.putExtra("title", activity.getBaseInfo().getTitle());
                    intent.putExtra("rule", activity.getBaseInfo().getRuleIntro());
                }
                startActivity(intent);
            }
        });

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                pageRequest(1);
            }

            @Override
            public void onPullUpToRefresh() {
                pageRequest(pageNo + 1);
            }

            private void pageRequest(int page) {
                // A pull-down always resets hasMore, so refreshing from the top works even after
                // the last page was reached.
                if (page == 1) {
                    hasMore = true;
                }
                // With hasMore false, a pull-up sends nothing and leaves pageNo as it was.
                if (hasMore) {
                    // pageNo takes the requested page before the request is sent. Example: with
                    // pageNo 2, a pull-up sets it to 3, and on success the server's value replaces
                    // it.
                    pageNo = page;
                    VoteActivityQO voteActivityQO = new VoteActivityQO();
                    voteActivityQO.setPageNo(pageNo);
                    voteActivityQO.setPageSize(pageSize);
                    voteActivityQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                    voteActivityQO.setOrderByBeginDate(0);
                    PostEngine.requestObject(VoteApiPaths.VOTE_ACTIVITY_QUERY, voteActivityQO, new NetResponseListener() {

                        @Override
                        public void onSuccess(JSONResultO jsonResultO) {
                            PaginationO voteActivityPaginationO = jsonResultO.getObject(PaginationO.class);
                            if (voteActivityPaginationO != null) {
                                // The server's page number, not the requested one, decides between
                                // replace and append below.
                                pageNo = voteActivityPaginationO.getPageNo();
                            }
                            hasMore = voteActivityPaginationO != null && !voteActivityPaginationO.isLastPage();
                            // Called before the adapter update so the widget gets the hasMore just
                            // computed.
                            finishRefresh();
                            if (voteActivityPaginationO != null) {
                                activities = voteActivityPaginationO.getList(VoteActivity.class);
                            }
                            // An empty list leaves the current rows untouched.
                            if (activities != null && activities.size() > 0) {
                                // Page 1 replaces all rows; higher pages append.
                                if (pageNo > 1) {
                                    activityAdapter.addItems(activities);
                                } else {
                                    activityAdapter.setItems(activities);
                                }
                            }
                        }

                        @Override
                        public void onFailed(JSONResultO jsonResultO) {
                            // On failure the indicators close and the server message is shown;
                            // hasMore and the rows stay as they were.
                            finishRefresh();
                            toast(jsonResultO.getMessage());
                        }
                    });
                }
            }
        });
    }

    @Override
    protected boolean isBaseViewActivity() {
        return false;
    }

    /**
     * Closes both refresh indicators, whichever one ran, and pushes hasMore to the widget. It then
     * labels the last update with the current time as month-day hour:minute.
     */
    final void finishRefresh() {
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        refreshListView.setHasMoreData(hasMore);
        long time = System.currentTimeMillis();
        String lastUpdateTimeLabel;
        if (0 == time) {
            lastUpdateTimeLabel = "";
        } else {
            Date date = new Date(time);
            lastUpdateTimeLabel = dateFormat.format(date);
        }
        refreshListView.setLastUpdatedLabel(lastUpdateTimeLabel);
    }
}
