/*
 * Shows the free-consultation rules and routes the user to the question editor. A checkbox
 * listener enables the consult button when the agreement box is checked and disables it when
 * unchecked. A clickable span in the guide text opens a group detail route. Pressing consult while
 * logged in and agreed starts ConsultEditActivity with the doctor id. Its result code is passed
 * back to this screen's caller, and this screen then closes.
 */
package com.calvera.question.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.calvera.baselibrary.utils.SpanUtils;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.base.BaseApplicationRes;
import com.calvera.question.R;
import com.fendarel.RouterUtils;

/**
 * 用户提问规则
 *
 */
public class ConsultationGuidanceActivity extends BaseActivity implements View.OnClickListener {

    private TextView consultButton;
    private CheckBox protocolCheck;
    private String doctorId;
    private TextView connectGroupText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_consultation_guidance);

        setTitle("免费咨询");
        showTitleBack();

        consultButton = findViewById(R.id.tvConsult);
        protocolCheck = findViewById(R.id.check_splash_protocol);
        protocolCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    consultButton.setEnabled(true);
                } else {
                    consultButton.setEnabled(false);
                }
            }
        });

        consultButton.setOnClickListener(this);

        // 获取提问医生
        doctorId = getIntent().getStringExtra("doctor_id");

        connectGroupText = findViewById(R.id.question_tv_connect_to_group);
        String text = getString(R.string.consult_guide_content_04);


        SpannableString RegularSS = new SpannableString(text);
        // Colours the " app使用咨询 " part of the guide text. The click span below is laid over the
        // same already-coloured string.
        RegularSS = SpanUtils.setColorSpan(" app使用咨询 ", R.color.colorPrimary, RegularSS);


        // 👉定义点击事件的 SpannableString
        SpannableString connectGroupSpannableString =
                SpanUtils.setClickSpan(" app使用咨询 ", new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {

                        if (BaseApplicationRes.getInstance().isDebug) {
                            RouterUtils.getInstance().openUri(RouterPaths.groupDetail + "?group_id=" + "140b99f0b8a3454aac37df1bc19342c2");
                        } else {
                            RouterUtils.getInstance().openUri(RouterPaths.groupDetail + "?group_id=" + "140b99f0b8a3454aac37df1bc19342c2");
                        }
                    }
                }, RegularSS);
        connectGroupText.setText(connectGroupSpannableString);
        // LinkMovementMethod is needed for the click span to receive taps.
        connectGroupText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvConsult) {
            // 检测是否登录
            if (!checkLogin()) {
                toLogin();
            } else if (protocolCheck.isChecked()) {
                Intent intent = new Intent(this, ConsultEditActivity.class);
                intent.putExtra("doctor_id", doctorId);
                // Request code 2016 must match the case handled in onActivityResult.
                startActivityForResult(intent, 2016);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For the editor's request, only the result code is returned to the caller, without the
        // Intent data, and this screen finishes. Other request codes are ignored.
        switch (requestCode) {
            case 2016:
                setResult(resultCode);
                finish();
                break;
            default:
                break;
        }
    }
}
