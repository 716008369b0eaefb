/*
 * Hosts one article list fragment that shows search results. onCreate reads the entry and the
 * "key" search text from the intent first, and only then calls super.onCreate. createFragment
 * copies both fields into the fragment's arguments, so they must be set before it runs.
 */
package com.calvera.article.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.calvera.article.ui.fragment.ArticleListFragment;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baseresource.base.BaseFragmentActivity;

/**
 * 医学资讯搜索结果
 */

public class ArticleResultActivity extends BaseFragmentActivity {
    private MainEntry entry;
    private String keywords;  // 从搜索页面返回的keywords

    private ArticleListFragment listFragment;

    @Override
    protected final Fragment createFragment() {
        // The fragment and its arguments are built on the first call only; later calls return the
        // same instance.
        if (listFragment == null) {
            listFragment = new ArticleListFragment();
            Bundle data = new Bundle();
            data.putString("entry_data", JsonUtils.toJson(entry));
            data.putString("keywords",keywords);
            listFragment.setArguments(data);
        }
        return listFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Default title, kept when the entry extra is missing or fails to parse.
        String title = "健康资讯";
        try {
            entry = JsonUtils.fromJson(intent.getStringExtra("entry_data"), MainEntry.class);
            title = entry.getName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        keywords = intent.getStringExtra("key");
        super.onCreate(savedInstanceState);
        showTitleBack();
        setTitle("搜索" + title);
        // A non-empty keyword replaces the search-plus-name title with the quoted keyword.
        if (!TextUtils.isEmpty(keywords)) {
            setTitle("搜索\"" + keywords + "\"");
        }
    }
}
