/*
 * Shows the status of the current user's assignment for one offline exam: it looks up the assign
 * record by exam id and user id, then fills in the exam number, title, place and time. It colours
 * a three-step progress bar for assign, marking and finish. Only the finished status makes the
 * score link clickable, and that link opens the score screen with the record sent as JSON. Leaving
 * through the title back button or the back key returns RESULT_OK with isFinish true, which the
 * answer sheet uses to close itself as well.
 */
package com.calvera.exam.online.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.exam.R;
import com.calvera.exam.model.entity.OfflineExam;
import com.calvera.exam.model.entity.OfflineExamBaseInfo;
import com.calvera.exam.model.qo.OfflineExamQO;
import com.calvera.exam.online.ExamApi;
import com.calvera.exam.online.model.entity.OfflineExamAssignRecord;
import com.calvera.exam.online.model.qo.OfflineExamAssignRecordQO;

import java.text.SimpleDateFormat;

public class OnlineExamCheckActivity extends BaseActivity{
    TextView titleView;
    TextView examNumberView;
    TextView startTimeView;
    TextView roomView;

    TextView assignCircle;
    TextView markingCircle;
    TextView finishCircle;
    TextView assignText;
    TextView markingText;
    TextView finishText;
    TextView line1;
    TextView line2;
    TextView scoreQueryView;

    private String offlineExamId;

