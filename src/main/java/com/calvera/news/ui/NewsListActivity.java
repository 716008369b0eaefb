/*
 * Hosts a NewsListFragment and titles the screen from the entry JSON in the launching intent. The
 * news type and the entry JSON are passed through to the fragment as arguments, and the type
 * defaults to "news".
 */
package com.calvera.news.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baseresource.base.BaseFragmentActivity;

/**
 * <p>
 * 新闻列表
 */
public class NewsListActivity extends BaseFragmentActivity {

    /**
     * Kept in a field so that repeated createFragment calls return the same instance and build its
     * arguments only once.
     */
    private NewsListFragment listFragment;

    @Override
    protected final Fragment createFragment() {
        if (listFragment == null) {
            String newsType = getIntent().getStringExtra("news_type");
            if (TextUtils.isEmpty(newsType)) {
                newsType = "news";
            }
            listFragment = new NewsListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("news_type", newsType);
            bundle.putString("entry_data", getIntent().getStringExtra("entry_data"));
            listFragment.setArguments(bundle);
        }
        return listFragment;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = "新闻";
        try{
            // A missing extra, bad JSON or a null entry throws and is swallowed, which keeps the
            // default title "新闻".
            MainEntry entry = JsonUtils.fromJson(getIntent().getStringExtra("entry_data"), MainEntry.class);
            title = entry.getName();
        }catch (Exception e){
            //get title failed.
        }
        setTitle(title);
        showTitleBack();
    }
}
