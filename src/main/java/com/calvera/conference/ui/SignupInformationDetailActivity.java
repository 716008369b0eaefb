/*
 * Lists the current user's sign-up records for one conference together with their review results.
 * onCreate reads the conference id from the intent extras and attaches an ApplyRecordAdapter2. It
 * then posts a list query filtered by the user's id and a nested conference query with that id.
 * Each successful response replaces the contents of records, which is then handed to the adapter.
 */
package com.calvera.conference.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.BaseMedicalWorkerActivity;
import com.calvera.conference.ConferenceApiPaths;
import com.calvera.conference.R;
import com.calvera.conference.model.entity.ConferenceApplyRecord;
import com.calvera.conference.model.qo.ConferenceApplyRecordQO;
import com.calvera.conference.model.qo.ConferenceQO;
import com.calvera.conference.ui.adapter.ApplyRecordAdapter2;

import java.util.ArrayList;
import java.util.List;

/**
 * 报名信息(算了，其实就是个审核结果).
 */
public class SignupInformationDetailActivity extends BaseMedicalWorkerActivity {

    /**
     * 报名列表
     */
    private ListView recordList;

    ApplyRecordAdapter2 recordAdapter;
    /**
     * This list is cleared and refilled on each successful response rather than replaced, and the
     * same instance is passed to the adapter.
     */
    private List<ConferenceApplyRecord> records = new ArrayList<>();
    private String conferenceId;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_information_detail);
        setTitle("审核结果");
        showTitleBack();
        recordList = findViewById(R.id.conf_list_apply_record);
        // getExtras() is called directly, so the screen must be started with extras. A missing
        // "conference_id" leaves conferenceId null in the query.
        conferenceId = getIntent().getExtras().getString("conference_id");
        //绑定Adapter显示报名状态
        recordAdapter = new ApplyRecordAdapter2(this);
        recordList.setAdapter(recordAdapter);
        // 获取已报名列表
        {
            // user is the inherited field, refreshed here. Its id limits the query to this user's
            // own records.
            user = getCurrentUser();
            String userId = user.getId();
            //构建Qo
            ConferenceQO conferenceQO = new ConferenceQO();
            conferenceQO.setId(conferenceId);

            ConferenceApplyRecordQO applyRecordQO = new ConferenceApplyRecordQO();
            applyRecordQO.setUserId(userId);
            applyRecordQO.setResultType(BaseQO.RESULT_TYPE_LIST);
            // The conference is referenced only by id and is not fetched along with each record.
            applyRecordQO.setFetchConference(false);
            applyRecordQO.setConferenceQO(conferenceQO);
            //发送请求
            PostEngine.requestObject(
                    ConferenceApiPaths.conferencePath + ConferenceApiPaths.applyQueryPath, applyRecordQO, new NetResponseListener() {
                        @Override
                        public void onSuccess(JSONResultO resultO) {
                            records.clear();
                            List<ConferenceApplyRecord> list = resultO.getList(ConferenceApplyRecord.class);
                            // A null list leaves records empty after the clear, so the adapter is
                            // given an empty list.
                            if (list != null) {
                                records.addAll(list);
                            }
                            recordAdapter.setDataReference(records);
                        }

                        @Override
                        public void onFailed(JSONResultO resultO) {
                            // A failed request shows a toast, and the adapter keeps whatever it
                            // already had, which is nothing on the first load.
                            toast("当前网络不稳定，请稍后重试");
                        }
                    }
            );
        }

    }

    @Override
    protected boolean isBaseViewActivity() {
        return true;
    }

    /**
     * Swiping is turned off for this screen.
     */
    @Override
    public boolean setSwipeEnable() {
        return false;
    }

}
