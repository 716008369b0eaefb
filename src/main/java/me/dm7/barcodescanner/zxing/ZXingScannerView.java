/*
 * Decodes barcodes from camera preview frames with a ZXing MultiFormatReader set up for a chosen
 * list of formats. Each frame arrives through onPreviewFrame and is rotated when the screen is in
 * portrait. It is then cropped to the base view's framing rectangle, binarized and decoded. A
 * successful decode stops the camera and hands the result to the registered ResultHandler; after a
 * failed one, a one-shot preview callback is re-armed so the next frame is tried. The decoder is
 * rebuilt whenever the format list changes, because its hints are fixed when it is created.
 */
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import me.dm7.barcodescanner.core.BarcodeScannerView;
import me.dm7.barcodescanner.core.DisplayUtils;

public class ZXingScannerView extends BarcodeScannerView {
    /**
     * Default format list, used whenever no explicit list has been set.
     */
    public static final List<BarcodeFormat> SUPPORTED_FORMATS = new ArrayList<>();
    private MultiFormatReader decoder;
    private List<BarcodeFormat> formats;
    private ResultHandler resultHandler;

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    static {
        SUPPORTED_FORMATS.add(BarcodeFormat.UPC_A);
        SUPPORTED_FORMATS.add(BarcodeFormat.UPC_E);
        SUPPORTED_FORMATS.add(BarcodeFormat.EAN_13);
        SUPPORTED_FORMATS.add(BarcodeFormat.EAN_8);
        SUPPORTED_FORMATS.add(BarcodeFormat.RSS_14);
        SUPPORTED_FORMATS.add(BarcodeFormat.CODE_39);
        SUPPORTED_FORMATS.add(BarcodeFormat.CODE_93);
        SUPPORTED_FORMATS.add(BarcodeFormat.CODE_128);
        SUPPORTED_FORMATS.add(BarcodeFormat.ITF);
        SUPPORTED_FORMATS.add(BarcodeFormat.CODABAR);
        SUPPORTED_FORMATS.add(BarcodeFormat.QR_CODE);
        SUPPORTED_FORMATS.add(BarcodeFormat.DATA_MATRIX);
        SUPPORTED_FORMATS.add(BarcodeFormat.PDF_417);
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
     * Passing null restores the default list; the decoder is rebuilt so the new list applies from
     * the next frame.
     */
    public void setFormats(List<BarcodeFormat> formats) {
        this.formats = formats;
        initDecoder();
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public Collection<BarcodeFormat> getFormats() {
        return this.formats == null ? SUPPORTED_FORMATS : this.formats;
    }

    private void initDecoder() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, getFormats());
        this.decoder = new MultiFormatReader();
        this.decoder.setHints(hints);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = parameters.getPreviewSize();
        int width = size.width;
        int height = size.height;
        if (DisplayUtils.getScreenOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
            byte[] rotatedData = new byte[data.length];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Rotates the luminance plane 90 degrees clockwise into a buffer whose row
                    // width is the old height. For example, with width 4 and height 3, pixel
                    // x=0,y=0 lands at (3-0-1)+0*3 = 2, the last column of the first row. Bytes
                    // past width*height stay zero.
                    rotatedData[((height - y) - 1) + (x * height)] = data[x + (y * width)];
                }
            }
            data = rotatedData;
            int tmp = width;
            width = height;
            height = tmp;
        }
        Result rawResult = null;
        PlanarYUVLuminanceSource source = createLuminanceSource(data, width, height);
        if (source != null) {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            try {
                rawResult = this.decoder.decodeWithState(bitmap);
            } catch (ReaderException | NullPointerException | ArrayIndexOutOfBoundsException e) {
                // nothing decoded in this frame
                rawResult = null;
            } finally {
                // Reset runs after every attempt, success or failure, so state kept by
                // decodeWithState does not carry into the next frame.
                this.decoder.reset();
            }
        }
        if (rawResult != null) {
            stopCamera();
            if (this.resultHandler != null) {
                this.resultHandler.handleResult(rawResult);
            }
            return;
        }
        // A one-shot callback delivers only one frame, so it is re-registered after each frame
        // that decodes nothing. After a success the method returns before this line, and scanning
        // stops.
        camera.setOneShotPreviewCallback(this);
    }

    private PlanarYUVLuminanceSource createLuminanceSource(byte[] data, int width, int height) {
        // Crops to the framing rectangle in preview coordinates. Null is returned when there is no
        // rectangle or when the library rejects the crop, for example one that does not fit the
        // image; that frame is then skipped.
        Rect rect = getFramingRectInPreview(width, height);
        if (rect != null) {
            try {
                return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
