/*
 * Shows a medical appraisal section with two pages, a question list and an intro page, in a
 * ViewPager under a TopTab bar. The screen title comes from the JSON entry passed in the intent
 * extra "entry_data". A page listener moves the tab indicator while dragging and marks the
 * selected tab. Tab clicks jump the pager straight to the matching page. The fragment list and the
 * title list are parallel and must keep the same order and length.
 */
package com.calvera.article.medical;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.calvera.article.R;
import com.calvera.article.medical.fragment.MedicalIntroFragment;
import com.calvera.article.medical.fragment.MedicalListFragment;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.base.FragmentPAGERAdapter;
import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baselibrary.view.TopTab;
import com.calvera.baseresource.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 医学鉴定
 */

public class MedicalMainActivity extends BaseActivity {

    TopTab tabBar;

    ViewPager viewPager;

    List<Fragment> fragments;

    private List<String>titles;

    private FragmentPAGERAdapter pagerAdapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_article_medical_main);

        showTitleBack();

        String title;
        try {
            // Parsing errors, a missing extra or a null parsed entry all land in the catch and
            // fall back to the default title "医学鉴定".
            title = JsonUtils.parseObject(getIntent().getStringExtra("entry_data"), MainEntry.class).getName();
        } catch (Exception e) {
            title = "医学鉴定";
            e.printStackTrace();
        }
        setTitle(title);

        if (fragments == null) {
            fragments =new ArrayList<>();
            fragments.add(new MedicalListFragment());
            fragments.add(new MedicalIntroFragment());
        }
       if (pagerAdapter == null) {
           pagerAdapter = new FragmentPAGERAdapter(getSupportFragmentManager()) {
               @Override
               public Fragment getFragment(int position) {
                   return fragments.get(position);
               }

               @Override
               public int getCount() {
                   return fragments.size();
               }
           };
       }

        if (titles == null) {
            titles = new ArrayList<>();
            // Titles match the fragments by index: "常见问题" labels the question list and "鉴定流程图"
            // labels the intro page.
            titles.add("常见问题");
            titles.add("鉴定流程图");
        }

        tabBar = findViewById(R.id.tab_article_medical);
        viewPager = findViewById(R.id.vp_article_medical);
        viewPager.setAdapter(pagerAdapter);
        tabBar.setTabList(titles);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Remembers the last selected page so the tab can be snapped back to it when scrolling
            // stops.
            private int currentPosition;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // For every page except the last, the drag fraction is passed so the indicator can
                // move toward the next tab. On the last page there is no next tab and -1 is passed
                // instead.
                if (position < fragments.size() - 1) {
                    tabBar.setOffset(position, positionOffset);
                } else {
                    tabBar.setOffset(position, -1);
                }
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                tabBar.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        // Re-marks the selected tab once the pager settles, after the drag offsets
                        // have moved the indicator.
                        tabBar.setCurrentTab(currentPosition);
                        break;
                }
            }
        });

        tabBar.setOnItemClickListener(new TopTab.OnItemClickListener(){

            @Override
            public void onItemClick(int position) {
                // Only tabs 0 and 1 are handled; any other index is ignored. Each one jumps
                // without animation.
                switch (position) {
                    case 0:
                        viewPager.setCurrentItem(0,false);
                        break;
                    case 1:
                        viewPager.setCurrentItem(1,false);
                        break;
                }
            }
        });


    }

}
