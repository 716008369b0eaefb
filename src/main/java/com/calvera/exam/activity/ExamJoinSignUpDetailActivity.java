/*
 * Lists the current user's application records for one offline exam. It builds a list query
 * filtered by user and exam id and tells the server not to fetch the exam itself. It then hands
 * the returned records to the adapter bound to the list view.
 */
package com.calvera.exam.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.exam.ExamUrls;
import com.calvera.exam.R;
import com.calvera.exam.adapter.OfflineExamApplyRecordAdapter2;
import com.calvera.exam.model.entity.OfflineExamApplyRecord;
import com.calvera.exam.model.qo.OfflineExamApplyRecordQO;
import com.calvera.exam.model.qo.OfflineExamQO;

/**
 * 线下考试报名详情查看
 */
public class ExamJoinSignUpDetailActivity extends BaseActivity {
    private ListView applyRecordList;
    private String offlineExamId;
    OfflineExamApplyRecordAdapter2 adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_join_sign_up_detail);

        applyRecordList = findViewById(R.id.lv_offline_exam_apply_record);

        showTitleBack();

        // getExtras() is used directly, so this screen expects to be started with an extras bundle
        // that holds offlineExamId.
        offlineExamId = getIntent().getExtras().getString("offlineExamId");
        adapter = new OfflineExamApplyRecordAdapter2(this);
        // The adapter is bound before the request, so the list shows empty until setDataList
        // supplies the records.
        applyRecordList.setAdapter(adapter);

        user = getCurrentUser();
        String userId = user.getId();
        OfflineExamQO offlineExamQO = new OfflineExamQO();
        offlineExamQO.setId(offlineExamId);
        OfflineExamApplyRecordQO applyRecordQO = new OfflineExamApplyRecordQO();
        applyRecordQO.setUserId(userId);
        applyRecordQO.setResultType(BaseQO.RESULT_TYPE_LIST);
        // Only the records' own fields are needed here, since every query result is filtered to
        // the same exam.
        applyRecordQO.setFetchOfflineExam(false);
        applyRecordQO.setOfflineExamQO(offlineExamQO);

        PostEngine.requestObject(ExamUrls.applyQuery, applyRecordQO, new NetResponseListener() {
            @Override
            public final void onSuccess(JSONResultO resultO) {
                adapter.setDataList(resultO.getList(OfflineExamApplyRecord.class));
            }

            @Override
            public final void onFailed(JSONResultO resultO) {
                // On failure the list keeps its current contents and only the server message is
                // shown.
                toast(resultO.getMessage());
            }
        });
    }
}
