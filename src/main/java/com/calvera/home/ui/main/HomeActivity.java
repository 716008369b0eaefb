/*
 * Builds the app's bottom navigation from the entry list stored in ConfigPrefs under
 * "navigation_bar_entry". onCreate turns each entry into a Fragment, reusing one the
 * FragmentManager has already restored under the same tag, and adds a weighted TextView tab whose
 * tag holds its index. tabFragments, tabViews and tabTags stay aligned by index. onClick reads a
 * tab's index and calls switchTab, which shows one fragment, hides the rest and recolours the
 * tabs.
 */
package com.calvera.home.ui.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baselibrary.store.ConfigPrefs;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.provider.GroupFragmentHelper;
import com.calvera.baseresource.provider.LearningFragmentHelper;
import com.calvera.baseresource.provider.OfflineExamHelper;
import com.calvera.home.R;
import com.calvera.home.ui.account.AccountFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面：按配置的导航栏入口显示底部标签，每个标签一个Fragment（首页、我的，以及由各模块提供的页面）
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept aligned with tabViews and tabTags: the same index in each list refers to the same tab.
     */
    private final List<Fragment> tabFragments = new ArrayList<>();

    private final List<TextView> tabViews = new ArrayList<>();

    private final List<String> tabTags = new ArrayList<>();

    /**
     * Index of the visible tab. It is -1 before any tab is shown, so the first switchTab(0) is not
     * skipped as a repeat.
     */
    private int currentTab = -1;

    @Override
    protected boolean isBaseViewActivity() {
        // 各标签页自带标题栏
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity_main);

        LinearLayout tabBar = findViewById(R.id.home_tab_bar);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A null list leaves the tab bar empty; switchTab(0) then returns early because the range
        // check fails.
        List<MainEntry> entries = ConfigPrefs.getEntryList(this, "navigation_bar_entry");
        if (entries != null) {
            for (MainEntry entry : entries) {
                // The tag comes from the entry key, so after the activity is recreated the same
                // fragment can be found again by tag.
                String tag = "home_tab_" + entry.getKey();
                // 重建时沿用FragmentManager恢复的Fragment
                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment == null) {
                    fragment = createTabFragment(entry);
                }
                // 没有对应页面的入口不显示
                if (fragment == null) {
                    continue;
                }
                TextView tabView = new TextView(this);
                // Width 0 with weight 1 splits the bar evenly among however many tabs are added.
                tabView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                tabView.setGravity(Gravity.CENTER);
                tabView.setText(entry.getName());
                // The tag is the index this tab is about to receive, read before the adds below.
                // For example, the third kept entry gets 2 even when an earlier entry was skipped.
                tabView.setTag(tabFragments.size());
                tabView.setOnClickListener(this);
                tabBar.addView(tabView);
                tabViews.add(tabView);
                tabFragments.add(fragment);
                tabTags.add(tag);
            }
        }
        // Shows the first kept tab; when no entry produced a fragment this call does nothing.
        switchTab(0);

        checkUpdate();
    }

    /**
     * 导航入口对应的页面，没有时为null
     */
    private Fragment createTabFragment(MainEntry entry) {
        // A null key becomes an empty string so the string switch does not throw
        // NullPointerException; the empty key then falls to default and yields no tab.
        String key = entry.getKey() == null ? "" : entry.getKey();
        Bundle args = new Bundle();
        // The entry is serialized to JSON under "entry_data", but only the learning page is given
        // these args.
        args.putString("entry_data", JsonUtils.toJson(entry));
        switch (key) {
            case MainEntry.KEY_MAINPAGE:
                return new HomeFragment();
            case MainEntry.KEY_PERSONAL:
                return new AccountFragment();
            case MainEntry.KEY_GROUP:
                // The group page class is looked up at run time and built by reflection. A missing
                // class or a failing newInstance both give null, so that tab is dropped.
                Class groupFragmentClass = GroupFragmentHelper.getGroupEntryFragmentClass();
                try {
                    return groupFragmentClass == null ? null : (Fragment) groupFragmentClass.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            case MainEntry.KEY_LEARNING:
                return LearningFragmentHelper.createLearningListFragment(args);
            case MainEntry.KEY_OFFLINE_EXAM:
                return OfflineExamHelper.createOfflineExamJoinFragment();
            case MainEntry.KEY_ONLINE_OFFLINE_EXAM:
                return OfflineExamHelper.createOfflineExamFragment();
            default:
                return null;
        }
    }

    /**
     * 显示第index个标签页，其余隐藏
     */
    private void switchTab(int index) {
        // Ignores out-of-range indices, which covers an empty tab list, and ignores the tab that
        // is already shown.
        if (index < 0 || index >= tabFragments.size() || index == currentTab) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < tabFragments.size(); i++) {
            Fragment fragment = tabFragments.get(i);
            if (i == index) {
                // A fragment is added only the first time it is shown, under its tab tag, so it
                // can be found again after recreation; after that it is only shown or hidden.
                if (fragment.isAdded()) {
                    transaction.show(fragment);
                } else {
                    transaction.add(R.id.home_tab_content, fragment, tabTags.get(i));
                }
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
            // Recolours every tab in the same pass: the selected one in colorPrimary and the
            // others in the normal title colour.
            tabViews.get(i).setTextColor(ContextCompat.getColor(this, i == index ? R.color.colorPrimary : R.color.text_global_title));
        }
        // commitNow applies the change at once, so isAdded is already up to date on the next
        // switch.
        transaction.commitNow();
        // Recorded only after the commit, and only for an index that passed the checks above.
        currentTab = index;
    }

    @Override
    public void onClick(View v) {
        // Only tab views carry an Integer tag, set in onCreate; any other view is ignored.
        if (v.getTag() instanceof Integer) {
            switchTab((Integer) v.getTag());
        }
    }
}
