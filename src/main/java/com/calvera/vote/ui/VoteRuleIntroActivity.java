/*
 * Shows the rule text that VoteCandidateActivity passes in the rule extra, or a fixed placeholder
 * when that extra is missing or empty.
 */
package com.calvera.vote.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.calvera.baseresource.base.BaseActivity;
import com.calvera.vote.R;

public class VoteRuleIntroActivity extends BaseActivity {

    private TextView ruleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_rule_intro);

        showTitleBack();
        ruleView = findViewById(R.id.tv_rule);
        String rule = getIntent().getStringExtra("rule");
        if (!TextUtils.isEmpty(rule)) {
            ruleView.setText(rule);
        } else {
            ruleView.setText("暂无规则");
        }
    }
}
