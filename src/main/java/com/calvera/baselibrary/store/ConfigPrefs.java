/*
 * Reads and writes app configuration in the private "config_base" SharedPreferences file. Every
 * method opens the file lazily into the shared static preferences field, so any of them may be
 * called first as long as a Context is given. LocationCityListener and ConfigSaver also write
 * through this field. Objects and lists are stored as JSON strings through JsonUtils. Some setters
 * remove the key instead of storing null or an empty value.
 */
package com.calvera.baselibrary.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.model.base.entity.City;
import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baselibrary.model.operating.entity.PayTypeRule;

import java.util.List;

/**
 * 全局配置持久化
 */
public final class ConfigPrefs {

    /**
     * Shared handle to "config_base", created lazily. It is public so LocationCityListener can
     * open and write the same file.
     */
    public static SharedPreferences preferences;

    /**
     * 保存当前选择的城市
     */
    public static void saveCity(Context context, City city) {
        // Each method repeats this lazy open, so the Context is used only while preferences is
        // still null.
        if (preferences == null) {
            preferences = context.getSharedPreferences("config_base", Context.MODE_PRIVATE);
        }
        if (city == null) {
            // A null city removes the key, so getCity then reads no saved value.
            preferences.edit().remove("city_id").apply();
        } else {
            // Despite the key name, the whole City is stored as JSON, not only its id.
            preferences.edit().putString("city_id", JsonUtils.toJson(city)).apply();
        }
    }

