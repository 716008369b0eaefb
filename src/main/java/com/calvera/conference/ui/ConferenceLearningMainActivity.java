/*
 * Combines an academic conference list and, when LearningFragmentHelper supplies one, a continuing
 * education list into pages of a ViewPager under a TopTab strip. The fragments and tabTitles lists
 * are built together in onCreate and read by the pager adapter and the page listener, so a page
 * and its title must sit at the same index. Paging moves and selects the tab, and tapping a tab
 * jumps the pager to that page. A search query goes to whichever page is current.
 */
package com.calvera.conference.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.calvera.baselibrary.view.TopTab;
import com.calvera.baseresource.provider.LearningFragmentHelper;
import com.calvera.baseresource.base.BaseSearchActivity;
import com.calvera.baseresource.base.fragment.BaseDataPageFragment;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.conference.ConferenceUtils;
import com.calvera.conference.R;
import com.calvera.conference.ui.fragement.ConferenceListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议继教列表整合Activity
 */
public class ConferenceLearningMainActivity extends BaseSearchActivity {

    /**
     * Pages in tab order; index i pairs with tabTitles index i.
     */
    List<Fragment> fragments;

    private List<String> tabTitles;

    TopTab topTab;
    ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Page shown when the pager is first set up; nothing here changes it from 0.
     */
    private int currentPage = 0;

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only on creation, so a user who is not a medical worker in the
        // com.calvera.yangzhou package is turned away even when coming back to this screen.
        if (!isMedicalWorker() && TextUtils.equals(getPackageName(), "com.calvera.yangzhou")) {
            toast("该版块未向您开放，请先认证为" + ConferenceUtils.memberTypeName(this));
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conference_main);
        showTitleBack();

        // The field has no initializer, so on a new instance this is always null and both lists
        // are built here.
        if (fragments == null) {
            fragments = new ArrayList<>();
            tabTitles = new ArrayList<>();

            ConferenceListFragment conferenceFragment = new ConferenceListFragment();
            BaseLogicFragment continuingEducationFragment;

            fragments.add(conferenceFragment);
            tabTitles.add("学术会议");

            // The helper may return null, and then only the conference tab exists; with one page
            // getCount is 1 and the tab strip is hidden below.
            continuingEducationFragment = LearningFragmentHelper.createLearningListFragment(new Bundle());
            if (continuingEducationFragment != null) {
                fragments.add(continuingEducationFragment);
                tabTitles.add("继续教育");
            }
        }

        // FragmentPagerAdapter calls getItem only when no fragment is already attached for that
        // position.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };

        topTab = findViewById(R.id.conf_tab_main);
        viewPager = findViewById(R.id.conf_main_fragment_container);

        viewPager.setAdapter(pagerAdapter);
        topTab.setTabList(tabTitles);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Last position passed to onPageSelected, applied again when scrolling stops.
            private int selectedPage;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Pages before the last pass the drag fraction: with two pages, a half drag from
                // page 0 calls moveIndicator(0, 0.5). The last page always passes -1.0F.
                if (position < fragments.size() - 1) {
                    topTab.moveIndicator(position, positionOffset);
                } else {
                    topTab.moveIndicator(position, -1.0F);
                }
            }

            @Override
            public void onPageSelected(int position) {
                selectedPage = position;
                topTab.selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only the idle state re-selects the tab; dragging and settling states change
                // nothing here.
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        topTab.selectTab(selectedPage);
                        break;
                    default:
                        break;
                }
            }
        });

        topTab.setOnItemClickListener(new TopTab.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Jumps without animation; the pager's onPageSelected then selects the tab.
                viewPager.setCurrentItem(position, false);
            }
        });

        viewPager.setCurrentItem(currentPage, false);

        // With one page there is nothing to switch to, so the tab strip is hidden.
        if (pagerAdapter.getCount() <= 1) {
            topTab.setVisibility(View.GONE);
        }
    }

    @Override
    protected final void onSearchClicked() {

    }

    @Override
    protected final boolean isSearchEnabled() {
        // Always enabled for this screen.
        return true;
    }

    @Override
    protected final void onSearch(String query) {
        // instantiateItem, called between startUpdate and finishUpdate, returns the fragment the
        // manager already holds for the current position, or creates it through getItem. That
        // instance can differ from the list entry, as after recreation. Each page must extend
        // BaseDataPageFragment for the cast to succeed.
        pagerAdapter.startUpdate(viewPager);
        Object page = pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
        pagerAdapter.finishUpdate(viewPager);
        ((BaseDataPageFragment) page).search(query);
    }
}
