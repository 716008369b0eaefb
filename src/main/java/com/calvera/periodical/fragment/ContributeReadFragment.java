/*
 * Shows a pull-to-refresh list of read contributions for the status string passed to newInstance,
 * loading ten per page from the QUERY_READ_CONTRIBUTE endpoint. onCreateView wires everything: it
 * builds the adapter and starts a refresh only when no adapter exists, so a view rebuilt after
 * onDestroyView reloads from page one. Pull-down resets pageNo to 1 and replaces the adapter
 * items, while pull-up asks for pageNo + 1 and appends. Both paths share pageNo, hasMore and
 * contributes, and each successful response overwrites pageNo with the page number the server
 * reports. Tapping a row serialises the matching entry to JSON and opens ContributeDetailActivity.
 */
package com.calvera.periodical.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.contribution.model.entity.ReadContribute;
import com.calvera.contribution.model.qo.ReadContributeQO;
import com.calvera.periodical.PeriodicalApi;
import com.calvera.periodical.R;
import com.calvera.periodical.activity.ContributeDetailActivity;
import com.calvera.periodical.adapter.ContributeReadAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 已读投稿
 */
public class ContributeReadFragment extends BaseLogicFragment {
    private View rootView;
    ContributeReadAdapter adapter;
    PullToRefreshListView refreshListView;
    private ListView listView;
    List<ReadContribute>    contributes;
    ReadContribute      selectedContribute;
    /**
     * pageNo is the page the server last reported, or the page just requested during a pull-up;
     * pull-up reads it to pick the next page.
     */
    int             pageNo              = 1;
    int             pageSize            = 10;
    /**
     * hasMore gates pull-up requests and becomes false once a response says its page is the last
     * one.
     */
    boolean         hasMore             = true;
    String status;
    /**
     * Formats the pull-to-refresh "last updated" label as month-day hour:minute.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * The status travels in the arguments bundle, which Android keeps when it recreates the
     * fragment; onCreateView reads it back under the same "status" key.
     */
    public static ContributeReadFragment newInstance(String status) {
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        ContributeReadFragment mainFragment = new ContributeReadFragment();
        mainFragment.setArguments(bundle);
        return mainFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_contribute_read, container, false);

        refreshListView = rootView.findViewById(R.id.lv_contribute_read);
        listView = refreshListView.getRefreshableView();

        refreshListView.setScrollLoadEnabled(true);
        refreshListView.setPullRefreshEnabled(true);

        // adapter is null on first creation and again after onDestroyView clears it, so this block
        // both builds the adapter and triggers the initial pull-down load.
        if(adapter == null){
            adapter = new ContributeReadAdapter(currentUser, getActivity());
            refreshListView.startRefreshing(true, 0L);
        }
        listView.setAdapter(adapter);
        // The status stored by newInstance is sent with every page request below.
        status = getArguments().getString("status");
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh() {
                // Pull-down always restarts from page one, so hasMore is forced true and the check
                // that follows always passes.
                hasMore = true;
                if(hasMore){
                    pageNo = 1;
                    ReadContributeQO readContributeQO = new ReadContributeQO();
                    readContributeQO.setPageNo(pageNo);
                    readContributeQO.setPageSize(pageSize);
                    // The pagination result type is what lets the response be read as a
                    // PaginationO below; the query also carries the status from newInstance.
                    readContributeQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                    readContributeQO.setFetchContribution(true);
                    readContributeQO.setStatus(status);
                    PostEngine.requestObject(PeriodicalApi.QUERY_READ_CONTRIBUTE, readContributeQO, new NetResponseListener() {
                        @Override
                        public void onSuccess(JSONResultO jsonResultO) {
                            PaginationO pagination = jsonResultO.getObject(PaginationO.class);
                            // The server's page number, not the requested one, becomes pageNo, so
                            // the next pull-up continues from the page the server actually
                            // returned.
                            pageNo = pagination.getPageNo();
                            hasMore = pagination != null && !pagination.isLastPage();
                            // 刷新完毕, 重置状态时, 可自动更新"更新时间"
                            refreshListView.onRefreshComplete();
                            refreshListView.onLoadMoreComplete();
                            refreshListView.setHasMoreData(hasMore);
                            // currentTimeMillis is not 0 in practice, so the label is the
                            // formatted current time; the empty-string branch only covers a zero
                            // clock.
                            long refreshTime = System.currentTimeMillis();
                            String label = refreshTime == 0 ? "" : dateFormat.format(new Date(refreshTime));
                            refreshListView.setLastUpdatedLabel(label);

                            if(pagination != null){
                                // contributes holds only the page just received, not every row
                                // shown in the adapter.
                                contributes = pagination.getList(ReadContribute.class);
                            }
                            // An empty page leaves the adapter untouched, so a pull-down that
                            // returns no rows keeps the previous rows on screen.
                            if(contributes != null && contributes.size()>0) {
                                // Page 1 replaces the adapter items and any later page is
                                // appended. For example, after pull-up returns page 3, the adapter
                                // shows the rows of pages 1 to 3, while contributes holds only
                                // page 3's rows.
                                if(pageNo > 1){
                                    adapter.addItems(contributes);
                                }else{
                                    adapter.setItems(contributes);
                                }
                            }
                        }

                        @Override
                        public void onFailed(JSONResultO jsonResultO) {
                            refreshListView.onRefreshComplete();
                            refreshListView.onLoadMoreComplete();
                            // On failure pageNo and hasMore keep their earlier values, so only the
                            // indicators, the label and the toast change.
                            refreshListView.setHasMoreData(hasMore);
                            long refreshTime = System.currentTimeMillis();
                            String label = refreshTime == 0 ? "" : dateFormat.format(new Date(refreshTime));
                            refreshListView.setLastUpdatedLabel(label);
                            showToast(jsonResultO.getMessage());
                        }
                    });
                }

            }