    public static City getCity(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("config_base", Context.MODE_PRIVATE);
        }
        // Passes null to JsonUtils when no city has been saved.
        return JsonUtils.fromJson(preferences.getString("city_id", null), City.class);
    }

    /**
     * 获取定位城市
     *
     * @param context 上下文
     */
    public static City getLocationCity(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("config_base", Context.MODE_PRIVATE);
        }
        // Reads the key that LocationCityListener writes. Unlike getCity, the default here is an
        // empty string rather than null.
        return JsonUtils.fromJson(preferences.getString("location_city_id", ""), City.class);
    }

    /**
     * 当前城市：用户选择的城市，未选择时为null
     */
    public static City getCurrentCity(Context context) {
        // Gives the same result as getCity.
        return getCity(context);
    }

    /**
     * 默认城市：定位到的城市，未定位时为null
     */
    public static City getDefaultCity(Context context) {
        // Gives the same result as getLocationCity.
        return getLocationCity(context);
    }

    /**
     * 获取 api 地址
     *
     * @param context 上下文
     */
    public static String getApiUrl(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("config_base", Context.MODE_PRIVATE);
        }
        // Returns an empty string when no "api" value is stored.
        return preferences.getString("api", "");
    }

    /**
     * 保存 Json 格式的 list<string>
     */
    public static void saveStringList(List<String> list, String key, Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("config_base", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = preferences.edit();
        // A null or empty list removes the key instead of storing "[]", so readers find the key
        // absent.
        if (list != null && list.size() != 0) {
            editor.putString(key, JsonUtils.toJson(list));
            editor.apply();
        } else {
            editor.remove(key).apply();
        }
    }

    /**
     * 保存更新包的开始点
     */
    public static void saveUpdatePackageStartPoint(Context context, long startPoint) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("config_base", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = preferences.edit();
        // Values below -1 remove the key, after which getUpdatePackageStartPoint returns 0. Values
        // of -1 and above are stored as given, for example -1 stays -1 and 2048 stays 2048.
        if (startPoint < -1) {
            editor.remove("update_package_start_point").apply();
        } else {
            editor.putLong("update_package_start_point", startPoint).apply();
        }
    }

    public static long getUpdatePackageStartPoint(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("config_base", Context.MODE_PRIVATE);
        }
        // 0 is both the default and what a removed value reads back as.
        return preferences.getLong("update_package_start_point", 0);
    }

    /**
     * 获取已记录的的versionName
     */
    public static String getVersionName(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("config_base", Context.MODE_PRIVATE);
        }
        return preferences.getString("version_name", null);
    }

    /**
     * 获取冷启动计数
     */
    public static int getUseCount(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("config_base", Context.MODE_PRIVATE);
        }
        return preferences.getInt("use_count", 0);
    }

    /**
     * 获取app健康专项id
     */
    public static String getAppHealthSpecialId(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("config_base", Context.MODE_PRIVATE);
        }
        return preferences.getString("app_healthspecialid", "");
    }

    /**
     * 获取功能入口列表
     */
    public static List<MainEntry> getEntryList(Context context, String positionKey) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("config_base", Context.MODE_PRIVATE);
        }
        // Each position key holds its own JSON list, written by saveEntryList when ConfigSaver
        // calls it.
        String entryJson = preferences.getString(positionKey, null);
        if (entryJson == null) {
            return null;
        }
        List<MainEntry> entries = JsonUtils.fromJsonList(entryJson, MainEntry.class);
        // A missing key, a parse that gives null, and an empty list all come back as null, so
        // callers need only one null check.
        return entries == null || entries.size() == 0 ? null : entries;
    }

    /**
     * 保存功能入口列表
     */
    static void saveEntryList(Context context, String positionKey, List<MainEntry> entries) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("config_base", Context.MODE_PRIVATE);
        }
        // Package-private. Unlike saveStringList, it stores an empty list as JSON, and
        // getEntryList then reads that list back as null.
        preferences.edit().putString(positionKey, JsonUtils.toJson(entries)).apply();
    }

    /**
     * 保存支付规则列表
     *
     * @param businessType 业务类型
     * @param payTypeRules 支付规则列表
     */
    public static void savePayTypeRules(Context context, String businessType, List<PayTypeRule> payTypeRules) {
            if (preferences == null) {
                preferences = context.getSharedPreferences("config_base", Context.MODE_PRIVATE);
            }
            // The key is the business type plus "_pay_rule", for example "knowledge_pay_rule". An
            // empty list is stored as JSON too.
            preferences.edit().putString(businessType + "_pay_rule", JsonUtils.toJson(payTypeRules)).apply();
    }

    /**
     * 获取支付规则列表
     *
     * @param businessType 业务类型
     */
    public static List<PayTypeRule> getPayTypeRules(Context context, String businessType) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("config_base", Context.MODE_PRIVATE);
        }
        String payTypeRulesJson = preferences.getString(businessType + "_pay_rule", null);
        if (payTypeRulesJson == null) {
            return null;
        }
        List<PayTypeRule> payTypeRules = JsonUtils.fromJsonList(payTypeRulesJson, PayTypeRule.class);
        // The same null handling as getEntryList: an empty or unparsed list comes back as null.
        return payTypeRules == null || payTypeRules.size() == 0 ? null : payTypeRules;
    }

    /**
     * 设置是否允许积分支付
     */
    public static void setPointPayAllowed(Context context, String businessType, boolean allow) {
        if (preferences == null){
            preferences = context.getSharedPreferences("config_base", Context.MODE_PRIVATE);
        }
        // The key is businessType plus "_pay_point_allow", for example "learning_pay_point_allow".
        preferences.edit().putBoolean(businessType+"_pay_point_allow", allow).apply();
    }

    /**
     * 是否允许积分支付
     */
    public static boolean isPointPayAllowed(Context context, String businessType) {
        if (preferences == null){
            preferences = context.getSharedPreferences("config_base", Context.MODE_PRIVATE);
        }
        // Returns false for a business type that was never set.
        return preferences.getBoolean(businessType+"_pay_point_allow",false);
    }

    /**
     * 设置是否允许rmb第三方支付
     */
    public static void setRmbPayAllowed(Context context, String businessType, boolean allow) {
        if (preferences == null){
            preferences = context.getSharedPreferences("config_base", Context.MODE_PRIVATE);
        }
        preferences.edit().putBoolean(businessType+"_pay_rmb_allow", allow).apply();
    }

    /**
     * 是否允许rmb第三方支付
     */
    public static boolean isRmbPayAllowed(Context context, String businessType) {
        if (preferences == null){
            preferences = context.getSharedPreferences("config_base", Context.MODE_PRIVATE);
        }
        // Returns false for a business type that was never set, under the key businessType plus
        // "_pay_rmb_allow".
        return preferences.getBoolean(businessType+"_pay_rmb_allow",false);
    }

    /**
     * 是否开启积分支付，同isPointPayAllowed
     */
    public static boolean isPointPayEnabled(Context context, String businessType) {
        // Gives the same answer as isPointPayAllowed.
        return isPointPayAllowed(context, businessType);
    }

    /**
     * 是否开启rmb第三方支付，同isRmbPayAllowed
     */
    public static boolean isRmbPayEnabled(Context context, String businessType) {
        // Gives the same answer as isRmbPayAllowed.
        return isRmbPayAllowed(context, businessType);
    }
}
