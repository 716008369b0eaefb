/*
 * Lists hospitals that match a search key from the launching intent, ten per page and ordered by
 * level descending, in a pull-to-refresh list. Pulling down re-queries page 1 and replaces the
 * adapter's data. Pulling up increments pageNo and requests the next page, which the adapter
 * appends. Each pull posts a HospitalQO to /hospital/query through PostEngine and handles the
 * paginated reply in its own callback. A scroll listener records the first visible row in
 * scrollPosition and shows a back-to-top button once the list has moved.
 */
package com.calvera.user.ui.hospital;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.hospital.entity.Hospital;
import com.calvera.baselibrary.model.hospital.qo.HospitalQO;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.user.R;
import com.calvera.user.ui.hospital.adapter.HospitalListAdapter;
import com.calvera.user.ui.hospital.model.HospitalItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 医院列表
 */
public class HospitalListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 展示列表控件
     */
    ListView listView;

    /**
     * 返回顶部按钮
     */
    ImageButton toTopButton;

    /**
     * 医院适配器
     */
    HospitalListAdapter hospitalAdapter;

    /**
     * 下拉刷新控件
     */
    PullToRefreshListView refreshListView;

    /**
     * 医院列表数据
     */
    public List<Hospital> hospitals;

    /**
     * 列表位置
     */
    int scrollPosition = -1;

    private List<HospitalItem> items = new ArrayList<>();

    /**
     * 搜索关键词
     */
    String searchKey;

    /**
     * 页码
     */
    int pageNo = 1;

    /**
     * 是否还有更多数据
     */
    boolean hasMore = true;

    /**
     * Formats the last-updated label under the refresh header: two-digit month and day, then
     * 24-hour hours and minutes.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hospital_list);

        showTitleBack();
        setTitle("医院列表");

        // A null key is passed unchanged as the name filter of every query.
        searchKey = getIntent().getStringExtra("key");

        toTopButton = findViewById(R.id.iv_to_top);
        toTopButton.setOnClickListener(new ToTopClickListener(HospitalListActivity.this));

        // The list starts empty, so the size check at the end of onCreate triggers the first load.
        if (hospitals == null) {
            hospitals = new ArrayList<>();
        }

        refreshListView = findViewById(R.id.list_doctor_search);
        // With pull and scroll loading enabled, reaching the bottom of the list leads to
        // onPullUpToRefresh.
        refreshListView.setPullLoadEnabled(true);
        refreshListView.setScrollLoadEnabled(true);
        listView = refreshListView.getRefreshableView();

        // On a fresh activity scrollPosition is -1, so no row is selected here.
        if (scrollPosition >= 0) {
            listView.setSelection(scrollPosition);
        }

        hospitalAdapter = new HospitalListAdapter(HospitalListActivity.this);
        listView.setAdapter(hospitalAdapter);

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh() {

                // A pull-down always asks for page 1. The value is captured as a constant so the
                // callback knows which page it is answering.
                final int pageNumber = 1;
                final String searchKeyWord = searchKey;
                NetResponseListener onResponseListener = new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO jsonResult) {
                        PaginationO pageO = jsonResult.getObject(PaginationO.class);//可获取PageInfo里面的是否有更多数据信息
                        List<Hospital> retrievedList = pageO.getList(Hospital.class);

                        // A null list is treated as empty, and a toast tells the user nothing
                        // matched.
                        if (retrievedList == null) {
                            retrievedList = new ArrayList<>();
                            toast("查询不到相关医院，请检查后重新查询");
                        }

                        // pageNumber is fixed at 1 in this listener, so the replace branch below
                        // is the one that runs.
                        if (pageNumber > 1) {
                            hospitalAdapter.addData(retrievedList);
                        } else {

                            hospitals = new ArrayList<>();
                            hospitals.addAll(retrievedList);
                            hospitalAdapter.setData(hospitals);

                            // scrollPosition becomes 0 when rows exist, otherwise -1.
                            if (hospitals.size() > 0) {
                                scrollPosition = 0;
                            } else {
                                scrollPosition = -1;
                            }

                            // hasMore comes from isLastPage. Both the header and footer indicators
                            // are then finished, and the footer is told whether more pages exist.
                            hasMore = !pageO.isLastPage();
                            refreshListView.onPullDownRefreshComplete();
                            refreshListView.onPullUpRefreshComplete();
                            refreshListView.setHasMoreData(hasMore);
                            long refreshTime = System.currentTimeMillis();
                            String mDate;
                            if (0 == refreshTime) {
                                mDate = "";
                            } else {
                                mDate = dateFormat.format(new Date(refreshTime));
                            }
                            refreshListView.setLastUpdatedLabel(mDate);
                        }
                    }

                    @Override
                    public void onFailed(JSONResultO jsonResult) {
                        // A failed request is treated as having no more pages; both indicators are
                        // stopped so the spinner does not stay visible.
                        hasMore = false;
                        refreshListView.onPullDownRefreshComplete();
                        refreshListView.onPullUpRefreshComplete();
                        refreshListView.setHasMoreData(hasMore);
                        long refreshTime = System.currentTimeMillis();
                        String mDate;
                        if (0 == refreshTime) {
                            mDate = "";
                        } else {
                            mDate = dateFormat.format(new Date(refreshTime));
                        }
                        refreshListView.setLastUpdatedLabel(mDate);
                    }
                };

                // The query asks for a paginated result, this page with size 10, ordered by level
                // descending, with remove set to false, and a name matched by like rather than by
                // equality.
                HospitalQO qo = new HospitalQO();
                qo.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                qo.setPageNo(pageNumber);
                qo.setPageSize(10);
                qo.setOrderByLevel(BaseQO.ORDER_DESC);
                qo.setRemove(false);

                qo.setName(searchKeyWord);
                qo.setNameLike(true);

                String url = "/hospital/query";
                PostEngine.requestObject(url, qo, onResponseListener);

                // These resets run right after the request is posted; the success callback later
                // sets scrollPosition again from the result count.
                scrollPosition = -1;
                pageNo = 1;
            }

            @Override
            public void onPullUpToRefresh() {

                // pageNo is incremented before the request, so from page 1 the first pull-up asks
                // for page 2; pageNumber records which page this callback answers.
                pageNo++;
                final int pageNumber = pageNo;
                final String searchKeyWord = searchKey;
                NetResponseListener onResponseListener = new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO jsonResult) {
                        PaginationO pageO = jsonResult.getObject(PaginationO.class);//可获取PageInfo里面的是否有更多数据信息
                        List<Hospital> retrievedList = pageO.getList(Hospital.class);

                        if (retrievedList == null) {
                            retrievedList = new ArrayList<>();
                            toast("查询不到相关医院，请检查后重新查询");
                        }

                        // pageNumber is at least 2 here, so results are appended to the adapter.
                        // The replace branch, with its hasMore update and indicator completion,
                        // runs only for a page-1 answer.
                        if (pageNumber > 1) {
                            hospitalAdapter.addData(retrievedList);
                        } else {

                            hospitals = new ArrayList<>();
                            hospitals.addAll(retrievedList);
                            hospitalAdapter.setData(hospitals);

                            if (hospitals.size() > 0) {
                                scrollPosition = 0;
                            } else {
                                scrollPosition = -1;
                            }

                            hasMore = !pageO.isLastPage();
                            refreshListView.onPullDownRefreshComplete();
                            refreshListView.onPullUpRefreshComplete();
                            refreshListView.setHasMoreData(hasMore);
                            long refreshTime = System.currentTimeMillis();
                            String mDate;
                            if (0 == refreshTime) {
                                mDate = "";
                            } else {
                                mDate = dateFormat.format(new Date(refreshTime));
                            }
                            refreshListView.setLastUpdatedLabel(mDate);
                        }
                    }

                    @Override
                    public void onFailed(JSONResultO jsonResult) {
                        // Same handling as a failed pull-down: no more pages are assumed and both
                        // indicators stop.
                        hasMore = false;
                        refreshListView.onPullDownRefreshComplete();
                        refreshListView.onPullUpRefreshComplete();
                        refreshListView.setHasMoreData(hasMore);
                        long refreshTime = System.currentTimeMillis();
                        String mDate;
                        if (0 == refreshTime) {
                            mDate = "";
                        } else {
                            mDate = dateFormat.format(new Date(refreshTime));
                        }
                        refreshListView.setLastUpdatedLabel(mDate);
                    }
                };

                // Built the same way as the pull-down query, differing only in the page number.
                HospitalQO qo = new HospitalQO();
                qo.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                qo.setPageNo(pageNumber);
                qo.setPageSize(10);
                qo.setOrderByLevel(BaseQO.ORDER_DESC);
                qo.setRemove(false);

                qo.setName(searchKeyWord);
                qo.setNameLike(true);

                String url = "/hospital/query";
                PostEngine.requestObject(url, qo, onResponseListener);
            }
        });

        // With no data held, a pull refresh is started so page 1 loads without any user action.
        if (hospitals.size() == 0) {
            refreshListView.doPullRefreshing(true, 0);
        }

        // Item taps are handled by a separate listener class that receives this activity.
        listView.setOnItemClickListener(new HospitalItemClickListener(HospitalListActivity.this));
        // 滚动监听
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem > 0) { // 滑动列表后出现置顶按钮
                    toTopButton.setVisibility(View.VISIBLE);
                } else {
                    toTopButton.setVisibility(View.GONE);
                }
                // Tracks the first visible row on every scroll event; onCreate restores it with
                // setSelection only when it is 0 or more.
                scrollPosition = firstVisibleItem;
            }
        });
    }


    @Override
    public void onClick(View v) {
        int vId = v.getId();
    }
}
