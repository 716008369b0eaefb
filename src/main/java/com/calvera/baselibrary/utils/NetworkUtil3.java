/*
 * Wraps NetworkUtil2 connectivity checks, shows a toast when an activity has no network, and
 * groups camera and storage permission checks under the single request code 18 through
 * PermissionUtils.checkOrRequest. Several methods are aliases: the four connectivity checks reduce
 * to two NetworkUtil2 calls, and the camera and album variants each share one implementation.
 */
package com.calvera.baselibrary.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

/**
 * 网络状态检查与提示
 */
public class NetworkUtil3 {

    public static boolean isNetworkConnected(Context context) {
        return NetworkUtil2.isNetworkAvailable(context);
    }

    public static boolean isWifiConnected(Context context) {
        return NetworkUtil2.isWifi(context);
    }

    /**
     * 无网络时提示用户
     */
    public static boolean checkNetwork(Activity activity) {
        // Returns the same value as isNetworkConnected; the toast appears only when offline.
        boolean connected = isNetworkConnected(activity);
        if (!connected) {
            showToast(activity, "当前无网络!");
        }
        return connected;
    }

    public static void showToast(Context context, String message) {
        ToastUtils.show(context, message);
    }

    public static boolean isConnected(Context context) {
        return NetworkUtil2.isNetworkAvailable(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil2.isNetworkAvailable(context);
    }

    /* 以下权限检查：已授予时返回true；否则以申请码18申请并返回false(结果回到onRequestPermissionsResult) */

    /**
     * 权限申请码
     */
    public static final int REQUEST_PERMISSION = 18;

    /**
     * 相机权限
     */
    public static boolean checkCameraPermission(Activity activity) {
        // Every check here shares code 18, so onRequestPermissionsResult can tell them apart only
        // by the permissions array. PermissionUtils' own checks use codes 100 to 103 instead.
        return PermissionUtils.checkOrRequest(activity, REQUEST_PERMISSION, Manifest.permission.CAMERA);
    }

    /**
     * 存储(读写)权限
     */
    public static boolean checkStoragePermission(Activity activity) {
        return PermissionUtils.checkOrRequest(activity, REQUEST_PERMISSION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 选择/拍摄图片所需的存储与相机权限
     */
    public static boolean checkPermission(Activity activity) {
        // Only the permissions not yet granted are requested, so a user who allowed storage
        // earlier is asked only for CAMERA.
        return PermissionUtils.checkOrRequest(activity, REQUEST_PERMISSION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * 拍照：相机与存储权限
     */
    public static boolean canTakePhoto(Activity activity) {
        // canTakePhoto asks for write storage but not read, unlike checkPermission, so it can
        // return true while READ_EXTERNAL_STORAGE is denied.
        return PermissionUtils.checkOrRequest(activity, REQUEST_PERMISSION, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean canOpenCamera(Activity activity) {
        return canTakePhoto(activity);
    }

    public static boolean canUseCamera(Activity activity) {
        return canTakePhoto(activity);
    }

    /**
     * 从相册选图：存储权限
     */
    public static boolean canPickPhoto(Activity activity) {
        return checkStoragePermission(activity);
    }

    public static boolean canOpenAlbum(Activity activity) {
        return checkStoragePermission(activity);
    }

    public static boolean canUseAlbum(Activity activity) {
        return checkStoragePermission(activity);
    }
}
