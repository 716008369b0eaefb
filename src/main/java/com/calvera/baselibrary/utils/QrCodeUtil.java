/*
 * Encodes text as a QR matrix through ZXing, then paints it pixel by pixel into an ARGB_8888
 * bitmap, black for set modules and white elsewhere.
 */
package com.calvera.baselibrary.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码生成(ZXing)
 */
public final class QrCodeUtil {

    private QrCodeUtil() {
    }

    /**
     * 生成黑白二维码图片
     *
     * @param content 内容
     * @param size    边长(px)
     * @return 图片；内容为空或编码失败时为null
     */
    public static Bitmap createQrCode(String content, int size) throws WriterException {
        if (content == null || content.length() == 0 || size <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // UTF-8 lets scanners read non-ASCII text such as Chinese, and the quiet-zone margin
            // is one module.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            // The sizes are read back from the matrix because ZXing returns a larger matrix than
            // requested when size is too small for the code.
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // The index is row-major: pixel (x, y) sits at y × width + x, which matches
                    // the stride passed to setPixels.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            return null;
        }
    }

    public static Bitmap createQrCodeBitmap(String content, int size) throws WriterException {
        return createQrCode(content, size);
    }
}
