/*
 * Receives the outcome of ImageLoader.loadBitmap: a bitmap on success or a reason string on
 * failure.
 */
package com.calvera.baselibrary.engine.image;

import android.graphics.Bitmap;

/**
 * 图片加载结果回调(主线程)
 */
public interface ImageLoadCallback {

    void onSuccess(Bitmap bitmap);

    /**
     * @param reason 失败原因
     */
    void onFailure(String reason);
}
