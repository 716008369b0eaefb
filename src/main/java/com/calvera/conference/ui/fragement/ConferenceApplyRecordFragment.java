/*
 * Shows a conference's application records, optionally filtered by approval status, in a
 * pull-to-refresh list that loads ten records per page. onCreate reads the status and conference
 * id from the arguments, onCreateView wires the list with its pull-down and pull-up handlers, and
 * onResume reloads from page 1 each time the fragment resumes. loadPage posts the paginated query,
 * replaces or appends the adapter data, and copies the totals from the first returned record into
 * AdminPersonnelLeftFragment's static counts. Tapping a record that is not cancelled opens the
 * approval screen with that record serialized as JSON.
 */
package com.calvera.conference.ui.fragement;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.conference.ConferenceApiPaths;
import com.calvera.conference.R;
import com.calvera.conference.model.entity.ConferenceApplyRecord;
import com.calvera.conference.model.qo.ConferenceApplyRecordQO;
import com.calvera.conference.model.qo.ConferenceQO;
import com.calvera.conference.ui.SignupInformationApprovalActivity;
import com.calvera.conference.ui.adapter.ApplyRecordAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 审批记录
 */
public class ConferenceApplyRecordFragment extends BaseLogicFragment implements AdapterView.OnItemClickListener {

    /**
     * 传给fragment的参数
     */
    public static String statusKey = "RECORD_STATUS_KEY";

    /**
     * 审批状态
     */
    private String recordStatus;

    /***
     * 会议id
     */
    private String conferenceId;
    /**
     * 下拉刷新
     */
    private PullToRefreshListView refreshListView;

    private ListView listView;

    private ApplyRecordAdapter adapter;

    /**
     * Holds only the most recently loaded page; the adapter keeps the accumulated rows.
     */
    private List<ConferenceApplyRecord> records;
    /**
     * 分页查询
     */
    int pageNo = 1;
    private int pageSize = 10;
    /**
     * Set from the server's last-page flag after each successful load and reset whenever page 1 is
     * requested; false stops further pull-up loads.
     */
    boolean hasMoreData = true;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing status key leaves recordStatus null, so no status filter is sent and
            // records of every status load.
            recordStatus = bundle.getString(statusKey, null);
            conferenceId = bundle.getString("conference_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_conference_record, container, false);
        refreshListView = view.findViewById(R.id.container_conference_record);
        // Both pull-down and scroll-to-bottom loading are enabled; the listener below maps them to
        // page 1 and to the next page.
        refreshListView.setScrollLoadEnabled(true);
        refreshListView.setPullRefreshEnabled(true);
        listView = refreshListView.getRefreshableView();

        adapter = new ApplyRecordAdapter(context);
        adapter.setData(records);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                hasMoreData = true;
                loadPage(1);
            }

            @Override
            public void onPullUpToRefresh() {
                // pageNo is advanced before the request; with hasMoreData false, loadPage only
                // ends the refresh animation.
                pageNo++;
                loadPage(pageNo);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads from page 1, replacing the current data.
        loadPage(1);

    }

    /**
     * 加载
     *
     * @param page
     */
    private void loadPage(int page) {
        // Without a conference id nothing is loaded and the refresh indicator is not reset.
        if (TextUtils.isEmpty(conferenceId)) {
            return;
        }
        // Page 1 always clears the adapter and re-enables paging before the request, so pull-down
        // and onResume both start over.
        if (page == 1) {
            hasMoreData = true;
            adapter.clearData();
        }
        if (!hasMoreData) {
            finishRefresh();
            return;
        }
        pageNo = page;
        ConferenceApplyRecordQO recordQO = new ConferenceApplyRecordQO();
        recordQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);

        ConferenceQO conferenceQO = new ConferenceQO();
        conferenceQO.setId(conferenceId);
        if (recordStatus != null) {
            recordQO.setStatus(recordStatus);
        }
        recordQO.setPageNo(pageNo);
        recordQO.setPageSize(pageSize);
        recordQO.setConferenceQO(conferenceQO);

        PostEngine.requestObject(ConferenceApiPaths.conferencePath + ConferenceApiPaths.applyQueryPath, recordQO, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                PaginationO pageData = resultO.getObject(PaginationO.class);
                records = pageData.getList(ConferenceApplyRecord.class);

                // pageNo decides append versus replace; for example, after a pull-up to page 2 the
                // ten new records are added below the first ten.
                if (pageNo > 1) {
                    adapter.addData(records);
                } else {
                    adapter.setData(records);
                }
                if (records != null && records.size() != 0) {
                    // The totals are read from the first record of the page and written into
                    // AdminPersonnelLeftFragment's static fields, then refreshCounts shows them;
                    // an empty page leaves the previous counts.
                    AdminPersonnelLeftFragment.applyCount = records.get(0).getApplyCount();//总报名数
                    AdminPersonnelLeftFragment.disapprovedCount = records.get(0).getDisapprovedCount();//未通过总的
                    AdminPersonnelLeftFragment.waitCount = records.get(0).getWaitCount();//待审核总数
                    AdminPersonnelLeftFragment.approvedCount = records.get(0).getApprovedCount();//已通过总数
                    AdminPersonnelLeftFragment.refreshCounts();
                }

                hasMoreData = !pageData.isLastPage();
                finishRefresh();
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                // A failed request stops pull-up loading until the next page-1 load.
                hasMoreData = false;
                finishRefresh();
            }
        });
    }


    private void finishRefresh() {
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();

        // Both refresh directions are ended together, whichever one started the load, and the
        // last-updated label is set from the current clock using MM-dd HH:mm.
        refreshListView.setHasMoreData(hasMoreData);
        long refreshTime = System.currentTimeMillis();
        String differenceUpdate = "";
        if (0 == refreshTime) {
            differenceUpdate = "";
        } else {
            differenceUpdate = dateFormat.format(new Date(refreshTime));
        }
        refreshListView.setLastUpdatedLabel(differenceUpdate);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ConferenceApplyRecord conferenceApplyRecord = (ConferenceApplyRecord) parent.getItemAtPosition(position);
        // Records with status cancel are not opened; any other record is passed whole as JSON
        // under conference_record_data.
        if (!TextUtils.equals(conferenceApplyRecord.getStatus(), "cancel")) {
            Intent intent = new Intent(getActivity(), SignupInformationApprovalActivity.class);
            intent.putExtra("conference_record_data", JsonUtils.toJson(conferenceApplyRecord));
            startActivity(intent);
        }
    }
}
