/*
 * Hosts the group entry screen by placing a GroupEntryFragment, given scene_type group_main, in
 * the container, and reports false for the base class's isBaseViewActivity hook.
 */
package com.calvera.group.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;

import com.calvera.baseresource.base.BaseActivity;
import com.calvera.group.R;
import com.calvera.group.ui.home.GroupEntryFragment;

/**
 * 圈子主界面
 */
public class GroupMainActivity extends BaseActivity {
    /**
     * 圈子入口Fragment
     * */
    private GroupEntryFragment entryFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_main);
        /*圈子入口Fragment*/
        if(entryFragment==null){
            entryFragment=new GroupEntryFragment();
            Bundle bundle=new Bundle();
            bundle.putString("scene_type","group_main");
            entryFragment.setArguments(bundle);
        }
        FragmentTransaction ft =getSupportFragmentManager().beginTransaction();
        // After recreation the FragmentManager restores the fragment added earlier, so adding only
        // on a fresh start avoids a second copy.
        if(savedInstanceState==null){
            /*初始化*/
            ft.add(R.id.fragment_container,entryFragment).commit();
        }
    }
    /**
     * 无导航
     * */
    @Override
    protected boolean isBaseViewActivity() {
        return false;
    }

}
