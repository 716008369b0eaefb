/*
 * Hosts three tabs of online exams. Each tab is an OnlineExamMainFragment created for one status
 * value, approved, finish or quit, and labelled 待考, 已考 or 弃考. The titles and fragments go to the
 * pager adapter in matching order, and setupWithViewPager builds the tabs from the pager.
 */
package com.calvera.exam.online.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.calvera.baseresource.base.BaseActivity;
import com.calvera.exam.R;
import com.calvera.exam.online.adapter.MyFragmentPagerAdapter;
import com.calvera.exam.online.fragment.OnlineExamMainFragment;

import java.util.ArrayList;

/**
 * 线上考试主页面
 */

public class OnlineExamMainActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<String> titles;
    private ArrayList<Fragment> fragments;

    private OnlineExamMainFragment approvedFragment;
    private OnlineExamMainFragment finishFragment;
    private OnlineExamMainFragment quitFragment;

    private MyFragmentPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_online_exam_main);

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        // finish() does not end onCreate, so the tabs below are still built for a user who is not
        // logged in.
        if (!checkLogin()) {
            toast("请先登录！");
            toLogin();
            finish();
        }

        showTitleBack();


        titles = new ArrayList<>();
        titles.add("待考");
        titles.add("已考");
        titles.add("弃考");

        fragments = new ArrayList<>();
        approvedFragment = OnlineExamMainFragment.newInstance("approved");
        finishFragment = OnlineExamMainFragment.newInstance("finish");
        quitFragment = OnlineExamMainFragment.newInstance("quit");

        fragments.add(approvedFragment);
        fragments.add(finishFragment);
        fragments.add(quitFragment);

        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(viewPager);
    }


}
