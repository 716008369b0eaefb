/*
 * Shows paged conference search results for the keyword passed in the "key" extra, limited to the
 * current city, and opens the detail screen for a tapped row. onCreate reads the keyword, wires
 * pull-down and pull-up to loadResults, and loads page 1. loadResults posts the query. Its success
 * callback replaces the rows for page 1 and appends them for later pages, and both callbacks set
 * hasMoreData and call refreshLoadState. The shared pageNo field is both the next page to ask for
 * and the filter that drops answers for any other page.
 */
package com.calvera.conference.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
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
 * 学术会议搜索结果页面
 */
public class ConferenceResultActivity extends BaseActivity {
    private ListView listView;
    private PullToRefreshListView pullListView;
    private List<Conference> conferences;
    private ConferenceAdapter adapter;
    //搜索关键字
    private String keyword;
    //默认从第一页开始
    int pageNo = 1;
    //每页显示个数
    private int pageSize = 10;
    private boolean hasMoreData = true;
    //用于显示更新时间
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conference_result);
        Intent intent = getIntent();
        // The keyword may be null or empty; it is still sent as the title filter, and the screen
        // title is only set when it is non-empty.
        keyword = intent.getStringExtra("key");
        pullListView = findViewById(R.id.my_list);
        pullListView.setScrollLoadEnabled(true);
        pullListView.setPullRefreshEnabled(true);
        listView = pullListView.getRefreshableView();
        adapter = new ConferenceAdapter(this);
        listView.setAdapter(adapter);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                pageNo = 1;
                loadResults(pageNo);
            }

            @Override
            public void onPullUpToRefresh() {
                // pageNo is raised before loadResults, which sends no request once hasMoreData is
                // false and only closes the indicator.
                pageNo++;
                loadResults(pageNo);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView idView = view.findViewById(R.id.id);
                // The conference id is taken from the row's R.id.id TextView, so it depends on the
                // adapter's row layout filling that view.
                String conferenceId = idView.getText().toString().trim();
                Intent intent = new Intent();
                intent.putExtra("conference_id", conferenceId);
                intent.setClass(ConferenceResultActivity.this, ConferenceDetailActivity.class);
                startActivity(intent);
            }
        });
        // The first page is requested before the title is set; the title does not depend on the
        // answer, so the order has no effect on the result.
        loadResults(pageNo);
        if(!TextUtils.isEmpty(keyword)){
            setTitle("搜索\""+keyword+"\"");
        }
    }

    /**
     * 上下拉刷新
     */
    final void loadResults(int newPageNo) {
        // Page 1 re-enables paging and empties the list before the request, so a refresh starts
        // from a blank list.
        if (newPageNo == 1) {
            hasMoreData = true;
            adapter.clearData();
        }
        if (!hasMoreData) {
            refreshLoadState();
        } else {
            pageNo = newPageNo;
            // The requested page is frozen here so the callback can compare it with pageNo, which
            // may have changed by the time the answer arrives.
            final int requestPageNo = newPageNo;
            //查询条件
            ConferenceQO conferenceQO = new ConferenceQO();
            conferenceQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
            conferenceQO.setFetchImages(true);

            conferenceQO.setPageNo(pageNo);
            conferenceQO.setPageSize(pageSize);
            conferenceQO.setTitleLike(true);
            conferenceQO.setTitle(keyword);
            conferenceQO.setOrderBySort(BaseQO.ORDER_DESC);
            CityQO cityQO=new CityQO();
            // This city lookup is not wrapped in a try, so an exception from it ends loadResults
            // before any request is sent.
            cityQO.setId(BaseConfig.getCurrentCity(this).getId());
            conferenceQO.setCityQO(cityQO);
            PostEngine.requestObject(ConferenceUrls.CONFERENCE_QUERY, conferenceQO, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO jsonResultO) {
                    PaginationO dataO = jsonResultO.getObject(PaginationO.class);
                    // A response for a page other than the current one is ignored; the requested
                    // page chooses between appending and replacing rows.
                    if (requestPageNo != pageNo) {
                        return;
                    }
                    if (requestPageNo > 1) {
                        List<Conference> list = dataO.getList(Conference.class);
                        adapter.addData(list);
                    } else {
                        conferences = dataO.getList(Conference.class);
                        adapter.setData(conferences);
                    }
                    //判断是否还有更多
                    hasMoreData = !dataO.isLastPage();
                    refreshLoadState();
                }

                @Override
                public void onFailed(JSONResultO jsonResultO) {
                    // A failure stops further paging until a pull-down resets hasMoreData, and
                    // still closes the indicators.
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
        // Ends both pull states, tells the footer whether more pages exist, and stamps the label
        // with the current time in MM-dd HH:mm form.
        pullListView.onPullDownRefreshComplete();
        pullListView.onPullUpRefreshComplete();
        pullListView.setHasMoreData(hasMoreData);
        long time = System.currentTimeMillis();
        String updateTime = 0 == time ? "" : dateFormat.format(new Date(time));
        pullListView.setLastUpdatedLabel(updateTime);
    }
}
