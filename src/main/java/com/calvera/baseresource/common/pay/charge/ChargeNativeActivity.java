/*
 * Runs a recharge payment through the Ping++ SDK instead of a web page. createCommand turns the
 * wap channel codes back into their plain forms, and startPayment passes the order's charge JSON
 * to Pingpp.createPayment. The redirect dialog shown before that call is cleared in
 * onActivityResult, while the result itself is left to the inherited handling.
 */
package com.calvera.baseresource.common.pay.charge;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.model.common.BaseCommand;
import com.calvera.baselibrary.model.va.command.CreateRechargeOrderCommand;
import com.calvera.baselibrary.model.va.entity.PaymentOrder;
import com.calvera.baseresource.common.pay.base.BaseChargeActivity;
import com.pingplusplus.android.Pingpp;

/**
 * Native 原生支付充值Activity。
 *
 */
public class ChargeNativeActivity extends BaseChargeActivity {
    @Override
    protected final BaseCommand createCommand() {
        CreateRechargeOrderCommand command = (CreateRechargeOrderCommand) super.createCommand();
        // This mapping is the reverse of the HTML activity: "alipay_wap" becomes "alipay" and
        // "wx_wap" becomes "wx". Other codes and null pass through unchanged.
        if (TextUtils.equals(command.getPayChannel(), "alipay_wap")) {
            command.setPayChannel("alipay");
        } else if (TextUtils.equals(command.getPayChannel(), "wx_wap")) {
            command.setPayChannel("wx");
        }
        return command;
    }

    @Override
    protected final void startPayment(@NonNull PaymentOrder paymentOrder) {
        // The dialog stays up until onActivityResult hides it.
        showRedirectDialog(true);
        Pingpp.createPayment(this, JsonUtils.toJson(paymentOrder.getCharge()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The dialog is hidden for every result, whatever the request code or result code.
        showRedirectDialog(false);
    }
}
