/*
 * Hosts two tabs of policy articles, one built with "country" and one with "local", in a ViewPager
 * linked to a TabLayout, and offers a search button in the title bar. The tab titles and the
 * fragments are kept in two lists that MyFragmentPagerAdapter receives together and pairs by
 * index.
 */
package com.calvera.policy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.common.SearchActivity;
import com.calvera.policy.R;
import com.calvera.exam.online.adapter.MyFragmentPagerAdapter;
import com.calvera.policy.fragment.ArticleFragment;

import java.util.ArrayList;

/**
 * 政策频道主页面
 */
public class PolicyMainActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private ArrayList<String> titles ;
    private ArticleFragment countryFragment;
    private ArticleFragment localFragment;
    private MyFragmentPagerAdapter pagerAdapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_main);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        showTitleBack();
        setTitleRightImage(R.drawable.ic_article_menu_search);
        // Title order must match the fragment order below: index 0 is 国家法规 with the country
        // fragment, and index 1 is 地方法规 with the local fragment.
        titles = new ArrayList<>();
        titles.add("国家法规");
        titles.add("地方法规");
        fragments = new ArrayList<>();
        countryFragment = ArticleFragment.newInstance("country");
        localFragment = ArticleFragment.newInstance("local");
        fragments.add(countryFragment);
        fragments.add(localFragment);
        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments,titles);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager builds the tabs from the pager's adapter, so it has to run after
        // setAdapter.
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    protected void onTitleRightClicked() {
        // Passes SearchActivity the ArticleResultActivity class object, which fits in an extra
        // because Class is Serializable, and the string "policy_history".
        Intent intent = new Intent(PolicyMainActivity.this,SearchActivity.class);
        intent.putExtra("CLASS_TYPE_KEY",ArticleResultActivity.class);
        intent.putExtra("SP_HISTORY_KEY","policy_history");
        startActivity(intent);
    }
}
