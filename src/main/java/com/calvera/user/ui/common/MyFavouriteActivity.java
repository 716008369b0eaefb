/*
 * Builds a tabbed favourites screen. The title comes from the JSON MainEntry passed as the
 * "entry_data" extra. The three stored entry lists are merged and scanned for keys that map to
 * fixed slots: question 0, doctor 1, school 2, article 3. Each filled slot, taken in slot order,
 * yields one fragment from a provider or helper plus one tab name, so tab index equals page index.
 * A FragmentStatePagerAdapter serves the fragments to the ViewPager, and the pager and TopTab are
 * wired both ways: a swipe moves the tab indicator and a tab click changes the page.
 */
package com.calvera.user.ui.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baselibrary.store.ConfigPrefs;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.view.TopTab;
import com.calvera.baseresource.base.BaseUserLoginActivity;
import com.calvera.baseresource.base.fragment.BaseDataFragment;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.baseresource.provider.FavoriteArticleHelper;
import com.calvera.user.R;
import com.calvera.user.caller.ProviderDoctorForUser;
import com.calvera.user.caller.ProviderQuestionForUser;
import com.calvera.user.caller.ProviderSchoolForUser;
import com.fendarel.ProtocolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏---由多个子收藏模块组成
 * 可配置的子模块：提问、找医生、机构、文章
 */

public class MyFavouriteActivity extends BaseUserLoginActivity {

    // 页面view容器（内嵌viewpager，用于顶部tab）
    ViewPager viewPager;
    /**
     * Tab strip above the pager; its tabs come from tabNames and must line up one to one with
     * fragments.
     */
    TopTab tabBar;

