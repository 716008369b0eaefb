/*
 * Activity base that owns a presenter; on destroy it detaches the presenter's view, runs the
 * platform teardown, then drops the presenter.
 */
package com.calvera.news.base;

import com.calvera.baseresource.base.BaseActivity;

/**
 *  资讯系统的Activity基类。
 *
 */
public class BaseNewsActivity<T extends NewsPresenter> extends BaseActivity {

    protected T presenter;

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
            super.onDestroy();
            presenter = null;
        } else {
            super.onDestroy();
        }
    }
}
