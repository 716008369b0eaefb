/*
 * Shows lessons through a LessonMainFragment, passing an optional repository id and keyword from
 * the launching intent as fragment arguments. Its own search is turned off. Tapping the title's
 * right action opens a separate search screen, passing this class under CLASS_TYPE_KEY and a
 * history key, then finishes this screen.
 */
package com.calvera.knowledge.market.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.calvera.baseresource.base.BaseSearchActivity;
import com.calvera.baseresource.common.SearchActivity;
import com.calvera.knowledge.R;
import com.calvera.knowledge.market.ui.fragment.LessonMainFragment;

/**
 * 课程列表页
 */

public class CourseListActivity extends BaseSearchActivity implements View.OnClickListener {


    private LessonMainFragment lessonFragment;
    private String repositoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_lesson_man);
        showTitleBack();
        // keyword is a field inherited from the base search activity.
        keyword = getIntent().getStringExtra("key");
        repositoryId = getIntent().getStringExtra("repositoryId");

        // The field is always null in a fresh instance, so each onCreate builds a new fragment.
        if (lessonFragment == null) {
            lessonFragment = new LessonMainFragment();
        }
        Bundle bundle = new Bundle();
        // Empty values are left out of the bundle, so the fragment sees the key as absent rather
        // than empty.
        if (!TextUtils.isEmpty(repositoryId)) {
            bundle.putString("repository_1_id", repositoryId);
        }
        if (!TextUtils.isEmpty(keyword)) {
            bundle.putString("keywords", keyword);
        }
        lessonFragment.setArguments(bundle);
        // replace removes whatever fragment is already in the container before adding this one.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_knowledge_lesson_main_fragment_container, lessonFragment).commit();


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onTitleRightClicked() {
        onSearchClicked();
    }


    @Override
    protected final boolean isSearchEnabled() {
        // Search here works by launching another screen, so onSearch below is left empty.
        return false;
    }

    @Override
    protected final void onSearch(String keywords) {

    }

    @Override
    protected final void onSearchClicked() {
        Intent jumpIntent = new Intent(this, SearchActivity.class);
        jumpIntent.putExtra("CLASS_TYPE_KEY", CourseListActivity.class);
        jumpIntent.putExtra("SP_HISTORY_KEY", "lesson_history");
        startActivity(jumpIntent);
        // Finishing removes this list from the back stack, so the search screen takes its place
        // instead of stacking above it.
        this.finish();
    }
}
