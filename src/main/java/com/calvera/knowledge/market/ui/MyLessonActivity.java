/*
 * Hosts three swipeable order lists of the user's lessons, one LessonSubFragment per status tab,
 * with a top tab bar kept in step with the pager. The intent's knowledge_type extra, which
 * defaults to "market", becomes each fragment's RESPONS_KEY source type. Each tab title becomes
 * that fragment's knowledge_type argument, which the fragment maps to an order status.
 */
package com.calvera.knowledge.market.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.calvera.baselibrary.view.TopTab;
import com.calvera.baseresource.base.BaseUserLoginActivity;
import com.calvera.knowledge.R;

import java.util.ArrayList;
import java.util.List;

public class MyLessonActivity extends BaseUserLoginActivity {
    private FragmentStatePagerAdapter pagerAdapter;
    List<Fragment> fragments = new ArrayList<>();
    ViewPager viewPager;
    TopTab tabContainer;
    private String knowledgeType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_my_lesson);
        showTitleBack();
        Intent intent = getIntent();
        knowledgeType = intent.getStringExtra("knowledge_type");
        List<String> titles = new ArrayList<>();
        titles.add("未支付");
        titles.add("支付成功");
        titles.add("已失效");
        // 视图容器
        viewPager = findViewById(R.id.vpFavorite);
        // 分页标签栏
        tabContainer = findViewById(R.id.topTabContainer);
        tabContainer.setTabList(titles);
        tabContainer.selectTab(0, true);
        //构造fragment list
        fragments = new ArrayList<>();
        if (knowledgeType == null){
            knowledgeType = "market";
        }
        // Builds the fragments from the tab bar's title list, so the pager's page count and order
        // follow the titles passed to setTabList.
        for (int i = 0;i < tabContainer.tabTitles.size();i++){
            LessonSubFragment lessonSubFragment = new LessonSubFragment();
            Bundle args = new Bundle();
            args.putString("knowledge_type", tabContainer.tabTitles.get(i));
            args.putString("RESPONS_KEY",knowledgeType);
            lessonSubFragment.setArguments(args);
            fragments.add(lessonSubFragment);
        }
        // getItem hands back the prebuilt instance for each position instead of creating a new
        // fragment.
        pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // 选中改变
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int selectedPage;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves the tab indicator with the swipe offset; on the last page there is no next
                // tab, so -1 is passed instead of an offset.
                if (position < fragments.size() - 1) {
                    tabContainer.scrollIndicator(position, positionOffset);
                } else {
                    tabContainer.scrollIndicator(position, -1);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Remembered so that the tab can be selected again once the swipe settles.
                selectedPage = position;
                tabContainer.selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        tabContainer.selectTab(selectedPage);
                        break;
                    default:
                        break;
                }
            }
        });
        tabContainer.setOnItemClickListener(new TopTab.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tab taps switch pages without the slide animation; onPageSelected then selects
                // the same tab.
                viewPager.setCurrentItem(position, false);
            }
        });

    }
}
