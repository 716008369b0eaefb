/*
 * Decodes camera preview frames on the decode thread's looper and reports each outcome to the
 * capture screen. A decode message carries the raw frame in obj, with its width and height in arg1
 * and arg2. The frame is rotated to portrait, wrapped in a luminance source from CameraManager,
 * binarized and passed to one reusable MultiFormatReader. Each frame produces one decode_succeeded
 * or decode_failed message to the activity's captureHandler, unless that handler is null. A quit
 * message stops this thread's looper, which ends DecodeThread.run.
 */
package com.calvera.baseresource.common.zxing.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calvera.baseresource.R;
import com.calvera.baseresource.common.zxing.base.BaseZxingActivity;
import com.calvera.baseresource.common.zxing.camera.CameraManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Map;

/**
 * 在解码线程上解码一帧：成功发 decode_succeeded(obj 为结果)，否则发 decode_failed，都发给界面的 Handler。
 */
final class DecodeHandler extends Handler {

    private final BaseZxingActivity activity;
    /**
     * Created once and reused for every frame. Frames go through decodeWithState, which keeps the
     * hints given to setHints in the constructor.
     */
    private final MultiFormatReader multiFormatReader = new MultiFormatReader();

    DecodeHandler(BaseZxingActivity activity, Map<DecodeHintType, Object> hints) {
        this.activity = activity;
        multiFormatReader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == R.id.quit) {
            Looper looper = Looper.myLooper();
            if (looper != null) {
                looper.quit();
            }
        }
    }

    private void decode(byte[] data, int width, int height) {
        // 相机预览是横向的而界面是竖向的(预览已旋转90度)，先把数据转成竖向再解码
        byte[] rotatedData = new byte[data.length];
        // Only the first width*height bytes, the luminance plane, are moved. Pixel (x, y) lands at
        // row x, column height-1-y of the portrait image. For example, with width 4 and height 2,
        // the byte for (x=1, y=0) at index 1 goes to 1*2+2-0-1 = 3.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotatedData[x * height + height - y - 1] = data[x + y * width];
            }
        }
        // After rotation the image is height pixels wide and width pixels tall, so the two values
        // are swapped before the source is built.
        int tmp = width;
        width = height;
        height = tmp;

        Result rawResult = null;
        PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(rotatedData, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            rawResult = multiFormatReader.decodeWithState(bitmap);
        } catch (ReaderException re) {
            // 这一帧没有码
        } finally {
            // Runs after both success and failure, so state left by one frame does not carry into
            // the next.
            multiFormatReader.reset();
        }
        Handler handler = activity.captureHandler;
        // With no capture handler the result is dropped and no reply is sent.
        if (handler == null) {
            return;
        }
        if (rawResult != null) {
            Message.obtain(handler, R.id.decode_succeeded, rawResult).sendToTarget();
        } else {
            Message.obtain(handler, R.id.decode_failed).sendToTarget();
        }
    }
}
