/*
 * Shows the current user's learning apply records as a paged pull-to-refresh list of Learning
 * items, with a back-to-top button. loadPage builds an apply-record query for the user with each
 * record's learning attached, fetches one page through PostEngine, and either replaces or appends
 * the adapter's data. pageNo and hasMore are shared with the pull listeners and with
 * updateRefreshView, which ends the refresh animations. A row's apply button either creates an
 * apply order and launches payment with request code 291, or opens LearningResultActivity.
 * onActivityResult then marks the paid row using clickedPosition.
 */
package com.calvera.learning.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.base.BaseMedicalWorkerActivity;
import com.calvera.baseresource.common.pay.PayCallback;
import com.calvera.baseresource.common.pay.launcher.PayLauncher;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.learning.LearningConstants;
import com.calvera.learning.R;
import com.calvera.learning.model.command.ApplyJoinLearningCommand;
import com.calvera.learning.model.entity.Learning;
import com.calvera.learning.model.entity.LearningApplyOrder;
import com.calvera.learning.model.entity.LearningApplyRecord;
import com.calvera.learning.model.qo.LearningApplyRecordQO;
import com.calvera.learning.model.qo.LearningQO;
import com.calvera.learning.ui.adapter.LearningAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AccountGradeActivity extends BaseMedicalWorkerActivity {

    LearningAdapter adapter;
    PullToRefreshListView refreshListView;
    ListView listView;
    ImageButton backToTopButton;
    /**
     * Row whose apply button was last tapped. onActivityResult reads it to find the learning to
     * mark as paid.
     */
    int clickedPosition;

    private List<Learning> learnings;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Index of the first visible row, kept up to date by the scroll listener.
     */
    int firstVisibleItem = 0;

    /**
     * Page last requested, counted from 1. Pull-up increments it before loading, and a failed load
     * rolls it back.
     */
    int pageNo = 1;
    private int pageSize = 10;
    /**
     * Turns false once the server reports the last page. loadPage then skips the request until a
     * pull-down resets it.
     */
    private boolean hasMore = true;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_account_grade);
        setTitle("我的在线学分");
        showTitleBack();
        backToTopButton = findViewById(R.id.iv_to_top);
        backToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.setSelection(0);
            }
        });
        refreshListView = findViewById(R.id.list_learning);
        refreshListView.setPullLoadEnabled(true);
        refreshListView.setScrollLoadEnabled(true);
        listView = refreshListView.getRefreshableView();
        if (adapter == null) {
            adapter = new LearningAdapter(this);
        }
        adapter.setOnApplyClickListener(new LearningAdapter.OnApplyClickListener() {
            @Override
            public void onApply(View view, int position) {
                clickedPosition = position;
                Learning learning = (Learning) adapter.getItem(position);
                CharSequence text = ((TextView) view).getText();
                // The button's label decides the action. The apply label starts an apply-and-pay
                // flow; any other label opens the result screen with the learning serialized to
                // JSON.
                if (TextUtils.equals(text, "申请学习")) {
                    ApplyJoinLearningCommand command = new ApplyJoinLearningCommand();
                    command.setLearningId(learning.getId());
                    command.setUserId(getCurrentUser().getId());
                    showProgressDialog();
                    PostEngine.requestObject(LearningConstants.APPLY_JOIN_LEARNING, command, new NetResponseListener() {
                        @Override
                        public void onSuccess(JSONResultO resultO) {
                            dismissProgressDialog();
                            LearningApplyOrder order = resultO.getObject(LearningApplyOrder.class);
                            // 291 is the request code that onActivityResult checks to handle the
                            // payment result.
                            PayLauncher.startSinglePay(AccountGradeActivity.this, order.getPaymentOrder(), 291);
                        }

                        @Override
                        public void onFailed(JSONResultO resultO) {
                            dismissProgressDialog();
                        }
                    });
                } else {
                    Intent intent = new Intent(AccountGradeActivity.this, LearningResultActivity.class);
                    intent.putExtra("learning_data", JsonUtils.toJson(learning));
                    startActivity(intent);
                }
            }
        });
        listView.setAdapter(adapter);
        // Restores the remembered first visible row only when the adapter holds more rows than
        // that index, so setSelection is never pointed past the end.
        if (adapter.getCount() > firstVisibleItem) {
            listView.setSelection(firstVisibleItem);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(AccountGradeActivity.this, LearningActivity.class);
                String learningId = adapter.getItem(position).getId();
                intent.putExtra("learning_id", learningId);
                startActivity(intent);
            }
        });
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                pageNo = 1;
                // Pull-down always restarts from page 1, which clears the list and resets hasMore
                // inside loadPage.
                loadPage(pageNo);
            }
            @Override
            public void onPullUpToRefresh() {
                // The page number is advanced before the load; on failure loadPage steps it back.
                pageNo++;
                loadPage(pageNo);
            }
        });
        refreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem > 0) {
                    backToTopButton.setVisibility(View.VISIBLE);
                } else {
                    backToTopButton.setVisibility(View.GONE);
                }
                AccountGradeActivity.this.firstVisibleItem = firstVisibleItem;
            }
        });
        listView.setOnTouchListener(new View.OnTouchListener() {
            float deltaX = 0, deltaY = 0, downX = 0, downY = 0;
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // mGap is the distance from the button's top to the list's bottom, and sliding the
                // button down by it moves it below the list. Example: a list bottom at 1800 px and
                // a button top at 1650 px give a 150 px shift.
                int mGap = refreshListView.getBottom() - backToTopButton.getTop();
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = motionEvent.getX();
                        downY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        deltaX = motionEvent.getX() - downX;
                        deltaY = motionEvent.getY() - downY;
                        // Only mostly vertical swipes count. A downward swipe (positive deltaY)
                        // slides the button back into place, and an upward one hides it below the
                        // list. Taps and sideways swipes leave it alone.
                        if (Math.abs(deltaY) > Math.abs(deltaX)) {
                            if (deltaY > 0) {
                                backToTopButton.animate().setDuration(300).translationY(0).start();
                            } else {
                                backToTopButton.animate().setDuration(300).translationY(mGap).start();
                            }
                        }
                        break;

                    default:
                        break;
                }

                // Returning false lets the ListView still receive the touch, so scrolling and item
                // clicks keep working.
                return false;
            }
        });
        loadPage(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 291:
                // Only a successful return for request code 291 reaches the pay handler; other
                // codes and results are ignored.
                if (resultCode == RESULT_OK) {
                    PayLauncher.handlePayResult(data, new PayCallback() {
                        @Override
                        public void onPaySuccess() {
                            ((Learning) adapter.getItem(clickedPosition)).setLearningOrderStatus(Learning.PAY_SUCCESS);
                            adapter.notifyDataSetChanged();
                            AccountGradeActivity.this.toast("支付成功!");
                        }

                        @Override
                        public void onPayCancel() {
                            AccountGradeActivity.this.toast("您取消了支付!");
                        }

                        @Override
                        public void onPayFailed(String reason) {
                            AccountGradeActivity.this.toast("支付失败:" + reason);
                        }
                    });
                    break;
                }
                break;
        }
    }

    /**
     * Loads one page of the user's apply records. Page 1 replaces the list, and later pages append
     * to it.
     */
    final void loadPage(final int pageNo){
        // Page 1 clears the adapter before the request, so the list is empty while it loads. It
        // also assumes more pages exist until the server says otherwise.
        if (pageNo == 1){
            hasMore = true;
            adapter.clearData();
        }
        if (!hasMore){
            // With no more pages, the request is skipped and only the refresh views are reset,
            // which ends the pull-up animation.
            updateRefreshView();
        } else{
            // Stores the page in the field because loadPage(1) from onCreate bypasses the pull
            // listeners. onSuccess reads this field to choose between appending and replacing.
            this.pageNo = pageNo;
            LearningQO learningQO = new LearningQO();
            // The nested learning query asks for learning status, while fetchLearning asks for
            // each record's learning to be included, newest records first.
            learningQO.setFetchLearningStatus(true);
            LearningApplyRecordQO queryQO = new LearningApplyRecordQO();
            queryQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
            queryQO.setPageSize(pageSize);
            queryQO.setPageNo(pageNo);
            queryQO.setFetchLearning(true);
            queryQO.setOrderByCreateDate(BaseQO.ORDER_DESC);
            queryQO.setUserId(getCurrentUser().getId());
            queryQO.setLearningQO(learningQO);

            PostEngine.requestObject(LearningConstants.QUERY_LEARNING_APPLY_RECORD, queryQO, new NetResponseListener() {

                @Override
                public void onSuccess(JSONResultO resultO) {
                    PaginationO paginationO = resultO.getObject(PaginationO.class);

                    // Each record contributes its embedded Learning, so the rows shown are
                    // learnings, not records.
                    if (AccountGradeActivity.this.pageNo > 1){
                        List<LearningApplyRecord> list = paginationO.getList(LearningApplyRecord.class);
                        List<Learning> learningList = new ArrayList<>();
                        for (LearningApplyRecord learningApplyRecord : list) {
                            Learning learning = learningApplyRecord.getLearning();
                            learningList.add(learning);

                        }
                        adapter.addData(learningList);
                    } else{
                        learnings = new ArrayList<>();
                        for (LearningApplyRecord learningApplyRecord : paginationO.getList(LearningApplyRecord.class)) {
                            Learning learning = learningApplyRecord.getLearning();
                            learnings.add(learning);
                        }
                        adapter.setData(learnings);
                    }
                    // Example: if page 3 comes back marked last, hasMore turns false. The next
                    // pull-up then calls loadPage(4), which sends no request.
                    hasMore = !paginationO.isLastPage();
                    updateRefreshView();
                }

                @Override
                public void onFailed(JSONResultO jsonResultO) {
                    // Rolls the field back to the previous page so the next pull-up retries the
                    // same page. A failed load of page 3 leaves pageNo at 2, and the next pull-up
                    // asks for 3 again.
                    if (pageNo > 1) {
                        AccountGradeActivity.this.pageNo = pageNo - 1;
                    }
                    updateRefreshView();
                }
            });
        }
    }
    /**
     * Ends both refresh animations, tells the list whether more data exists, and stamps the update
     * label with the current time as month-day hour:minute.
     */
    private void updateRefreshView() {
        // 停止刷新操作
        refreshListView.onPullDownRefreshComplete();

        // 重置底部
        refreshListView.onPullUpRefreshComplete();

        refreshListView.setHasMoreData(hasMore);

        long currentTime = System.currentTimeMillis();
        String label;
        if (0 == currentTime){
            label = "";
        } else{
            label = dateFormat.format(new Date(currentTime));
        }
        // 更新标签
        refreshListView.setLastUpdatedLabel(label);
    }
}
