/*
 * Shows a conference's sign-up records on four pages (all, disapproved, wait, approved), each a
 * ConferenceApplyRecordFragment given conference_id and a status. The tab TextViews and the
 * ViewPager stay in step: a tab click sets the page, and a page change recolours the tabs. The
 * counts live in public static fields set by other code. refreshCounts() pushes them to the
 * fragment whose view was created last, held through a WeakReference so the holder does not keep
 * that fragment alive.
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 报名审核：全部、未通过、待审核、已通过四个标签，各页为按状态筛选的报名记录(ConferenceApplyRecordFragment)。
 * 标签上的数目由报名记录页加载后写入静态字段，再调用 refreshCounts() 显示。
 */
public class AdminPersonnelLeftFragment extends BaseFragment {

    /**
     * 总报名数
     */
    public static int applyCount;
    /**
     * 未通过总数
     */
    public static int disapprovedCount;
    /**
     * 待审核总数
     */
    public static int waitCount;
    /**
     * 已通过总数
     */
    public static int approvedCount;

    /**
     * 当前显示的实例，供 refreshCounts() 更新标签
     */
    private static WeakReference<AdminPersonnelLeftFragment> shown = new WeakReference<>(null);

    /**
     * The indices of TAB_NAMES, TAB_STATUS, tabViews and the counts array in showCounts line up: 0
     * all, 1 disapproved, 2 wait, 3 approved. Changing one order means changing all of them.
     */
    private static final String[] TAB_NAMES = {"全部", "未通过", "待审核", "已通过"};
    /**
     * The first page is given a null status under statusKey.
     */
    private static final String[] TAB_STATUS = {null, "disapproved", "wait", "approved"};

    private String conferenceId;
    private final List<TextView> tabViews = new ArrayList<>();
    private ViewPager viewPager;
    /**
     * Kept on the instance, so the page and the highlighted tab are restored when onCreateView
     * runs again for the same fragment.
     */
    private int currentIndex = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read in onAttach, so it is set before onCreateView builds the child pages.
        conferenceId = getArguments() == null ? null : getArguments().getString("conference_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_admin_personnel_left, container, false);
        viewPager = view.findViewById(R.id.mViewPager);
        // New child pages are created on each onCreateView call.
        final List<Fragment> fragments = new ArrayList<>();
        for (String status : TAB_STATUS) {
            ConferenceApplyRecordFragment fragment = new ConferenceApplyRecordFragment();
            Bundle bundle = new Bundle();
            bundle.putString("conference_id", conferenceId);
            bundle.putString(ConferenceApplyRecordFragment.statusKey, status);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // Using getChildFragmentManager ties the pages to this fragment's lifecycle.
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
        // A limit of 4 with only 4 pages keeps every page alive once created, so switching tabs
        // does not destroy their views.
        viewPager.setOffscreenPageLimit(TAB_STATUS.length);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                selectTab(position);
            }
        });
        // The list is cleared first because a recreated view would otherwise add four more tabs
        // after the old ones.
        tabViews.clear();
        tabViews.add((TextView) view.findViewById(R.id.whole));
        tabViews.add((TextView) view.findViewById(R.id.notthrough));
        tabViews.add((TextView) view.findViewById(R.id.pendingaudit));
        tabViews.add((TextView) view.findViewById(R.id.alreadypassed));
        for (int i = 0; i < tabViews.size(); i++) {
            final int index = i;
            tabViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
        }
        // Restores currentIndex. selectTab is also called directly because setCurrentItem may not
        // fire onPageSelected when the index equals the current page.
        viewPager.setCurrentItem(currentIndex);
        selectTab(currentIndex);
        // Registers this instance for refreshCounts. This is done after tabViews is filled, so
        // showCounts has views to update.
        shown = new WeakReference<>(this);
        showCounts();
        return view;
    }

    /**
     * 用静态字段中的数目更新当前显示的标签
     */
    public static void refreshCounts() {
        // Returns without effect when no view has been created yet or the fragment has been
        // collected.
        AdminPersonnelLeftFragment fragment = shown.get();
        if (fragment != null) {
            fragment.showCounts();
        }
    }

    private void showCounts() {
        // For example, applyCount 10 and waitCount 3 give the tab texts "全部(10)" and "待审核(3)".
        int[] counts = {applyCount, disapprovedCount, waitCount, approvedCount};
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setText(TAB_NAMES[i] + "(" + counts[i] + ")");
        }
    }

    private void selectTab(int index) {
        // The selected tab gets dark text on white; the others get grey text on a light grey
        // background.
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
}
