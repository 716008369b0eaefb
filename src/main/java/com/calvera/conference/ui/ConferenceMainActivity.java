/*
 * Shows the public conference notice list as the single page of a ViewPager under a TopTab strip.
 * The "conference_type" intent extra is copied into the list fragment's arguments under the same
 * key. Because only one page is ever added, the tab strip is always hidden, though the pager and
 * tab listeners are still wired. Searches are passed to the page the pager currently shows.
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
import com.calvera.baseresource.base.BaseSearchActivity;
import com.calvera.baseresource.base.fragment.BaseDataPageFragment;
import com.calvera.conference.ConferenceUtils;
import com.calvera.conference.R;
import com.calvera.conference.ui.fragement.ConferenceListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共会议页面整合Activity
 */
public class ConferenceMainActivity extends BaseSearchActivity {

    /**
     * Holds exactly one page here, the conference list, at index 0.
     */
    List<Fragment> fragments;

    private List<String> tabTitles;

    TopTab topTab;
    ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Read from the intent; it is null when the extra is absent and is forwarded as is.
     */
    private String conferenceType;
    private int currentPage = 0;

    @Override
    protected void onStart() {
        super.onStart();
        // Checked on every start, so a user who is not a medical worker in the com.calvera.yangzhou
        // package is sent away even when returning to this screen.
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
        conferenceType = getIntent().getStringExtra("conference_type");

        // Always null on a new instance, so the page is built on every creation.
        if (fragments == null) {
            fragments = new ArrayList<>();
            tabTitles = new ArrayList<>();

            ConferenceListFragment conferenceFragment = new ConferenceListFragment();

            // Arguments are set before the fragment is attached, which is when a fragment may
            // receive them.
            Bundle bundle = new Bundle();
            bundle.putString("conference_type", conferenceType);
            conferenceFragment.setArguments(bundle);

            fragments.add(conferenceFragment);
            tabTitles.add("会议通知");
        }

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

            // Most recent position from onPageSelected.
            private int selectedPage;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // With one page, fragments.size() - 1 is 0, so position 0 always takes the else
                // branch and passes -1.0F.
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
                switch (state) {
                    // Re-selects the stored tab once scrolling has come to rest; other states do
                    // nothing.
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
                viewPager.setCurrentItem(position, false);
            }
        });

        // Opens on page 0 without animation.
        viewPager.setCurrentItem(currentPage, false);

        // Count is always 1 here, so the strip is always hidden.
        if (pagerAdapter.getCount() <= 1) {
            topTab.setVisibility(View.GONE);
        }
    }

    @Override
    protected final void onSearchClicked() {

    }

    @Override
    protected final boolean isSearchEnabled() {
        return true;
    }

    @Override
    protected final void onSearch(String query) {
        // Fetches the fragment instance the fragment manager holds for the current page, creating
        // it if needed, rather than the list entry, which can differ after recreation. The page
        // must be a BaseDataPageFragment.
        pagerAdapter.startUpdate(viewPager);
        Object page = pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
        pagerAdapter.finishUpdate(viewPager);
        ((BaseDataPageFragment) page).search(query);
    }
}
