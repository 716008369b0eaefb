/*
 * Finishes the scan screen with the decoded text as the result extra, or shows a toast and resumes
 * scanning when the decode gave no text.
 */
package com.calvera.baseresource.common.zxing;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calvera.baseresource.common.zxing.base.BaseViewZxingActivity;
import com.google.zxing.Result;

/**
 * 扫一扫：扫到的内容以 "result" 交回调用方(setResult RESULT_OK)后关闭；扫到空内容时继续扫描。
 */
public class CaptureQRCodeActivity extends BaseViewZxingActivity {

    @Override
    protected void handleDecode(Result result) {
        String text = result == null ? null : result.getText();
        if (TextUtils.isEmpty(text)) {
            toast("未识别到内容");
            // The camera stops after each result, so resumeScan is needed to keep scanning.
            resumeScan();
            return;
        }
        notifyScanned();
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("result", text);
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }
}
