/*
 * Caches the signed-in user and a login flag in the private "user_info" SharedPreferences file,
 * which each method opens lazily into the static preferences field. saveUser stores the user as
 * typed JSON along with the login flag. A null user clears the whole file, device id included.
 * getUser always returns a non-null object, read back as a Doctor. logout clears the stored user
 * and then the app cache.
 */
package com.calvera.baselibrary.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.model.user.entity.Doctor;
import com.calvera.baselibrary.model.user.entity.User;

/**
 * 用户缓存
 */
public final class UserPrefs {

    public static SharedPreferences preferences;

    /**
     * 保存用户
     */
    public static <T extends User> void saveUser(Context context, T user, boolean login) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        }
        if (user == null) {
            // clear() drops every key in user_info, so device_id is lost along with user and
            // login.
            preferences.edit().clear().apply();
        } else {

            // 这两个包中用户类型固定为 user
            if(TextUtils.equals(context.getPackageName(), "com.calvera") ||
                    TextUtils.equals(context.getPackageName(), "com.calvera.pmp")){
                // Changes the caller's object itself before it is serialized.
                user.setUserType("user");
            }
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("user", JsonUtils.toJsonTyped(user, null));
            editor.putBoolean("login", login);
            editor.apply();
        }
    }

    /**
     * 获取缓存用户
     */
    @SuppressWarnings("unchecked")
    public static <T extends User> T getUser(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        }
        String doctorJson = preferences.getString("user", null);
        // Whatever User subtype was saved, it is parsed as Doctor and then cast to the caller's T.
        Doctor doctor = JsonUtils.parseObject(doctorJson, Doctor.class);

        // A missing or unparsed record resets the file to logged out and returns an empty Doctor,
        // so callers never get null.
        if (doctor == null) {
            doctor = new Doctor();
            saveUser(context, null, false);
        }

        return (T) doctor;
    }

    /**
     * 是否登录
     */
    public static boolean isLoggedIn(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        }
        // Returns false when nothing has been saved, or after logout or clearing.
        return preferences.getBoolean("login", false);
    }

    /**
     * 注销
     */
    public static void logout(Context context) {
        UserPrefs.saveUser(context, null, false);
        AppDataCleaner.clearCache(context);
        AppDataCleaner.clearCache(context);
    }

    /**
     * 保存/删除 用户设备 id
     */
    public static void saveDeviceId(Context context, String deviceId){
        if (preferences == null) {
            preferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = preferences.edit();
        // A null or empty id removes only the device_id key.
        if (TextUtils.isEmpty(deviceId)) {
            editor.remove("device_id").apply();
        } else {
            editor.putString("device_id", deviceId).apply();
        }
    }
}
