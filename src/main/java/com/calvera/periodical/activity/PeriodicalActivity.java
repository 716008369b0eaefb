/*
 * Lists periodicals in a three-column grid that refreshes on pull-down and loads further pages on
 * reaching the end. loadPeriodicals sends a paginated query, newest first, filtered by title when
 * a keyword is set. The reply sets hasMore and pageNo, tells the recycler view whether more pages
 * exist, and fills the adapter. Searching, the right title button and pull-down all restart at
 * page 1, and tapping a cell opens IssueActivity with that periodical as JSON.
 */
package com.calvera.periodical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.BaseSearchActivity;
import com.calvera.baseresource.view.recyclerview.BaseRefreshAndLoadRecyclerView;
import com.calvera.baseresource.view.recyclerview.IRecyclerView;
import com.calvera.baseresource.view.recyclerview.listener.OnItemClickListener;
import com.calvera.periodical.PeriodicalApi;
import com.calvera.periodical.R;
import com.calvera.periodical.adapter.PeriodicalRecyclerAdapter;
import com.calvera.periodical.model.entity.Periodical;
import com.calvera.periodical.model.qo.PeriodicalQO;

import java.util.ArrayList;
import java.util.List;

/**
 * 期刊列表
 */
public class PeriodicalActivity extends BaseSearchActivity {

    private IRecyclerView recyclerView;
    private PeriodicalRecyclerAdapter adapter;

    /**
     * 独立的页码
     */
    int pageNo = 1;
    /**
     * Set false by a last-page reply. Loads beyond page 1 return early until a page-1 load sets it
     * true again.
     */
    private boolean hasMore = true;

    List<Periodical> periodicals;

    @Override
    protected boolean isSearchEnabled() {
        return true;
    }


    @Override
    protected void onSearch(String keyword) {
        loadPeriodicals(1);
    }

    @Override
    protected void onSearchClicked() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_periodical);
        recyclerView = findViewById(R.id.gridView);

        showTitleBack();
        // The right title button reads "搜索" and reloads page 1 with the current keyword.
        setTitleRight("搜索");

        // Reassigned to each returned page in onSuccess, so it holds only the latest page; item
        // clicks look up rows in the adapter, which holds every page shown.
        periodicals = new ArrayList<>();
        adapter = new PeriodicalRecyclerAdapter(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        recyclerView.setAdapter(adapter);
        // Starts the first refresh as soon as the grid is wired up.
        recyclerView.autoRefresh();
        recyclerView.setOnPullActionListener(new BaseRefreshAndLoadRecyclerView.OnPullActionListener() {
            @Override
            public void onRefresh() {
                loadPeriodicals(1);
            }

            @Override
            public void onLoadMore() {
                // After the server returned page 2, pageNo is 2 and this asks for page 3.
                int nextPage = pageNo;
                nextPage++;
                loadPeriodicals(nextPage);
            }
        });

        recyclerView.setOnDataItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter parent, int position) {

                Intent intent = new Intent(PeriodicalActivity.this,IssueActivity.class);
                // The tapped periodical is passed to IssueActivity as JSON under "periodicalStr",
                // where it fills the header.
                intent.putExtra("periodicalStr", JsonUtils.toJson(adapter.getItem(position)));
                startActivity(intent);
            }

        });
    }

    @Override
    protected void onTitleRightClicked() {
        super.onTitleRightClicked();
        loadPeriodicals(1);
    }
    /**
     * 请求期刊列表信息
     */
    private void loadPeriodicals(int page) {
        // A page-1 load starts over, so it clears any end-of-list state before the check below.
        if (page == 1){
            hasMore = true;
        }
        if (!hasMore){
            return;
        }
        // Recorded before the request; a successful reply replaces it with the server's page
        // number.
        pageNo = page;
        PeriodicalQO periodicalQO = new PeriodicalQO();
        periodicalQO.setOrderByCreateDate(BaseQO.ORDER_DESC);
        periodicalQO.setPageNo(page);
        periodicalQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        // An empty or null keyword sends no title filter, so the full list comes back.
        if (!TextUtils.isEmpty(keyword)){
            periodicalQO.setTitleLike(true);
            periodicalQO.setTitle(keyword);//标题
        }

        PostEngine.requestObject(PeriodicalApi.QUERY_PERIODICAL,periodicalQO,new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                PaginationO paginationO = resultO.getObject(PaginationO.class);
                hasMore = !paginationO.isLastPage();
                // Tells the view to stop its indicator and whether loading more is still allowed.
                recyclerView.loadComplete(hasMore);

                // The server's page number decides below whether rows replace or extend the grid.
                pageNo = paginationO.getPageNo();

                if (paginationO != null){
                    periodicals = paginationO.getList(Periodical.class);
                }
                // Page 1 replaces the data, even when it is empty, and later non-empty pages add
                // to it.
                if (periodicals != null && (periodicals.size()>0 || pageNo == 1)){
                    if (pageNo>1){
                        adapter.addData(periodicals);
                    }else {
                        adapter.setData(periodicals);
                    }
                }
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                // A failure stops the view's loading state and shows the server's message.
                recyclerView.loadFailed();
                toast(resultO.getMessage());
            }
        });

    }


}
