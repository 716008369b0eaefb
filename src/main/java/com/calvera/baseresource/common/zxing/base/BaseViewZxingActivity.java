/*
 * Hosts a ZXingScannerView and ties its camera to the activity lifecycle. onResume starts the
 * camera unless the subclass paused scanning, and onPause always stops it. Each decoded result
 * arrives through handleResult and goes on to the subclass's handleDecode. The paused flag
 * outlasts a pause and resume, so a scan stopped with pauseScan stays off when the screen returns,
 * until resumeScan clears it.
 */
package com.calvera.baseresource.common.zxing.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;

import com.calvera.baseresource.R;
import com.calvera.baseresource.base.BaseActivity;
import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * 基于扫码视图(ZXingScannerView)的扫码界面基类：界面可见时打开相机扫描，扫到的结果交给 handleDecode；
 * 扫到一个结果后相机即停止，子类用 resumeScan() 继续扫描。
 */
public abstract class BaseViewZxingActivity extends BaseActivity implements ZXingScannerView.ResultHandler {

    /**
     * 扫码视图
     */
    protected ZXingScannerView scannerView;

    /**
     * 单次扫描模式(true)或连续扫描模式(false)
     */
    protected boolean singleScanMode = true;

    private boolean paused;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zxing_activity_scanner);
        setTitle("扫一扫");
        showTitleBack();
        // The layout must contain zxing_scanner_view; the other methods use scannerView without a
        // null check.
        scannerView = findViewById(R.id.zxing_scanner_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!paused) {
            startScan();
        }
    }

    @Override
    protected void onPause() {
        scannerView.stopCamera();
        super.onPause();
    }

    @Override
    public void handleResult(Result rawResult) {
        handleDecode(rawResult);
    }

    /**
     * 处理扫描结果(主线程)
     */
    protected abstract void handleDecode(Result result);

    /**
     * 暂停扫描：关闭相机，直到 resumeScan()
     */
    protected void pauseScan() {
        paused = true;
        scannerView.stopCamera();
    }

    /**
     * 继续扫描：重新打开相机等待下一个码
     */
    protected void resumeScan() {
        paused = false;
        startScan();
    }

    /**
     * 切换扫描模式后重新开始扫描
     *
     * @param single true单次扫描，false连续扫描
     */
    protected void switchScanMode(boolean single) {
        // Only stores the mode and restarts; restarting also clears an earlier pause.
        singleScanMode = single;
        resumeScan();
    }

    /**
     * 扫到码时振动提示
     */
    protected void notifyScanned() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200L);
        }
    }

    private void startScan() {
        // The handler is registered again on every start, before the camera opens.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }
}
