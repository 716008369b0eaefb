/*
 * Opens the single-item payment page through PayLauncher and maps the Intent the page returns to a
 * PayResultListener. startPay without a code uses REQUEST_CODE_PAY. handleResult reads only the
 * pay_result extra and ignores request and result codes, so the caller must match the code before
 * passing the data in.
 */
package com.calvera.baseresource.common.pay.helper;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.calvera.baselibrary.model.va.entity.PaymentOrder;
import com.calvera.baseresource.common.pay.PayResultListener;
import com.calvera.baseresource.common.pay.launcher.PayLauncher;

/**
 * 支付帮助类：打开单项支付页并解析其返回结果
 */
public final class PayHelper {

    /**
     * 默认的支付请求码
     */
    public static final int REQUEST_CODE_PAY = 289;

    private PayHelper() {
    }

    /**
     * 支付请求回调：请求是否成功，成功时为提示信息或charge，失败时为错误信息
     */
    public interface PayCallback {
        void onPayResult(boolean success, String data);
    }

    /**
     * 打开单项支付页，结果以REQUEST_CODE_PAY(289)返回
     */
    public static void startPay(Activity activity, PaymentOrder paymentOrder) {
        startPay(activity, paymentOrder, REQUEST_CODE_PAY);
    }

    public static void startPay(Activity activity, PaymentOrder paymentOrder, int requestCode) {
        PayLauncher.startSinglePay(activity, paymentOrder, requestCode);
    }

    /**
     * 解析支付页的返回：没有数据或pay_result不是success、cancel时为支付失败
     */
    public static void handleResult(Intent data, PayResultListener listener) {
        // A null Intent or a missing extra gives null, which matches neither string and so ends in
        // onPayFailed; TextUtils.equals compares the null without throwing.
        String result = data == null ? null : data.getStringExtra("pay_result");
        if (TextUtils.equals(result, "success")) {
            listener.onPaySuccess();
        } else if (TextUtils.equals(result, "cancel")) {
            listener.onPayCancel();
        } else {
            listener.onPayFailed();
        }
    }
}
