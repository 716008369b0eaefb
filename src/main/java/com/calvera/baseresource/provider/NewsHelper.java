/*
 * Asks the news module's ProviderNewsForBase to build the views for a news block from a
 * JSONResultO response. On any Exception the trace is printed and null is returned in place of a
 * list, so callers must handle null as well as an empty list.
 */
package com.calvera.baseresource.provider;

import android.content.Context;
import android.view.View;

import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baseresource.caller.ProviderNewsForBase;
import com.fendarel.ProtocolUtils;

import java.util.List;

/**
 * 新闻板块调用的View
 */

public final class NewsHelper {

    public static List<View> createNewsViewList(Context context,JSONResultO resultO){
        List<View> viewList = null;
        try {
             viewList = ProtocolUtils.getInstance().create(ProviderNewsForBase.class).getNewsViewList(context,resultO);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  viewList;
    }

}
