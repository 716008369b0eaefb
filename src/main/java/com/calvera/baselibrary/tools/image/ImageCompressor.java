/*
 * Turns an upload file into bytes off the main thread. compress schedules the work on RxJava's
 * computation scheduler, and compressImage decodes, downsamples, scales and JPEG-encodes the
 * image. When the file cannot be decoded, the raw file bytes are used instead. The listener is
 * called on that scheduler thread and receives an empty array rather than null when nothing could
 * be read.
 */
package com.calvera.baselibrary.tools.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calvera.baselibrary.utils.upload.UploadFileData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import io.reactivex.schedulers.Schedulers;

/**
 * 图片压缩
 */
public final class ImageCompressor {

    private ImageCompressor() {
    }

    /**
     * 压缩结果
     */
    public static class CompressResult {
        /**
         * 压缩后(或原样读出)的数据；文件读不出时为空数组
         */
        public final byte[] bytes;

        public CompressResult(byte[] bytes) {
            this.bytes = bytes;
        }
    }

    /**
     * 在计算线程压缩待上传文件并回调结果。设置了最大宽高且能解码为图片时按宽高缩放后压成 JPEG，
     * 否则原样读出文件
     */
    public static void compress(final UploadFileData data, final CompressListener listener) {
        Schedulers.computation().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                byte[] bytes = null;
                File file = data.getUploadFile();
                if (file != null) {
                    // Either dimension limit being positive triggers image compression; compress
                    // always passes 0 as the byte cap.
                    if (data.getMaxWidth() > 0 || data.getMaxHeight() > 0) {
                        bytes = compressImage(file.getAbsolutePath(), data.getMaxWidth(), data.getMaxHeight(), 0);
                    } else {
                        bytes = readFile(file);
                    }
                }
                listener.compressListener(new CompressResult(bytes == null ? new byte[0] : bytes));
            }
        });
    }

    /**
     * 按最大宽高(0 为不限)缩放图片，并压成不超过 maxByteSize(0 为不限)的 JPEG。
     * 文件不能解码为图片时原样返回文件内容；文件读不出时返回 null
     */
    public static byte[] compressImage(String path, int maxWidth, int maxHeight, int maxByteSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This bounds-only pass reads the dimensions without allocating pixels; non-positive sizes
        // mean the file is not a decodable image.
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= 0 || height <= 0) {
            return readFile(new File(path));
        }

        int sampleSize = 1;
        // Doubles the power-of-two sample size while halving again would still meet the limit.
        // Width 4000 with maxWidth 1000 goes 1, 2, 4 and stops because 4000/8 = 500 < 1000, so the
        // image decodes at 1000 px wide.
        while ((maxWidth > 0 && width / (sampleSize * 2) >= maxWidth)
                || (maxHeight > 0 && height / (sampleSize * 2) >= maxHeight)) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return readFile(new File(path));
        }

        float scale = 1f;
        // The decoded size can still exceed a limit, so the smaller ratio is applied exactly. A
        // 1500x1000 decode with maxWidth 1000 and maxHeight 500 uses min(0.667, 0.5) = 0.5 and
        // becomes 750x500.
        if (maxWidth > 0 && bitmap.getWidth() > maxWidth) {
            scale = Math.min(scale, (float) maxWidth / bitmap.getWidth());
        }
        if (maxHeight > 0 && bitmap.getHeight() > maxHeight) {
            scale = Math.min(scale, (float) maxHeight / bitmap.getHeight());
        }
        if (scale < 1f) {
            int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
            int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality drops by 10 from 90 while the output exceeds maxByteSize, stopping at 10 even if
        // the output is still too large; with a cap of 0, only the single pass at 90 runs.
        while (maxByteSize > 0 && out.size() > maxByteSize && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        return out.toByteArray();
    }

    /**
     * Reads the whole file into memory in 8 KB chunks. Any IOException, including a missing file,
     * gives null, and the stream is closed if it was opened.
     */
    private static byte[] readFile(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
