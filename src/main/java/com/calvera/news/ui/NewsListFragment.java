/*
 * A paged, searchable list of news of one type, built on BaseDataPageViewFragment. It supplies the
 * request path, the query for each page, the page parser and the adapter. Tapping an item opens
 * NewsDetailActivity. The news type and the entry are read from the fragment arguments in
 * onAttach, and the entry is serialized again so the detail screen can title itself.
 */
package com.calvera.news.ui;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baseresource.base.fragment.BaseDataPageViewFragment;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.news.NewsPaths;
import com.calvera.news.model.News;
import com.calvera.news.model.NewsQO;
import com.calvera.news.ui.adpter.NewsAdapter;

import java.util.List;

/**
 * 新闻列表Fragment
 */
public class NewsListFragment extends BaseDataPageViewFragment {
    private String newsType;
    private MainEntry entry;

    public NewsListFragment() {
        // The default type applies when the arguments are absent or cannot be read.
        newsType = "news";
    }

    @Override
    protected final void onItemClick(int position, Object data) {
        // The cast holds because the adapter is a NewsAdapter filled from parsePage with News
        // items.
        News news = (News) data;
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("news_id", news.getId());
        intent.putExtra("entry_data", JsonUtils.toJson(entry));
        startActivity(intent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If there are no arguments, or the JSON cannot be parsed, the exception is caught and
            // entry stays null.
            String entryJson = getArguments().getString("entry_data", "新闻");
            entry = JsonUtils.fromJson(entryJson, MainEntry.class);
        } catch (Exception e) {
            //missing or invalid arguments keep the defaults
        }
        try {
            // This is a separate try block, so a failure while reading the entry does not stop the
            // type from being read.
            newsType = getArguments().getString("news_type", "news");
        } catch (Exception e) {
            //missing arguments keep the default type
        }
    }

    @Override
    protected final String getRequestUrl() {
        return NewsPaths.queryPath;
    }

    @Override
    protected final BaseQO createQuery(String key) {
        NewsQO newsQO = new NewsQO();
        // Each page holds 10 items in descending sort order. Title images are fetched because
        // NewsAdapter shows one per row.
        newsQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        newsQO.setPageSize(10);//10条新闻
        newsQO.setFetchTitleImage(true);
        newsQO.setOrderBySort(BaseQO.ORDER_DESC);
        newsQO.setNewsType(newsType);
        // A non-empty key turns the query into a partial title match, while an empty or null key
        // lists every item of the type.
        if (!TextUtils.isEmpty(key)) {
            newsQO.setTitle(key);
            newsQO.setTitleLike(true);
        }
        return newsQO;
    }

    @Override
    protected final List<News> parsePage(PaginationO pagination) {
        // A null pagination yields a null list instead of throwing.
        return pagination == null ? null : pagination.getList(News.class);
    }

    @NonNull
    @Override
    protected final IAdapter<News> createAdapter() {
        return new NewsAdapter(context);
    }
}
