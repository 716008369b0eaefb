/*
 * Hosts two searchable list pages, law cases and questions, in a ViewPager switched by two tab
 * labels placed in the title bar. Search text from the base search activity, whether submitted or
 * debounced, is passed to the page currently shown. On a page change, the inherited keyword is
 * also passed to the newly selected page, so both lists filter by the same text. The tab views are
 * assigned only in createSearchView, so page-change handling relies on that method having run
 * first.
 */
package com.calvera.article.medical;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calvera.article.R;
import com.calvera.article.medical.fragment.MedicalLawCaseListFragment;
import com.calvera.article.medical.fragment.MedicalListFragment;
import com.calvera.baseresource.base.BaseSearchActivity;
import com.calvera.baseresource.base.fragment.BaseDataFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 法规 案例 问答 TAB页
 */

public class MedicalLawCaseMainActivity extends BaseSearchActivity {

    /**
     * Holds pages in tab order: index 0 is the case list and index 1 is the question list. The tab
     * handlers and getCurrentItem lookups depend on that order.
     */
    List<BaseDataFragment> fragments;

    private ViewPager viewPager;

    private FragmentPagerAdapter pagerAdapter;

    private TextView casesTab;

    private TextView questionsTab;


    @Override
    protected int getBaseActivityResId() {
        return R.layout.activity_medical_law_case_main;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.content_medical_law_case_main);

        showTitleBack();

        if (fragments == null) {
            fragments = new ArrayList<>();
            MedicalLawCaseListFragment lawCaseFragment = new MedicalLawCaseListFragment();
            fragments.add(lawCaseFragment);
            MedicalListFragment questionFragment = new MedicalListFragment();
            fragments.add(questionFragment);
        }

        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()){

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            // Puts the fragment the FragmentManager actually attached into the list, which may be
            // a restored instance rather than the one created in onCreate. This keeps later
            // setKeywords calls aimed at the page on screen.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                BaseDataFragment fragment = (BaseDataFragment) super.instantiateItem(container, position);
                fragments.set(position, fragment);
                return fragment;
            }
        };

        initViewPager();

    }

    private void initViewPager() {
        viewPager = findViewById(R.id.vp_article_medical_law_case);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 have tabs; any other position leaves the tab selection
                // unchanged.
                if (position == 0) {
                    casesTab.setSelected(true);
                    questionsTab.setSelected(false);
                } else if (position == 1) {
                    questionsTab.setSelected(true);
                    casesTab.setSelected(false);
                }
                // The page being selected gets the current search text, so switching tabs
                // re-applies the filter to that list.
                fragments.get(position).setKeywords(keyword);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    protected final View createSearchView() {
        // The result is cached in searchView, so the tab layout is inflated and added to the title
        // bar only once.
        if (searchView != null) {
            return searchView;
        }
        View tabLayout = LayoutInflater.from(this).inflate(R.layout.view_medical_title_tab, null);
        // The view is added to the title bar first so that it gets layout params from its parent.
        // The cast below assumes that parent gives FrameLayout params.
        mTitleView.getTitleBar().addCenterView(tabLayout);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tabLayout.getLayoutParams();
        params.gravity = Gravity.CENTER;
        tabLayout.setLayoutParams(params);
        // tab
        casesTab = findViewById(R.id.tv_article_medical_tab_cases);
        questionsTab = findViewById(R.id.tv_article_medical_tab_questions);
        // Starts with the cases tab selected, matching page 0, the page the ViewPager shows first.
        casesTab.setSelected(true);
        questionsTab.setSelected(false);
        casesTab.setOnClickListener(this);
        questionsTab.setOnClickListener(this);

        // The search container is looked up in the activity's view tree and becomes the cached
        // result.
        searchView = findViewById(R.id.toolbar_search_container);
        return searchView;
    }

    @Override
    protected final boolean isSearchEnabled() {
        return true;
    }

    @Override
    protected final void onSearch(String keyword) {
        // Only the visible page is filtered here; the other page picks up the keyword when it is
        // next selected.
        BaseDataFragment baseDataFragment = fragments.get(viewPager.getCurrentItem());
        baseDataFragment.setKeywords(keyword);
    }

    @Override
    protected final void onDebouncedText(String text) {
        super.onDebouncedText(text);
        BaseDataFragment baseDataFragment = fragments.get(viewPager.getCurrentItem());
        baseDataFragment.setKeywords(text);
    }

    @Override
    protected final void onSearchClicked() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_article_medical_tab_cases) {
            // Switches page without animation; the page-change listener then updates the tab
            // selection and keyword.
            viewPager.setCurrentItem(0,false);
        } else if (id == R.id.tv_article_medical_tab_questions) {
            viewPager.setCurrentItem(1,false);
        }
    }


}
