/*
 * Shows the logged-in user's point balance and a paged list of point trades, newest first, with a
 * filter for all, income or spending. Pull-down, pull-up and a filter choice all call loadPage,
 * which builds a pagination query and posts it. The reply either replaces the adapter's data (page
 * 1) or appends to it. pageNo, hasMoreData and billType are shared between the refresh callbacks
 * and the network callback. loadPage stores pageNo before sending so the reply knows which case
 * applies, and finishRefresh closes both refresh states after each reply.
 */
package com.calvera.user.ui.pay.point;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.point.entity.PointTrade;
import com.calvera.baselibrary.model.point.qo.PointTradeQO;
import com.calvera.baselibrary.model.va.entity.Account;
import com.calvera.baseresource.base.BaseUserLoginActivity;
import com.calvera.baseresource.view.MenuPopupWindow;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.user.R;
import com.calvera.user.UserApiPaths;
import com.calvera.user.ui.pay.adapter.BillListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 积分账户-积分明细Activity
 */
public class AccountPointBillActivity extends BaseUserLoginActivity {

    /**
     * 积分账户
     */
    private Account account;
    private TextView amountText;
    private TextView rulesText;

    private PullToRefreshListView refreshListView;
    /**
     * pull to refresh list view
     */
    private ListView listView;
    private MenuPopupWindow filterMenu;

    /**
     * 分页参数
     */
    int pageNo = 1;
    /**
     * Number of trades asked for per request; each later page is requested as pageNo + 1.
     */
    int pageSize = 10;
    /**
     * Cleared when the server reports the last page or a request fails. Only a page-1 load sets it
     * back to true, so pull-up stops fetching until a pull-down or a filter change.
     */
    boolean hasMoreData = true;

    /**
     * 数据适配器
     */
    BillListAdapter billAdapter;
    List<PointTrade> trades;
    /**
     * 筛选参数
     */
    String billType;

    /**
     * Month-day hour:minute pattern used for the last-updated label under the list.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化ViewGroup
        refreshListView = new PullToRefreshListView(this);
        // 允许滚动到底部时自动加载更多
        refreshListView.setScrollLoadEnabled(true);
        // 允许上拉加载更多
        refreshListView.setPullLoadEnabled(true);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                // Pull-down always restarts from the first page, which also resets hasMoreData
                // inside loadPage.
                loadPage(1);
            }

            @Override
            public void onPullUpToRefresh() {
                // Pull-up asks for the page after the last one requested; loadPage returns without
                // a request when hasMoreData is false.
                loadPage(pageNo + 1);
            }
        });
        listView = refreshListView.getRefreshableView();
        // 初始化头部
        View head = View.inflate(this, R.layout.user_account_point_bill_head, null);
        if (head.getParent() != null) {
            ((ViewGroup) head.getParent()).removeView(head);
        }
        amountText = head.findViewById(R.id.tv_account_point_amount);
        rulesText = head.findViewById(R.id.tv_account_point_rules);
        rulesText.setOnClickListener(this);
        // Added as a list header, so the balance and the rules link scroll together with the
        // trades.
        listView.addHeaderView(head);
        // 初始化适配器。
        if (billAdapter == null) {
            // A fresh activity has no adapter yet, so one is created here and a pull-down refresh
            // is started with no delay.
            billAdapter = new BillListAdapter(this);
            refreshListView.doPullRefreshing(true, 0);
        }
        listView.setAdapter(billAdapter);

        // 放入内容区域
        setContentView(refreshListView);

        if (filterMenu == null) {
            filterMenu = new MenuPopupWindow(
                    this,
                    new Integer[]{R.drawable.ic_menu_selector, R.drawable.ic_menu_selector, R.drawable.ic_menu_selector},
                    new String[]{"全部", "收入", "支出"},
                    new String[]{"全部", "收入", "支出"},
                    true,
                    new MenuPopupWindow.OnFilterSelectedListener() {
                        @Override
                        public void onFilterSelected(int position) {
                            // Menu positions map to the trade type sent to the server: 0 clears
                            // the filter, 1 is award, 2 is consume; any other position keeps the
                            // previous type.
                            switch (position) {
                                case 0: {
                                    billType = null;
                                    break;
                                }
                                case 1: {
                                    billType = "award";
                                    break;
                                }
                                case 2: {
                                    billType = "consume";
                                    break;
                                }
                                default:
                                    break;
                            }
                            // A new filter makes the loaded pages stale, so the list reloads from
                            // page 1.
                            loadPage(1);
                        }
                    }
            );
        }

        showTitleBack();
        setTitle("积分明细");
        setTitleRight("筛选");

        // 初始化数据
        account = user.getAccountPoint();
        // Falls back to 0 when the account or its balance is missing; the caught exception leaves
        // amount at 0, which is shown as 0.0.
        double amount = 0;
        try {
            amount = account.getBalance().getAvaiableAmount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        amountText.setText(String.valueOf(amount));
    }

    @Override
    protected void onTitleRightClicked() {
        super.onTitleRightClicked();
        // Anchors the filter menu to the title bar's right view; filterMenu is built in onCreate,
        // so this relies on onCreate having run.
        filterMenu.show(mTitleView.getHolder().getRightView());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_account_point_rules) {
            // 积分奖励规则说明
            Intent intent = new Intent(this, PointRulesActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Ends whichever refresh state is active and tells the list whether more pages exist, then
     * stamps the current time as the last-updated label.
     */
    final void finishRefresh() {
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();

        refreshListView.setHasMoreData(hasMoreData);
        // Update the LastUpdatedLabel.
        long updateTime = System.currentTimeMillis();
        String lastUpdated;
        if (0 == updateTime) {
            lastUpdated = "";
        } else {
            lastUpdated = dateFormat.format(new Date(updateTime));
        }
        refreshListView.setLastUpdatedLabel(lastUpdated);
    }