    /**
     * Null until the lookup succeeds; the score click checks it before starting the score screen.
     */
    OfflineExamAssignRecord assignRecord;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_online_exam_check);
        titleView = findViewById(R.id.tv_online_exam_title);
        examNumberView = findViewById(R.id.tv_online_exam_number);
        startTimeView = findViewById(R.id.tv_online_exam_start_time);
        roomView = findViewById(R.id.tv_online_exam_room);

        assignCircle = findViewById(R.id.tv_exam_assign);
        markingCircle = findViewById(R.id.tv_exam_marking);
        finishCircle = findViewById(R.id.tv_exam_finish);
        assignText = findViewById(R.id.tv_exam_assign_text);
        markingText = findViewById(R.id.tv_exam_marking_text);
        finishText = findViewById(R.id.tv_exam_finish_text);
        line1 = findViewById(R.id.tv_line1);
        line2 = findViewById(R.id.tv_line2);
        scoreQueryView = findViewById(R.id.tv_score_query);

        showTitleBack();

        offlineExamId = getIntent().getStringExtra("offlineExamId");
        // With no exam id no lookup is made, and the views keep their layout defaults.
        if (!TextUtils.isEmpty(offlineExamId)) {
            OfflineExamQO offlineExamQO = new OfflineExamQO();
            offlineExamQO.setId(offlineExamId);
            OfflineExamAssignRecordQO assignRecordQO = new OfflineExamAssignRecordQO();
            assignRecordQO.setOfflineExamQO(offlineExamQO);
            // Asks for a single record rather than a page, for the logged-in user held by the base
            // activity.
            assignRecordQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
            assignRecordQO.setUserId(user.getId());
            showProgressDialog();
            PostEngine.requestObject(ExamApi.QUERY_OFFLINE_EXAM_ASSIGN_RECORD, assignRecordQO, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO resultO) {
                    dismissProgressDialog();
                    assignRecord = resultO.getObject(OfflineExamAssignRecord.class);

                    if (assignRecord != null) {

                        //更新视图
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        OfflineExam offlineExam = assignRecord.getOfflineExam();
                        if (offlineExam != null) {
                            OfflineExamBaseInfo baseInfo = offlineExam.getBaseInfo();
                            if (baseInfo != null) {
                                examNumberView.setText(valueOrNone(assignRecord.getExamNo()));
                                titleView.setText(valueOrNone(baseInfo.getTitle()));
                                // Place is built as city + area + detail, with each missing part
                                // blank: city "X", no area, detail "Y" gives "XY". The expression
                                // is never null, so the "none" text is not used here.
                                roomView.setText(valueOrNone(baseInfo.getAddress() == null ? "" :
                                        (baseInfo.getAddress().getCity() == null ? "" : blankIfEmpty(baseInfo.getAddress().getCity().getName()))
                                        + (baseInfo.getAddress().getArea() == null ? "" : blankIfEmpty(baseInfo.getAddress().getArea().getName()))
                                        + blankIfEmpty(baseInfo.getAddress().getDetail())));
                                // Any exception while formatting the begin or end date is caught,
                                // and the start time keeps its layout text.
                                try {
                                    startTimeView.setText(format.format(baseInfo.getBeginDate())+"至"+format.format(baseInfo.getEndDate()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                        //成绩是否公布
                        scoreQueryView.setClickable(false);
                        // Each later status repeats the styling of the earlier steps and adds its
                        // own; an unknown status leaves the whole bar at its defaults.
                        String status = assignRecord.getStatus();
                        if (TextUtils.equals(status,"exam_assign")){
                            assignCircle.setBackgroundResource(R.drawable.bg_check_circle);
                            assignText.setTextColor(getResources().getColor(R.color.text_global_dark));
                        }else if (TextUtils.equals(status,"exam_marking")){
                            assignCircle.setBackgroundResource(R.drawable.bg_check_circle);
                            assignText.setTextColor(getResources().getColor(R.color.text_global_dark));
                            markingCircle.setBackgroundResource(R.drawable.bg_check_circle);
                            markingText.setTextColor(getResources().getColor(R.color.text_global_dark));
                            line1.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                        }else if (TextUtils.equals(status,"exam_finish")){
                            assignCircle.setBackgroundResource(R.drawable.bg_check_circle);
                            assignText.setTextColor(getResources().getColor(R.color.text_global_dark));
                            markingCircle.setBackgroundResource(R.drawable.bg_check_circle);
                            markingText.setTextColor(getResources().getColor(R.color.text_global_dark));
                            line1.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            finishCircle.setBackgroundResource(R.drawable.bg_check_circle);
                            finishText.setTextColor(getResources().getColor(R.color.text_global_dark));
                            line2.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                            scoreQueryView.setTextColor(getResources().getColor(R.color.colorPrimary));
                            scoreQueryView.setClickable(true);
                        }

                    }

                }

                @Override
                public void onFailed(JSONResultO resultO) {
                    dismissProgressDialog();
                    toast(resultO.getMessage());
                }
            });

        }

        // Setting a click listener makes the view clickable again, and the lookup result turns
        // that off unless the status is exam_finish.
        scoreQueryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent scoreIntent = new Intent(OnlineExamCheckActivity.this, OnlineExamScoreActivity.class);
                // A click before the record has loaded does nothing.
                if(assignRecord != null ) {
                    scoreIntent.putExtra("offlineExamAssignRecordStr", JsonUtils.toJson(assignRecord));
                    startActivity(scoreIntent);
                }
            }
        });

    }

    /**
     * Returns the same isFinish result as the back key, so both exits close the answer sheet too.
     */
    @Override
    protected void onTitleBackClicked() {
        Intent intent = new Intent();
        intent.putExtra("isFinish", true);
        // 设置结果，并进行传送
        OnlineExamCheckActivity.this.setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            // After the result is set and finish is called, the event still goes on to the base
            // handler; other keys are left to it alone.
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent();
                intent.putExtra("isFinish", true);
                // 设置结果，并进行传送
                OnlineExamCheckActivity.this.setResult(RESULT_OK, intent);
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only null is replaced with the "none" text; an empty string is shown as it is.
     */
    static String valueOrNone(String v) {
        if (v == null) {
            return "暂无";
        }
        return v;
    }

    /**
     * Turns null into an empty string so concatenation does not print the word "null".
     */
    static String blankIfEmpty(String v) {
        if (TextUtils.isEmpty(v)) {
            return "";
        }
        return v;
    }
}
