/*
 * Shows one ranking as three swipeable pages, each a RankListFragment that gets the same rank type
 * from the launching Intent and a different sort type (week, month, total). onCreate reads the
 * Intent extras and binds the views. It then calls initData, which builds the tab titles and
 * fragments, and initListener, which wires the ViewPager adapter. initData must run first, because
 * the adapter and the page listener both read the fragments list. The ViewPager and the TopTab are
 * kept in step both ways: page scrolls move and select the tab indicator, and tab clicks jump the
 * pager.
 */
package com.calvera.rank.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.calvera.baselibrary.view.TopTab;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.rank.R;
import com.calvera.rank.ui.fragment.RankListFragment;

import java.util.ArrayList;
import java.util.List;

public class RankDetailActivity extends BaseActivity {

    private ImageView backButton;

    TopTab tabs;

    ViewPager viewPager;

    private List<String> tabTitles;

    /**
     * Index i here matches tab title i and pager position i; the adapter's count and the last-page
     * check in the page listener both come from its size.
     */
    List<RankListFragment> fragments;

    private FragmentStatePagerAdapter pagerAdapter;

    /**
     * Read in onCreate before initData, so every fragment's arguments carry it; it is null if the
     * extra is absent.
     */
    private String rankType;

    @Override
    protected boolean isBaseViewActivity() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rank_activity_detail);

        // rank_type and rank_name are the extras RankMainActivity puts when one of its rows is
        // tapped.
        rankType = this.getIntent().getStringExtra("rank_type");
        String title = this.getIntent().getStringExtra("rank_name");
        // title bar
        toolbar = findViewById(R.id.rank_toolbar_detail);
        backButton = findViewById(R.id.rank_img_detail_back);

        tabs = findViewById(R.id.rank_tab_detail);
        viewPager = findViewById(R.id.rank_vp_detail);

        // The activity itself is the click listener, so taps on the back image arrive in the
        // onClick override below.
        backButton.setOnClickListener(RankDetailActivity.this);

        // initData must come before initListener: the pager adapter and page listener dereference
        // fragments, which initData creates.
        initData();
        initListener();
        toolbar.setTitle(title);

    }

    private void initData() {
        // The null checks keep lists that already exist if initData runs again, so titles and
        // fragments are built once per activity instance.
        if (tabTitles == null) {
            tabTitles = new ArrayList<>();
            tabTitles.add("周榜");
            tabTitles.add("月榜");
            tabTitles.add("总榜");
        }

        if (fragments == null) {
            fragments = new ArrayList<>();

            // Each fragment gets its own Bundle holding sort_type and rank_type, which
            // RankListFragment reads in onAttach.
            Bundle bundle = new Bundle();
            bundle.putString("sort_type", "week");
            bundle.putString("rank_type", rankType);
            RankListFragment fragment = new RankListFragment();
            fragment.setArguments(bundle);
            fragments.add(fragment);

            bundle = new Bundle();
            bundle.putString("sort_type", "month");
            bundle.putString("rank_type", rankType);
            fragment = new RankListFragment();
            fragment.setArguments(bundle);
            fragments.add(fragment);

            bundle = new Bundle();
            bundle.putString("sort_type", "total");
            bundle.putString("rank_type", rankType);
            fragment = new RankListFragment();
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        // Titles go to the tab bar here; the pager adapter is only attached later in initListener.
        tabs.setTabList(tabTitles);
    }

    private void initListener() {

        // getItem hands back the prebuilt instance for each position, so positions 0, 1 and 2 map
        // to the week, month and total fragments.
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

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Last page reported by onPageSelected, kept so the tab can be selected again once
            // scrolling settles.
            private int pageIndex;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // the last page has nothing to slide towards
                if (position < fragments.size() - 1) {
                    // positionOffset runs from 0 to 1 while dragging from page position toward
                    // position + 1; halfway from page 0 to page 1 gives moveIndicator(0, 0.5).
                    tabs.moveIndicator(position, positionOffset);
                } else {
                    // With three fragments this is position 2, and -1 is passed in place of the
                    // offset.
                    tabs.moveIndicator(position, -1);
                }
            }

            @Override
            public void onPageSelected(int position) {
                pageIndex = position;
                tabs.selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        // When the pager comes to rest, the tab is selected again from pageIndex,
                        // so the tab matches the page the scroll ended on.
                        tabs.selectTab(pageIndex);
                        break;
                    default:

                        break;
                }
            }
        });

        tabs.setOnItemClickListener(new TopTab.OnTabItemClickListener() {
            @Override
            public void onTabItemClick(int index, View tab) {
                // The jump is skipped when the tapped tab is already showing; passing false
                // switches pages without the slide animation.
                if (viewPager.getCurrentItem() != index) {
                    viewPager.setCurrentItem(index, false);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; only the back image id is acted on here.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.rank_img_detail_back) {
            this.onBackPressed();
        }
    }

}
