/*
 * Shows the signed-in user's contribution records as a paged pull-to-refresh list. Pulling down
 * reloads page 1, and pulling up asks for the page after pageNo. loadContributionData sends a
 * paginated query with media fetched. On reply it takes the page number and last-page flag from
 * the server, stops both refresh indicators, stamps the update time, and replaces or extends the
 * adapter's rows. pageNo and hasMore are shared between the pull callbacks and the network
 * callbacks, so each load reads the state that the last reply left.
 */
package com.calvera.periodical.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.contribution.model.entity.Contribution;
import com.calvera.contribution.model.qo.ContributionQO;
import com.calvera.periodical.PeriodicalApi;
import com.calvera.periodical.R;
import com.calvera.periodical.adapter.ContributionAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 投稿记录
 */
public class ContributeRecodeActivity extends BaseActivity {

    private ListView listView;
    PullToRefreshListView pullRefreshListView;
    /**
     * 独立的页码
     */
    int pageNo = 1;
    int pageSize = 10;
    /**
     * Set false once the server reports the last page. Loads past page 1 are then ignored until a
     * pull-down refresh sets it true again.
     */
    boolean hasMore = true;
    /**
     * Formats the last-updated label as month-day hour:minute.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    List<Contribution> contributions;
    ContributionAdapter adapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contribute_recode);
        pullRefreshListView = findViewById(R.id.lv_contribute_recode);
        listView = pullRefreshListView.getRefreshableView();
        showTitleBack();
        pullRefreshListView.setScrollLoadEnabled(true);
        pullRefreshListView.setPullRefreshEnabled(true);

        // The adapter is built only once, with the base activity's user, and only then is the
        // first refresh indicator started.
        if (adapter == null){
            adapter = new ContributionAdapter(user,this);
            pullRefreshListView.startRefreshing(true, 0);
        }
        listView.setAdapter(adapter);

        pullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                loadContributionData(1);
            }

            @Override
            public void onPullUpToRefresh() {
                loadContributionData(pageNo + 1);
            }
        });
    }

    /**
     * 加载投稿
     */
    private void loadContributionData(int page) {
        // A page-1 request is a fresh start, so it clears any earlier end-of-list state before the
        // check below.
        if (page == 1) {
            hasMore = true;
        }
        if (!hasMore) {
            return;
        }
        // Set before the request goes out, so a pull-up during the wait asks for the page after
        // this one; onFailed rolls it back.
        pageNo = page;
        ContributionQO contributionQO = new ContributionQO();
        contributionQO.setPageNo(pageNo);
        contributionQO.setPageSize(pageSize);
        contributionQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        contributionQO.setFetchMedia(true);
        PostEngine.requestObject(PeriodicalApi.QUERY_CONTRIBUTION,contributionQO,new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                PaginationO paginationO = resultO.getObject(PaginationO.class);
                if (paginationO != null) {
                    // The server's page number wins over the one requested, and it decides below
                    // whether rows are appended or replaced.
                    ContributeRecodeActivity.this.pageNo = paginationO.getPageNo();
                }
                // A missing pagination body counts as the end of the list.
                ContributeRecodeActivity.this.hasMore = paginationO != null && !paginationO.isLastPage();

                pullRefreshListView.finishRefreshing();
                pullRefreshListView.finishLoading();
                pullRefreshListView.setHasMoreData(hasMore);

                long timestamp = System.currentTimeMillis();
                String timeStr = 0 == timestamp ? "" : dateFormat.format(new Date(timestamp));
                pullRefreshListView.setLastUpdatedLabel(timeStr);

                // An empty or missing list leaves the adapter untouched, so a page-1 reply with no
                // rows keeps the rows already shown.
                if (paginationO != null){
                    contributions = paginationO.getList(Contribution.class);
                } else {
                    contributions = null;
                }
                if (contributions != null && contributions.size()>0){
                    // Page 1 replaces the rows and later pages append to them. For example, a
                    // reply for page 3 adds its ten rows after the twenty already shown.
                    if (ContributeRecodeActivity.this.pageNo>1){
                        adapter.addData(contributions);
                    }else {
                        adapter.setData(contributions);
                    }
                }
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                // Undoes the advance made before the request, but only if no other request has
                // moved pageNo since. With pageNo at 2, a failed pull-up for page 3 puts it back
                // to 2, so the next pull-up asks for page 3 again.
                if (page > 1 && pageNo == page) {
                    pageNo = page - 1;
                }
                /**
                 * 停止显示动画
                 */
                pullRefreshListView.finishRefreshing();
                pullRefreshListView.finishLoading();
                pullRefreshListView.setHasMoreData(hasMore);
                long timestamp = System.currentTimeMillis();
                String timeStr = 0 == timestamp ? "" : dateFormat.format(new Date(timestamp));
                pullRefreshListView.setLastUpdatedLabel(timeStr);
                toast(resultO.getMessage());
            }
        });
    }

}
