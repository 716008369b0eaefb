/*
 * Shows an admin's sign-in records for one conference as a tabbed pager. The conference ID arrives
 * in the fragment's arguments at attach time and is passed on to a single SignResultFragment page.
 * A tab strip built from the layout is kept in step with the pager: tapping tab i moves the pager
 * to page i, and selecting a page recolors the tabs and stores its index. Only the first of the
 * four tab views is shown; the other three are hidden.
 */
package com.calvera.conference.ui.fragement;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baselibrary.base.BaseFragment;
import com.calvera.conference.R;

import java.util.ArrayList;
import java.util.List;

/**
 * admin 人员签到查看Tab
 *
 */

public class AdminAttachFragment extends BaseFragment {

    private TextView wholeTab;// 签到记录Tab
    private TextView notThroughTab;//  (未使用)
    private TextView pendingAuditTab;//  (未使用)
    private TextView passedTab;//  (未使用)
    private ViewPager viewPager;

    List<Fragment> fragments;// Tab 页的 Fragment 列表
    private List<TextView> tabViews;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Filled in onAttach, which runs before onCreateView, so it is already set when the child
     * page's arguments are built.
     */
    private String conferenceId = null;
    int currentIndex = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Expects the caller to have set arguments holding "conference_id"; if no arguments Bundle
        // was set, getArguments returns null and this line throws a NullPointerException.
        conferenceId = getArguments().getString("conference_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_admin_personnel_left, container, false);
        viewPager = view.findViewById(R.id.mViewPager);
        fragments = new ArrayList<>();
        SignResultFragment signResultFragment = new SignResultFragment();
        Bundle bundle = new Bundle();
        // The child page reads the conference ID under the key "SignResult", not "conference_id".
        bundle.putString("SignResult", conferenceId);
        signResultFragment.setArguments(bundle);
        fragments.add(signResultFragment);
        // Uses the child fragment manager so the pages are nested inside this fragment. Pager
        // positions index directly into fragments.
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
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
        viewPager.setCurrentItem(currentIndex);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // initTabs fills tabViews, which selectTab needs before it can color anything; it starts
        // on index 0 to match currentIndex's initial page.
        initTabs(view);
        return view;
    }

    private void initTabs(View view) {
        wholeTab = view.findViewById(R.id.whole);
        notThroughTab = view.findViewById(R.id.notthrough);
        pendingAuditTab = view.findViewById(R.id.pendingaudit);
        passedTab = view.findViewById(R.id.alreadypassed);
        wholeTab.setText("签到记录");
        notThroughTab.setVisibility(View.GONE);
        pendingAuditTab.setVisibility(View.GONE);
        passedTab.setVisibility(View.GONE);
        tabViews = new ArrayList<>();
        tabViews.add(wholeTab);
        // Each tab gets a listener that holds its list index, so the tab order in tabViews must
        // match the page order in fragments.
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setOnClickListener(new TabClickListener(i));
        }
        selectTab(0);
    }

    private void selectTab(int index) {
        // The selected tab gets dark text on white, and every other tab gets grey text on a light
        // grey background.
        for (int i = 0; i < tabViews.size(); i++) {
            TextView textView = tabViews.get(i);
            if (index == i) {
                textView.setTextColor(Color.parseColor("#333333"));
                textView.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                textView.setTextColor(Color.parseColor("#999999"));
                textView.setBackgroundColor(Color.parseColor("#DEDEDE"));
            }
        }
    }

    private final class TabClickListener implements View.OnClickListener {
        private int index = 0;

        public TabClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(index);
        }

    }

}
