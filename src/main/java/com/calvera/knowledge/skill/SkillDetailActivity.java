/*
 * Skill detail screen that shows up to three pages for one skill in a ViewPager with a matching
 * tab strip. onCreate reads the title from the entry JSON and the required skill id, then builds
 * the page fragments and their tab titles in parallel lists. It wires pager and tabs both ways:
 * swiping moves and selects tabs, and tapping a tab moves the pager. Without a skill id, the
 * screen shows a toast and closes.
 */
package com.calvera.knowledge.skill;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.view.TopTab;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.base.fragment.BaseDataFragment;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.baseresource.provider.OfflineExamHelper;
import com.calvera.knowledge.R;
import com.calvera.knowledge.market.ui.fragment.LessonMainFragment;

import java.util.ArrayList;
import java.util.List;

public class SkillDetailActivity extends BaseActivity {
    /**
     * Page chosen by the last tab tap; it starts at 0, so the first page shows on open.
     */
    private int currentIndex = 0;
    /**
     * Backs the pager adapter, and its order must match tabTitles so that tab i selects page i.
     */
    List<Fragment> fragments;
    private FragmentPagerAdapter pagerAdapter;
    private String skillId;
    TopTab tabLayout;
    private List<String> tabTitles;
    ViewPager viewPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.knowledge_activity_skill_detail);
        String title = "";
        try {
            // A missing or malformed entry_data leaves the title empty instead of failing.
            title = JsonUtils.fromJson(getIntent().getStringExtra("entry_data"), MainEntry.class).getName();
        } catch (Exception e) {
        }
        setTitle(title);
        showTitleBack();
        this.skillId = getIntent().getStringExtra("skill_id");
        if (!TextUtils.isEmpty(this.skillId)) {
            if (this.fragments == null) {
                this.fragments = new ArrayList();
                this.tabTitles = new ArrayList();
                // Both offline exam pages are optional because the helper can return null. Each
                // page is added only when it exists, together with a tab title at the same index.
                BaseDataFragment joinFragment = OfflineExamHelper.createOfflineExamJoinFragment();
                if (joinFragment != null) {
                    Bundle joinArguments = new Bundle();
                    joinArguments.putString("skill_id", this.skillId);
                    joinFragment.setArguments(joinArguments);
                    this.fragments.add(joinFragment);
                    this.tabTitles.add("");
                }
                BaseLogicFragment examFragment = OfflineExamHelper.createOfflineExamFragment();
                if (examFragment != null) {
                    Bundle examArguments = new Bundle();
                    examArguments.putString("skill_id", this.skillId);
                    examFragment.setArguments(examArguments);
                    this.fragments.add(examFragment);
                    this.tabTitles.add("");
                }
                // The lesson page is always added, so the pager has at least one page.
                LessonMainFragment lessonMainFragment = new LessonMainFragment();
                Bundle lessonArguments = new Bundle();
                lessonArguments.putString("skill_id", this.skillId);
                lessonMainFragment.setArguments(lessonArguments);
                this.fragments.add(lessonMainFragment);
                this.tabTitles.add("");
            }
            // getItem hands out the prebuilt instances from the list, so getCount and the tab list
            // stay in step with it.
            this.pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public final Fragment getItem(int item) {
                    return SkillDetailActivity.this.fragments.get(item);
                }

                @Override
                public final int getCount() {
                    return SkillDetailActivity.this.fragments.size();
                }
            };
            this.tabLayout = findViewById(R.id.tab_knowledge_skill_detail);
            this.viewPager = findViewById(R.id.vp_knowledge_skill_detail);
            this.viewPager.setAdapter(this.pagerAdapter);
            this.tabLayout.setTabList(this.tabTitles);
            this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                private int lastPosition;

                @Override
                public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // The last page has no following tab to move the indicator toward
                    if (position < SkillDetailActivity.this.fragments.size() - 1) {
                        SkillDetailActivity.this.tabLayout.moveIndicator(position, positionOffset);
                    } else {
                        SkillDetailActivity.this.tabLayout.moveIndicator(position, -1.0f);
                    }
                }

                @Override
                public final void onPageSelected(int position) {
                    // The position is remembered so the tab can be selected again once scrolling
                    // settles.
                    this.lastPosition = position;
                    SkillDetailActivity.this.tabLayout.selectTab(position);
                }

                @Override
                public final void onPageScrollStateChanged(int state) {
                    switch (state) {
                        case ViewPager.SCROLL_STATE_IDLE:
                            // Selecting the tab again on idle puts it back in line with the final
                            // page after a drag has moved the indicator.
                            SkillDetailActivity.this.tabLayout.selectTab(this.lastPosition);
                            return;
                        default:
                            return;
                    }
                }
            });
            this.tabLayout.setOnItemClickListener(new TopTab.OnItemClickListener() {
                @Override
                public final void onItemClick(View v, int position) {
                    SkillDetailActivity.this.currentIndex = position;
                    // A tap position beyond the last title is clamped to the last page.
                    if (SkillDetailActivity.this.currentIndex < SkillDetailActivity.this.tabTitles.size()) {
                        SkillDetailActivity.this.viewPager.setCurrentItem(SkillDetailActivity.this.currentIndex);
                    } else {
                        SkillDetailActivity.this.viewPager.setCurrentItem(SkillDetailActivity.this.tabTitles.size() - 1);
                    }
                }
            });
            // Passing false jumps to the page without animation.
            this.viewPager.setCurrentItem(this.currentIndex, false);
            // Hides the tab strip when only the lesson page exists, which happens when both exam
            // fragments are null.
            if (this.pagerAdapter.getCount() <= 1) {
                this.tabLayout.setVisibility(View.GONE);
            }
        } else {
            // Reached when skill_id is missing or empty; the activity closes right after the
            // toast.
            toast("" + title + "");
            finish();
        }
    }
}
