/*
 * Lists the IM preference keys, each paired with a default value; ECPreferences uses the id as the
 * SharedPreferences key.
 */
package com.calvera.im.common.utils;

/**
 * IM偏好设置项：键与默认值
 */
public enum ECPreferenceSettings {

    /**
     * 自动登录的IM用户(ClientUser的JSON)
     */
    SETTINGS_REGIST_AUTO("com.calvera.im.setting.REGIST_AUTO", "");

    private final String id;
    /**
     * Typed as Object so each entry can declare a default of any type; callers must cast it.
     */
    private final Object defaultValue;

    ECPreferenceSettings(String id, Object defaultValue) {
        this.id = id;
        this.defaultValue = defaultValue;
    }

    public String getId() {
        return id;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }
}
