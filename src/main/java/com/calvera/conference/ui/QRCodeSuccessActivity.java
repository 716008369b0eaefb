/*
 * Shows when the current user signed in to a conference: onCreate reads "conference_id", posts a
 * single-result sign-in-record query for that conference, and on success writes the record's
 * creation time, formatted as month-day hour:minute, into the date view, while a failure only
 * toasts the server message.
 */
package com.calvera.conference.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.BaseMedicalWorkerActivity;
import com.calvera.conference.ConferenceApiPaths;
import com.calvera.conference.R;
import com.calvera.conference.model.entity.ConferenceSignInRecord;
import com.calvera.conference.model.qo.ConferenceQO;
import com.calvera.conference.model.qo.ConferenceSignInRecordQO;

import java.text.SimpleDateFormat;

/**
 * 签到成功界面
 */

public class QRCodeSuccessActivity extends BaseMedicalWorkerActivity{
    TextView signDateView;
    private String conferenceId;
    /**
     * 转换格式
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_succse);
        setTitle("会议签到");
        showTitleBack();
        conferenceId = getIntent().getExtras().getString("conference_id");
        signDateView = findViewById(R.id.tv_conference_sign_date);

        ConferenceQO conferenceQO = new ConferenceQO();
        conferenceQO.setId(conferenceId);

        ConferenceSignInRecordQO signInRecordQO = new ConferenceSignInRecordQO();
        // With no logged-in user the query goes out without a user id and is narrowed only by the
        // conference.
        if(getCurrentUser() != null) {
            signInRecordQO.setUserId(getCurrentUser().getId());
        }
        // The linked conference is not requested, since only the record's creation date is used.
        signInRecordQO.setFetchConference(false);          //是否关联会议
        signInRecordQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        signInRecordQO.setConferenceQO(conferenceQO);
        // The query is posted to conferenceSignQueryPath alone, with no progress dialog shown.
        PostEngine.requestObject(ConferenceApiPaths.conferenceSignQueryPath, signInRecordQO, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                ConferenceSignInRecord record = resultO.getObject(ConferenceSignInRecord.class);
                // When there is no record or no creation date, the view keeps its layout text.
                if(record != null && record.getCreateDate() != null){
                    signDateView.setText("签到时间:"+dateFormat.format(record.getCreateDate()));
                }
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                toast(resultO.getMessage());
            }
        });
    }
}
