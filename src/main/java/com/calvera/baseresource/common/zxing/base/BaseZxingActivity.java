/*
 * Base for the SurfaceView scan screen: CaptureActivityHandler drives decoding through the
 * captureHandler field and calls back into handleDecode and drawViewfinder, while the subclass
 * opens the camera and creates that handler.
 */
package com.calvera.baseresource.common.zxing.base;

import android.os.Handler;

import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.common.zxing.decoding.CaptureActivityHandler;
import com.calvera.baseresource.common.zxing.view.ViewfinderView;
import com.google.zxing.Result;

/**
 * 基于相机预览(SurfaceView)的扫码界面基类：子类打开相机并建立 captureHandler，解出的结果交给 handleDecode。
 */
public abstract class BaseZxingActivity extends BaseActivity {

    /**
     * 扫描框
     */
    public ViewfinderView viewfinderView;

    /**
     * 扫码消息处理，相机打开后建立，暂停时清空
     */
    public CaptureActivityHandler captureHandler;

    /**
     * 处理扫描结果(主线程)
     */
    public abstract void handleDecode(Result result);

    /**
     * Returns captureHandler as is, so the result is null before the handler is created or after
     * it is cleared.
     */
    public Handler getHandler() {
        return captureHandler;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public void drawViewfinder() {
        if (viewfinderView != null) {
            viewfinderView.drawViewfinder();
        }
    }
}