    /**
     * 加载账户流水
     */
    private void loadPage(int pageNo) {
        // A first-page load is a fresh start, so it ignores an earlier last-page or failure
        // result.
        if (pageNo == 1) {
            hasMoreData = true;
        }
        if (!hasMoreData) {
            // 已加载所有数据。
            finishRefresh();
            return;
        }
        // Stored before the request so onSuccess can tell a first page from a later one.
        this.pageNo = pageNo;

        // 创建用户账户查询条件
        PointTradeQO tradeQO = new PointTradeQO();
        tradeQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        tradeQO.setPageSize(pageSize);
        tradeQO.setPageNo(this.pageNo);
        tradeQO.setOrderByCreateDate(BaseQO.ORDER_DESC);
        tradeQO.setUserId(user.getId());
        // With no filter the type is left unset, so the query covers every trade type.
        if (!TextUtils.isEmpty(billType)) {
            tradeQO.setType(billType);
        }

        // 请求
        PostEngine.requestObject(UserApiPaths.queryPointTrade, tradeQO, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                PaginationO pageObj = jsonResultO.getObject(PaginationO.class);
                List<PointTrade> list = pageObj.getList(PointTrade.class);
                // A page with no list is treated as empty; on page 1 this clears the adapter.
                if (list == null) {
                    list = new ArrayList<>();
                }
                // Later pages are appended to what the adapter already holds. Page 1 replaces it
                // with a new list, so after a filter change the old trades are dropped.
                if (AccountPointBillActivity.this.pageNo > 1) {
                    // 不是第一页，新增尾部项目
                    billAdapter.appendData(list);
                } else {
                    // 第一页，全部刷新。
                    trades = new ArrayList<>();
                    trades.addAll(list);
                    billAdapter.setData(trades);
                }
                // isLastPage decides whether the next pull-up sends another request.
                hasMoreData = !pageObj.isLastPage();
                finishRefresh();
            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {
                // A failure stops further pull-up loads until page 1 is requested again.
                hasMoreData = false;
                finishRefresh();
            }
        });
    }
}
