package com.calvera.baselibrary.store;

import android.content.Context;

import java.io.File;

/**
 * 应用数据清理
 */
public final class AppDataCleaner {

    private AppDataCleaner() {
    }

    /**
     * 清除应用缓存(内部与外部缓存目录下的全部文件)
     */
    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }
}
