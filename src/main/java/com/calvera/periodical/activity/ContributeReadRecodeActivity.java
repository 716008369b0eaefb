/*
 * Shows paged search results of review records whose user name matches the "key" extra, in a
 * pull-to-refresh list. Pulling down loads page 1 and replaces the adapter rows; pulling up
 * requests the next page and appends it. pageNo and hasMore carry the paging state between
 * requests: hasMore is reset on a refresh and then set from the server's last-page flag.
 * finishRefresh closes both refresh indicators and stamps the update time. Tapping a row passes
 * that record as JSON to ContributeDetailActivity.
 */
package com.calvera.periodical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.contribution.model.entity.ReadContribute;
import com.calvera.contribution.model.qo.ReadContributeQO;
import com.calvera.periodical.PeriodicalApi;
import com.calvera.periodical.R;
import com.calvera.periodical.adapter.ContributeReadAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 稿件阅读搜索结果
 *
 */
public class ContributeReadRecodeActivity extends BaseActivity {

    PullToRefreshListView listView;

    private ListView contentListView;

    /**
     * The page last requested or shown; it starts at 1 and is overwritten by the page number the
     * server reports.
     */
    int pageNo = 1;

    /**
     * 页面大小
     */
    int pageSize = 10;

    /**
     * False once the last page has arrived, which makes further pull-ups return before sending any
     * request.
     */
    boolean hasMore = true;

    ContributeReadAdapter adapter;

    /**
     * Holds only the items of the most recent response, not every row in the adapter.
     */
    List<ReadContribute> contributes;

    ReadContribute selectedContribute;

    /**
     * Month-day hour:minute format for the last-updated label.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm");

    private String searchKey;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contribute_read_recode);

        // 绑定控件
        listView = findViewById(R.id.lv_contribute_read_recode);
        contentListView = listView.getRefreshableView();

        showTitleBack();
        setTitle("搜索稿件审阅");

        searchKey = getIntent().getStringExtra("key");
        if (!TextUtils.isEmpty(searchKey)) {
            setTitle("搜索\"" + searchKey + "\"");
        }

        listView.setScrollLoadEnabled(true);
        listView.setPullRefreshEnabled(true);
        // On a fresh activity the adapter is null, so it is created here and a refresh is started
        // with no delay.
        if (adapter == null) {
            adapter = new ContributeReadAdapter(user, ContributeReadRecodeActivity.this);
            listView.startRefresh(true, 0L);
        }
        contentListView.setAdapter(adapter);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                loadPage(1);
            }

            @Override
            public void onPullUpToRefresh() {
                // With page 2 shown, a pull-up requests page 3.
                loadPage(pageNo + 1);
            }
        });

        contentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ContributeReadRecodeActivity.this, ContributeDetailActivity.class);
                if (contributes != null && contributes.size() > 0) {
                    selectedContribute = contributes.get(position);
                    // The record is serialized because the detail screen rebuilds it from the
                    // readContributeStr extra; with no records the intent carries no extra.
                    intent.putExtra("readContributeStr", JsonUtils.toJson(selectedContribute));
                }
                startActivity(intent);
            }
        });
    }

    private void loadPage(int page) {

        // A refresh clears the end-of-list flag, so page 1 is always requested, even after the
        // last page was reached.
        if (page == 1) {
            hasMore = true;
        }

        if (!hasMore) return;

        // pageNo is advanced before the response arrives, and onFailed rolls it back.
        pageNo = page;

        // 请求
        ReadContributeQO readContributeQO = new ReadContributeQO();
        readContributeQO.setPageNo(pageNo);
        readContributeQO.setPageSize(pageSize);
        readContributeQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        readContributeQO.setFetchContribution(true);
        // The name is matched partially, and each record is asked to include its contribution,
        // which the detail screen needs for the title, authors and file.
        readContributeQO.setUserNameLike(true);
        readContributeQO.setUserName(searchKey);
        PostEngine.requestObject(PeriodicalApi.QUERY_READ_CONTRIBUTE, readContributeQO, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                PaginationO paginationO = resultO.getObject(PaginationO.class);
                if (paginationO != null) {
                    pageNo = paginationO.getPageNo();
                }

                // A missing pagination object counts as the end of the list.
                hasMore = paginationO != null && !paginationO.isLastPage();
                finishRefresh();

                if (paginationO != null) {
                    contributes = paginationO.getList(ReadContribute.class);
                } else {
                    contributes = null;
                }

                // An empty or missing page leaves the adapter untouched, so a refresh with no
                // results keeps the rows already shown.
                if (contributes != null && contributes.size() > 0) {
                    if (pageNo > 1) {
                        adapter.append(contributes);
                    } else {
                        adapter.replace(contributes);
                    }
                }
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                // Rolls back only a failed pull-up whose page still matches pageNo; a failed page
                // 3 returns pageNo to 2, so the next pull-up asks for page 3 again.
                if (page > 1 && pageNo == page) {
                    pageNo = page - 1;
                }
                finishRefresh();
                toast(resultO.getMessage());
            }
        });

    }

    private void finishRefresh() {
        listView.completePullDownRefresh();
        listView.completePullUpLoad();
        // Passing hasMore tells the list whether a pull-up should still offer to load more.
        listView.setHasMoreData(hasMore);

        long time = System.currentTimeMillis();
        // The label shows the local time of this refresh, formatted with timeFormat.
        String timeText = 0 == time ? "" : timeFormat.format(new Date(time));
        listView.setLastUpdatedLabel(timeText);
    }
}
