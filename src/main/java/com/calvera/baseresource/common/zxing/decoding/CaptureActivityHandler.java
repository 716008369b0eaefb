/*
 * Runs the scan loop on the main thread: the constructor starts the DecodeThread and the preview,
 * then asks for a frame and a focus. Each frame goes to the decode thread. A failure message there
 * triggers a new frame request, and a success hands the Result to the activity's handleDecode.
 * State gates the loop: focus is re-requested only in PREVIEW, and restartPreviewAndDecode acts
 * only after SUCCESS.
 */
package com.calvera.baseresource.common.zxing.decoding;

import android.os.Handler;
import android.os.Message;

import com.calvera.baseresource.R;
import com.calvera.baseresource.common.zxing.base.BaseZxingActivity;
import com.calvera.baseresource.common.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Vector;

/**
 * 扫码界面的消息处理：启动解码线程与相机预览，反复取帧解码并对焦，解出结果后交给界面的 handleDecode。
 */
public final class CaptureActivityHandler extends Handler {

    public enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    private final BaseZxingActivity activity;
    public final DecodeThread decodeThread;
    public State state;

    public CaptureActivityHandler(BaseZxingActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        this.activity = activity;
        decodeThread = new DecodeThread(activity, decodeFormats, characterSet);
        decodeThread.start();
        // Set to SUCCESS before restartPreviewAndDecode so its guard lets the first frame and
        // focus requests through. The camera must already be open, or startPreview and both
        // requests do nothing.
        state = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.auto_focus) {
            // 预览中每次对焦完成后再次对焦
            if (state == State.PREVIEW) {
                CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
            }
        } else if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
            // Leaving PREVIEW stops the focus loop; a restart_preview message resumes scanning.
            state = State.SUCCESS;
            activity.handleDecode((Result) message.obj);
        } else if (message.what == R.id.decode_failed) {
            // 这一帧没解出来，取下一帧
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
            activity.drawViewfinder();
        }
    }
}
