/*
 * Makes a blurred, darkened header background from a bitmap. It shrinks the bitmap to a tiny
 * thumbnail, stretches that back over a full-size canvas with bitmap filtering, and then paints
 * translucent black over it. The source bitmap is never recycled.
 */
package com.calvera.baselibrary.tools.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 图片处理工具
 */
public final class BitmapUtils {

    /**
     * 模糊时先缩小到的边长(像素)
     */
    private static final int BLUR_SIZE = 24;

    private BitmapUtils() {
    }

    /**
     * 由图片生成头部背景：缩小后放大得到模糊的效果，再盖一层半透明的黑色，使其上的白色文字清晰；
     * 原图为空时返回 null
     */
    public static Bitmap createBackground(Bitmap source) {
        if (source == null || source.getWidth() == 0 || source.getHeight() == 0) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        // The longer side is shrunk to 24 px. For example, 1080x720 gives a scale of 24/1080 and a
        // 24x16 thumbnail, which is then drawn filtered across the full 1080x720 canvas.
        float scale = (float) BLUR_SIZE / Math.max(width, height);
        int smallWidth = Math.max(1, Math.round(width * scale));
        int smallHeight = Math.max(1, Math.round(height * scale));
        Bitmap small = Bitmap.createScaledBitmap(source, smallWidth, smallHeight, true);

        Bitmap background = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(background);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(small, null, new Rect(0, 0, width, height), paint);
        canvas.drawColor(Color.argb(0x66, 0, 0, 0));
        // createScaledBitmap can return the source itself when the sizes match, so the thumbnail
        // is recycled only when it is a separate copy.
        if (small != source) {
            small.recycle();
        }
        return background;
    }
}
