/*
 * Hosts one KnowledgeMainFragment under a title read from the intent, with a search icon in the
 * title bar that opens SearchActivity for lessons.
 */
package com.calvera.knowledge.market.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.common.SearchActivity;
import com.calvera.knowledge.R;
import com.calvera.knowledge.market.ui.fragment.KnowledgeMainFragment;

public class KnowLedgeActivity extends BaseActivity implements View.OnClickListener {

    private KnowledgeMainFragment mainFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge);

        String title;
        try {
            // entry_data is parsed as MainEntry JSON for the title. Any exception, such as from
            // missing or malformed data, falls back to a fixed title.
            MainEntry mainEntry = JsonUtils.fromJson(getIntent().getStringExtra("entry_data"), MainEntry.class);
            title = mainEntry.getName();
        } catch (Exception e) {
            e.printStackTrace();
            title = "医学超市";
        }

        setTitle(title);
        showTitleBack();

        setTitleRightImage(tintDrawableColor(R.drawable.base_ic_search_light, R.color.text_global_title));
        mainFragment = (KnowledgeMainFragment) getSupportFragmentManager().findFragmentById(R.id.fl_knowledge_main_fragment);
        // A fragment restored by the fragment manager, for example after rotation, is found here,
        // so a new one is added only when none is present.
        if (null == mainFragment) {
            mainFragment = new KnowledgeMainFragment();
            // replace puts this fragment in only when the container does not hold one yet.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_knowledge_main_fragment, mainFragment).commit();
        }
    }


    /**
     * Unlike CourseListActivityDeprecated, this keeps the screen open and passes
     * CourseListActivity as CLASS_TYPE_KEY.
     */
    @Override
    protected void onTitleRightClicked() {
        Intent it = new Intent(this, SearchActivity.class);
        it.putExtra("CLASS_TYPE_KEY", CourseListActivity.class);
        it.putExtra("SP_HISTORY_KEY", "lesson_history");
        startActivity(it);
    }
}
