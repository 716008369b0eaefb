/*
 * Shows a paged list of the signed-in user's lesson sale orders filtered by one order status, and
 * lets the user pay, open or delete orders from it. The tab title passed as knowledge_type picks
 * the status. Pull-down calls loadPage(1) and pull-up advances pageNo. loadPage hands a query to
 * requestOrders, whose response replaces or appends the adapter data and then calls finishLoading.
 * The fields pageNo, hasMore and saleOrders are shared by the refresh listeners, the network
 * callbacks and the item listeners. setupListView must create the adapter before any response
 * arrives.
 */
package com.calvera.knowledge.market.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.knowledge.command.user.RemoveKBLessonOrderCommand;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLesson;
import com.calvera.baselibrary.model.knowledge.entity.trade.KBLessonSaleOrder;
import com.calvera.baselibrary.model.knowledge.qo.KBLessonQO;
import com.calvera.baselibrary.model.knowledge.qo.KBLessonSaleOrderQO;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.baseresource.common.pay.PayCallback;
import com.calvera.baseresource.common.pay.launcher.PayLauncher;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.knowledge.KnowledgeApiPaths;
import com.calvera.knowledge.R;
import com.calvera.knowledge.market.ui.adapter.SaleOrderAdapter;
import com.calvera.knowledge.recovery.RecoveryDetailActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LessonSubFragment extends BaseLogicFragment implements View.OnClickListener {
    /**
     * Index into saleOrders, recorded by the long-click handler before the delete dialog opens;
     * the remove request's success callback removes the order at this index.
     */
    int deletePosition;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the two keys MyLessonActivity sets: RESPONS_KEY carries the source type ("market"
        // or "recovery"), and knowledge_type carries the tab title that picks the order status.
        // Without arguments both stay null, and requestOrders later falls back to "market" for the
        // source type.
        Bundle arguments = getArguments();
        if (arguments != null) {
            sourceType = arguments.getString("RESPONS_KEY");
            knowledgeType = arguments.getString("knowledge_type");
        }
    }

    /**
     * Scroll-to-top button, shown only once the list has been scrolled past its first six rows.
     */
    ImageButton toTopButton;

    PullToRefreshListView pullRefreshList;
    // 页大小
    private int pageSize = 10;
    // 已选中位置
    int selectedPosition = -1;
    // 页号
    int pageNo = 1;
    // 是否有更多数据
    boolean hasMore = true;

    /**
     * Created once in setupListView and reused; requestOrders, the pay result and the delete
     * callback all update the list through it.
     */
    SaleOrderAdapter adapter;
    // 数据表
    List<KBLessonSaleOrder> saleOrders;
    // 数据列表
    private ListView listView;
    // 时间格式化器
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * 订单状态标签
     */
    String knowledgeType;
    /**
     * 来源类型
     */
    String sourceType;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lesson_sub, container, false);
        toTopButton = view.findViewById(R.id.iv_to_top);
        toTopButton.setOnClickListener(this);
        pullRefreshList = view.findViewById(R.id.list_lesson);
        // 启用滚动加载
        pullRefreshList.setScrollLoadEnabled(true);
        // 启用下拉刷新
        pullRefreshList.setPullRefreshEnabled(true);

        // The inner ListView gets the adapter, the selection and the item listeners; the wrapper
        // only handles pull refresh and scroll loading.
        listView = pullRefreshList.getRefreshableView();
        // 选中项
        if (selectedPosition >= 0) {
            // Restores a kept scroll position when the view is recreated; pull-down refresh sets
            // selectedPosition back to -1 so a fresh list starts at the top.
            listView.setSelection(selectedPosition);
        }

        // 滑动列表关闭虚拟键盘
        pullRefreshList.setOnScrollListener(new AbsListView.OnScrollListener() {
                                                @Override
                                                public void onScrollStateChanged(AbsListView view, int scrollState) {
                                                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                                                        // Hides the keyboard only when the user starts
                                                        // dragging the list, not on flings or when scrolling
                                                        // stops.
                                                        InputMethodManager imm = ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
                                                        if (imm != null) {
                                                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                                        }
                                                    }
                                                    // Runs on every scroll-state change: with the first
                                                    // visible row at index 5 the button is hidden, and
                                                    // at index 6 or beyond it is shown.
                                                    toTopButton.setVisibility(view.getFirstVisiblePosition() < 6 ? View.GONE : View.VISIBLE);
                                                }

                                                @Override
                                                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                                                }
                                            }
        );


        pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                // 设置页号为第一页
                loadPage(1);
                // 滑动位置归零
                selectedPosition = -1;
            }

            @Override
            public void onPullUpToRefresh() {
                // Advances the page before loading, so from page 1 the next request asks for page
                // 2 with pageSize 10, that is orders 11 to 20; loadPage returns early without a
                // request when hasMore is false.
                pageNo = pageNo + 1;
                loadPage(pageNo);
            }
        });

        // Fills the last-updated label before the first load so it is not blank while the first
        // request runs.
        updateLastUpdateLabel();

        // 开始刷新
        pullRefreshList.doPullRefreshing(true, 500);
        // setupListView runs only for the three known tab titles; it installs the adapter that the
        // requestOrders callbacks write to, so it has to run before a response comes back.
        switch (knowledgeType){
            case "未支付":
                setupListView();
                break;
            case "支付成功":
                setupListView();
                break;
            case "已失效":
                setupListView();
                break;
        }
        return view;
    }

    /**
     * Row index of the order whose payment is in progress; onPayClick sets it before the pay
     * screen opens, and onActivityResult reads it when the result returns.
     */
    private int payPosition;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Matches the request code passed to PayLauncher.startSinglePay in setupListView; a
            // result other than RESULT_OK shows no message at all.
            case 295:
                if (resultCode == Activity.RESULT_OK) {
                    PayLauncher.handlePayResult(data, new PayCallback() {
                        @Override
                        public void onPaySuccess() {
                            // Marks the paid order with the same status string that loadPage sends
                            // for the paid tab, and redraws without reloading from the server.
                            saleOrders.get(payPosition).setStatus("pay_success");
                            adapter.notifyDataSetChanged();
                            toast("支付成功!");
                        }

                        @Override
                        public void onPayCancel() {
                            toast("您取消了支付!");
                        }

                        @Override
                        public void onPayFailed(String result) {
                            toast("支付失败:" + result);
                        }
                    });
                }
                break;
        }
    }

    private void setupListView() {
        if (adapter == null) {
            // The pay callback only records the row and starts the payment; the outcome arrives
            // through onActivityResult.
            adapter = new SaleOrderAdapter(getActivity(), new SaleOrderAdapter.OnPayClickListener() {
                @Override
                public void onPayClick(int position, KBLessonSaleOrder saleOrder) {
                    payPosition = position;
                    PayLauncher.startSinglePay(getActivity(), saleOrder.getPaymentOrder(), 295);
                }
            });
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the lesson only after fetching it again by id, with permission and image
                // data, for the logged-in user. A missing lesson, a failed request, a null result
                // or any exception thrown while building the lookup all end in the same not-found
                // toast.
                if (saleOrders != null && saleOrders.size() > 0) {
                    try {
                        KBLesson lesson = saleOrders.get(position).getBaseInfo().getLesson();
                        if (lesson != null) {
                            KBLessonQO kbLessonQO = new KBLessonQO();
                            User user = UserPrefs.getUser(getActivity());
                            kbLessonQO.setLoginUserId(user.getId());
                            kbLessonQO.setId(lesson.getId());
                            kbLessonQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
                            kbLessonQO.setFetchPermission(true);
                            kbLessonQO.setFetchImages(true);
                            PostEngine.requestObject(KnowledgeApiPaths.lessonQueryUrl, kbLessonQO, new NetResponseListener() {
                                @Override
                                public void onSuccess(JSONResultO resultO) {
                                    KBLesson object = resultO.getObject(KBLesson.class);
                                    if (object != null) {
                                        // Routing depends on sourceType: "market" opens
                                        // KnowLedgePlayActivity with only the lesson id,
                                        // "recovery" passes the whole lesson as JSON to
                                        // RecoveryDetailActivity, and any other value opens
                                        // nothing.
                                        if (sourceType != null) {
                                            if (sourceType.equals("market")) {
                                                Intent intent = new Intent(getActivity(), KnowLedgePlayActivity.class);
                                                intent.putExtra("lessonId", object.getId());
                                                startActivity(intent);
                                            } else if (sourceType.equals("recovery")) {
                                                Intent intent = new Intent(getActivity(), RecoveryDetailActivity.class);
                                                intent.putExtra("LESSON", JsonUtils.toJson(object));
                                                startActivity(intent);
                                            }
                                        }
                                    } else {
                                        toast("该课程已不存在!");
                                    }
                                }

                                @Override
                                public void onFailed(JSONResultO resultO) {
                                    toast("该课程已不存在!");
                                }
                            });
                        } else {
                            toast("该课程已不存在!");
                        }
                    } catch (Exception e) {
                        toast("该课程已不存在!");
                    }

                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final KBLessonSaleOrder kbLessonSaleOrder = saleOrders.get((int) parent.getAdapter().getItemId(position));
                String status = kbLessonSaleOrder.getStatus();
                // Only orders with status "un_pay" can be deleted; for other orders the long press
                // does nothing but is still consumed.
                if (!TextUtils.isEmpty(status) && status.equals("un_pay")) {
                    deletePosition = (int) parent.getAdapter().getItemId(position);
                    com.calvera.baseresource.view.dialog.ConfirmDialog.show(getActivity(), "是否确定删除?", new com.calvera.baseresource.view.dialog.SimpleDialogFragment.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            if (kbLessonSaleOrder != null) {
                                String orderId = kbLessonSaleOrder.getId();
                                if (!TextUtils.isEmpty(orderId)) {
                                    RemoveKBLessonOrderCommand removeKBLessonOrderCommand = new RemoveKBLessonOrderCommand();
                                    removeKBLessonOrderCommand.setOrderId(orderId);
                                    // After the server confirms the removal, the order is dropped
                                    // from saleOrders, the adapter is reset with the list and both
                                    // refresh indicators are closed; on failure the list is left
                                    // as it was and only the loading state is finished.
                                    PostEngine.requestObject(KnowledgeApiPaths.saleOrderRemoveUrl, removeKBLessonOrderCommand, new NetResponseListener() {
                                        @Override
                                        public void onSuccess(JSONResultO resultO) {

                                            saleOrders.remove(deletePosition);
                                            adapter.setData(saleOrders);
                                            pullRefreshList.onPullDownRefreshComplete();
                                            pullRefreshList.onPullUpRefreshComplete();
                                            pullRefreshList.setHasMoreData(hasMore);
                                            // 刷新时间
                                            updateLastUpdateLabel();

                                        }

                                        @Override
                                        public void onFailed(JSONResultO resultO) {
                                            finishLoading();
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

                }
                // Returning true consumes the long press, so no item click is also delivered for
                // the same touch.
                return true;
            }
        });
    }

    /**
     * Fills the query with the status filter, newest-first order, lesson data, source type, buyer
     * id and current page, then posts it. Page 1 replaces the list, later pages append, and the
     * server's last-page flag sets hasMore.
     */
    private void requestOrders(KBLessonSaleOrderQO kbLessonSaleOrderQO, String status) {
        kbLessonSaleOrderQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        kbLessonSaleOrderQO.setStatus(status);
        kbLessonSaleOrderQO.setOrderByCreateDate(BaseQO.ORDER_DESC);
        kbLessonSaleOrderQO.setFetchKBLesson(true);
        // 未指定来源时默认为 market
        if (sourceType == null){
            // Writing the default back into the field also makes later item clicks route as
            // "market".
            sourceType = "market";
        }
        kbLessonSaleOrderQO.setType(sourceType);
        User user = UserPrefs.getUser(context);
        // Without a logged-in user id, no buyer filter is set on the query.
        if (user != null && !TextUtils.isEmpty(user.getId())) {
            kbLessonSaleOrderQO.setBuyerInfoId(user.getId());
        }
        kbLessonSaleOrderQO.setPageNo(pageNo);
        kbLessonSaleOrderQO.setPageSize(pageSize);
        JsonUtils.toJson(kbLessonSaleOrderQO);
        PostEngine.requestObject(KnowledgeApiPaths.saleOrderQueryUrl, kbLessonSaleOrderQO, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                PaginationO paginationO = resultO.getObject(PaginationO.class);
                List<KBLessonSaleOrder> list = paginationO.getList(KBLessonSaleOrder.class);
                // Chooses between replacing and appending by the page number the server reports,
                // not by the local pageNo.
                if (paginationO.getPageNo() > 1) {
                    adapter.addData(list);
                } else {
                    // A new list is built each time page 1 arrives, so a pull-down drops the
                    // previously loaded pages.
                    saleOrders = new ArrayList<>();
                    saleOrders.addAll(list);
                    adapter.setData(saleOrders);
                }
                hasMore = !paginationO.isLastPage();
                finishLoading();
            }
            @Override
            public void onFailed(JSONResultO resultO) {
                // A failed request stops further pull-up loading until a pull-down resets hasMore
                // in loadPage.
                hasMore = false;
                finishLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_to_top) {
            // Jumps straight to the first row and hides the button at once, rather than waiting
            // for the next scroll-state change.
            listView.setSelection(0);
            toTopButton.setVisibility(View.GONE);
        }
    }

    /**
     * Ends both the pull-down and the pull-up indicator, whichever one started the load, tells the
     * footer whether more pages exist, and refreshes the time label.
     */
    final void finishLoading() {
        pullRefreshList.onPullDownRefreshComplete();
        pullRefreshList.onPullUpRefreshComplete();
        pullRefreshList.setHasMoreData(hasMore);
        updateLastUpdateLabel();
    }

    /**
     * 刷新下拉时间
     */
    final void updateLastUpdateLabel() {
        // 获取系统当前时间
        long currTime;
        currTime = System.currentTimeMillis();
        String label = null;
        // Formats the current time with dateFormat's month-day hour:minute pattern.
        if (0L != currTime) {
            label = dateFormat.format(new Date(currTime));
        } else {
            label = "";
        }
        pullRefreshList.setLastUpdatedLabel(label);
    }

    private void loadPage(int targetPageNo) {
        // Page 1 resets hasMore, so a pull-down can load again after the last page or after a
        // failure. Other pages are skipped when hasMore is false, which closes the indicators
        // without sending a request.
        if (targetPageNo == 1) {
            hasMore = true;
        }
        if (!hasMore) {
            finishLoading();
            return;
        }

        pageNo = targetPageNo;
        KBLessonSaleOrderQO kbLessonSaleOrderQO = new KBLessonSaleOrderQO();
        // Each tab title maps to the status sent to the server: "未支付" to un_pay, "支付成功" to
        // pay_success and "已失效" to permission_invalid. Any other title sends no request.
        switch (knowledgeType){
            case "未支付":
                requestOrders(kbLessonSaleOrderQO,"un_pay");
                break;
            case "支付成功":
                requestOrders(kbLessonSaleOrderQO,"pay_success");
                break;
            case "已失效":
                requestOrders(kbLessonSaleOrderQO,"permission_invalid");
                break;
        }

    }
}
