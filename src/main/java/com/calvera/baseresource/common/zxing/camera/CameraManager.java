/*
 * Holds the one camera used for scanning and the geometry of the scan frame. The camera field and
 * configManager's resolutions are filled in from outside the class. startPreview marks the camera
 * as previewing, and requestPreviewFrame and requestAutoFocus hand the shared callbacks a target
 * Handler only while it is previewing. buildLuminanceSource cuts each delivered frame down to the
 * scan frame, using a screen rectangle and its preview-space counterpart, each computed once and
 * cached.
 */
package com.calvera.baseresource.common.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;

import com.google.zxing.PlanarYUVLuminanceSource;

/**
 * 扫码用的相机(单例)：打开、配置与释放由扫码界面完成，这里负责预览、逐帧取图、对焦，以及扫描框的位置。
 */
public final class CameraManager {

    private static final int MIN_FRAME_WIDTH = 240;
    private static final int MIN_FRAME_HEIGHT = 240;
    private static final int MAX_FRAME_WIDTH = 675;
    private static final int MAX_FRAME_HEIGHT = 675;

    public static final int sdkInt = Build.VERSION.SDK_INT;

    private static CameraManager cameraManager;

    public final Context context;
    public final CameraConfigurationManager configManager;
    public Camera camera;
    public Rect framingRect;
    public Rect framingRectInPreview;
    public boolean initialized;
    public boolean previewing;
    /**
     * 新平台只取一帧(setOneShotPreviewCallback)，每次解码前重新请求
     */
    public final boolean useOneShotPreviewCallback;
    public final PreviewCallback previewCallback;
    public final AutoFocusCallback autoFocusCallback;

    /**
     * Only the first call creates the instance and keeps its Context; get returns null until then.
     */
    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    private CameraManager(Context context) {
        this.context = context;
        this.configManager = new CameraConfigurationManager(context);
        // SDK levels above 3 request one frame at a time with setOneShotPreviewCallback; older
        // levels register a repeating callback, which PreviewCallback removes after the first
        // frame.
        useOneShotPreviewCallback = sdkInt > 3;
        previewCallback = new PreviewCallback(configManager, useOneShotPreviewCallback);
        autoFocusCallback = new AutoFocusCallback();
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    /**
     * 请求一帧预览，到达后以 message 发给 handler(arg1 宽、arg2 高、obj 数据)
     */
    public void requestPreviewFrame(Handler handler, int message) {
        // When there is no camera or it is not previewing, the request is dropped silently, so no
        // decode message will follow.
        if (camera != null && previewing) {
            previewCallback.setHandler(handler, message);
            if (useOneShotPreviewCallback) {
                camera.setOneShotPreviewCallback(previewCallback);
            } else {
                camera.setPreviewCallback(previewCallback);
            }
        }
    }

    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            autoFocusCallback.setHandler(handler, message);
            try {
                // A RuntimeException here is swallowed, and no callback then arrives, which ends
                // the focus loop.
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                // 不支持自动对焦
            }
        }
    }

    /**
     * 屏幕上的扫描框：屏幕宽度的 3/4(限定在 240~675 之间)的正方形，居中
     */
    public Rect getFramingRect() {
        Point screenResolution = configManager.screenResolution;
        if (screenResolution == null) {
            return null;
        }
        // Computed once and cached, so a later change to screenResolution is not picked up. For a
        // 1080x1920 screen, 810 is capped to 675, giving left (1080-675)/2 = 202, top (1920-675)/2
        // = 622 and the square (202, 622, 877, 1297).
        if (framingRect == null) {
            int width = screenResolution.x * 3 / 4;
            if (width < MIN_FRAME_WIDTH) {
                width = MIN_FRAME_WIDTH;
            } else if (width > MAX_FRAME_WIDTH) {
                width = MAX_FRAME_WIDTH;
            }
            int height = width;
            if (height < MIN_FRAME_HEIGHT) {
                height = MIN_FRAME_HEIGHT;
            } else if (height > MAX_FRAME_HEIGHT) {
                height = MAX_FRAME_HEIGHT;
            }
            int leftOffset = (screenResolution.x - width) / 2;
            int topOffset = (screenResolution.y - height) / 2;
            framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
        }
        return framingRect;
    }

    /**
     * 扫描框换算到预览图(竖屏，预览图已转成竖向)中的位置
     */
    public Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            Rect frame = getFramingRect();
            Point cameraResolution = configManager.cameraResolution;
            Point screenResolution = configManager.screenResolution;
            if (frame == null || cameraResolution == null) {
                return null;
            }
            Rect rect = new Rect(frame);
            // Horizontal edges scale by the preview height and vertical ones by the preview width,
            // matching a landscape preview shown in portrait; multiplying before dividing keeps
            // integer precision. With a 1280x720 preview, the 1080x1920 example frame becomes
            // (134, 414, 584, 864).
            rect.left = rect.left * cameraResolution.y / screenResolution.x;
            rect.right = rect.right * cameraResolution.y / screenResolution.x;
            rect.top = rect.top * cameraResolution.x / screenResolution.y;
            rect.bottom = rect.bottom * cameraResolution.x / screenResolution.y;
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    /**
     * 取预览数据中扫描框内的亮度数据；扫描框超出图像时用整幅图像
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        // A missing or out-of-range frame falls back to the whole image, so decoding still runs,
        // only on more data.
        if (rect == null || rect.left < 0 || rect.top < 0 || rect.right > width || rect.bottom > height) {
            return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        }
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
    }
}
