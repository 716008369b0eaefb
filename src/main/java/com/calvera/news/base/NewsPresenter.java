/*
 * Base for news presenters; subclasses release their view in detachView.
 */
package com.calvera.news.base;

public abstract class NewsPresenter {
    public abstract void detachView();
}
