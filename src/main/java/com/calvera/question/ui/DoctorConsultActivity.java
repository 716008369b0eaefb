/*
 * Shows three swipeable pages of consultations under a tab bar and keeps the pager and tabs in
 * step. onCreate fills the tab bar and builds one DoctorConsultSubFragment per tab name, passing
 * that name as its argument. A FragmentStatePagerAdapter serves those prebuilt instances. Page
 * swipes move and select tabs through the page change listener, and tab clicks move the pager,
 * which in turn selects the tab.
 */
package com.calvera.question.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.calvera.baselibrary.view.TopTab;
import com.calvera.baseresource.base.BaseUserLoginActivity;
import com.calvera.question.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的咨询
 */
public class DoctorConsultActivity extends BaseUserLoginActivity{
    ViewPager viewPager ;
    //页卡标签
    TopTab tabs;

    private FragmentStatePagerAdapter pagerAdapter;
    //需要显示的页
    List<Fragment> fragments;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avtivity_doctor_consult);
        showTitleBack();
        setTitle("我的咨询");

        List<String> tabList = new ArrayList<>();
        tabList.add("等待解答");
        tabList.add("向我提问");
        tabList.add("我回复的");

        viewPager = findViewById(R.id.vp_article);
        tabs = findViewById(R.id.topTabContainer);
        tabs.setTabList(tabList);
        tabs.selectTab(0,true);

        fragments = new ArrayList<>();
        // One page per entry of tabs.tabNames, so the page count and order follow the tab bar.
        for (int i = 0; i < tabs.tabNames.size(); i++) {
            DoctorConsultSubFragment questionListFragment = new DoctorConsultSubFragment();
            //每个页面都装进去
            Bundle bundle = new Bundle();
            //传一个跳转类型给咨询列表，根据该类型进行不同数据的列表请求及显示
            bundle.putString("DOCTORCONSULTACTIVITY_CONSULT_TYPE_KEY",tabs.tabNames.get(i));
            // The tab's display text is itself the type value, so renaming a tab label changes
            // what the sub fragment receives.
            questionListFragment.setArguments(bundle);
            fragments.add(questionListFragment);

        }

        // 设置适配器
        pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the instance built above instead of creating one, so position i maps to
                // the fragment made for tab i.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(pagerAdapter);
        //翻页时同步标签
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int selectedPosition;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // On every page but the last, the indicator gets the swipe fraction, for example
                // position 0 with offset 0.5 halfway toward page 1. On the last page -1f is passed
                // instead of the offset.
                if (position < fragments.size() - 1) {
                    tabs.scrollIndicator(position, positionOffset);
                } else {
                    tabs.scrollIndicator(position, -1f);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Remembered so the idle state can reselect the page the pager settled on once
                // scrolling stops.
                selectedPosition = position;
                tabs.setSelectedTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        tabs.setSelectedTab(selectedPosition);
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        break;
                }
            }


        });
        //点击标签切换页面
        tabs.setOnItemClickListener(new TopTab.OnItemClickListener() {

            @Override
            public void onItemClick(int index, TextView v) {
                // setCurrentItem leads to onPageSelected, which updates the tab highlight.
                viewPager.setCurrentItem(index);
            }

        });


    }

}
