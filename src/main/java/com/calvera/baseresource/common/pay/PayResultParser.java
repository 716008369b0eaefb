/*
 * Turns the outcome of a Ping++ payment into simple values for callers. parsePayResult, and parse
 * which only forwards to it, answer in three tiers. They return null when the request code is not
 * Pingpp.REQUEST_CODE_PAYMENT and an empty string when the page came back without RESULT_OK or
 * extras; otherwise they return the pay_result extra. PayRequestListener works on the network
 * side: it reads the server response as a CommonPayResult and reports to a PayCallback, counting
 * the request as successful only when a PaymentOrder came back.
 */
package com.calvera.baseresource.common.pay;

import android.app.Activity;
import android.content.Intent;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.va.entity.PaymentOrder;
import com.calvera.baseresource.common.pay.model.CommonPayResult;
import com.pingplusplus.android.Pingpp;

/**
 * Ping++支付结果解析
 */
public final class PayResultParser {

    private PayResultParser() {
    }

    /**
     * Ping++支付页返回的支付结果：success、fail、cancel、invalid；
     * 不是Ping++支付的返回时为null，Ping++支付页未正常返回时为""
     */
    public static String parsePayResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != Pingpp.REQUEST_CODE_PAYMENT) {
            return null;
        }
        if (resultCode != Activity.RESULT_OK || data == null || data.getExtras() == null) {
            return "";
        }
        // getString gives null when the bundle has no pay_result key, so null can come back here
        // even though the request code matched.
        return data.getExtras().getString("pay_result");
    }

    /**
     * 同parsePayResult
     */
    public static String parse(int requestCode, int resultCode, Intent data) {
        return parsePayResult(requestCode, resultCode, data);
    }

    /**
     * 支付请求结果：成功时带回含charge的支付单
     */
    public interface PayCallback {
        void onPayResult(boolean success, PaymentOrder paymentOrder);
    }

    /**
     * 支付请求的响应：服务端返回的业务订单中有支付单即为成功
     */
    public static final class PayRequestListener extends NetResponseListener {

        /**
         * Both response paths call it without a null check, so the callback passed in must not be
         * null; it differs from PayHelper.PayCallback, which carries a String.
         */
        private final PayCallback callback;

        public PayRequestListener(PayCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(JSONResultO resultO) {
            CommonPayResult result = resultO.getObject(CommonPayResult.class);
            PaymentOrder paymentOrder = result == null ? null : result.getPaymentOrder();
            callback.onPayResult(paymentOrder != null, paymentOrder);
        }

        @Override
        public void onFailed(JSONResultO resultO) {
            callback.onPayResult(false, null);
        }
    }
}
