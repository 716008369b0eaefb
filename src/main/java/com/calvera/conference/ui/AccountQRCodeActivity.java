package com.calvera.conference.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.google.zxing.WriterException;
import com.calvera.baselibrary.utils.QrCodeUtil;
import com.calvera.baseresource.base.BaseMedicalWorkerActivity;
import com.calvera.conference.R;

/**
 * Shows a QR code for the "url" extra passed in by the caller.
 */
public class AccountQRCodeActivity extends BaseMedicalWorkerActivity {

    private ImageView qrCodeView;
    private String url;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code1);
        showTitleBack();
        setTitle("二维码");

        qrCodeView = findViewById(R.id.img);
        url = getIntent().getExtras().getString("url");
        qrCodeView.setImageBitmap(createQrCode(url));

    }

    /**
     * Builds the code at size 500. If QrCodeUtil throws, the error is only printed and null is
     * returned, so the image view is left empty.
     */
    private Bitmap createQrCode(String url) {
        Bitmap bitmap = null;
        try {
            bitmap = QrCodeUtil.createQrCode(url, 500);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return bitmap;
    }
}
