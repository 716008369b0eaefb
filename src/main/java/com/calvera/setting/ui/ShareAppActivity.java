/*
 * Draws a QR code of the address passed under the url extra into the screen's image view, at size
 * 500 as given to the QR helper.
 */
package com.calvera.setting.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.google.zxing.WriterException;
import com.calvera.baselibrary.utils.QrCodeUtil;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.setting.R;

public class ShareAppActivity extends BaseActivity {


    private ImageView codeImage;
    private String url;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_app);
        setTitle("二维码");
        showTitleBack();
        codeImage = findViewById(R.id.img_code);

        Bundle bundle = getIntent().getExtras();
        url = bundle.getString("url");
        Bitmap bitmap = null;
        try {
            // On a WriterException the bitmap stays null, so setImageBitmap clears the view
            // instead of the screen failing.
            bitmap = QrCodeUtil.createQrCode(url, 500);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        codeImage.setImageBitmap(bitmap);
    }
}
