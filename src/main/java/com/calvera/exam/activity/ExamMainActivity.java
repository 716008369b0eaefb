/*
 * Hosts ExamMainFragment and sets the title bar. onCreate tries to read the entry name from the
 * JSON in "entry_data" and falls back to "考核练习". createFragment forwards "skill_id" from the
 * launching Intent into the fragment's arguments.
 */
package com.calvera.exam.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.base.BaseFragmentActivity;
import com.calvera.exam.offline.fragment.ExamMainFragment;

/**
 * 考核练习主页面（路由exam/main）：放入考核练习列表ExamMainFragment。
 * 标题取"entry_data"入口的名称，没有时为"考核练习"；"skill_id"按技能岗位筛选。
 */
public class ExamMainActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitleBack();
        String name = null;
        try {
            // Any exception here, including a null entry, is caught and leaves name null, so the
            // default title is used instead of crashing.
            MainEntry entry = JsonUtils.fromJson(getIntent().getStringExtra("entry_data"), MainEntry.class);
            name = entry.getName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        setTitle(name == null ? "考核练习" : name);
    }

    @Override
    protected Fragment createFragment() {
        ExamMainFragment fragment = new ExamMainFragment();
        Bundle bundle = new Bundle();
        // Copied as-is; it is null when the Intent has no "skill_id".
        bundle.putString("skill_id", getIntent().getStringExtra("skill_id"));
        fragment.setArguments(bundle);
        return fragment;
    }
}
