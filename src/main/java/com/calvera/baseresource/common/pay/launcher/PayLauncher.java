/*
 * Entry points that pick the activity for each pay flow and read its result. Every start method
 * chooses the web-view or the Ping++ version from the h5Pay flag of BaseApplicationRes, passes
 * data as JSON extras and starts the activity for a result. handlePayResult maps the "pay_result"
 * and "error_msg" extras set by BasePayActivity to a PayCallback.
 */
package com.calvera.baseresource.common.pay.launcher;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.model.base.entity.MultiPayInfo;
import com.calvera.baselibrary.model.va.entity.PaymentOrder;
import com.calvera.baseresource.base.BaseApplicationRes;
import com.calvera.baseresource.common.pay.MultiHtmlPayActivity;
import com.calvera.baseresource.common.pay.MultiNativePayActivity;
import com.calvera.baseresource.common.pay.PayCallback;
import com.calvera.baseresource.common.pay.SingleHtmlPayActivity;
import com.calvera.baseresource.common.pay.SingleNativePayActivity;
import com.calvera.baseresource.common.pay.charge.ChargeHtmlActivity;
import com.calvera.baseresource.common.pay.charge.ChargeNativeActivity;
import com.calvera.baseresource.common.pay.helper.PayHelper;

/**
 * 公共支付工具类
 *
 */
public final class PayLauncher {

    /**
     * 启动单项支付
     */
    public static void startSinglePay(Activity activity, PaymentOrder paymentOrder, int requestCode) {
        // h5Pay true gives SingleHtmlPayActivity, false gives SingleNativePayActivity; the order
        // is sent as JSON under "payment_order_data".
        Intent intent;
        if (BaseApplicationRes.getInstance().h5Pay) {
            intent = new Intent(activity, SingleHtmlPayActivity.class);
        } else {
            intent = new Intent(activity, SingleNativePayActivity.class);
        }
        intent.putExtra("payment_order_data", JsonUtils.toJson(paymentOrder));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Started from the fragment, so the result goes to the fragment's onActivityResult under
     * requestCode.
     */
    public static void startSinglePay(Fragment fragment, PaymentOrder paymentOrder, int requestCode) {
        Intent intent;
        if (BaseApplicationRes.getInstance().h5Pay) {
            intent = new Intent(fragment.getContext(), SingleHtmlPayActivity.class);
        } else {
            intent = new Intent(fragment.getContext(), SingleNativePayActivity.class);
        }
        intent.putExtra("payment_order_data", JsonUtils.toJson(paymentOrder));
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动多项支付
     */
    public static void startMultiPay(Activity activity, PaymentOrder paymentOrder, MultiPayInfo multiPayInfo) {
        Intent intent;
        if (BaseApplicationRes.getInstance().h5Pay) {
            intent = new Intent(activity, MultiHtmlPayActivity.class);
        } else {
            intent = new Intent(activity, MultiNativePayActivity.class);
        }
        // Two JSON extras: the multi-pay info and the order itself.
        intent.putExtra("multi_pay_info_data", JsonUtils.toJson(multiPayInfo));
        intent.putExtra("payment_order_data", JsonUtils.toJson(paymentOrder));
        // Multi pay always uses PayHelper.REQUEST_CODE_PAY (289), so callers must match that value in
        // onActivityResult.
        activity.startActivityForResult(intent, PayHelper.REQUEST_CODE_PAY);
    }

    /**
     * No extras are passed; the charge activity starts empty and collects amount and channel
     * itself.
     */
    public static void startCharge(Activity activity, int requestCode) {
        Intent intent;
        if (BaseApplicationRes.getInstance().h5Pay) {
            intent = new Intent(activity, ChargeHtmlActivity.class);
        } else {
            intent = new Intent(activity, ChargeNativeActivity.class);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 解析支付回调
     */
    public static void handlePayResult(Intent intent, PayCallback payCallback) {
        // A null intent, e.g. after the pay screen finished without setResult, is reported as a
        // failure with "未收到支付回调".
        if (intent == null) {
            payCallback.onPayFailed("未收到支付回调");
        } else {
            // success, cancel, invalid...
            String result = intent.getExtras().getString("pay_result");
            // 错误信息
            String errorMsg = intent.getExtras().getString("error_msg");
            // 额外信息
            String extraMsg = intent.getExtras().getString("extra_msg");
            // An empty or missing pay_result calls no callback at all.
            if (!TextUtils.isEmpty(result)) {
                // BasePayActivity writes only "success" and "fail"; "fail", "invalid" and any
                // other value all go to onPayFailed with error_msg.
                if (TextUtils.equals(result, "success")) {
                    // 支付成功
                    payCallback.onPaySuccess();
                } else if (TextUtils.equals(result, "cancel")) {
                    // 支付取消
                    payCallback.onPayCancel();
                } else if (TextUtils.equals(result, "invalid")) {
                    // 支付无效
                    payCallback.onPayFailed(errorMsg);
                } else {
                    // 支付失败
                    payCallback.onPayFailed(errorMsg);
                }
            }
        }
    }

}
