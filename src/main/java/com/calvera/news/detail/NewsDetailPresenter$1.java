package com.calvera.news.detail;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.news.NewsPaths;
import com.calvera.news.model.News;
import com.calvera.news.model.ReadNewsCommand;

import java.util.ArrayList;
import java.util.List;

public final class NewsDetailPresenter$1 extends NetResponseListener {
    final NewsDetailPresenter presenter;

    public NewsDetailPresenter$1(NewsDetailPresenter newsDetailPresenter) {
        this.presenter = newsDetailPresenter;
    }

    /**
     * The news is shown first, and only then is one read recorded for it.
     */
    public final void onSuccess(JSONResultO resultData) {
        NewsDetailPresenter newsDetailPresenter = this.presenter;
        newsDetailPresenter.news = (News) resultData.getObject(News.class);
        if (newsDetailPresenter.view == null) {
            return;
        }
        newsDetailPresenter.view.showNews(newsDetailPresenter.news);
        newsDetailPresenter = this.presenter;
        String str = NewsPaths.readPath;
        ReadNewsCommand readNewsCommand = new ReadNewsCommand();
        List arrayList = new ArrayList();
        // The read record uses the presenter's newsId in a one-item list, not an id from the
        // response.
        arrayList.add(newsDetailPresenter.newsId);
        readNewsCommand.setNewsIds(arrayList);
        PostEngine.requestObject(str, readNewsCommand, new NewsDetailPresenter$2(newsDetailPresenter));
    }

    /**
     * On failure no read is recorded; the error is shown before loading is hidden.
     */
    public final void onFailed(JSONResultO resultData) {
        if (this.presenter.view == null) {
            return;
        }
        this.presenter.view.showError(resultData.getMessage());
        this.presenter.view.hideLoading();
    }
}
