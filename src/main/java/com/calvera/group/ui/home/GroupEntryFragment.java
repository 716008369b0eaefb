/*
 * Hosts two swipeable child pages, a GroupSubFragment and a HotPostFragment, inside a ViewPager
 * and keeps a TopTab strip in step with the pager in both directions. onAttach reads the scene
 * type from the arguments before onCreateView runs. onCreateView builds the page list, adapter and
 * titles once per instance and reuses them when the view is recreated, then links pager scrolling
 * to the tab indicator and tab clicks back to the pager. Only in the "group_main" scene does it
 * install the layout's toolbar as the activity's action bar with a tinted back arrow, and the
 * search button opens the group search route.
 */
package com.calvera.group.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calvera.baselibrary.base.FragmentPAGERAdapter;
import com.calvera.baselibrary.view.TopTab;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.group.R;
import com.fendarel.RouterUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupEntryFragment extends BaseLogicFragment implements View.OnClickListener {

    TopTab topTab;

    ViewPager viewPager;

    private FragmentPAGERAdapter pagerAdapter;

    List<Fragment> fragments;

    private LinearLayout searchButton;

    /**
     * Read in onAttach from the "scene_type" argument; stays null when no arguments were given,
     * which leaves the toolbar untouched in onCreateView.
     */
    private String sceneType;


    /**
     * Kept as fields so the same child instances survive a view rebuild; they are the only two
     * entries of fragments, in pager order.
     */
    private BaseLogicFragment groupFragment, hotPostFragment;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so sceneType is already set when the toolbar check
        // needs it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            sceneType = bundle.getString("scene_type");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {

        View view = inflater.inflate(R.layout.fragment_group_entry, container, false);

        //添加 fragment
        if (this.fragments == null) {
            // Built only on the first view creation; a recreated view reuses this list and its
            // child fragments. The add order fixes the page index: 0 is the group page, 1 the hot
            // posts page.
            this.fragments = new ArrayList<>();
            groupFragment = new GroupSubFragment();
            this.fragments.add(groupFragment);

            hotPostFragment = new HotPostFragment();
            this.fragments.add(hotPostFragment);
        }

        //添加adapter
        if (this.pagerAdapter == null) {
            // Pages come from the child fragment manager so they follow this fragment's lifecycle;
            // getCount tracks fragments.size(), so a new page also needs a matching entry in
            // tabTitles.
            this.pagerAdapter = new FragmentPAGERAdapter(getChildFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return fragments.get(position);
                }

                @Override
                public int getCount() {
                    return fragments.size();
                }
            };
        }

        //圈子-热帖
        if (this.tabTitles == null) {
            // Titles must match fragments index by index, since a tab position is passed straight
            // to setCurrentItem.
            this.tabTitles = new ArrayList<>();
            this.tabTitles.add("圈子");
            this.tabTitles.add("热帖");
        }


        searchButton = view.findViewById(R.id.btn_search);
        searchButton.setOnClickListener(this);
        //topTab
        this.topTab = view.findViewById(R.id.tab_qz_entry);
        //viewPager
        this.viewPager = view.findViewById(R.id.vp_qz_entry);
        this.viewPager.setAdapter(pagerAdapter);
        //tab绑定ViewPager
        this.topTab.setTabList(this.tabTitles);
        //页面滑动时 tab跟着变化
        this.viewPager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    // Last page reported by onPageSelected; reapplied to the tabs once scrolling
                    // goes idle, so the highlight matches the settled page.
                    private int currentPage;

                    @Override
                    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        // 计算偏移

                        //当不是倒数第一页时
                        if (position < fragments.size() - 1) {
                            // Every page but the last passes the live offset to the indicator; the
                            // last page has no page to slide toward, so it passes -1. With two
                            // pages, position 0 uses the offset and position 1 gets -1.
                            topTab.moveIndicator(position, positionOffset);
                        } else {
                            topTab.moveIndicator(position, -1.0F);
                        }

                    }

                    @Override
                    public final void onPageSelected(int position) {
                        currentPage = position;
                        topTab.selectTab(position);
                    }

                    @Override
                    public final void onPageScrollStateChanged(int state) {

                        switch (state) {
                            case ViewPager.SCROLL_STATE_DRAGGING:
                                break;
                            case ViewPager.SCROLL_STATE_SETTLING:
                                break;
                            case ViewPager.SCROLL_STATE_IDLE:
                                topTab.selectTab(currentPage);
                                break;
                        }
                    }
                });
        //tab点击切换ViewPager
        this.topTab.setOnItemClickListener(new TopTab.TabItemOnClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // The pager switch fires onPageSelected, which then selects the tab, so a tab
                // click and a swipe end in the same state.
                viewPager.setCurrentItem(position);
            }
        });

        //Toolbar
        if (TextUtils.equals("group_main", sceneType)) {
            // The cast below requires the host to be an AppCompatActivity; any failure in the cast
            // or the action bar setup is caught and printed, and the view is returned without the
            // back button.
            Toolbar toolbar = view.findViewById(R.id.toolbar);
            toolbar.setNavigationIcon(tintDrawableColor(R.drawable.ic_action_bar_back, R.color.text_global_title));

            try {
                AppCompatActivity parentActivity = (AppCompatActivity) getActivity();
                parentActivity.setSupportActionBar(toolbar);
                parentActivity.getSupportActionBar().setHomeButtonEnabled(true);
                parentActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return view;
    }

    /**
     * Declared after onCreateView but filled there on the first view creation; null until then.
     */
    private List<String> tabTitles;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_search) {
            // Search opens through the RouterUtils singleton by route path, not through a fragment
            // transaction.
            RouterUtils.getInstance().openUri(RouterPaths.groupSearch);
        }
    }
}
