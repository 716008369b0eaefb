/*
 * Builds one UMSSOHandler for each platform present in PlatformConfig.configs at construction time
 * and keeps them in a map keyed by platform. A platform configured later gets no handler, and a
 * lookup for it returns null.
 */
package com.calvera.baseresource.share;

import android.content.Context;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.handler.UMSSOHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 各分享平台的处理器：每个已配置的平台一个，ShareManager按平台取出
 */
final class HandlerHolder {

    /**
     * 交给处理器的应用上下文
     */
    Context context;

    final Map<SHARE_MEDIA, UMSSOHandler> handlerMap = new HashMap<>();

    HandlerHolder(Context context) {
        this.context = context;
        for (SHARE_MEDIA platform : PlatformConfig.configs.keySet()) {
            handlerMap.put(platform, new UMSSOHandler());
        }
    }
}
