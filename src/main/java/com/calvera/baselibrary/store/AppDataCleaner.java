/*
 * Reads the cached login user under different types and clears the app's cache directories; clean
 * and clear both end in clearCache.
 */
package com.calvera.baselibrary.store;

import android.content.Context;

import com.calvera.baselibrary.model.user.entity.Doctor;
import com.calvera.baselibrary.model.user.entity.MedicalWorker;

import java.io.File;

/**
 * 应用数据清理
 */
public final class AppDataCleaner {

    private AppDataCleaner() {
    }

    /**
     * 缓存的登录用户（以医生读取，见UserPrefs.getUser）
     */
    public static Doctor getDoctor(Context context) {
        // getDoctor, getMedicalWorker and getUserInfo make the same UserPrefs.getUser call and
        // differ only in their declared return type.
        return UserPrefs.getUser(context);
    }

    /**
     * 缓存的登录用户，以医务人员读取
     */
    public static MedicalWorker getMedicalWorker(Context context) {
        return UserPrefs.getUser(context);
    }

    /**
     * 缓存的登录用户信息(职称等)，以医务人员读取
     */
    public static MedicalWorker getUserInfo(Context context) {
        return UserPrefs.getUser(context);
    }

    /**
     * 清除应用缓存(内部与外部缓存目录下的全部文件)
     */
    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        // The external cache directory may be null; deleteContents then returns at once.
        deleteContents(context.getExternalCacheDir());
    }

    /**
     * 清除应用数据(缓存)
     */
    public static void clean(Context context) {
        clearCache(context);
    }

    /**
     * 同clean
     */
    public static void clear(Context context) {
        clean(context);
    }

    /**
     * Deletes everything under dir depth first, emptying each subdirectory before deleting it,
     * while dir itself stays. Null, non-directory or unlistable input is skipped, and delete
     * failures go unreported.
     */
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
