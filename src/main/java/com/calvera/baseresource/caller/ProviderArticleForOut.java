/*
 * Declares the caller contract named article_for_out, whose one method builds the
 * followed-articles fragment from a Bundle of arguments.
 */
package com.calvera.baseresource.caller;

import android.os.Bundle;

import com.calvera.baseresource.base.BaseLogicFragment;
import com.fendarel.annotation.Caller;

@Caller("article_for_out")
public interface ProviderArticleForOut {

    /**
     * 关注的文章
     */
    BaseLogicFragment getFavoriteArticleFragment(Bundle argument);

}
