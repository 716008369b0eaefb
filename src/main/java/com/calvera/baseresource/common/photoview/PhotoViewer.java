/*
 * Starts ImageGalleryActivity with a list of image addresses under image_urls and a start position
 * under image_index. The single-image entry points wrap the address in a one-element list and show
 * it from position 0.
 */
package com.calvera.baseresource.common.photoview;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开图片缩放画廊
 */
public final class PhotoViewer {

    /**
     * 查看一张图片，地址为空时不打开
     */
    public static void show(Activity activity, String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        List<String> imageUrls = new ArrayList<>();
        imageUrls.add(imageUrl);
        showImages(activity, imageUrls, 0);
    }

    /**
     * 查看一张图片（本地路径或网络地址）
     */
    public static void showImage(Activity activity, String imagePath) {
        show(activity, imagePath);
    }

    /**
     * 查看一组图片，从第index张开始
     */
    public static void showImages(Activity activity, List<String> imageUrls, int index) {
        if (imageUrls == null || imageUrls.size() == 0) {
            return;
        }
        Intent intent = new Intent(activity, ImageGalleryActivity.class);
        // Copied into an ArrayList because putStringArrayListExtra accepts only that type.
        intent.putStringArrayListExtra("image_urls", new ArrayList<>(imageUrls));
        // The index is clamped into range: with 3 images, 5 becomes 2 and -1 becomes 0.
        intent.putExtra("image_index", Math.max(0, Math.min(index, imageUrls.size() - 1)));
        activity.startActivity(intent);
    }
}
