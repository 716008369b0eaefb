/*
 * Shows one news item in a WebView. It reads the entry JSON and the news id from the launching
 * intent, sets the screen title, configures the WebView and creates a NewsDetailPresenter. The
 * presenter is handed a NewsLoadListener so the item can be fetched by id through PostEngine. As
 * the presenter's NewsDetailView, this activity exposes showNews, showError and hideLoading.
 * showNews fills the title, source, date and HTML body from a loaded News.
 */
package com.calvera.news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.calvera.baselibrary.utils.ToastUtils;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baseresource.BaseWebViewClient;
import com.calvera.news.NewsPaths;
import com.calvera.news.R;
import com.calvera.news.base.BaseNewsActivity;
import com.calvera.news.detail.NewsDetailPresenter;
import com.calvera.news.detail.NewsDetailView;
import com.calvera.news.model.News;
import com.calvera.news.model.NewsQO;

import java.text.SimpleDateFormat;

/**
 * 新闻详情
 *
 */
public class NewsDetailActivity extends BaseNewsActivity<NewsDetailPresenter> implements NewsDetailView {

    private WebView webContent;
    /**
     * Taken from the "news_id" extra; it is required, and it is compared with the presenter's id
     * to decide whether a fresh query is needed.
     */
    private String newsId;
    private TextView titleView;
    private TextView createTimeView;
    private TextView sourceView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_news_detail);
        showTitleBack();
        Intent intent = getIntent();
        String title = null;
        try {
            // A missing extra, bad JSON or a null entry throws here and is swallowed, so title
            // stays null and falls back to the default below.
            MainEntry mainEntry = JsonUtils.fromJson(intent.getStringExtra("entry_data"), MainEntry.class);
            title = mainEntry.getName();
        } catch (Exception e) {
            //get entry failed.
        }
        if(TextUtils.isEmpty(title)){
            title = "新闻";
        }
        // An entry named X gives the title "X详情"; with no usable entry the title becomes "新闻详情".
        setTitle(title + "详情");

        newsId = intent.getStringExtra("news_id");
        // The check runs before any findViewById call, so when it fails the activity finishes and
        // the view fields are never assigned.
        if (TextUtils.isEmpty(newsId)) {
            ToastUtils.show(this, "无法获取新闻id");
            finish();
            return;
        }
        webContent = findViewById(R.id.news_web_content);
        titleView = findViewById(R.id.news_tv_detail_title);
        createTimeView = findViewById(R.id.news_tv_detail_create_time);
        sourceView = findViewById(R.id.news_tv_source);
        webContent.getSettings().setJavaScriptEnabled(true);
        webContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //support zoom
        webContent.getSettings().setSupportZoom(true);
        webContent.getSettings().setLoadsImagesAutomatically(true);
        webContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//wrap text
        webContent.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//no cache
        webContent.requestFocusFromTouch();
        webContent.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webContent.setWebViewClient(new BaseWebViewClient(true));
        presenter = new NewsDetailPresenter(this);
        //reuse the loaded news when the id has not changed
        if (presenter.news != null && TextUtils.equals(presenter.newsId, newsId)) {
            presenter.view.showNews(presenter.news);
        } else {
            // The id is stored on the presenter before the request is sent, so the reuse check
            // above can match it later.
            presenter.newsId = newsId;
            NewsQO newsQO = new NewsQO();
            newsQO.setId(newsId);
            // A unique result type asks for the single item with this id rather than a page.
            newsQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
            PostEngine.requestObject(NewsPaths.queryPath, newsQO, new NewsDetailPresenter.NewsLoadListener(presenter));
        }

    }

    @Override
    public final void showNews(News news) {
        // A null item leaves every view as it is.
        if (news == null) {
            return;
        }
        titleView.setText(news.getTitle());
        sourceView.setText(news.getSource());

        // The last-modified date is preferred. The create date is used only when there is no
        // last-modified date, and the fixed string below is shown when both are missing.
        String createTime = "";
        if (news.getLastModifyDate() != null) {
            // Dates are shown in year-month-day form, with a new formatter built on each call.
            createTime = new SimpleDateFormat("yyyy-MM-dd").format(news.getLastModifyDate());
        }

        if (!TextUtils.isEmpty(createTime)) {
            createTimeView.setText(createTime);
        }else {
            createTime = "2016-10-21";
            if (news.getCreateDate() != null) {
                createTime = new SimpleDateFormat("yyyy-MM-dd").format(news.getCreateDate());
            }
            createTimeView.setText(createTime);
        }

        String content = news.getContent();
        // The body is loaded as UTF-8 HTML with no base URL. Empty content leaves the WebView
        // untouched.
        if (!TextUtils.isEmpty(content)) {
            webContent.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }

    @Override
    public final void hideLoading() {
        finish();
    }

    @Override
    public final void showError(String msg) {
        super.toast(msg);
    }

}
