/*
 * Shows one doctor comment in detail. onCreate binds five text views and fills the doctor name
 * straight from the intent. It then fetches the comment by id through PostEngine and fills in the
 * reviewer, star score, content and time when the reply arrives. The reviewer name and star text
 * come from DoctorCommentAdapter's static helpers, so the list and the detail page show them the
 * same way.
 */
package com.calvera.doctor.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.user.entity.DoctorComment;
import com.calvera.baselibrary.model.user.qo.DoctorCommentQO;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.doctor.ApiUrls;
import com.calvera.doctor.R;
import com.calvera.doctor.ui.adapter.DoctorCommentAdapter;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 一条医生评价的详情，由 "doctor_comment_id" 指定，"doctor_name" 为被评价医生的姓名
 */
public class DoctorCommentDetailActivity extends BaseActivity {

    private TextView doctorText;
    private TextView userText;
    private TextView scoreText;
    private TextView contentText;
    private TextView dateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_comment_detail);
        showTitleBack();
        setTitle("评价详情");

        doctorText = findViewById(R.id.tv_comment_detail_doctor);
        userText = findViewById(R.id.tv_comment_detail_user);
        scoreText = findViewById(R.id.tv_comment_detail_score);
        contentText = findViewById(R.id.tv_comment_detail_content);
        dateText = findViewById(R.id.tv_comment_detail_date);

        String doctorName = getIntent().getStringExtra("doctor_name");
        // A missing name extra shows as empty text instead of being passed to the view as null.
        doctorText.setText(TextUtils.isEmpty(doctorName) ? "" : doctorName);

        String commentId = getIntent().getStringExtra("doctor_comment_id");
        // Without an id no request is sent, so the page shows only the doctor name.
        if (TextUtils.isEmpty(commentId)) {
            return;
        }
        DoctorCommentQO qo = new DoctorCommentQO();
        qo.setId(commentId);
        // Asks for a unique result, which matches reading the reply as one object with getObject
        // below.
        qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        // Without the user, userName finds no user and shows the anonymous label.
        qo.setFetchUser(true);
        // Both callbacks dismiss this dialog, so every path through the listener must keep its
        // dismiss call.
        showProgressDialog();
        PostEngine.requestObject(ApiUrls.QUERY_DOCTOR_COMMENTS, qo, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                dismissProgressDialog();
                DoctorComment comment = resultO.getObject(DoctorComment.class);
                // A null object leaves the reviewer, score, content and date views empty and only
                // shows a toast.
                if (comment == null) {
                    toast("该评价不存在");
                    return;
                }
                userText.setText(DoctorCommentAdapter.userName(comment));
                scoreText.setText(DoctorCommentAdapter.scoreText(comment.getScore()));
                contentText.setText(comment.getContent());
                // A null create date shows as empty text rather than reaching format, which would
                // throw on null.
                dateText.setText(comment.getCreateDate() == null ? ""
                        : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(comment.getCreateDate()));
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                dismissProgressDialog();
                toast(resultO.getMessage());
            }
        });
    }
}
