/*
 * Keeps a generated device id and a stored visitor id in the private "user_info" preferences,
 * opened once and cached in a static field that both getters share.
 */
package com.calvera.baselibrary.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备id与游客id，保存在user_info中
 */
public class DeviceIdUtils {

    public static SharedPreferences sharedPreferences;

    private static SharedPreferences preferences(Context context) {
        if (sharedPreferences == null) {
            // The application context is used so the cached preferences object is not tied to a
            // short-lived activity.
            sharedPreferences = context.getApplicationContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    /**
     * 本机设备id，首次读取时生成并保存
     */
    public static String getDeviceId(Context context) {
        String deviceId = preferences(context).getString("device_id", null);
        if (TextUtils.isEmpty(deviceId)) {
            // A random UUID with its dashes removed gives a 32-character id; apply saves it
            // asynchronously, and later reads return the same value.
            deviceId = UUID.randomUUID().toString().replace("-", "");
            preferences(context).edit().putString("device_id", deviceId).apply();
        }
        return deviceId;
    }

    /**
     * 游客注册后保存的游客id，未注册时为null
     */
    public static String getVisitorId(Context context) {
        return preferences(context).getString("visitor_id", null);
    }
}
