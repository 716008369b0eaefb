/*
 * Listener for bitmap loads whose two delivery methods forward to empty hooks by default.
 */
package com.calvera.baselibrary.engine.image;

import android.graphics.Bitmap;

/**
 * 图片加载结果监听(主线程)。
 * <p>
 * 结果通过onLoadSuccess/onLoadFailed送达；未重写它们的实现会在onSuccess/onFailed中收到同一结果，
 * 所以实现只需重写其中一对。
 */
public abstract class ImageLoadListener {

    /**
     * Overriding this pair bypasses onSuccess and onFailed entirely.
     */
    public void onLoadSuccess(Bitmap bitmap) {
        onSuccess(bitmap);
    }

    public void onLoadFailed(String reason) {
        onFailed(reason);
    }

    public void onSuccess(Bitmap bitmap) {
    }

    public void onFailed(String reason) {
    }
}
