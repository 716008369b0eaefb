// Stand-in for the Umeng share SDK (com.umeng.socialize): the app ids and keys set for each share platform.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.LinkedHashMap;
import java.util.Map;

public class PlatformConfig {

    /** The platforms the app configured, with their ids and keys. */
    public static final Map<SHARE_MEDIA, Platform> configs = new LinkedHashMap<SHARE_MEDIA, Platform>();

    /** A share platform's name, app id and key. */
    public static class Platform {
        public final SHARE_MEDIA name;
        public String appId;
        public String appKey;

        public Platform(SHARE_MEDIA name, String appId, String appKey) {
            this.name = name;
            this.appId = appId;
            this.appKey = appKey;
        }
    }

    /** WeChat: sessions and moments share one app id. */
    public static void setWeixin(String appId, String appSecret) {
        configs.put(SHARE_MEDIA.WEIXIN, new Platform(SHARE_MEDIA.WEIXIN, appId, appSecret));
        configs.put(SHARE_MEDIA.WEIXIN_CIRCLE, new Platform(SHARE_MEDIA.WEIXIN_CIRCLE, appId, appSecret));
    }

    /** QQ: friends and Qzone share one app id. */
    public static void setQQZone(String appId, String appKey) {
        configs.put(SHARE_MEDIA.QQ, new Platform(SHARE_MEDIA.QQ, appId, appKey));
        configs.put(SHARE_MEDIA.QZONE, new Platform(SHARE_MEDIA.QZONE, appId, appKey));
    }

    /** The platform's settings, or null when the app did not configure it. */
    public static Platform getPlatform(SHARE_MEDIA media) {
        return configs.get(media);
    }
}
