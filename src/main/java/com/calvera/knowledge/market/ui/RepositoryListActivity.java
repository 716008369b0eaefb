/*
 * Shows a RepositoryListFragment filtered by the search key from the intent, and sends taps on the
 * title's search icon to SearchActivity.
 */
package com.calvera.knowledge.market.ui;

import android.content.Intent;
import android.os.Bundle;

import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.common.SearchActivity;
import com.calvera.knowledge.R;
import com.calvera.knowledge.market.ui.fragment.RepositoryListFragment;

public class RepositoryListActivity extends BaseActivity {
    private RepositoryListFragment listFragment;
    private String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repository_list);
        showTitleBack();
        setTitleRightImage(R.drawable.base_ic_search_light);

        Intent intent = getIntent();
        // 搜索key
        key = intent.getStringExtra("key");
        if (listFragment == null) {
            listFragment = new RepositoryListFragment();
        }
        // The intent's "key" extra is passed on as the "keywords" argument; it is null when the
        // activity was opened without that extra.
        Bundle bundle = new Bundle();
        bundle.putString("keywords", key);
        listFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_knowledge_repository_fragment, listFragment).commit();
    }

    @Override
    protected void onTitleRightClicked() {
        Intent searchIntent = new Intent(this, SearchActivity.class);
        // SearchActivity receives this class and a history key; this screen finishes as the search
        // screen opens, so going back from search does not return to it.
        searchIntent.putExtra("CLASS_TYPE_KEY", RepositoryListActivity.class);
        searchIntent.putExtra("SP_HISTORY_KEY", "lecture_room_history");
        startActivity(searchIntent);
        finish();
    }
}
