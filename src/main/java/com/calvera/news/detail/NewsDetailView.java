/*
 * Callbacks a news detail screen implements to receive NewsDetailPresenter's results.
 */
package com.calvera.news.detail;

import com.calvera.news.model.News;

public interface NewsDetailView {
    void hideLoading();
    void showError(String errString);

    void showNews(News news);

}
