/*
 * Opens the detail screen for one group and hosts a GroupDetailFragment that shows its posts.
 * onCreate takes the group from the intent as an id or as JSON, finishes at once when no id can be
 * found, then builds the sort popup and the fragment. The fragment reports back through its
 * ActionListener, setting two flags. groupDeleted blocks the search and sort entry points.
 * resultChanged picks the result code set on back.
 */
package com.calvera.group.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.base.BaseSearchActivity;
import com.calvera.baseresource.view.FilterPopupWindow;
import com.calvera.group.R;
import com.calvera.group.model.entity.Group;
import com.calvera.group.ui.fragment.GroupDetailFragment;

/**
 * 圈子详情 界面容器
 */
public class CommonGroupActivity extends BaseSearchActivity {

    /**
     * 圈子详情fragment
     * */
    GroupDetailFragment detailFragment;
    /**
     * 结果是否改变
     * */
    boolean resultChanged=false;

    /**
     * Starts as the group_id extra and is replaced by the id inside group_data when that has one;
     * it is later passed to GroupSearchActivity.
     */
    private String groupId;
    private String organizationId;
    private FilterPopupWindow menuPopup;
    //圈子实体
    private Group group;
    //排序参数
    int menuSortType=694408;
    //圈子是否已被删除
    boolean groupDeleted=false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);

        showTitleBack();
        mTitleView.getRightMenu().getTextView().setText("");
        mTitleView.getRightMenu().setIconResource(R.drawable.ic_menu_collection);

        Intent intent=getIntent();
        groupId=intent.getStringExtra("group_id");
        organizationId=intent.getStringExtra("organization_id");
        String groupData=intent.getStringExtra("group_data");
        group=JsonUtils.fromJson(groupData,Group.class);
        // The id parsed from group_data takes precedence: with group_id "A" and a group_data id
        // "B", groupId ends as "B".
        if(group!=null&& !TextUtils.isEmpty(group.getId())){
            groupId=group.getId();
        }
        // Without any id nothing can be loaded, so the screen toasts and finishes; the return
        // keeps the popup and fragment setup from running.
        if(TextUtils.isEmpty(groupId)){
            toast("未获取到圈子id");
            finish();
            return;
        }
        // Opened by id alone (e.g. a route with ?group_id=): the fragment takes the id from group_data.
        if(group==null){
            group=new Group();
            group.setId(groupId);
        }
        /**
         * menu
         * */
        if(menuPopup==null){

            // Both entries use the same selector icon, and the same label array is passed for both
            // string arguments.
            menuPopup = new FilterPopupWindow(this,
                    new Integer[]{R.drawable.ic_menu_selector,R.drawable.ic_menu_selector },
                    new String[]{"最新发布", "最后回复"}, new String[]{"最新发布", "最后回复"},
                    true, new FilterPopupWindow.OnFilterSelectedListener() {
                @Override
                public void onFilterSelected(int filterResultDescriptionId) {
                    // 0: 最新发布, 1: 最后回复
                    if (filterResultDescriptionId == 0) {
                        menuSortType = 694408;
                    } else if (filterResultDescriptionId == 1) {
                        menuSortType = 11110535;
                    }
                    detailFragment.setOrderType(menuSortType);
                }
            });
        }
        /**
         * 帖子Fragment
         * */
        if(detailFragment==null){
            detailFragment=new GroupDetailFragment();
            Bundle bundle=new Bundle();
            bundle.putString("organization_id",organizationId);
            // The fragment receives the group as JSON, which is the Group built above with only
            // its id set when the intent carried no group_data.
            bundle.putString("group_data", JsonUtils.toJson(group));
            detailFragment.setArguments(bundle);
        }
        // The listener only records flags: a watch change makes back return RESULT_OK, and the
        // loaded deleted state gates search and the sort menu.
        detailFragment.setOnActionListener(new GroupDetailFragment.ActionListener() {
            @Override
            public void onWatchChanged() {
                resultChanged=true;
            }

            @Override
            public void onGroupLoaded(boolean deleted) {
                groupDeleted=deleted;
            }
        });
        getSupportFragmentManager().beginTransaction().replace(
                R.id.fragment_group_detail,detailFragment
        ).commit();

    }
    @Override
    protected final boolean isSearchEnabled() {
        return false;
    }
    /**
     * 搜索监听
     * */
    @Override
    protected final void onSearchClicked() {
        if(groupDeleted){
            toast("该圈子已被删除");
            return;
        }
        // Opens a post-only search limited to this group's id.
        Intent intent=new Intent(this,GroupSearchActivity.class);
        /*搜索列表类型*/
        intent.putExtra("type","post");
        //圈子id
        intent.putExtra("group_id",groupId);
        startActivity(intent);
    }
    @Override
    protected final void onSearch(String keywords) {

    }
    /**
     * 右标题 排序菜单
     * */
    @Override
    protected void onTitleRightClicked() {
        if(groupDeleted){
            toast("该圈子已被删除");
            return;
        }
        menuPopup.show(mTitleView.getRightMenu().getTextView());
    }

    /**
     * 返回键
     * */
    @Override
    public void onBackPressed() {
        // The result is set before the back press is handled, so it is already in place whenever
        // the activity does finish.
        if(resultChanged){
            setResult(Activity.RESULT_OK);
        }else{
            setResult(Activity.RESULT_CANCELED);
        }
        // While the fragment's post entry view is visible, back closes the floating menu instead
        // of leaving the screen.
        if(detailFragment.toPostText.getVisibility()== View.VISIBLE){
            detailFragment.toggleFloatMenu();
        }else{
            super.onBackPressed();
        }
    }
}
