/*
 * Gets the article module's ProviderArticleForOut through ProtocolUtils and asks it for the
 * favourite-article fragment. If creating the provider or the call throws, the exception is
 * dropped and null is returned.
 */
package com.calvera.baseresource.provider;

import android.os.Bundle;

import com.calvera.baseresource.base.BaseLogicFragment;
import com.calvera.baseresource.caller.ProviderArticleForOut;
import com.fendarel.ProtocolUtils;

/**
 * 收藏文章助手
 */

public final class FavoriteArticleHelper {


    public static BaseLogicFragment createFavoriteArticleFragment(Bundle bundle) {
        BaseLogicFragment baseFragment = null;
        try {
            baseFragment = ProtocolUtils.getInstance().create(ProviderArticleForOut.class).getFavoriteArticleFragment(bundle);
        } catch (Exception e) {

        }
        return baseFragment;
    }


}