    // 子模块view列表
    List<Fragment> fragments = new ArrayList<>();
    // 子模块顶部tab名称列表
    private List<String> tabNames;
    // 子模块分页适配器
    private FragmentStatePagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_my_favorite);
        // Fallback title, kept when parsing the extra throws, including when fromJson returns null
        // and getName then fails.
        String title = "我的收藏";

        MainEntry mainEntry;
        try {
            mainEntry = JsonUtils.fromJson(getIntent().getStringExtra("entry_data"), MainEntry.class);
            title = mainEntry.getName();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        setTitle(title);
        showTitleBack();

        viewPager = this.findViewById(R.id.vpFavorite);
        tabBar = this.findViewById(R.id.topTabContainer);

        // Builds the module list and adapter; on a new activity instance pagerAdapter is still
        // null here, so this block runs.
        if (pagerAdapter == null) {

            /**
             * 确定各个子模块的展示顺序
             */
            List<MainEntry> topList = ConfigPrefs.getEntryList(this, "top_entry");
            List<MainEntry> bottomList = ConfigPrefs.getEntryList(this, "navigation_bar_entry");
            List<MainEntry> secondlyList = ConfigPrefs.getEntryList(this, "secondly_entry");

            // Merge order is top, then navigation bar, then secondly. In the scan below a later
            // entry with the same key overwrites an earlier one in its slot, except the question
            // fallbacks, which only fill an empty slot 0.
            List<MainEntry> active_def_entryList = new ArrayList<>();
            if (topList != null) {
                active_def_entryList.addAll(topList);
            }
            if (bottomList != null) {
                active_def_entryList.addAll(bottomList);
            }
            if (secondlyList != null) {
                active_def_entryList.addAll(secondlyList);
            }

            // The slot number fixes the tab order. Example: entries [article, question_list,
            // doctor] fill slots 3, 0 and 1, so the tabs read question, doctor, article.
            Map<Integer, MainEntry> entryMap = new HashMap<>();
            for (int i = 0; i < active_def_entryList.size(); i++) {
                MainEntry entry = active_def_entryList.get(i);
                try {
                    if (TextUtils.equals(entry.getKey(), "question")) {
                        entryMap.put(0, entry);
                    } else if (TextUtils.equals(entry.getKey(), "question_list") && !entryMap.containsKey(0)) {
                        entry.setName("免费咨询");
                        entry.setKey("question");
                        entryMap.put(0, entry);
                    } else if (TextUtils.equals(entry.getKey(), "member_question_list") && !entryMap.containsKey(0)) {
                        entry.setName("免费咨询");
                        entry.setKey("question");
                        entryMap.put(0, entry);
                    } else if (TextUtils.equals(entry.getKey(), "doctor")) {
                        entryMap.put(1, entry);
                    } else if (TextUtils.equals(entry.getKey(), "school")) {
                        entryMap.put(2, entry);
                    } else if (TextUtils.equals(entry.getKey(), "article")) {
                        entryMap.put(3, entry);
                    }
                } catch (Exception e) {
                    // An entry whose getKey or setters throw, for example a null element in the
                    // list, is skipped.
                    continue;
                }
            }


            // Whenever a question tab exists, a doctor tab is added with a fresh entry, even if no
            // doctor entry was configured.
            if (entryMap.containsKey(0) && !entryMap.containsKey(1)) {
                MainEntry entry = new MainEntry();
                entry.setKey("doctor");
                entry.setName("找医生");
                entryMap.put(1, entry);
            }

            tabNames = new ArrayList<>();
            fragments = new ArrayList<>();

            // Walks slots 0 to 3 in order, so tab order does not depend on config order.
            for (int i = 0; i < 4; i++) {
                if (entryMap.containsKey(i)) {
                    MainEntry entry = entryMap.get(i);
                    // Size before this slot, so the checks below can tell whether this slot added
                    // a fragment.
                    int count = fragments.size();
                    // A module that is not in the app has no provider (RuntimeException) or gives
                    // null; its tab is left out.
                    try {
                    if (TextUtils.equals(entry.getKey(), "question")) {
                        BaseLogicFragment questionFragment = ProtocolUtils.getInstance().create(ProviderQuestionForUser.class).getFavoriteQuestionFragment();
                        fragments.add(questionFragment);
                    } else if (TextUtils.equals(entry.getKey(), "doctor")) {
                        BaseLogicFragment doctorFragment = ProtocolUtils.getInstance().create(ProviderDoctorForUser.class).getFavoriteDoctorFragment();
                        fragments.add(doctorFragment);
                    } else if (TextUtils.equals(entry.getKey(), "school")) {
                        BaseLogicFragment schoolFragment = ProtocolUtils.getInstance().create(ProviderSchoolForUser.class).getFavoriteSchoolFragment();
                        fragments.add(schoolFragment);
                    } else if (TextUtils.equals(entry.getKey(), "article")) {
                        Bundle bundle = new Bundle();
                        // The article fragment receives its entry as JSON under the same
                        // "entry_data" key this activity reads.
                        bundle.putString("entry_data", JsonUtils.toJson(entry));
                        Fragment newsFragment = FavoriteArticleHelper.createFavoriteArticleFragment(bundle);
                        fragments.add(newsFragment);
                    }
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    // A provider that returned null leaves a null element; it is removed so no
                    // empty page is served.
                    if (fragments.size() > count && fragments.get(count) == null) {
                        fragments.remove(count);
                    }
                    // The name is added only when a fragment survived, keeping tabNames the same
                    // length as fragments.
                    if (fragments.size() > count) {
                    tabNames.add(entry.getName());
                    }
                }
            }

            // The adapter reads the fragments field on each call; getCount sets how many pages the
            // pager shows.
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
        }
        tabBar.setTabList(tabNames);
        tabBar.initTabs(1, true);
        viewPager.setAdapter(pagerAdapter);
        // Pager-to-tab sync goes through the listener; tab-to-pager sync goes through the click
        // callback, which uses selectedIndex.
        viewPager.addOnPageChangeListener(new TopTabOnViewPagerChangeListener());
        tabBar.setOnItemClickListener(new TopTab.TopTabItemOnClickListener() {
            @Override
            public void onItemClick(int clickIndex, int selectedIndex) {
                viewPager.setCurrentItem(selectedIndex);
            }
        });
    }


    /**
     * Mirrors pager movement onto the tab bar. selectedPosition keeps the last selected page so
     * the tab can be set again when scrolling settles.
     */
    private class TopTabOnViewPagerChangeListener implements ViewPager.OnPageChangeListener {

        private int selectedPosition;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // On the last page there is no next tab to slide toward, so -1 is passed instead of
            // the real offset. With no fragments the bound is -1, so this branch is also taken.
            if (position < fragments.size() - 1) {
                tabBar.scrollIndicator(position, positionOffset);
            } else {
                tabBar.scrollIndicator(position, -1);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            tabBar.selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    // Applies the last selected page once scrolling stops, so the tab is also set
                    // after a drag that settles back on the same page, for which onPageSelected is
                    // not called.
                    tabBar.selectTab(selectedPosition);
                    break;
            }
        }
    }


}
