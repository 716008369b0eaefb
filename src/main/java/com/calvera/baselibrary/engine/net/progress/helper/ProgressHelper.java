/*
 * Adds upload progress to a request body by either returning it untouched or wrapping it in a
 * ProgressRequestBody.
 */
package com.calvera.baselibrary.engine.net.progress.helper;

import com.calvera.baselibrary.engine.net.progress.body.ProgressRequestBody;
import com.calvera.baselibrary.engine.net.progress.listener.ProgressListener;

import okhttp3.RequestBody;

/**
 * 进度监听辅助类
 */
public final class ProgressHelper {

    private ProgressHelper() {
    }

    /**
     * 为请求体加上写出进度监听；监听器为空时原样返回
     */
    public static RequestBody addProgressRequestListener(RequestBody requestBody, ProgressListener progressRequestListener) {
        // A null listener returns the same instance, so callers may pass null and no wrapper is
        // built.
        if (progressRequestListener == null) {
            return requestBody;
        }
        return new ProgressRequestBody(requestBody, progressRequestListener);
    }
}
