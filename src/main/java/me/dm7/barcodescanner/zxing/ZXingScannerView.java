package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.AttributeSet;

import com.b.a.c_2;
import com.b.a.e_2;
import com.b.a.j;
import com.b.a.m;
import com.b.a.o;
import com.b.a.p;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import me.dm7.barcodescanner.core.BarcodeScannerView;
import me.dm7.barcodescanner.core.CameraPreview;
import me.dm7.barcodescanner.core.b_2;

public class ZXingScannerView extends BarcodeScannerView {
    public static final List<com.b.a.a_2> SUPPORTED_FORMATS = new ArrayList<>();
    private j decoder;
    private List<com.b.a.a_2> formats;
    private ResultHandler resultHandler;

    public interface ResultHandler {
    }

    static {
        SUPPORTED_FORMATS.add(com.b.a.a_2.UPC_A);
        SUPPORTED_FORMATS.add(com.b.a.a_2.UPC_E);
        SUPPORTED_FORMATS.add(com.b.a.a_2.EAN_13);
        SUPPORTED_FORMATS.add(com.b.a.a_2.EAN_8);
        SUPPORTED_FORMATS.add(com.b.a.a_2.RSS_14);
        SUPPORTED_FORMATS.add(com.b.a.a_2.CODE_39);
        SUPPORTED_FORMATS.add(com.b.a.a_2.CODE_93);
        SUPPORTED_FORMATS.add(com.b.a.a_2.CODE_128);
        SUPPORTED_FORMATS.add(com.b.a.a_2.ITF);
        SUPPORTED_FORMATS.add(com.b.a.a_2.CODABAR);
        SUPPORTED_FORMATS.add(com.b.a.a_2.QR_CODE);
        SUPPORTED_FORMATS.add(com.b.a.a_2.DATA_MATRIX);
        SUPPORTED_FORMATS.add(com.b.a.a_2.PDF_417);
    }

    public ZXingScannerView(Context context) {
        super(context);
        initDecoder();
    }

    public ZXingScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDecoder();
    }

    /**
     * Rebuilds the decoder so a new list takes effect. Null falls back to SUPPORTED_FORMATS.
     */
    public void setFormats(List<com.b.a.a_2> formats) {
        this.formats = formats;
        initDecoder();
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public Collection<com.b.a.a_2> getFormats() {
        return this.formats == null ? SUPPORTED_FORMATS : this.formats;
    }

    /**
     * Called from both constructors, so the decoder exists before any frame arrives.
     */
    private void initDecoder() {
        Map<e_2, Object> hints = new EnumMap<>(e_2.class);
        hints.put(e_2.POSSIBLE_FORMATS, getFormats());
        this.decoder = new j();
        this.decoder.a(hints);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = parameters.getPreviewSize();
        int width = size.width;
        int height = size.height;
        // The loop rotates the first width*height bytes by 90 degrees: pixel (x, y) moves to row
        // x, column height-1-y of a height-wide image. With width 4 and height 3, (0,0) lands at
        // index 2 and (1,0) at index 5.
        if (b_2.a(getContext()) == 1) {
            byte[] rotatedData = new byte[data.length];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotatedData[((height - y) - 1) + (x * height)] = data[x + (y * width)];
                }
            }
            data = rotatedData;
            // After rotation the dimensions swap, and the source below must use them.
            int tmp = width;
            width = height;
            height = tmp;
        }
        p rawResult = null;
        m source = createLuminanceSource(data, width, height);
        // Null when the frame rectangle is missing or the region is rejected. The frame is then
        // skipped and the callback re-armed.
        if (source != null) {
            c_2 bitmap = new c_2(new com.b.a.b.j(source));
            try {
                rawResult = this.decoder.a(bitmap);
            } catch (o | NullPointerException | ArrayIndexOutOfBoundsException e) {
                // nothing decoded in this frame
                rawResult = null;
            } finally {
                // Runs after every attempt, whether it decoded, failed or threw.
                this.decoder.a();
            }
        }
        if (rawResult != null) {
            if (this.a != null) {
                CameraPreview cameraPreview = this.b;
                cameraPreview.b();
                cameraPreview.a = null;
                cameraPreview.c = null;
                cameraPreview.b = new Handler();
                this.a.release();
                this.a = null;
            }
            if (this.resultHandler != null) {
            }
            // Returning here skips the re-arm below, so no further frames arrive after a result.
            return;
        }
        // One-shot callbacks fire once, so each frame without a result must request the next.
        camera.setOneShotPreviewCallback(this);
    }

    private m createLuminanceSource(byte[] data, int width, int height) {
        Rect rect = a(width, height);
        if (rect != null) {
            try {
                // Any exception from building the region is turned into null rather than failing
                // the preview callback.
                return new m(data, width, height, rect.left, rect.top, rect.width(), rect.height());
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
