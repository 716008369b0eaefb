/*
 * Callback reporting whether the server accepted a pay request, along with its text.
 */
package com.calvera.baseresource.common.pay;

/**
 * 支付请求回调：服务端是否接受支付，以及相应的数据(成功时为提示或charge，失败时为错误信息)
 */
public interface PayResultCallback {

    void onResult(boolean success, String result);
}
