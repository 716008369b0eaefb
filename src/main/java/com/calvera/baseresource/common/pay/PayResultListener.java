/*
 * Three-way outcome listener; unlike PayCallback, its failure case carries no message.
 */
package com.calvera.baseresource.common.pay;

/**
 * 支付结果监听，由PayHelper.handleResult分发
 */
public interface PayResultListener {

    void onPaySuccess();

    void onPayCancel();

    void onPayFailed();
}
