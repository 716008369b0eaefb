/*
 * Reports whether the camera can be used now: the device must declare a camera feature and CAMERA
 * must already be granted. It never requests the permission.
 */
package com.calvera.baselibrary.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 相机可用性
 */
public final class CameraUtil {

    private CameraUtil() {
    }

    /**
     * 设备有相机且已授予相机权限
     */
    public static boolean isCameraAvailable(Context context) {
        PackageManager pm = context.getPackageManager();
        // FEATURE_CAMERA_ANY also covers devices that have only a front camera.
        boolean hasCamera = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
                || pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
        return hasCamera && ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }
}
