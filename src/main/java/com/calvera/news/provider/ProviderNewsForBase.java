/*
 * Provides, under the provider name news_for_base, ready-made news and notice queries and turns
 * their paged replies into home-screen views or plain maps. refreshHomeNews and refreshHomeNotice
 * differ only in the news type; both post a first-page query and leave the reply to the caller's
 * listener. That reply is then passed to getNewsViewList, getNoticeViewList or getNewsInfoList.
 * Each of these reads the News list from the PaginationO and returns null when its input is null
 * or the list is null. Built views are tagged with their news id.
 */
package com.calvera.news.provider;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.fragment.BaseDataPageFragment;
import com.calvera.news.R;
import com.calvera.news.NewsPaths;
import com.calvera.news.model.News;
import com.calvera.news.model.NewsQO;
import com.calvera.news.ui.NewsListFragment;
import com.fendarel.annotation.Provider;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Provider("news_for_base")
public class ProviderNewsForBase {

    /**
     * Year-month-day format, used only for the date line of each news view.
     */
    private DateFormat mNewsDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public void refreshHomeNews(NetResponseListener listener) {
        NewsQO newsQO = new NewsQO();
        newsQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        newsQO.setPageNo(1);
        // Only the first page of up to 10 items is requested, sorted by the sort field in
        // descending order.
        newsQO.setPageSize(10);
        newsQO.setFetchTitleImage(true);
        newsQO.setOrderBySort(BaseQO.ORDER_DESC);
        newsQO.setNewsType(NewsQO.TYPE_NEWS);
        PostEngine.requestObject(NewsPaths.queryPath, newsQO, listener);
    }

    public void refreshHomeNotice(NetResponseListener listener) {
        NewsQO newsQO = new NewsQO();
        newsQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        newsQO.setPageNo(1);
        newsQO.setPageSize(10);
        newsQO.setFetchTitleImage(true);
        newsQO.setOrderBySort(BaseQO.ORDER_DESC);
        newsQO.setNewsType(NewsQO.TYPE_NOTICE);
        PostEngine.requestObject(NewsPaths.queryPath, newsQO, listener);
    }

    public List<View> getNewsViewList(Context context, JSONResultO resultData) {
        if (resultData == null || context == null) {
            return null;
        }
        List<News> newsList = resultData.getObject(PaginationO.class).getList(News.class);
        List<View> views = null;
        // A null list gives a null result, while an empty list gives an empty view list.
        if (newsList != null) {
            views = new ArrayList<>();
            for (int i = 0; i < newsList.size(); i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.news_item_home, null);
                TextView tvNewsTitle = view.findViewById(R.id.news_tv_title);
                TextView tvNewsDate = view.findViewById(R.id.news_tv_date);
                ImageView ivNewsImg = view.findViewById(R.id.news_img);
                TextView tvNewsSummary = view.findViewById(R.id.news_tv_snippet);
                TextView tvNewsRead = view.findViewById(R.id.news_tv_read_count);
                News news = newsList.get(i);
                tvNewsTitle.setText(news.getTitle());
                // Any exception while formatting the last-modified date is printed, and the date
                // text keeps whatever the layout sets.
                try {
                    tvNewsDate.setText(mNewsDateFormat.format(news.getLastModifyDate()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // A missing title image or spec map throws here; the exception is caught, so
                    // the row is still added without a loaded image.
                    ImageLoader.getInstance().displayImage(news.getTitleImage().getSpecImageMap().get("default"), ivNewsImg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tvNewsSummary.setText(news.getSnippet());
                // Example: a read count of 25 shows as the label prefix followed by 25.
                tvNewsRead.setText("浏览人数:" + news.getReadNum());
                view.setTag(news.getId());
                views.add(view);
            }
        }
        return views;
    }

    public List<View> getNoticeViewList(Context context, JSONResultO resultData) {
        if (resultData == null || context == null) {
            return null;
        }
        List<News> newsList = resultData.getObject(PaginationO.class).getList(News.class);
        List<View> views = null;
        if (newsList != null) {
            views = new ArrayList<>();
            for (int i = 0; i < newsList.size(); i++) {
                // Notice rows use a separate layout and fill in only the title.
                View view = LayoutInflater.from(context).inflate(R.layout.notice_item_home, null);
                TextView tvNewsTitle = view.findViewById(R.id.news_tv_title);
                News news = newsList.get(i);
                tvNewsTitle.setText(news.getTitle());
                view.setTag(news.getId());
                views.add(view);
            }
        }
        return views;
    }

    public List<Map<String, String>> getNewsInfoList(JSONResultO resultData) {
        if (resultData == null) {
            return null;
        }
        List<News> newsList = resultData.getObject(PaginationO.class).getList(News.class);
        List<Map<String, String>> newsMapList = null;
        if (newsList != null) {
            newsMapList = new ArrayList<>();
            for (int i = 0; i < newsList.size(); i++) {
                Map<String, String> map = new HashMap<>();
                News news = newsList.get(i);
                map.put("title", news.getTitle());
                try {
                    // If the image lookup throws, the map lacks img_url but still gets title and
                    // router_uri.
                    map.put("img_url", news.getTitleImage().getSpecImageMap().get("default"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The news id is appended to the detail route without encoding, as news_id.
                map.put("router_uri", com.calvera.baseresource.RouterPaths.newsDetail + "?news_id=" + news.getId());
                newsMapList.add(map);
            }
        }
        return newsMapList;
    }

    public BaseDataPageFragment getNewsListFragment(Bundle args) {
        NewsListFragment newsListFragment = new NewsListFragment();
        // Null args leaves the fragment without an arguments bundle.
        if (args != null) {
            newsListFragment.setArguments(args);
        }
        return newsListFragment;
    }
}
