/*
 * Shows one credit type's statement entries as a paged, pull-to-refresh list. The type and year
 * come from the fragment arguments. The main activity may later change scoreYear and set
 * needsReload, and onStart acts on that flag. loadPage sends the query and tracks pageNo, hasMore
 * and a refresh counter. The counter lets it drop successful replies to requests sent before the
 * latest page-1 load, and pageNo is rolled back so a failed later page is asked for again.
 */
package com.calvera.credit.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.baseresource.view.recyclerview.BaseRefreshAndLoadRecyclerView;
import com.calvera.baseresource.view.recyclerview.IRecyclerView;
import com.calvera.credit.CreditApi;
import com.calvera.credit.R;
import com.calvera.credit.model.entity.CreditTrade;
import com.calvera.credit.model.qo.CreditTradeQO;
import com.calvera.credit.ui.adapter.CreditTradeRecAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 两类学分对账单
 *
 * */
public class CreditTradeFragment extends BaseLogicFragment {

    private IRecyclerView recyclerView;

    private CreditTradeRecAdapter   adapter;         // 对账单列表
    private int                     dividerHeight;   // 对账单列表
    private int                     pageNo = 1;      // 对账单列表
    private int                     pageSize = 10;   // 对账单列表
    private boolean                 hasMore = true;  // 对账单列表
    /**
     * Raised by each page-1 load. Every request keeps the value it had when sent, and a successful
     * reply is applied only if the count has not moved since.
     */
    private int                     refreshCount;    // 对账单列表: page-1 loads started so far

    private String  scoreType = "one";      // 用于设定学分类型
    /**
     * Values of zero or less leave the year out of the query. Bundle.getInt gives 0 when the
     * score_year key is missing.
     */
    int             scoreYear = -1;         // 用于设定学分获取年份。默认为小于0
    /**
     * Set by the main activity after a year change. Cleared by any reply that is applied and by
     * any failure.
     */
    boolean         needsReload = false;    // 需要重新加载

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments are read on every attach, so a year the activity wrote into scoreYear is
        // replaced by the argument year if the fragment is attached again.
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.scoreType = arguments.getString("score_type");
            this.scoreYear = arguments.getInt("score_year");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list and adapter are kept when the view is rebuilt, so the first page is loaded only
        // when the adapter is first created.
        if (this.recyclerView == null) {
            // 设置被显示对象
            this.dividerHeight = this.getResources().getDimensionPixelSize(R.dimen.line_normal_height);
            this.recyclerView = new IRecyclerView(context);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(context));
            this.recyclerView.setBackgroundResource(R.color.line_normal_color);
            this.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.bottom = dividerHeight;
                }
            });
        }
        if (this.adapter == null) {
            // 设置被显示对象
            this.adapter = new CreditTradeRecAdapter(context);
            this.loadPage(1);
        }
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setOnPullActionListener(new BaseRefreshAndLoadRecyclerView.OnPullActionListener() {
            @Override
            public final void onRefresh() {
                CreditTradeFragment.this.loadPage(1);
            }
            @Override
            public final void onLoadMore() {
                CreditTradeFragment.this.loadPage(CreditTradeFragment.this.pageNo + 1);
            }
        });
        return this.recyclerView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A year change flagged by the main activity is loaded here, starting from page 1.
        if (this.needsReload) {
            this.loadPage(1);
        }
    }

    /**
     * Requires onCreateView to have run, because the early return and both callbacks use
     * recyclerView.
     */
    public final void loadPage(int pageNo) {
        if (pageNo == 1) {
            this.hasMore = true;
            this.refreshCount++;
        }
        if (!this.hasMore) {
            this.recyclerView.setHasMore(false);
            return;
        }
        this.pageNo = pageNo;
        final int requestedPage = pageNo;
        final int requestedRefresh = this.refreshCount;

        CreditTradeQO qo = new CreditTradeQO();

        // An empty type or a non-positive year leaves that filter off the query.
        if (!TextUtils.isEmpty(this.scoreType)) {
            qo.setScoreType(this.scoreType);
        }
        if (this.scoreYear > 0) {
            qo.setScoreYear(this.scoreYear);
        }
        qo.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        qo.setPageNo(this.pageNo);
        qo.setPageSize(this.pageSize);

        PostEngine.requestObject(CreditApi.CREDIT_TRADE_QUERY, qo, new NetResponseListener() {
            @Override
            public final void onSuccess(JSONResultO resultO) {
                // A reply to a request sent before the latest page-1 load is dropped.
                if (requestedRefresh != CreditTradeFragment.this.refreshCount) {
                    return;
                }
                CreditTradeFragment.this.needsReload = false;
                PaginationO pagination = resultO.getObject(PaginationO.class);
                CreditTradeFragment.this.hasMore = pagination != null && !pagination.isLastPage();
                CreditTradeFragment.this.recyclerView.setHasMore(CreditTradeFragment.this.hasMore);
                // A missing pagination object ends paging and yields an empty list, which clears
                // the rows when page 1 was requested.
                List<CreditTrade> trades = pagination != null ? pagination.getList(CreditTrade.class) : new ArrayList<CreditTrade>();
                // The page this request asked for, not the reply's page number, decides between
                // append and replace.
                if (requestedPage > 1) {
                    CreditTradeFragment.this.adapter.addData(trades);
                } else {
                    CreditTradeFragment.this.adapter.setData(trades);
                }
            }

            @Override
            public final void onFailed(JSONResultO resultO) {
                // A failed later page is rolled back only if no other request has moved pageNo, so
                // the next load-more asks for that page again.
                if (requestedPage > 1 && CreditTradeFragment.this.pageNo == requestedPage) {
                    CreditTradeFragment.this.pageNo = requestedPage - 1;
                }
                CreditTradeFragment.this.recyclerView.onLoadFailed();
                CreditTradeFragment.this.needsReload = false;
                CreditTradeFragment.this.toast(resultO.getMessage());
            }
        });
    }

}
