/*
 * Holds the server's answer to a payment request; PayResultParser.PayRequestListener counts the
 * request as successful only when getPaymentOrder is non-null.
 */
package com.calvera.baseresource.common.pay.model;

import com.calvera.baselibrary.model.va.entity.PaymentOrder;

/**
 * 支付请求的返回：业务订单及其支付单
 */
public class CommonPayResult {
    /**
     * 支付单ID
     */
    private String paymentOrderId;
    /**
     * 支付单，第三方渠道时带charge
     */
    private PaymentOrder paymentOrder;

    public String getPaymentOrderId() {
        return paymentOrderId;
    }

    public PaymentOrder getPaymentOrder() {
        return paymentOrder;
    }
}
