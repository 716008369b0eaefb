/*
 * Shows the current user's name and mobile, a count of abandoned exams, and a paged list of exam
 * promise records, all from one endpoint. onCreate asks for a count to fill the number and calls
 * loadPage(1) for the list. Pulling down reloads page 1, and pulling up asks for pageNo + 1.
 * loadPage shares pageNo and hasMore with its callbacks. On success they take the server's page
 * number and last-page flag, then replace the rows for page 1 or append rows for later pages. On
 * failure pageNo goes back to its previous value.
 */
package com.calvera.exam.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;
import android.widget.TextView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.exam.ExamUrls;
import com.calvera.exam.R;
import com.calvera.exam.adapter.AbandonRecordAdapter;
import com.calvera.exam.model.entity.OfflineExamPromiseRecord;
import com.calvera.exam.model.entity.OfflineExamPromiseRecordQO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * @说明 应急线下  放弃考试 记录
 */

public class ExamJoinAbandonRecodeActivity extends BaseActivity {

    private TextView nameView;
    private TextView phoneView;
    TextView abandonTimesView;
    private PullToRefreshListView recordList;
    private ListView recordListView;
    private AbandonRecordAdapter adapter;

    private List<OfflineExamPromiseRecord> records;

    /**
     * pageNo is the page most recently requested or reported by the server. Once hasMore is false,
     * pull-up loads stop until a page-1 refresh sets it back to true.
     */
    int pageNo = 1;
    private int pageSize = 10;
    private boolean hasMore = true;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_join_abandon_recode);

        nameView = findViewById(R.id.tv_name);
        phoneView = findViewById(R.id.tv_phone);
        abandonTimesView=findViewById(R.id.tv_abandon_times);
        recordList = findViewById(R.id.lv_abandon_recode);
        recordListView = recordList.getRefreshableView();
        showTitleBack();
        nameView.setText(user.getBaseInfo().getName());
        phoneView.setText(user.getContactInfo().getMobile());
        OfflineExamPromiseRecordQO promiseRecordQO = new OfflineExamPromiseRecordQO();
        // RESULT_TYPE_COUNT makes the same promise-record query return a single count, read below
        // as an Integer.
        promiseRecordQO.setResultType(BaseQO.RESULT_TYPE_COUNT);
        promiseRecordQO.setUserId(user.getId());
        PostEngine.requestObject(ExamUrls.promiseRecordQuery,promiseRecordQO,new NetResponseListener(){
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                int abandonTimes = jsonResultO.getObject(Integer.class);
                abandonTimesView.setText(String.valueOf(abandonTimes));
            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {
                  toast(jsonResultO.getMessage());
            }
        });
        loadPage(1);
        adapter = new AbandonRecordAdapter(this);
        recordListView.setAdapter(adapter);
        recordList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh() {

                loadPage(1);
            }

            @Override
            public void onPullUpToRefresh() {

                loadPage(pageNo + 1);
            }
        });
    }


    /**
     * Page 1 always proceeds and re-enables paging. Any other page returns at once when hasMore is
     * false, so a pull-up after the last page sends no request.
     */
    public final void loadPage(int page) {

        if (page == 1) {
            hasMore = true;
        }
        if (!hasMore) {
            return;
        }
        // Set before the response arrives. onSuccess overwrites it with the server's page number;
        // onFailed restores the previous value.
        final int lastPageNo = pageNo;
        pageNo = page;
        OfflineExamPromiseRecordQO promiseRecordQO = new OfflineExamPromiseRecordQO();
        promiseRecordQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        promiseRecordQO.setPageNo(pageNo);
        promiseRecordQO.setUserId(user.getId());
        PostEngine.requestObject(ExamUrls.promiseRecordQuery, promiseRecordQO, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                PaginationO paginationO = jsonResultO.getObject(PaginationO.class);
                if (paginationO != null) {
                    pageNo = paginationO.getPageNo();
                }
                // If the response holds no pagination object, paging stops just as it does on the
                // last page.
                hasMore = paginationO != null && !paginationO.isLastPage();
                recordList.onPullDownRefreshComplete();
                recordList.onPullUpRefreshComplete();
                recordList.setHasMoreData(hasMore);
                long timeNowMillSecond = System.currentTimeMillis();
                String date = (0L == timeNowMillSecond) ? "" : dateFormat.format(new Date(timeNowMillSecond));
                // The label shows the local time of this response in MM-dd HH:mm format.
                recordList.setLastUpdatedLabel(date);
                if (paginationO != null) {
                    records = paginationO.getList(OfflineExamPromiseRecord.class);
                } else {
                    records = null;
                }
                // An empty or missing list leaves the adapter as it is, so a page-1 refresh that
                // returns nothing keeps the old rows.
                if (records != null && records.size() > 0) {
                    // The choice uses the page number reported by the server. Page 1 replaces the
                    // rows; any later page appends to them.
                    if (pageNo > 1) {
                        adapter.addItems(records);
                    } else {
                        adapter.setItems(records);
                    }
                }
            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {
                pageNo = lastPageNo;
                recordList.onPullDownRefreshComplete();
                recordList.onPullUpRefreshComplete();
                toast(jsonResultO.getMessage());
            }
        });

    }
}
