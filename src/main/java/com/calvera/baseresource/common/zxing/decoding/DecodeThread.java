/*
 * Runs a dedicated looper thread that owns the DecodeHandler, so frame decoding stays off the UI
 * thread. The constructor builds the decoder hints: the requested formats or a default set, an
 * optional character set, and a callback that forwards candidate points to the activity's
 * viewfinderView. run prepares the looper, creates the handler on it and releases a latch.
 * getHandler blocks on that latch, so a caller who asks before the thread starts waits until it
 * has.
 */
package com.calvera.baseresource.common.zxing.decoding;

import android.os.Handler;
import android.os.Looper;

import com.calvera.baseresource.common.zxing.base.BaseZxingActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * 解码线程：在自己的 Looper 上用 DecodeHandler 解码预览帧。
 */
public final class DecodeThread extends Thread {

    private final BaseZxingActivity activity;
    /**
     * Handed to DecodeHandler for its reader, so it must be complete before run creates the
     * handler.
     */
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    /**
     * Released once in run, after the handler exists. getHandler waits on it.
     */
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    /**
     * @param decodeFormats 要识别的格式，null或空时识别二维码、条形码与 Data Matrix
     * @param characterSet  内容字符集，null时由解码器判断
     */
    DecodeThread(BaseZxingActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        this.activity = activity;
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX,
                    BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
                    BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF));
        } else {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        // Called on the decode thread during a decode. The viewfinder is checked for null on each
        // call because the activity may not have one.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ResultPointCallback() {
            @Override
            public void foundPossibleResultPoint(ResultPoint point) {
                if (DecodeThread.this.activity.viewfinderView != null) {
                    DecodeThread.this.activity.viewfinderView.addPossibleResultPoint(point);
                }
            }
        });
    }

    /**
     * 解码线程的 Handler，线程启动前调用会等到它建好
     */
    public Handler getHandler() {
        // If the wait is interrupted, the returned handler may still be null.
        try {
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
            // 继续返回当前的 handler
        }
        return handler;
    }

    @Override
    public void run() {
        // Must come before DecodeHandler is constructed, because a Handler built without an
        // explicit Looper binds to the current thread's looper.
        Looper.prepare();
        handler = new DecodeHandler(activity, hints);
        handlerInitLatch.countDown();
        // Blocks here, processing decode messages, until a quit message makes DecodeHandler quit
        // this looper.
        Looper.loop();
    }
}
