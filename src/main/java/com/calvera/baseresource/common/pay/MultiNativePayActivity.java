/*
 * Runs a combined payment through the Ping++ SDK. createCommand turns wap channels in the parent's
 * command back into their native names, and startPayment shows the redirect dialog and passes the
 * order's charge as JSON to Pingpp.createPayment. The SDK answers under payRequestCode, so
 * BasePayActivity.onActivityResult opens the confirm dialog, which checks the real status with the
 * server.
 */
package com.calvera.baseresource.common.pay;

import android.text.TextUtils;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.model.common.BaseCommand;
import com.calvera.baselibrary.model.va.entity.PaymentOrder;
import com.calvera.baseresource.common.pay.base.BaseMultiPayActivity;
import com.calvera.baseresource.common.pay.model.CommonPayCommand;
import com.pingplusplus.android.Pingpp;

/**
 * native混合支付
 *
 */
public class MultiNativePayActivity extends BaseMultiPayActivity {

    /**
     * 调用Ping++ sdk支付
     */
    @Override
    protected final void startPayment(PaymentOrder paymentOrder) {
        showRedirectDialog(true);
        Pingpp.createPayment(MultiNativePayActivity.this, JsonUtils.toJson(paymentOrder.getCharge()));
    }

    @Override
    protected final BaseCommand createCommand() {
        CommonPayCommand command = (CommonPayCommand) super.createCommand();
        // Reverse of the web variant: "alipay_wap" becomes "alipay" and "wx_wap" becomes "wx"; any
        // other value, null included, is kept.
        if (TextUtils.equals(command.getPayChannel(), "alipay_wap")) {
            command.setPayChannel("alipay");
        } else if (TextUtils.equals(command.getPayChannel(), "wx_wap")) {
            command.setPayChannel("wx");
        }
        return command;
    }

}
