/*
 * Shows article channels as tabs above a swipeable pager, with one list page per channel. On
 * creation it reads the intent's entry for the title, then asks the server for the channel list.
 * Only when that reply arrives are the tabs, page fragments, pager adapter and two-way link
 * between tabs and pager built. Each page gets its own channel id and the same serialized entry.
 * The title bar's right button opens a search screen whose results are shown by
 * ArticleResultActivity.
 */
package com.calvera.article.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.calvera.article.ArticleApi;
import com.calvera.article.R;
import com.calvera.article.model.entity.ArticleChannel;
import com.calvera.article.model.qo.ArticleChannelQO;
import com.calvera.article.ui.fragment.ArticleListFragment;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baselibrary.view.TopTab;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.common.SearchActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯Activity
 */
public class ArticleActivity extends BaseActivity {
    TopTab topTab;
    ViewPager viewPager;
    FragmentStatePagerAdapter pagerAdapter;
    List<Fragment> fragments;
    List<String> channelNames;
    /**
     * Kept index-aligned with channelNames: both lists grow together in the success callback, so
     * tab i maps to channelIds.get(i).
     */
    List<String> channelIds;
    /**
     * Holds only the most recently built page fragment; the pager reads its pages from fragments
     * instead.
     */
    ArticleListFragment listFragment;

    /**
     * Parsed from the "entry_data" extra and re-serialized for every page and for the search
     * screen, so a parse failure carries through to all of them.
     */
    MainEntry entry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        String name;
        try {
            // Any exception here, including one from reading the name of a missing entry, is
            // caught and the fixed default title is used.
            entry = JsonUtils.fromJson(getIntent().getStringExtra("entry_data"), MainEntry.class);
            name = entry.getName();
        } catch (Exception e) {
            e.printStackTrace();
            name = "健康资讯";
        }
        setTitle(name);
        showTitleBack();
        setTitleRightImage(R.drawable.ic_article_menu_search);
        // Created before the request so the asynchronous callback can append to them.
        channelNames = new ArrayList<>();
        channelIds = new ArrayList<>();
        viewPager = findViewById(R.id.vp_article);
        topTab = findViewById(R.id.topTabContainer);
        ArticleChannelQO qo = new ArticleChannelQO();
        qo.setResultType(BaseQO.RESULT_TYPE_LIST);
        qo.setOrderBySort(BaseQO.ORDER_DESC);
        JsonUtils.toJson(qo);
        // Everything in the tab and pager UI is built inside onSuccess, so until the reply arrives
        // the pager has no adapter and no tabs are shown.
        PostEngine.requestObject(ArticleApi.queryArticleChannel, qo, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO res) {
                List<ArticleChannel> listChannel = res.getList(ArticleChannel.class);
                // A missing or empty list leaves the screen with no tabs or pages.
                if (listChannel == null || listChannel.size() <= 0) {
                    return;
                }
                // Ids and names are collected together, and a channel is skipped when either is blank.
                for (ArticleChannel articleChannel : listChannel) {
                    if (articleChannel != null) {
                        String channelId = articleChannel.getId();
                        String channelName = articleChannel.getName();
                        if (!TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(channelName)) {
                            channelIds.add(channelId);
                            channelNames.add(channelName);
                        }
                    }
                }
                topTab.setTabList(channelNames);
                fragments = new ArrayList<>();
                // Loops over the tabs TopTab built from channelNames while indexing channelIds
                // with the same i, which relies on one tab per name. For example, three valid
                // channels give three tabs and three fragments holding the ids at positions 0, 1
                // and 2.
                for (int i = 0; i < topTab.tabs.size(); i++) {
                    listFragment = new ArticleListFragment();
                    Bundle args = new Bundle();
                    args.putString("channel_id", channelIds.get(i));
                    args.putString("entry_data", JsonUtils.toJson(entry));
                    listFragment.setArguments(args);
                    fragments.add(listFragment);
                }
                // All fragments exist before the adapter does; getItem returns them from the list
                // by position and getCount is the list size.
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
                    private int currentPosition;

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        // For every page except the last, the tab indicator follows the swipe
                        // fraction; on the last page an offset of -1 is passed instead of the
                        // fraction.
                        if (position < fragments.size() - 1) {
                            topTab.scrollTab(position, positionOffset);
                        } else {
                            topTab.scrollTab(position, -1);
                        }
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Stored so the idle-state handler below can reselect the same tab.
                        currentPosition = position;
                        topTab.selectTab(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        switch (state) {
                            // Once a scroll settles, the tab is selected again so it matches the
                            // page that was last selected.
                            case ViewPager.SCROLL_STATE_IDLE:
                                topTab.selectTab(currentPosition);
                                break;
                        }
                    }
                });
                topTab.setOnItemClickListener(new TopTab.OnItemClickListener() {
                    @Override
                    public void onClick(View v, int position) {
                        // Tapping a tab moves the pager, whose onPageSelected then marks that tab
                        // as selected.
                        viewPager.setCurrentItem(position);
                    }
                });
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                // A failed channel request only shows the server message; the pager stays without
                // pages.
                toast(resultO.getMessage());
            }
        });


    }

    @Override
    protected void onTitleRightClicked() {
        // The search screen is told which activity shows results and which history key to keep
        // searches under, and it receives the same entry so the results title can use its name.
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("CLASS_TYPE_KEY", ArticleResultActivity.class);
        intent.putExtra("SP_HISTORY_KEY", "article_history");
        intent.putExtra("entry_data", JsonUtils.toJson(entry));
        startActivity(intent);
    }
}
