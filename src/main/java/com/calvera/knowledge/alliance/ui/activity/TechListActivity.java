/*
 * Hosts the alliance lesson list screen. It lazily creates a single TechListFragment for the base
 * activity to show. On create it sets the title from the "entry_data" JSON extra, keeping a
 * default title when that cannot be read.
 */
package com.calvera.knowledge.alliance.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baseresource.base.BaseFragmentActivity;

/**
 * 技术联盟课程列表
 */

public class TechListActivity extends BaseFragmentActivity {


    private TechListFragment fragment;

    @Override
    protected final Fragment createFragment() {
        if (fragment == null) {
            fragment = new TechListFragment();
        }

        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainEntry mainEntry;
        String title = "技术联盟";
        try {
            // Any exception keeps the default title. That covers a failed parse and also calling
            // getName on a null parse result.
            mainEntry = JsonUtils.fromJson(getIntent().getStringExtra("entry_data"), MainEntry.class);
            title = mainEntry.getName();
        } catch (Exception e) {
            // 解析失败时使用默认标题
        }

        this.setTitle(title);
        this.showTitleBack();

    }
}
