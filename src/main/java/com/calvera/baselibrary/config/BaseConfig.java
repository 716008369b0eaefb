/*
 * Static helpers for base settings. The city and pay permissions are read through ConfigPrefs,
 * while the lesson JSON is read directly from the "config_base" preferences, which are opened
 * lazily and cached in a static field.
 */
package com.calvera.baselibrary.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvera.baselibrary.model.base.entity.City;
import com.calvera.baselibrary.store.ConfigPrefs;

/**
 * 基础配置(与ConfigPrefs共用"config_base"存储)
 */
public final class BaseConfig {

    /**
     * "config_base"存储，首次使用时打开
     */
    public static SharedPreferences preferences;

    private BaseConfig() {
    }

    /**
     * Opens the preferences on first use and reuses the cached instance afterwards.
     */
    private static SharedPreferences preferences(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("config_base", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    /**
     * 当前城市：用户选择的城市，未选择时为定位城市，都没有时为null
     */
    public static City getCurrentCity(Context context) {
        // A chosen city wins over the located one; when both are null the result is null.
        City city = ConfigPrefs.getCity(context);
        return city != null ? city : ConfigPrefs.getLocationCity(context);
    }

    /**
     * 当前课程(JSON)，未保存时为null
     */
    public static String getLessonJson(Context context) {
        // Returns null when nothing is stored under lesson_json.
        return preferences(context).getString("lesson_json", null);
    }

    /**
     * 该业务是否允许积分支付
     */
    public static boolean isPointPayEnabled(Context context, String businessType) {
        return ConfigPrefs.isPointPayAllowed(context, businessType);
    }

    /**
     * 该业务是否允许人民币(第三方)支付
     */
    public static boolean isRmbPayEnabled(Context context, String businessType) {
        return ConfigPrefs.isRmbPayAllowed(context, businessType);
    }
}
