/*
 * Hosts the exam enrollment list. It titles the screen from a JSON entry passed in the intent and
 * places a single ExamJoinListFragment in the layout's container.
 */
package com.calvera.exam.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.exam.R;
import com.calvera.exam.fragment.ExamJoinListFragment;

/**
 * 考试报名主页面
 */
public class ExamJoinMainActivity extends BaseActivity {
    private ExamJoinListFragment examJoinListFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_join_main);

        showTitleBack();
        String name;
        // Any failure here, such as a missing or malformed entry_data extra or a null parsed
        // entry, falls back to the default title instead of stopping the screen.
        try {
            MainEntry entry = JsonUtils.fromJson(getIntent().getStringExtra("entry_data"), MainEntry.class);
            name = entry.getName();
        } catch (Exception e) {
            e.printStackTrace();
            name = "考试报名";
        }
        setTitle(name);

        if (examJoinListFragment == null) {
            examJoinListFragment = new ExamJoinListFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_exam_offline_join_fragment, examJoinListFragment).commit();
    }
}
