/*
 * Searches groups, posts, or both, using one GroupSearchFragment per data type inside a ViewPager
 * with a tab bar. onCreate reads the type and group id from the intent. It reuses fragments
 * restored by the FragmentManager or creates them, then picks which pages and tabs to show. Typed
 * text arrives debounced in onDebouncedText, which stores the trimmed keyword and sends it to the
 * fragment that is visible. Page changes resend the same keyword to the page that becomes visible.
 * Fragments send picked history keywords back into the search box through the shared keyListener.
 */
package com.calvera.group.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.calvera.baselibrary.base.FragmentPAGERAdapter;
import com.calvera.baselibrary.view.TopTab;
import com.calvera.baseresource.base.BaseSearchActivity;
import com.calvera.group.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子、帖子 搜索
 */
public class GroupSearchActivity extends BaseSearchActivity {
    /**
     * 子Fragment
     * */
    List<GroupSearchFragment>fragments;
    //圈子fragment
    private GroupSearchFragment groupFragment;
    //帖子fragment
    private GroupSearchFragment postFragment;

    //搜索类型
    private String searchType="group_and_post";

    private String groupId;// 用于保存所在圈子id
    /**
     * 标签
     * */
    private List<String>tabTitles;

    /**
     * 布局
     * */
    TopTab tabBar;
    ViewPager viewPager;
    private FragmentPAGERAdapter pagerAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_search);
        showTitleBack();

        /*初始Data*/
        Intent intent=getIntent();
        // A missing or empty type falls back to group_and_post; any value other than group, post
        // or group_and_post adds no pages and no tabs.
        searchType=intent.getStringExtra("type");
        if(TextUtils.isEmpty(searchType)){
            searchType="group_and_post";
        }
        groupId=intent.getStringExtra("group_id");

        if(fragments==null){
            fragments=new ArrayList<>();
            Bundle bundle;
            /*圈子**/
            bundle=new Bundle();
            bundle.putInt(GroupSearchFragment.DATA_TYPE_KEY,GroupSearchFragment.DATA_TYPE_GROUP);
            // After a restore the FragmentManager already holds the earlier fragments, so they are
            // looked up by data type and reused; only newly created ones receive the bundle.
            groupFragment=findRestored(GroupSearchFragment.DATA_TYPE_GROUP);
            if(groupFragment==null){
                groupFragment=new GroupSearchFragment();
                groupFragment.setArguments(bundle);
            }
            groupFragment.setOnKeyListener(keyListener);
            /*帖子*/
            bundle=new Bundle();
            bundle.putInt(GroupSearchFragment.DATA_TYPE_KEY,GroupSearchFragment.DATA_TYPE_POST);
            // Post search is limited to a group only when the screen is opened as type post with a
            // group id, as CommonGroupActivity does.
            if(TextUtils.equals("post",searchType)&&!TextUtils.isEmpty(groupId)){
                bundle.putString("group_id",groupId);
            }
            postFragment=findRestored(GroupSearchFragment.DATA_TYPE_POST);
            if(postFragment==null){
                postFragment=new GroupSearchFragment();
                postFragment.setArguments(bundle);
            }
            postFragment.setOnKeyListener(keyListener);

            tabTitles=new ArrayList<>();
            // fragments and tabTitles are filled in the same order, so a page index matches its
            // tab index; in group_and_post mode page 0 is groups and page 1 is posts.
            switch (searchType){
                case "group":
                    fragments.add(groupFragment);
                    tabTitles.add("搜圈");
                    break;
                case "post":
                    fragments.add(postFragment);
                    tabTitles.add("搜帖");
                    break;
                case "group_and_post":
                    fragments.add(groupFragment);
                    fragments.add(postFragment);
                    tabTitles.add("搜圈");
                    tabTitles.add("搜帖");
                    break;
                default:
                    break;
            }
        }
        /*Adapter*/
        if(pagerAdapter==null){
            // The adapter reads the fragments list for both its items and its count.
            pagerAdapter=new FragmentPAGERAdapter(getSupportFragmentManager()) {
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
        /*Tab*/
        tabBar=findViewById(R.id.tab_group_search);
        viewPager=findViewById(R.id.vp_group_search);
        viewPager.setAdapter(pagerAdapter);
        tabBar.setTabList(tabTitles);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int selectedPosition;
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Every page except the last moves the indicator by the scroll fraction; the last
                // page passes -1.0F instead.
                if (position < fragments.size() - 1) {
                    // 左边
                    tabBar.setIndicatorOffset(position,positionOffset);
                } else {
                    // 最后
                    tabBar.setIndicatorOffset(position, -1.0F);
                }
            }

            @Override
            public void onPageSelected(int position) {
                selectedPosition=position;
                tabBar.selectTab(position);
                // Switching pages reruns the current keyword on the newly shown fragment, so both
                // tabs end up showing results for the same text.
                fragments.get(position).search(searchKeyword);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state){
                    case ViewPager.SCROLL_STATE_IDLE:
                        // When scrolling settles, the tab of the last selected page is selected
                        // again to keep the bar in step with the pager.
                        tabBar.selectTab(selectedPosition);
                        break;
                }
            }
        });
        tabBar.setOnItemClickListener(new TopTab.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Jumps without animation; when the page actually changes, onPageSelected runs the
                // search for it.
                viewPager.setCurrentItem(position,false);
            }
        });
        /*标签**/
        switch (searchType){
            case "group_and_post":
                tabBar.setVisibility(View.VISIBLE);
                /*显示搜索右侧按钮**/
                setTitleRight("搜索");
                break;
            case "post":
                tabBar.setVisibility(View.GONE);
                setTitleRight("搜帖");
                break;
            case "group":
                tabBar.setVisibility(View.GONE);
                setTitleRight("搜圈");
                break;
        }
    }
    /**
     * The last non-blank trimmed keyword; it is null until one is typed and again after the clear
     * button.
     */
    String searchKeyword;
    /**
     * 开启搜索
     * */
    @Override
    protected final boolean isSearchEnabled() {
        return true;
    }

    @Override
    protected final void onDebouncedText(String rawKeywords) {
        super.onDebouncedText(rawKeywords);
        // searchKeyword changes only for non-blank input. Blank input hides the clear icon and searches
        // again with whatever searchKeyword already holds, which is null only after the clear button.
        if(!TextUtils.isEmpty(rawKeywords.trim())){
            clearIcon.setVisibility(View.VISIBLE);
            searchKeyword=rawKeywords.trim();
        }else{
            clearIcon.setVisibility(View.GONE);
        }
        // In combined mode only the visible page searches, page 0 being groups; the other page
        // catches up through onPageSelected when shown.
        if(TextUtils.equals(searchType,"group_and_post")){
            if(viewPager.getCurrentItem()==0){
                groupFragment.search(searchKeyword);
            }else{
                postFragment.search(searchKeyword);
            }
        }else{
            if(TextUtils.equals(searchType,"group")){
                groupFragment.search(searchKeyword);
            }else if(TextUtils.equals(searchType,"post")){
                postFragment.search(searchKeyword);
            }
        }
    }

    /**
     * 搜索
     * */
    @Override
    protected final void onSearch(String keywords) {
        // An explicit search takes the same path as debounced typing.
        onDebouncedText(keywords);
    }

    @Override
    protected final void onSearchClicked() {
    }

    /**
     * Returns the first fragment whose DATA_TYPE_KEY argument equals dataType, or null when none
     * matches or the manager returns no list.
     */
    private GroupSearchFragment findRestored(int dataType){
        List<Fragment> list=getSupportFragmentManager().getFragments();
        if(list!=null){
            for(Fragment f:list){
                if(f instanceof GroupSearchFragment&&f.getArguments()!=null
                        &&f.getArguments().containsKey(GroupSearchFragment.DATA_TYPE_KEY)
                        &&f.getArguments().getInt(GroupSearchFragment.DATA_TYPE_KEY)==dataType){
                    return (GroupSearchFragment)f;
                }
            }
        }
        return null;
    }
    /**
     * 搜索关键词监听
     * */
    private GroupSearchFragment.OnKeywordListener keyListener=new GroupSearchFragment.OnKeywordListener() {
        @Override
        public void onKeywordSelected(String keywords) {
            keywordsEditText.setText(keywords);
        }
    };
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId=v.getId();
        if(viewId==R.id.img_keywords_input_clear){
            // searchKeyword is nulled before the text is cleared, so any later search with blank text
            // passes null and the fragments go back to showing history.
            searchKeyword=null;
            keywordsEditText.setText("");
            keywordsEditText.requestFocus();
        }
    }
}
