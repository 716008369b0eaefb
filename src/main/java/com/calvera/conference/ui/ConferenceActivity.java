/*
 * Shows a paged, pull-to-refresh list of conferences for the user's current city and opens the
 * detail screen for a tapped row. onCreate wires the list, its tap, refresh and scroll listeners,
 * then loads page 1. Pull-down reloads page 1 and pull-up asks for the next page, both through
 * loadConferences. loadConferences builds the query and posts it, and its callback appends or
 * replaces adapter rows. The callback's network result sets hasMoreData, and refreshLoadState then
 * closes both pull indicators. A generation counter shared by loadConferences and its callbacks
 * drops answers from loads started before the latest page-1 load.
 */
package com.calvera.conference.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.calvera.baselibrary.config.BaseConfig;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.base.qo.CityQO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.common.SearchActivity;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.conference.ConferenceUrls;
import com.calvera.conference.R;
import com.calvera.conference.model.entity.Conference;
import com.calvera.conference.model.qo.ConferenceQO;
import com.calvera.conference.ui.adapter.ConferenceAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 学术会议列表页面
 */
public class ConferenceActivity extends BaseActivity {
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private ConferenceAdapter adapter;
    private List<Conference> conferences;
    private PullToRefreshListView pullListView;

    ListView listView;
    ImageButton toTopButton;
    /**
     * Holds the first visible row as reported by the scroll listener; it becomes 0 after a
     * non-empty first page and -1 after an empty one or a pull-down, and onCreate only scrolls to
     * it when it is non-negative.
     */
    int selectedPosition = -1;
    //当前页码
    int pageNo = 1;
    //每页显示个数
    private int pageSize = 10;
    //每次加载第一页时递增，用于忽略之前请求的结果
    private int loadGeneration = 0;

