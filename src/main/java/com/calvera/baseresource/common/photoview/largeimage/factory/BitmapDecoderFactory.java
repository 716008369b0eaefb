package com.calvera.baseresource.common.photoview.largeimage.factory;

import android.graphics.BitmapRegionDecoder;

import java.io.IOException;

/**
 * 大图的解码器来源
 */
public interface BitmapDecoderFactory {

    /**
     * 创建区域解码器
     */
    BitmapRegionDecoder made() throws IOException;

    /**
     * 图片的宽高，{宽, 高}，不是图片时为{0, 0}
     */
    int[] getImageInfo();
}
