/*
 * Shows the signed-in user's RMB account trades as a pull-to-refresh list, fetched ten per page
 * with the newest first. Pulling down reloads page 1, and pulling up asks for the page after the
 * last one requested; both go through loadPage. loadPage builds the query from the filter fields
 * and the account id, then posts it. The title-right button opens BillFilterActivity with the
 * current filters. An OK result from it replaces those filters and reloads from page 1. The page
 * and hasMoreData fields are shared between loadPage, its response callback and finishRefresh.
 */
package com.calvera.user.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ListView;

import com.calvera.baselibrary.utils.ToastUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.va.entity.AccountTrade;
import com.calvera.baselibrary.model.va.qo.AccountQO;
import com.calvera.baselibrary.model.va.qo.AccountTradeQO;
import com.calvera.baseresource.base.BaseUserLoginActivity;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.user.R;
import com.calvera.user.UserApiPaths;
import com.calvera.user.ui.pay.adapter.AccountTradeAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 交易账单
 *
 */
public class AccountBillActivity extends BaseUserLoginActivity {

    private PullToRefreshListView refreshListView;
    private ListView listView;
    private AccountTradeAdapter adapter;
    /**
     * Replaced with a new list on each page-1 response and handed to the adapter; later pages are
     * appended through the adapter instead.
     */
    private List<AccountTrade> trades = new ArrayList<>();

    /**
     * Sent as inclusive createDate bounds (ge and le) only when non-null, so a null bound leaves
     * that side of the range open.
     */
    private Date beginDate, endDate;    //筛选时间范围，可能为空
    /**
     * An empty or null value sends no type condition; any other value, such as "in" or "out" from
     * the filter screen, is passed to setType unchanged.
     */
    private String tradeType = "";
    /**
     * Formats the time of the last refresh as month-day hour:minute for the label under the
     * refresh header.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mybill);
        setTitle("我的账单");
        setTitleRight("筛选");
        showTitleBack();

        refreshListView = findViewById(R.id.list_bill);
        // Both flags let the list fire onPullUpToRefresh, which loads the next page when the user
        // reaches the end.
        refreshListView.setScrollLoadEnabled(true);
        refreshListView.setPullLoadEnabled(true);
        listView = refreshListView.getRefreshableView();

        // The adapter is created only once per instance; the same branch also puts the list into
        // its refreshing state.
        if (this.adapter == null) {
            adapter = new AccountTradeAdapter(this);
            refreshListView.startRefresh(true, 0);
        }

        listView.setAdapter(adapter);

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                loadPage(1);
            }

            @Override
            public void onPullUpToRefresh() {
                // loadPage returns at once, after closing the indicators, if the previous response
                // marked the last page.
                loadPage(page + 1);
            }
        });

        //加载数据
        loadPage(1);

    }

    @Override
    protected void onTitleRightClicked() {
        super.onTitleRightClicked();
        // Passes the current filters so the filter screen opens pre-filled; the Date values travel
        // as Serializable extras.
        Intent intent = new Intent(this, BillFilterActivity.class);
        intent.putExtra("begin_date", beginDate);
        intent.putExtra("end_date", endDate);
        intent.putExtra("trade_type", tradeType);
        // This request code must match the check in onActivityResult.
        startActivityForResult(intent, 0x119);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the filter screen changes the filters; a cancel keeps the old
        // filters and the current list.
        if (requestCode == 0x119 && resultCode == RESULT_OK) {
            try {
                // getSerializableExtra yields null when the extra is absent, for example when the
                // filter screen could not parse its dates; a failed cast is caught here.
                beginDate = (Date) data.getSerializableExtra("begin_date");
            } catch (Exception e) {
                e.printStackTrace();
                beginDate = null;
            }
            try {
                endDate = (Date) data.getSerializableExtra("end_date");
            } catch (Exception e) {
                e.printStackTrace();
                beginDate = null;
            }
            // A missing extra leaves null here, and loadPage's isEmpty check treats null the same
            // as no type filter.
            tradeType = data.getStringExtra("trade_type");

            // Restarting at page 1 resets hasMoreData and makes the response replace the list
            // instead of appending to it.
            loadPage(1);
        }
    }

    //分页信息
    int page = 1;
    private int pageSize = 10; //固定为10
    /**
     * Cleared by a last-page or failed response and set back to true only by a page-1 request, so
     * pulling up after the end just closes the indicator.
     */
    private boolean hasMoreData = true;

    final void loadPage(int page) {
        if (page == 1) {
            hasMoreData = true;
        }
        if (!hasMoreData) {
            finishRefresh();
            return;
        }
        // Stored before the request so the callback's page > 1 check can choose between appending
        // and replacing.
        this.page = page;

        AccountTradeQO qo = new AccountTradeQO();
        AccountQO vaQO = new AccountQO();
        String accountId = null;
        try {
            // The user or its RMB account may be missing; any exception leaves accountId null,
            // which shows the toast below and stops the load.
            accountId = user.getAccountRMB().getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(accountId)) {
            ToastUtils.show(this, "暂无账户信息");
            finishRefresh();
            return;
        }
        vaQO.setId(accountId);
        qo.setVirtualAccountQO(vaQO);

        // Asks for one paginated slice of pageSize items, ordered by createDate descending.
        qo.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        qo.setPageNo(page);
        qo.setPageSize(pageSize);
        qo.setOrderByCreateDate(BaseQO.ORDER_DESC);
        if (!TextUtils.isEmpty(tradeType)) {
            qo.setType(tradeType);
        }
        if (beginDate != null) {
            qo.setGeCreateDate(beginDate);
        }
        if (endDate != null) {
            qo.setLeCreateDate(endDate);
        }
        PostEngine.requestObject(UserApiPaths.queryVirtualAccountTrade, qo, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                PaginationO paginationO = resultO.getObject(PaginationO.class);
                hasMoreData = !paginationO.isLastPage();
                finishRefresh();
                List<AccountTrade> list = paginationO.getList(AccountTrade.class);
                // A null list counts as empty, so an empty first page still clears the old rows.
                if (list == null) {
                    list = new ArrayList<>();
                }
                if (AccountBillActivity.this.page > 1) {
                    AccountBillActivity.this.adapter.append(list);
                } else {
                    AccountBillActivity.this.trades = new ArrayList<>();
                    AccountBillActivity.this.trades.addAll(list);
                    AccountBillActivity.this.adapter.setData(AccountBillActivity.this.trades);
                }
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                // After a failure, pull-up loads stop until the next page-1 request.
                hasMoreData = false;
                finishRefresh();
            }
        });
    }

    /**
     * Ends both refresh directions because either may be running, passes hasMoreData so the footer
     * shows the end state, and stamps the label with the current time.
     */
    private void finishRefresh() {
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        refreshListView.setHasMoreData(hasMoreData);
        long lastUpdateTime = System.currentTimeMillis();
        String label = 0 == lastUpdateTime ? "" : dateFormat.format(new Date(lastUpdateTime));
        refreshListView.setLastUpdatedLabel(label);
    }
}
