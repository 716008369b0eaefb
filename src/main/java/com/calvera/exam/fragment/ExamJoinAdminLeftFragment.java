/*
 * An admin tab listing every application record for one exam. onAttach reads offlineExamId from
 * the arguments, onCreateView builds the list and adapter, and onResume posts a query on every
 * return to the page. Success fills the adapter and toggles the empty view; failure only shows a
 * toast. Tapping a row opens ExamJoinApprovalActivity with that record, and the reload in onResume
 * refreshes the list when the user comes back.
 */
package com.calvera.exam.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.exam.ExamUrls;
import com.calvera.exam.R;
import com.calvera.exam.activity.ExamJoinApprovalActivity;
import com.calvera.exam.adapter.OfflineExamApplyRecordAdapter2;
import com.calvera.exam.model.entity.OfflineExamApplyRecord;
import com.calvera.exam.model.qo.OfflineExamApplyRecordQO;
import com.calvera.exam.model.qo.OfflineExamQO;

import java.util.List;

/**
 * 管理：考试的全部报名记录，点击进入审核（ExamJoinApprovalActivity）。每次回到本页重新加载。
 */
public class ExamJoinAdminLeftFragment extends BaseLogicFragment {

    private String offlineExamId;
    private OfflineExamApplyRecordAdapter2 adapter;
    private TextView emptyView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read in onAttach so it is set before onResume triggers a load. Missing arguments leave
        // it null, and loading is then skipped.
        offlineExamId = getArguments() == null ? null : getArguments().getString("offlineExamId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.exam_fragment_admin_record, container, false);
        ListView listView = view.findViewById(R.id.lv_exam_admin_record);
        emptyView = view.findViewById(R.id.tv_exam_admin_record_empty);
        adapter = new OfflineExamApplyRecordAdapter2(getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), ExamJoinApprovalActivity.class);
                // The position is used directly as the adapter index, which matches because the
                // ListView has no header views. The record is passed as JSON under "examRecode".
                intent.putExtra("examRecode", JsonUtils.toJson(adapter.getItem(position)));
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The approval page is started without requesting a result. This reload is the only way
        // its changes reach this list.
        loadRecords();
    }

    private void loadRecords() {
        // With no exam id no request is made, and the list and empty view keep their layout
        // defaults.
        if (TextUtils.isEmpty(offlineExamId)) {
            return;
        }
        // The exam id is nested in an OfflineExamQO inside the record query. The results come back
        // as a list, newest first by creation date.
        OfflineExamQO examQO = new OfflineExamQO();
        examQO.setId(offlineExamId);
        OfflineExamApplyRecordQO qo = new OfflineExamApplyRecordQO();
        qo.setOfflineExamQO(examQO);
        qo.setResultType(BaseQO.RESULT_TYPE_LIST);
        qo.setOrderByCreateDate(BaseQO.ORDER_DESC);
        PostEngine.requestObject(ExamUrls.applyQuery, qo, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                List<OfflineExamApplyRecord> records = resultO.getList(OfflineExamApplyRecord.class);
                adapter.setDataList(records);
                // The adapter receives the list as returned, possibly null. The empty view shows
                // for both null and empty results.
                emptyView.setVisibility(records == null || records.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                // On failure only a message is shown, and any previously loaded rows stay visible.
                toast(resultO.getMessage());
            }
        });
    }
}
