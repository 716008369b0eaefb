/*
 * Shows the text passed in the launching intent's notice extra; a missing or empty extra leaves
 * the layout's text.
 */
package com.calvera.exam.online.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.calvera.baseresource.base.BaseActivity;
import com.calvera.exam.R;

/**
 * 线上考试考试须知页面
 */

public class OnlineExamNoticeActivity extends BaseActivity {
    private TextView noticeView;
    private String notice;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_online_exam_notice);

        noticeView = findViewById(R.id.tv_notice);

        showTitleBack();

        notice = getIntent().getStringExtra("notice");

        if (!TextUtils.isEmpty(notice)) {
            noticeView.setText(notice);
        }
    }
}
