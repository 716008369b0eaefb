/*
 * Writes the flash-mode parameter of the camera held by CameraManager. It does nothing when the
 * manager or its camera is missing and ignores a RuntimeException from the parameter calls.
 */
package com.calvera.baseresource.common.zxing.camera;

import android.hardware.Camera;

/**
 * 闪光灯：扫码时闪光灯保持关闭，打开和关闭都把当前相机的闪光模式设为 off。
 */
public final class FlashlightManager {

    private FlashlightManager() {
    }

    public static void enableFlashlight() {
        setFlashlight(false);
    }

    public static void disableFlashlight() {
        setFlashlight(false);
    }

    private static void setFlashlight(boolean active) {
        CameraManager manager = CameraManager.get();
        Camera camera = manager == null ? null : manager.camera;
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            // Both public methods pass false, so the value written is always off.
            parameters.set("flash-mode", active ? "torch" : "off");
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            // 相机不支持闪光设置时不做处理
        }
    }
}
