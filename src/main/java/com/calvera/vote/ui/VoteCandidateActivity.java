/*
 * Sets up the candidate screen for one vote activity: a ViewPager linked to a TabLayout with three
 * titled tabs, plus a rule row that opens VoteRuleIntroActivity. On every start, onStart reads the
 * id, title and rule extras, rebuilds the titles, fragments and pager adapter, and selects tab
 * selectedTab. Candidate fragments read the public tabLayout to learn which tab is selected.
 */
package com.calvera.vote.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calvera.baseresource.base.BaseActivity;
import com.calvera.vote.R;
import com.calvera.vote.adapter.MyFragmentPagerAdapter;
import com.calvera.vote.fragment.VoteCandidateFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 候选人界面
 *
 */
public class VoteCandidateActivity extends BaseActivity {

    /**
     * The rule row's click listener reads this at click time, so it holds the value from the
     * latest onStart.
     */
    String rule;
    private String title;
    private String activityId;
    /**
     * The tab selected at the end of onStart. It defaults to 0 and no code here assigns it. It
     * must be a valid tab position, or getTabAt returns null.
     */
    public int selectedTab;
    private RelativeLayout ruleLayout;
    private ImageView arrowImage;
    public TabLayout tabLayout;
    private ViewPager viewPager;
    private List<String> titles;
    private List<Fragment> fragments;
    private MyFragmentPagerAdapter pagerAdapter;
    private Fragment defaultFragment, codeFragment, rankingFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote_candidate);

        /**
         * 右箭头
         */
        arrowImage = findViewById(R.id.iv_arrow);
        /**
         * tabLayout
         */
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        /**
         * 规则
         */
        ruleLayout = findViewById(R.id.rl_rule);

        showTitleBack();
        ruleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VoteCandidateActivity.this, VoteRuleIntroActivity.class);
                intent.putExtra("rule", rule);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        /**
         * right arrow change color
         */
        Drawable tintDrawable = tintDrawableColor(R.drawable.ic_account_item_arrow, R.color.vote_green);
        arrowImage.setImageDrawable(tintDrawable);

        // VoteMainActivity sets these extras when a vote activity is tapped, and each start reads
        // them again.
        activityId = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        rule = getIntent().getStringExtra("rule");
        // A missing or empty title leaves the title unchanged.
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        }

        // The title order fixes tab positions 0, 1 and 2, which VoteCandidateFragment maps to its
        // default, code and ranking reload flags.
        titles = new ArrayList<>();
        titles.add("默认");
        titles.add("编号");
        titles.add("排名");

        fragments = new ArrayList<>();
        // The default fragment has no type and order 0. The code and ranking fragments pass order
        // 1 to their ordering field.
        defaultFragment = VoteCandidateFragment.newInstance(activityId, null, 0);
        codeFragment = VoteCandidateFragment.newInstance(activityId, "code", 1);
        rankingFragment = VoteCandidateFragment.newInstance(activityId, "ranking", 1);
        fragments.add(defaultFragment);
        fragments.add(codeFragment);
        fragments.add(rankingFragment);

        pagerAdapter = new MyFragmentPagerAdapter(activityId, getSupportFragmentManager(), titles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Must follow setupWithViewPager, which creates the tabs from the adapter.
        tabLayout.getTabAt(selectedTab).select();
    }

    /**
     * 判断用户是否处于登录状态
     */
    public final boolean isLoggedIn() {
        return checkLogin();
    }

    /**
     * 提示并移步到用户登录的方法
     */
    public final void promptLogin() {
        toast("请先登录！");
        toLogin();
    }
}
