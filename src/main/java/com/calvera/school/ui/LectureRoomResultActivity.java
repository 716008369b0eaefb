/*
 * Search result list for lecture topics. Each load asks the topic query endpoint for one page of
 * shown, approved topics, newest first, filtered by a loose title match when there is a keyword.
 * Page 1 replaces the shared specials list and later pages append to it. Pull-down reloads page 1,
 * pull-up asks for the page after pageNo, and tapping a row opens that topic's detail page with
 * the topic as JSON.
 */
package com.calvera.school.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.base.BaseActivity;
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
 * 专题搜索结果页面：按标题搜索已审核、展示中的专题
 */
public class LectureRoomResultActivity extends BaseActivity {

    /**
     * Only formats the "last updated" label of the pull list.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Read from the "key" extra; null or empty means no title filter and no custom screen title.
     */
    String keyword;

    PullToRefreshListView pullListView;
    private ListView listView;
    HealthSpecialAdapter adapter;
    List<HealthSpecial> specials;

    /**
     * Holds the last page requested, not the last page received, because loadPage sets it before
     * the request goes out.
     */
    int pageNo = 1;

    int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_result);
        showTitleBack();
        keyword = getIntent().getStringExtra("key");

        specials = new ArrayList<>();
        pullListView = findViewById(R.id.list_article_result);
        pullListView.setScrollLoadEnabled(true);
        pullListView.setPullRefreshEnabled(true);
        listView = pullListView.getRefreshableView();
        adapter = new HealthSpecialAdapter(this);
        listView.setAdapter(adapter);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                loadPage(1);
            }

            @Override
            public void onPullUpToRefresh() {
                // With pageNo at 2 and pageSize 10, a pull-up requests page 3, and its rows are
                // appended after the first 20.
                loadPage(pageNo + 1);
            }
        });
        refreshUpdateTime();
        // onCreate never calls loadPage itself; the first page comes from this programmatic
        // pull-down refresh.
        pullListView.doPullRefreshing(true, 500);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row index comes from the adapter's item id, so this lookup needs that id to
                // equal the row's position in specials.
                HealthSpecial data = specials.get((int) parent.getAdapter().getItemId(position));
                if (data != null) {
                    Intent intent = new Intent(LectureRoomResultActivity.this, LectureRoomDetailActivity.class);
                    intent.putExtra("health_special_data", JsonUtils.toJson(data));
                    startActivity(intent);
                }
            }
        });

        if (!TextUtils.isEmpty(keyword)) {
            setTitle("搜索\"" + keyword + "\"");
        }
    }

    /**
     * 加载一页结果；第1页替换列表，其后的页追加
     */
    final void loadPage(final int page) {
        pageNo = page;
        HealthSpecialQO qo = new HealthSpecialQO();
        qo.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        qo.setPageNo(page);
        qo.setPageSize(pageSize);
        qo.setOrderByCreateDate(BaseQO.ORDER_DESC);
        qo.setFetchImage(true);
        qo.setShow(true);
        qo.setCheckStatus("approved");
        if (!TextUtils.isEmpty(keyword)) {
            qo.setTitleLike(true);
            qo.setTitle(keyword);
        }
        PostEngine.requestObject(ApiUrls.QUERY_HEALTH_SPECIAL, qo, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                PaginationO pagination = resultO.getObject(PaginationO.class);
                // The list is only cleared once the response arrives, so the old rows stay visible
                // during a pull-down reload.
                if (page == 1) {
                    specials.clear();
                }
                List<HealthSpecial> list = pagination == null ? null : pagination.getList(HealthSpecial.class);
                if (list != null) {
                    specials.addAll(list);
                }
                // The adapter gets the whole accumulated list each time, not just the new page.
                adapter.setDataList(specials);
                // More data is offered only when a page object came back and was not marked as the
                // last page; a missing page object stops further pull-ups.
                finishLoading(pagination != null && !pagination.isLastPage());
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                toast(resultO.getMessage());
                // A failed load keeps the rows already listed but turns off loading more.
                finishLoading(false);
            }
        });
    }

    private void finishLoading(boolean hasMoreData) {
        // Both indicators are completed whichever gesture started the load, since one callback
        // serves both.
        pullListView.onPullDownRefreshComplete();
        pullListView.onPullUpRefreshComplete();
        pullListView.setHasMoreData(hasMoreData);
        refreshUpdateTime();
    }

    /**
     * 刷新更新时间
     */
    void refreshUpdateTime() {
        pullListView.setLastUpdatedLabel(dateFormat.format(new Date(System.currentTimeMillis())));
    }
}
