/*
 * Searches one lesson's resources across three tabs, each a KBResourceListFragment given a
 * resource type and the lesson as JSON. The pager, the tab bar and the fragments list share
 * positions 0 to 2. Every submitted or typed keyword is pushed to all three fragments through
 * setKeywords, so the list must hold the instances the pager actually shows.
 */
package com.calvera.knowledge.market.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLesson;
import com.calvera.baselibrary.view.TopTab;
import com.calvera.baseresource.base.BaseSearchActivity;
import com.calvera.knowledge.R;
import com.calvera.knowledge.market.ui.fragment.KBResourceListFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchLessonResourceActivity extends BaseSearchActivity implements View.OnClickListener {


    List<KBResourceListFragment> fragments;


    ViewPager viewPager;


    TopTab tabContainer;


    private KBLesson lesson;
    private List<String> tabTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_lesson_resource);
        Intent intent = getIntent();
        // The lesson arrives as JSON and is serialized again into each fragment's arguments.
        lesson = JsonUtils.fromJson(intent.getStringExtra("kbLesson_data"), KBLesson.class);
        showTitleBack();
        // Fragments and titles are built only while the list is unset. The media, file and
        // questionnaire types here and the three titles below must stay in the same order, since
        // the pager and the tab bar address both by the same position.
        if (fragments == null) {
            fragments = new ArrayList<>();
            KBResourceListFragment mediaFragment = new KBResourceListFragment();
            Bundle mediaArguments = new Bundle();
            mediaArguments.putString("kbResource_type", "media");
            mediaArguments.putString("kbLesson_data", JsonUtils.toJson(lesson));
            mediaFragment.setArguments(mediaArguments);
            fragments.add(mediaFragment);
            KBResourceListFragment fileFragment = new KBResourceListFragment();
            Bundle fileArguments = new Bundle();
            fileArguments.putString("kbResource_type", "file");
            fileArguments.putString("kbLesson_data", JsonUtils.toJson(lesson));
            fileFragment.setArguments(fileArguments);
            fragments.add(fileFragment);
            KBResourceListFragment questionnaireFragment = new KBResourceListFragment();
            Bundle questionnaireArguments = new Bundle();
            questionnaireArguments.putString("kbResource_type", "questionnaire");
            questionnaireArguments.putString("kbLesson_data", JsonUtils.toJson(lesson));
            questionnaireFragment.setArguments(questionnaireArguments);
            fragments.add(questionnaireFragment);
            tabTitles = new ArrayList<>();
            tabTitles.add("视频");
            tabTitles.add("素材");
            tabTitles.add("题库");

        }

        // 视图容器
        viewPager = findViewById(R.id.vpFavorite);
        // 分页标签栏
        tabContainer = findViewById(R.id.topTabContainer);
        tabContainer.setTabList(tabTitles);
        tabContainer.selectTab(0, true);
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The fragment manager may hand back a restored instance; keep the list pointing at it.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                // Replacing the list entry matters because onSearch and onDebouncedText reach the
                // fragments only through this list.
                fragments.set(position, (KBResourceListFragment) fragment);
                return fragment;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // 选中改变
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int selectedPage;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The last page has no next tab, so -1 is passed instead of an offset.
                if (position < fragments.size() - 1) {
                    tabContainer.scrollIndicator(position, positionOffset);
                } else {
                    tabContainer.scrollIndicator(position, -1);
                }
            }

            @Override
            public void onPageSelected(int position) {
                selectedPage = position;
                tabContainer.selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        tabContainer.selectTab(selectedPage);
                        break;
                    default:
                        break;
                }
            }
        });

        // 单击切换
        tabContainer.setOnItemClickListener(new TopTab.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                viewPager.setCurrentItem(position, false);
            }
        });
    }


    @Override
    protected void onTitleRightClicked() {
        // The title's right button runs the search again with the base class's current keyword.
        onSearch(keyword);
    }

    @Override
    protected final boolean isSearchEnabled() {
        return true;
    }

    @Override
    protected final void onSearch(String keyword) {
        // Every fragment gets the same keyword, so each tab shows results for the same search.
        if(fragments!=null && fragments.size()>0){
            for (KBResourceListFragment kbResourceListFragment : fragments){
                kbResourceListFragment.setKeywords(keyword);
            }
        }
    }

    @Override
    protected final void onSearchClicked() {

    }

    @Override
    protected final void onDebouncedText(String debouncedText) {
        // Lets the base class handle the debounced text first, then filters all three tabs live as
        // the user types.
        super.onDebouncedText(debouncedText);
        if(fragments!=null && fragments.size()>0){
            for (KBResourceListFragment kbResourceListFragment : fragments){
                kbResourceListFragment.setKeywords(debouncedText);
            }
        }
    }
}
