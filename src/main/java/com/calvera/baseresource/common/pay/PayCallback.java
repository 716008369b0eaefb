package com.calvera.baseresource.common.pay;

/**
 * 支付结果回调，由PayLauncher.handlePayResult按支付页返回的pay_result分发
 */
public interface PayCallback {

    /**
     * 支付成功
     */
    void onPaySuccess();

    /**
     * 用户取消支付
     */
    void onPayCancel();

    /**
     * 支付失败或无效
     *
     * @param errorMsg 错误信息，可能为null
     */
    void onPayFailed(String errorMsg);
}
