/*
 * Shows the current user's credit application records as a paged list with pull-to-refresh and
 * load-more. The list view and adapter are built in code. Both pull actions go through loadPage,
 * which requests one page from the apply-record query endpoint and either replaces or appends
 * adapter data. pageNo and hasMore are the shared paging state. pageNo changes only in the success
 * callback, and hasMore lets loadPage stop further requests after the last page.
 */
package com.calvera.credit.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.view.recyclerview.BaseRefreshAndLoadRecyclerView;
import com.calvera.baseresource.view.recyclerview.IRecyclerView;
import com.calvera.credit.CreditApi;
import com.calvera.credit.R;
import com.calvera.credit.model.entity.OutCreditApplyRecord;
import com.calvera.credit.model.qo.OutCreditApplyRecordQO;
import com.calvera.credit.ui.adapter.CreditApplyRecordRecAdapter;

import java.util.List;

/**
 * 申请记录列表
 */
public class CreditApplyRecordListActivity extends BaseActivity {
    private IRecyclerView recyclerView;
    private CreditApplyRecordRecAdapter recordAdapter;

    private int dividerHeight;

    /**
     * 当前页码
     */
    private int pageNo = 1;
    /**
     * 每页条目数量
     */
    private int pageSize = 10;
    /**
     * 是否还有下一页
     */
    private boolean hasMore = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Anyone not logged in, or not a doctor or medical worker, is told so and the activity
        // finishes with no content view.
        if (!checkLogin()) {
            toast("只有医务人员才可以进入学分管理模块");
            finish();
        } else if (!TextUtils.equals(user.getUserType(), "doctor") && !TextUtils.equals(user.getUserType(), "medical_worker")) {
            toast("只有医务人员才可以进入学分管理模块");
            finish();
        } else {
            // The null checks build the list and adapter only once per instance; the first page is
            // requested when the adapter is created.
            if (recyclerView == null) {
                dividerHeight = getResources().getDimensionPixelSize(R.dimen.line_normal_height);
                recyclerView = new IRecyclerView(this);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setBackgroundResource(R.color.line_normal_color);
                recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        // Every row gets a bottom gap of one line height, through which the list's
                        // line-colour background shows as a divider.
                        outRect.bottom = dividerHeight;
                    }
                });
            }
            if (recordAdapter == null) {
                recordAdapter = new CreditApplyRecordRecAdapter(this);
                loadPage(1);
            }
            recyclerView.setAdapter(recordAdapter);
            recyclerView.setOnPullActionListener(new BaseRefreshAndLoadRecyclerView.OnPullActionListener() {
                @Override
                public void onRefresh() {
                    loadPage(1);
                }

                @Override
                public void onLoadMore() {
                    // Asks for the page after the last one loaded; loadPage returns early if an
                    // earlier response marked the last page.
                    loadPage(pageNo + 1);
                }
            });
            setContentView(recyclerView);

            setTitle("学分申请记录");
            showTitleBack();
            getWindow().getDecorView().setBackgroundResource(R.color.bg_global_light);
        }
    }

    private void loadPage(final int pageNo) {
        // A refresh (page 1) resets hasMore so it always reaches the server, even after the end of
        // the list was hit.
        if (pageNo == 1) {
            hasMore = true;
        }
        //当前已经是最后一页，直接返回
        if (!hasMore) {
            recyclerView.finishLoad(false);
            return;
        }

        OutCreditApplyRecordQO recordQO = new OutCreditApplyRecordQO();
        recordQO.setUserId(user.getId());
        recordQO.setFetchImages(true);
        recordQO.setPageNo(pageNo);
        recordQO.setPageSize(pageSize);
        recordQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        PostEngine.requestObject(CreditApi.QUERY_APPLY_RECORD, recordQO, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                // Stored only after a successful load so the next onLoadMore asks for the following page.
                CreditApplyRecordListActivity.this.pageNo = pageNo;
                // Example with pageSize 10: after page 1 loads, pageNo is 1 and load-more asks for
                // page 2. If the server marks page 2 as last, hasMore becomes false and later
                // load-more calls end without a request.
                PaginationO pagination = resultO.getObject(PaginationO.class);
                CreditApplyRecordListActivity.this.hasMore = pagination != null && !pagination.isLastPage();
                if (pagination == null) {
                    recyclerView.finishLoad(false);
                    return;
                }
                List<OutCreditApplyRecord> recordList = pagination.getList(OutCreditApplyRecord.class);
                // The page number reported by the server decides append versus replace, so a
                // refresh swaps out the whole list.
                if (pagination.getPageNo() > 1) {
                    recordAdapter.addDataList(recordList);
                } else {
                    recordAdapter.setDataList(recordList);
                }
                recyclerView.finishLoad(hasMore);
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                // pageNo is left unchanged on failure, so the next load-more retries the same
                // page.
                CreditApplyRecordListActivity.this.toast(resultO.getMessage());
                recyclerView.loadFailed();
            }
        });
    }

}
