/*
 * Holds the response handler for a learning order payment request, which turns the server's reply
 * into exactly one PayHelper.PayCallback call. The outer class cannot be instantiated; the nested
 * listener is built with the chosen pay channel and the callback it reports to.
 */
package com.calvera.learning.request;

import android.text.TextUtils;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.common.pay.helper.PayHelper;
import com.calvera.learning.model.entity.LearningApplyOrder;

/**
 * 学习订单支付请求
 */
public final class PayOrderRequests {

    private PayOrderRequests() {
    }

    /**
     * 支付请求的响应：余额支付成功时回调提示文字，第三方渠道成功时回调支付单的 charge(JSON)，失败时回调错误信息
     */
    public static final class PayOrderResponseListener extends NetResponseListener {

        private final String payChannel;
        private final PayHelper.PayCallback callback;

        public PayOrderResponseListener(String payChannel, PayHelper.PayCallback callback) {
            this.payChannel = payChannel;
            this.callback = callback;
        }

        @Override
        public void onSuccess(JSONResultO resultO) {
            LearningApplyOrder order = resultO.getObject(LearningApplyOrder.class);
            // The balance channel counts as paid on any successful reply, even when the body does
            // not parse into an order; every other channel needs the order's payment charge, which
            // is passed on serialized as JSON.
            if (TextUtils.equals(payChannel, "balance")) {
                callback.onPayResult(true, "支付成功");
            } else if (order != null && order.getPaymentOrder() != null && order.getPaymentOrder().getCharge() != null) {
                callback.onPayResult(true, JsonUtils.toJson(order.getPaymentOrder().getCharge()));
            } else {
                callback.onPayResult(false, "支付失败");
            }
        }

        @Override
        public void onFailed(JSONResultO resultO) {
            // A request failure reports the server's message as the failure text.
            callback.onPayResult(false, resultO.getMessage());
        }
    }
}