            @Override
            public void onPullUpToRefresh() {
                // Example: with page 2 loaded, pageNo is 2 and page 3 is requested. The value is 1
                // only when pageNo is 0, and that case re-enables loading.
                int toBeRequestedPageNo = pageNo + 1;
                if(toBeRequestedPageNo == 1){
                    hasMore = true;
                }
                // With hasMore false, no request is sent.
                if(hasMore){
                    // pageNo is advanced before the request so that onFailed can tell whether it
                    // still points at the page that failed.
                    pageNo = toBeRequestedPageNo;
                    ReadContributeQO readContributeQO = new ReadContributeQO();
                    readContributeQO.setPageNo(pageNo);
                    readContributeQO.setPageSize(pageSize);
                    readContributeQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
                    readContributeQO.setFetchContribution(true);
                    readContributeQO.setStatus(status);
                    PostEngine.requestObject(PeriodicalApi.QUERY_READ_CONTRIBUTE, readContributeQO, new NetResponseListener() {
                        @Override
                        public void onSuccess(JSONResultO jsonResultO) {
                            PaginationO pagination = jsonResultO.getObject(PaginationO.class);
                            pageNo = pagination.getPageNo();
                            hasMore = pagination != null && !pagination.isLastPage();
                            // 刷新完毕, 重置状态时, 可自动更新"更新时间"
                            refreshListView.onRefreshComplete();
                            refreshListView.onLoadMoreComplete();
                            refreshListView.setHasMoreData(hasMore);
                            long refreshTime = System.currentTimeMillis();
                            String label = refreshTime == 0 ? "" : dateFormat.format(new Date(refreshTime));
                            refreshListView.setLastUpdatedLabel(label);

                            if(pagination != null){
                                contributes = pagination.getList(ReadContribute.class);
                            }
                            if(contributes != null && contributes.size()>0) {
                                if(pageNo > 1){
                                    adapter.addItems(contributes);
                                }else{
                                    adapter.setItems(contributes);
                                }
                            }
                        }

                        @Override
                        public void onFailed(JSONResultO jsonResultO) {
                            // Undoes the early increment. If page 3 was requested and failed while
                            // pageNo is still 3, pageNo returns to 2 and the next pull-up asks for
                            // page 3 again. If pageNo has changed in the meantime, for instance
                            // through a pull-down response, it is left alone.
                            if (toBeRequestedPageNo > 1 && pageNo == toBeRequestedPageNo) {
                                pageNo = toBeRequestedPageNo - 1;
                            }
                            refreshListView.onRefreshComplete();
                            refreshListView.onLoadMoreComplete();
                            refreshListView.setHasMoreData(hasMore);
                            long refreshTime = System.currentTimeMillis();
                            String label = refreshTime == 0 ? "" : dateFormat.format(new Date(refreshTime));
                            refreshListView.setLastUpdatedLabel(label);
                            showToast(jsonResultO.getMessage());
                        }
                    });
                }

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The intent is started even when contributes is empty; the detail screen then
                // gets no readContributeStr extra.
                Intent intent  = new Intent(getActivity(), ContributeDetailActivity.class);
                if(contributes != null && contributes.size()>0) {
                    // position indexes into contributes, which holds the most recently received
                    // page.
                    selectedContribute = contributes.get(position);
                    intent.putExtra("readContributeStr", JsonUtils.toJson(selectedContribute));
                }
                startActivity(intent);
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the adapter makes the next onCreateView build a fresh one and reload from the
        // first page.
        adapter = null;
    }
}
