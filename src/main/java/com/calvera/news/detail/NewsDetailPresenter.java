package com.calvera.news.detail;

import com.calvera.news.base.NewsPresenter;
import com.calvera.news.model.News;

/**
 * detachView drops the view so the presenter stops holding the screen.
 */
public final class NewsDetailPresenter extends NewsPresenter {
    public NewsDetailView view;

    public News news;
    public String newsId;
    @Override
    public final void detachView() {
        view = null;
    }

    public NewsDetailPresenter(NewsDetailView view) {
        this.view = view;
    }
}
