/*
 * Deletes each database the context lists for the app, one call per name; clear only delegates to
 * clean, so the two behave the same.
 */
package com.calvera.baselibrary.store;

import android.content.Context;

/**
 * 应用数据库清理
 */
public final class DatabaseCleaner {

    private DatabaseCleaner() {
    }

    /**
     * 删除应用的全部数据库
     */
    public static void clean(Context context) {
        for (String name : context.databaseList()) {
            context.deleteDatabase(name);
        }
    }

    /**
     * 同clean
     */
    public static void clear(Context context) {
        clean(context);
    }
}
