/*
 * Shows the intro extra in a text view, or a fixed placeholder text when the extra is missing or
 * empty.
 */
package com.calvera.vote.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.calvera.baseresource.base.BaseActivity;
import com.calvera.vote.R;

public class VoteIntroActivity extends BaseActivity {

    private TextView introView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_intro);

        showTitleBack();
        introView = findViewById(R.id.tv_intro);
        String intro = getIntent().getStringExtra("intro");
        if (!TextUtils.isEmpty(intro)) {
            introView.setText(intro);
        } else {
            introView.setText("暂无介绍");
        }
    }
}
