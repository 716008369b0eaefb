package com.calvera.baselibrary.tools.image;

/**
 * 压缩完成监听
 */
public interface CompressListener {

    /**
     * 压缩完成(在后台线程回调)
     */
    void compressListener(ImageCompressor.CompressResult result);
}