    //标志，是否还有更多
    private boolean hasMoreData = true;
    //跳转详情页用
    Intent detailIntent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conference);
        setTitle("学术会议");
        setTitleRightImage(R.drawable.base_ic_search_light);
        showTitleBack();
        toTopButton = findViewById(R.id.iv_to_top);
        toTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.setSelection(0);
            }
        });
        pullListView = findViewById(R.id.list_conference);
        pullListView.setPullLoadEnabled(true);
        pullListView.setScrollLoadEnabled(true);
        pullListView.setPullRefreshEnabled(true);
        listView = pullListView.getRefreshableView();
        adapter = new ConferenceAdapter(this);
        listView.setAdapter(adapter);
        if (selectedPosition >= 0) {
            listView.setSelection(selectedPosition);
        }
        //跳转到活动详情
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The conference id comes from the tapped row's R.id.id TextView, not from the
                // adapter position, so it relies on the adapter's row layout filling that view.
                TextView idView = view.findViewById(R.id.id);
                String conferenceId = idView.getText().toString().trim();
                detailIntent.putExtra("conference_id", conferenceId);
                detailIntent.setClass(ConferenceActivity.this, ConferenceDetailActivity.class);
                startActivity(detailIntent);
            }
        });
        //下拉刷新
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                // Resets to the first page; loadConferences(1) also clears the adapter and bumps
                // the generation, so any page still in flight is discarded when it returns.
                pageNo = 1;
                loadConferences(1);
                //刷新后将标志重置为-1
                selectedPosition = -1;
            }

            //上拉加载
            @Override
            public void onPullUpToRefresh() {
                // pageNo is advanced before the call; loadConferences only sends the request if
                // hasMoreData is still true, and otherwise just ends the pull-up indicator.
                pageNo++;
                loadConferences(pageNo);
            }
        });
        //滚动监听
        pullListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The back-to-top button only shows once the first row has scrolled off, and the
                // same callback keeps selectedPosition in step with the scroll.
                if (firstVisibleItem > 0) {
                    toTopButton.setVisibility(View.VISIBLE);
                } else {
                    toTopButton.setVisibility(View.GONE);
                }
                selectedPosition = firstVisibleItem;
            }
        });
        loadConferences(pageNo);
    }

    @Override
    protected boolean isBaseViewActivity() {
        return true;
    }

    @Override
    public boolean setSwipeEnable() {
        return false;
    }

    @Override
    protected void onTitleRightClicked() {
        super.onTitleRightClicked();
        // ConferenceResultActivity, which reads its search term from the "key" extra, is handed to
        // the search screen under CLASS_TYPE_KEY together with a history key for this module.
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("CLASS_TYPE_KEY", ConferenceResultActivity.class);
        intent.putExtra("SP_HISTORY_KEY", "conference_history");
        startActivity(intent);
    }

    /**
     * 分页查询当前城市的学术会议
     *
     * @param newPageNo 页码
     */
    public final void loadConferences(int newPageNo) {
        // A page-1 load starts a new generation, re-enables paging and empties the list, so stale
        // rows never mix with the fresh first page.
        if (newPageNo == 1) {
            loadGeneration++;
            hasMoreData = true;
            //清空已有数据
            adapter.clearData();
        }
        // With no more data no request is sent, but the pull indicators still have to be closed,
        // or the list would keep spinning.
        if (!hasMoreData) {
            refreshLoadState();
        } else {
            pageNo = newPageNo;
            //查询条件
            ConferenceQO conferenceQO = new ConferenceQO();
            conferenceQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
            conferenceQO.setPageNo(pageNo);
            conferenceQO.setPageSize(pageSize);
            conferenceQO.setFetchImages(true);
            conferenceQO.setOrderBySort(BaseQO.ORDER_DESC);
            conferenceQO.setOrderByCreateDate(BaseQO.ORDER_DESC);
            CityQO cityQO=new CityQO();
            // If the current city cannot be read, the exception is only printed and the query is
            // sent without a city filter.
            try {
                cityQO.setId(BaseConfig.getCurrentCity(this).getId());
                conferenceQO.setCityQO(cityQO);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The requested page and generation are copied into finals so the callback judges the
            // answer by the state at send time, not by fields changed since.
            final int requestedPage = pageNo;
            final int generation = loadGeneration;
            PostEngine.requestObject(ConferenceUrls.CONFERENCE_QUERY, conferenceQO, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO jsonResultO) {
                    // Example: page 3 is in flight under generation 1 when a pull-down raises the
                    // generation to 2; page 3's answer sees 1 != 2 and returns, so old rows are
                    // not appended to the fresh list.
                    if (generation != loadGeneration) {
                        return;
                    }
                    PaginationO dataO = jsonResultO.getObject(PaginationO.class);
                    // Append or replace is decided by the page that was requested; responses
                    // from before the latest page-1 load are ignored.
                    if (requestedPage > 1) {
                        List<Conference> list = dataO.getList(Conference.class);
                        adapter.addData(list);
                    } else {
                        conferences = dataO.getList(Conference.class);
                        adapter.setData(conferences);
                        // After a new first page the remembered position is 0 if there is any row
                        // and -1 if the page came back empty.
                        if (conferences.size() > 0) {
                            selectedPosition = 0;
                        } else {
                            selectedPosition = -1;
                        }
                    }
                    //判断是否还有更多
                    hasMoreData = !dataO.isLastPage();
                    refreshLoadState();
                }

                @Override
                public void onFailed(JSONResultO jsonResultO) {
                    if (generation != loadGeneration) {
                        return;
                    }
                    // A failed request turns paging off, so later pull-ups only close the
                    // indicator until a pull-down sets hasMoreData back to true.
                    hasMoreData = false;
                    refreshLoadState();
                }
            });
        }
    }

    /**
     * 刷新页面
     */
    private void refreshLoadState() {
        // Both pull indicators are ended whichever one started the load, and the footer is told
        // whether more pages remain.
        pullListView.onPullDownRefreshComplete();
        pullListView.onPullUpRefreshComplete();
        pullListView.setHasMoreData(hasMoreData);
        long time = System.currentTimeMillis();
        String updateTime = 0 == time ? "" : dateFormat.format(new Date(time));
        pullListView.setLastUpdatedLabel(updateTime);
    }
}
