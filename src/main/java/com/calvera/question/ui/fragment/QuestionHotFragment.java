/*
 * Hosts three question lists under a TopTab header over a ViewPager. Each page is a
 * QuestionSubFragment whose "question_type" argument is one of TYPES. Tab clicks move the pager
 * and page swipes move the tab highlight, so the two stay in step in both directions.
 */
package com.calvera.question.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baselibrary.view.TopTab;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.question.R;
import com.calvera.question.ui.QuestionSubFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 首页的提问页：最新、待回复、推荐三个问题子视图，标签与页面同步切换
 */
public class QuestionHotFragment extends BaseLogicFragment {

    /**
     * The order must match the labels in R.array.question_sub_tabs, because a tab index is used
     * directly as the page index and back.
     */
    private static final String[] TYPES = {"type_latest", "type_no_reply", "type_recommend"};

    private TopTab tabs;
    private ViewPager viewPager;
    /**
     * This list is a field, so it outlives view recreation and the child pages are built only once
     * per fragment instance.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_hot, container, false);
        tabs = view.findViewById(R.id.question_hot_tabs);
        viewPager = view.findViewById(R.id.vp_question_hot);
        tabs.setTabList(Arrays.asList(getResources().getStringArray(R.array.question_sub_tabs)));
        // Without this check, a second onCreateView would append three more children and the pager
        // would report six pages.
        if (fragments.isEmpty()) {
            for (String type : TYPES) {
                QuestionSubFragment fragment = new QuestionSubFragment();
                Bundle arguments = new Bundle();
                arguments.putString("question_type", type);
                fragment.setArguments(arguments);
                fragments.add(fragment);
            }
        }
        // The child fragment manager ties the pages to this fragment rather than to the hosting
        // activity.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabs.setSelectedTab(position);
            }
        });
        // Together with the page listener above, this closes the loop: a click sets the pager
        // item, which fires onPageSelected and highlights the same tab.
        tabs.setOnItemClickListener(new TopTab.OnItemClickListener() {
            @Override
            public void onItemClick(int index, TextView v) {
                viewPager.setCurrentItem(index);
            }
        });
        // Highlights the first tab so that it matches the pager's starting page 0.
        tabs.selectTab(0, false);
        return view;
    }
}
