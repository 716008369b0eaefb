/*
 * Loads one news item for a detail screen and, once the item is shown, records that it was read.
 * NewsLoadListener stores the received News on the presenter, passes it to the view, then posts a
 * read command holding newsId to the read path; ReadRecordListener ignores that reply. The view
 * callbacks return early after detachView has set view to null, so a closed screen is not updated.
 */
package com.calvera.news.detail;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.news.NewsPaths;
import com.calvera.news.base.NewsPresenter;
import com.calvera.news.model.News;
import com.calvera.news.model.ReadNewsCommand;

import java.util.ArrayList;
import java.util.List;

public final class NewsDetailPresenter extends NewsPresenter {
    public NewsDetailView view;

    public News news;
    /**
     * Read by NewsLoadListener when the load reply arrives, so it must be set before then; it is
     * the only id placed in the read command.
     */
    public String newsId;
    @Override
    public final void detachView() {
        view = null;
    }

    public NewsDetailPresenter(NewsDetailView view) {
        this.view = view;
    }

    public static final class NewsLoadListener extends NetResponseListener {
        final NewsDetailPresenter presenter;

        public NewsLoadListener(NewsDetailPresenter newsDetailPresenter) {
            this.presenter = newsDetailPresenter;
        }

        public final void onSuccess(JSONResultO resultData) {
            // The item is stored even when the view has already been detached.
            presenter.news = resultData.getObject(News.class);
            if (presenter.view == null) {
                return;
            }
            presenter.view.showNews(presenter.news);
            ReadNewsCommand readNewsCommand = new ReadNewsCommand();
            List newsIds = new ArrayList();
            newsIds.add(presenter.newsId);
            readNewsCommand.setNewsIds(newsIds);
            // A read is recorded only after a successful load while the view is still attached.
            PostEngine.requestObject(NewsPaths.readPath, readNewsCommand, new ReadRecordListener(presenter));
        }

        public final void onFailed(JSONResultO resultData) {
            if (this.presenter.view == null) {
                return;
            }
            this.presenter.view.showError(resultData.getMessage());
            // On failure the error is shown first, then the loading state is hidden.
            this.presenter.view.hideLoading();
        }
    }

    static final class ReadRecordListener extends NetResponseListener {
        final NewsDetailPresenter presenter;

        ReadRecordListener(NewsDetailPresenter newsDetailPresenter) {
            this.presenter = newsDetailPresenter;
        }

        public final void onSuccess(JSONResultO resultData) {
        }

        public final void onFailed(JSONResultO resultData) {
        }
    }
}
