/*
 * Reads and writes IM settings in a private SharedPreferences file named "im_preferences". Keys
 * come from ECPreferenceSettings, and the value's runtime class chooses which typed put call is
 * used.
 */
package com.calvera.im.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvera.baselibrary.base.BaseApplicationLib;

import java.io.InvalidClassException;

/**
 * IM偏好设置的读写
 */
public final class ECPreferences {

    private static final String NAME = "im_preferences";

    private ECPreferences() {
    }

    public static SharedPreferences getSharedPreferences() {
        // Obtained from the application instance on each call, so no Activity context is needed.
        return BaseApplicationLib.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存设置项
     *
     * @param setting 设置项
     * @param value   值：String、Boolean、Integer、Long或Float
     * @param commit  true时同步写入，否则异步写入
     * @throws InvalidClassException 值的类型不被支持
     */
    public static void savePreference(ECPreferenceSettings setting, Object value, boolean commit) throws InvalidClassException {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        String key = setting.getId();
        // A null value deletes the key rather than storing anything.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, such as Double, is refused before anything is written, so none of
            // the editor's changes are saved.
            throw new InvalidClassException("The type of the field is not supported: " + value.getClass().getName());
        }
        if (commit) {
            // commit blocks until the write finishes and returns a result that this method does
            // not use; apply returns at once and writes in the background.
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
