/*
 * Refreshes the stored user information after a payment by delegating to
 * UserHelper.refreshUserInfo. The listener receives the outcome of that request.
 */
package com.calvera.baseresource.helper.net;

import android.content.Context;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baseresource.provider.UserHelper;

/**
 * 支付相关请求
 */
public final class PayRequestHelper {

    private PayRequestHelper() {
    }

    /**
     * 余额或积分支付成功后重新获取用户信息，使本地保存的账户余额与服务端一致
     */
    public static void updateAfterPay(Context context, NetResponseListener listener) {
        UserHelper.refreshUserInfo(context, listener);
    }
}
