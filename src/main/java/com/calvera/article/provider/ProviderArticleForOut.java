/*
 * Builds the favorite-article fragment for callers outside this module, who reach it through the
 * "article_for_out" provider key. The caller's bundle is attached as arguments only when it is
 * non-null.
 */
package com.calvera.article.provider;

import android.os.Bundle;

import com.calvera.article.ui.FavoriteArticleFragment;
import com.calvera.baseresource.base.BaseLogicFragment;
import com.fendarel.annotation.Provider;

/**
 * 医学资讯，对外provider
 */
@Provider("article_for_out")
public class ProviderArticleForOut {

    public BaseLogicFragment getFavoriteArticleFragment(Bundle args) {
        FavoriteArticleFragment favoriteArticleFragment = new FavoriteArticleFragment();
        if (args != null) {
            favoriteArticleFragment.setArguments(args);
        }
        return favoriteArticleFragment;
    }
}
