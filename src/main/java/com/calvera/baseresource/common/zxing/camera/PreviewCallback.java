/*
 * Hands one preview frame to the Handler given by setHandler, with the camera resolution in arg1
 * and arg2 and the raw bytes in obj. Frames that arrive while no handler is set, or before the
 * resolution is known, are dropped.
 */
package com.calvera.baseresource.common.zxing.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

/**
 * 把一帧预览数据(宽、高、数据)发给请求它的 Handler，每次请求只发一帧。
 */
public final class PreviewCallback implements Camera.PreviewCallback {

    private final CameraConfigurationManager configManager;
    private final boolean useOneShotPreviewCallback;
    private Handler previewHandler;
    private int previewMessage;

    PreviewCallback(CameraConfigurationManager configManager, boolean useOneShotPreviewCallback) {
        this.configManager = configManager;
        this.useOneShotPreviewCallback = useOneShotPreviewCallback;
    }

    public void setHandler(Handler previewHandler, int previewMessage) {
        this.previewHandler = previewHandler;
        this.previewMessage = previewMessage;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point cameraResolution = configManager.cameraResolution;
        if (!useOneShotPreviewCallback) {
            // In repeating mode the callback unregisters itself on the first frame, so both modes
            // deliver one frame per request.
            camera.setPreviewCallback(null);
        }
        if (previewHandler != null && cameraResolution != null) {
            Message message = previewHandler.obtainMessage(previewMessage, cameraResolution.x, cameraResolution.y, data);
            message.sendToTarget();
            // Cleared after sending, so later frames wait for the next requestPreviewFrame.
            previewHandler = null;
        }
    }
}
