/*
 * Checks runtime permissions and, when any are missing, requests only those from the activity.
 * Each named check binds a permission set to its own request code from 100 to 103, so
 * onRequestPermissionsResult can tell the flows apart. All paths go through checkOrRequest, which
 * returns true only when nothing is missing.
 */
package com.calvera.baselibrary.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：已授予时返回true；否则向用户申请(结果回到Activity.onRequestPermissionsResult)并返回false
 */
public final class PermissionUtils {

    /**
     * 相机
     */
    public static final int REQUEST_CAMERA = 100;
    /**
     * 选择图片(存储+相机)
     */
    public static final int REQUEST_PICK_IMAGE = 101;
    /**
     * 存储
     */
    public static final int REQUEST_STORAGE = 102;
    /**
     * 定位
     */
    public static final int REQUEST_LOCATION = 103;

    private PermissionUtils() {
    }

    public static boolean checkCameraPermission(Activity activity) {
        return checkOrRequest(activity, REQUEST_CAMERA, Manifest.permission.CAMERA);
    }

    public static boolean checkStoragePermission(Activity activity) {
        return checkOrRequest(activity, REQUEST_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean checkLocationPermission(Activity activity) {
        // Fine and coarse location are requested together; the result is true only when both are
        // already granted.
        return checkOrRequest(activity, REQUEST_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * 选择/拍摄图片所需的存储与相机权限，申请码101
     */
    public static boolean checkPermission(Activity activity) {
        return checkOrRequest(activity, REQUEST_PICK_IMAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    public static boolean isGranted(Context context, String permission) {
        // ContextCompat keeps this check working below API 23, where install-time permissions are
        // reported as granted.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 全部已授予时返回true；否则以requestCode申请未授予的权限并返回false
     */
    public static boolean checkOrRequest(Activity activity, int requestCode, String... permissions) {
        List<String> missing = new ArrayList<>();
        // Duplicate names are not removed, so a repeated permission that is not granted is added
        // to the request twice.
        for (String permission : permissions) {
            if (!isGranted(activity, permission)) {
                missing.add(permission);
            }
        }
        // When no permissions are passed, missing stays empty and the method returns true without
        // requesting anything.
        if (missing.isEmpty()) {
            return true;
        }
        // The result arrives later in a callback, so false means only that a request was started,
        // not that the user refused.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return false;
    }
}
