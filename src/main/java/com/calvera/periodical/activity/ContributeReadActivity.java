/*
 * Lists manuscripts for review in two tabs, pending ("wait") and reviewed ("replied"), each backed
 * by a ContributeReadFragment built for that status. The tabs, fragments and adapter are rebuilt
 * in every onStart. There the tab index saved in onStop is selected again, so coming back from
 * another screen lands on the same tab. The title-bar action opens the shared SearchActivity, set
 * up to show its results in ContributeReadRecodeActivity.
 */
package com.calvera.periodical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.calvera.baseresource.base.BaseSearchActivity;
import com.calvera.baseresource.common.SearchActivity;
import com.calvera.periodical.R;
import com.calvera.exam.online.adapter.MyFragmentPagerAdapter;
import com.calvera.periodical.fragment.ContributeReadFragment;

import java.util.ArrayList;

/**
 * 稿件审阅列表
 */
public class ContributeReadActivity extends BaseSearchActivity {

    /**
     * Built-in search is switched off; searching goes through onSearchClicked instead, which
     * leaves onSearch with nothing to do.
     */
    @Override
    protected final boolean isSearchEnabled() {
        return false;
    }

    @Override
    protected final void onSearch(String key) {

    }

    @Override
    protected final void onSearchClicked() {
        // The extras tell SearchActivity which stored history key to use and which activity class
        // to open for results.
        Intent intent = new Intent(this, SearchActivity.class);
        //历史记录
        intent.putExtra("SP_HISTORY_KEY", "contribute_search_history");
        //搜索界面
        intent.putExtra("CLASS_TYPE_KEY", ContributeReadRecodeActivity.class);
        startActivity(intent);
    }

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * 标签
     */
    private ArrayList<String> titles;
    /**
     * Fragment集合
     */
    private ArrayList<Fragment> fragments;
    /**
     * 待审核Fragment
     */
    private ContributeReadFragment waitFragment;
    /**
     * 已审核Fragment
     */
    private ContributeReadFragment repliedFragment;
    /**
     * Fragment 系统适配器
     */
    private MyFragmentPagerAdapter pagerAdapter;

    /**
     * 记住选择的 tab
     */
    private int selectedTab;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contribute_read);

        // 初始化控件
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

    }

    @Override
    protected void onStart() {
        super.onStart();
        showTitleBack();
        setTitleRight("搜索");
        // 设置 tab
        titles = new ArrayList<>();
        titles.add("待审阅");
        titles.add("已审阅");

        // 添加界面
        fragments = new ArrayList<>();
        waitFragment = ContributeReadFragment.newInstance("wait");
        repliedFragment = ContributeReadFragment.newInstance("replied");
        fragments.add(waitFragment);
        fragments.add(repliedFragment);

        // 创建适配器
        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates the tabs from the adapter titles, so it must run before the
        // saved index is selected; selectedTab starts at 0, the pending tab.
        tabLayout.setupWithViewPager(viewPager);

        //设置记忆选择索引
        tabLayout.getTabAt(selectedTab).select();
    }

    @Override
    protected void onStop() {
        // The index saved next lives only in this activity instance and is read back by the next
        // onStart.
        super.onStop();
        //记住选择的tab
        selectedTab = tabLayout.getSelectedTabPosition();
    }
}
