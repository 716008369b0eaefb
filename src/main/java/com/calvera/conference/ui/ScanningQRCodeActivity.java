/*
 * Lets the user open a QR-code capture screen and shows what it returns. A button starts the
 * capture activity for a result. When that activity finishes with success, the decoded text and
 * the captured image go into the two views that onCreate looks up.
 */
package com.calvera.conference.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.conference.R;

public class ScanningQRCodeActivity extends Activity{

    private TextView resultView;
    private ImageView qrCodeView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code);
        resultView = this.findViewById(R.id.result);
        qrCodeView = this.findViewById(R.id.qrcode_bitmap);
        Button scanButton = this.findViewById(R.id.button1);
        scanButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent openCameraIntent = new Intent();
                openCameraIntent.setClass(ScanningQRCodeActivity.this, MipcaActivityCapture.class);
                openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code 1 must match the case in onActivityResult, or the returned result
                // is never shown.
                startActivityForResult(openCameraIntent, 1);
            }
        });
    }

    /**
     * 处理扫描结果
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //处理扫描结果（在界面上显示）
            case 1:
                if (resultCode == RESULT_OK) {
                    // Only a successful result is read. The text comes from the "result" extra and
                    // the image from the "bitmap" extra, so the capture screen must put both keys
                    // in its result intent.
                    Bundle bundle = data.getExtras();
                    resultView.setText(bundle.getString("result"));
                    Bitmap bitmap = data.getParcelableExtra("bitmap");
                    qrCodeView.setImageBitmap(bitmap);
                }
                break;
        }
    }

}
