/*
 * Lets the user score and review a doctor whose id arrives as the "doctor_id" extra. Tapping the
 * submit button checks that the star count is above zero and the text is non-empty, then posts a
 * CreateDoctorCommentCommand to CREATE_DOCTOR_COMMENT; success thanks the user and closes the
 * screen, failure shows the server's message.
 */
package com.calvera.doctor.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.user.command.comment.CreateDoctorCommentCommand;
import com.calvera.baselibrary.store.DeviceIdUtils;
import com.calvera.baselibrary.view.RatingBarView;
import com.calvera.baseresource.base.BaseUserLoginActivity;
import com.calvera.doctor.ApiUrls;
import com.calvera.doctor.R;

/**
 * 发表评论
 */
public class DoctorCommentActivity extends BaseUserLoginActivity implements View.OnClickListener {

    private RatingBarView ratingBar;
    private EditText contentEdit;
    private TextView submitButton;

    private String doctorId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_comment);

        // user is filled here and read at submit time to pick the commenter id.
        user = getCurrentUser();
        doctorId = getIntent().getStringExtra("doctor_id");

        ratingBar = findViewById(R.id.rating_doctor_comment);
        contentEdit = findViewById(R.id.edt_doctor_comment);
        submitButton = findViewById(R.id.btn_comment_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.btn_comment_submit) {
            boolean isValid = true;
            // Rating is checked first, so with no stars and no text only the rating toast appears.
            if (ratingBar.getStarCount() <= 0) {
                isValid = false;
                toast("请先评分！");
            } else if (TextUtils.isEmpty(contentEdit.getText().toString())) {
                isValid = false;
                toast("请填写您的评价！");
                contentEdit.requestFocus();
            }

            if (isValid) {
                CreateDoctorCommentCommand commentCommand = new CreateDoctorCommentCommand();
                // A null or empty user type sends DeviceIdUtils.getDeviceId(this) as the
                // commenter, otherwise the user's own id is sent.
                commentCommand.setUserId(TextUtils.isEmpty(user.getUserType()) ? DeviceIdUtils.getDeviceId(this) : user.getId());
                commentCommand.setDoctorId(doctorId);
                commentCommand.setContent(contentEdit.getText().toString());
                // The score is the star count, which passed the check above and so is greater than
                // zero.
                commentCommand.setScore(ratingBar.getStarCount());

                PostEngine.requestObject(ApiUrls.CREATE_DOCTOR_COMMENT, commentCommand,
                        new NetResponseListener() {
                            @Override
                            public void onSuccess(JSONResultO resultO) {
                                toast("感谢您的评价！");
                                finish();
                            }

                            @Override
                            public void onFailed(JSONResultO resultO) {
                                // The activity stays open on failure, so the user can retry with
                                // the same input.
                                toast(resultO.getMessage());
                            }
                        });
            }
        }


    }
}
