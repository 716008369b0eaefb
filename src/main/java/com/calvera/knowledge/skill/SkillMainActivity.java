/*
 * Skill list screen: it takes its title from the MainEntry JSON in the "entry_data" extra, keeps
 * an empty title if parsing fails, and puts a SkillListFragment into the list container.
 */
package com.calvera.knowledge.skill;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.knowledge.R;
import com.calvera.knowledge.skill.fragment.SkillListFragment;

public class SkillMainActivity extends BaseActivity {
    private SkillListFragment listFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.knowledge_activity_skill_main);
        String title = "";
        try {
            title = JsonUtils.fromJson(getIntent().getStringExtra("entry_data"), MainEntry.class).getName();
        } catch (Exception e) {
        }
        setTitle(title);
        showTitleBack();
        if (this.listFragment == null) {
            this.listFragment = new SkillListFragment();
        }
        // Using replace instead of add removes whatever fragment already sits in the container, so
        // only one list fragment is shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_knowledge_skill_list_fragment, this.listFragment).commit();
    }
}
