package com.calvera.news.detail;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.model.JSONResultO;

final class NewsDetailPresenter$2 extends NetResponseListener {
    final NewsDetailPresenter presenter;

    NewsDetailPresenter$2(NewsDetailPresenter newsDetailPresenter) {
        this.presenter = newsDetailPresenter;
    }

    /**
     * Both outcomes of the read record are ignored; the shown detail stays as it is.
     */
    public final void onSuccess(JSONResultO resultData) {
    }

    public final void onFailed(JSONResultO resultData) {
    }
}
