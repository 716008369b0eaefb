package com.calvera.baselibrary.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvera.baselibrary.utils.json.JsonUtils;

import java.util.List;

/**
 * 搜索历史
 */
public final class SearchHistory {

    /**
     * 保存搜索历史
     */
    public static void saveSearchHistory(List<String> searchItemList, String type, Context context) {

        // Each search type has its own key in the "history_keywords" file.
        SharedPreferences.Editor editor = context.getSharedPreferences("history_keywords", Context.MODE_PRIVATE).edit();
        if (searchItemList == null || searchItemList.size() == 0) {
            // This removes only this type's entry, leaving other types in the file. The value for
            // this type is still written below.
            editor.remove(type);
        }
        editor.putString(type, JsonUtils.toJson(searchItemList));
        editor.apply();
    }

    /**
     * 获取历史搜索
     */
    public static List<String> getSearchHistory(Context context, String type) {

        return JsonUtils.fromJsonList(context.getSharedPreferences("history_keywords", Context.MODE_PRIVATE).getString(type, ""), String.class);
    }
}
