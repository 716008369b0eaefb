/*
 * Runs a single-order payment through a web view. createCommand rewrites a plain "alipay" or "wx"
 * channel from the parent's command to its wap form, and startPayment loads the order's charge
 * JSON, channel and id into payWebView. The listener added in initPayChannels either launches a
 * wallet app under payRequestCode, whose result leads to the confirm dialog in BasePayActivity, or
 * stores the order id the page returns and opens that dialog at once.
 */
package com.calvera.baseresource.common.pay;

import android.content.Intent;
import android.text.TextUtils;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.model.common.BaseCommand;
import com.calvera.baselibrary.model.va.entity.PaymentOrder;
import com.calvera.baseresource.common.pay.base.BaseSinglePayActivity;
import com.calvera.baseresource.common.pay.model.CommonPayCommand;
import com.calvera.baseresource.common.pay.widget.PayWebView;

/**
 * html单项支付
 *
 */
public class SingleHtmlPayActivity extends BaseSinglePayActivity {
    @Override
    protected final void initPayChannels() {
        // The parent sets up the channels first; the listener is attached to payWebView
        // afterwards.
        super.initPayChannels();
        // 设置WebView接收支付回调
        payWebView.setOnWebViewActionListener(new PayWebView.OnWebViewActionListener() {
            @Override
            public final void onReturnUrl(String payOrderId) {
                // Must be set before the dialog opens, because both dialog buttons query the
                // server with this id and finish with "fail" when it is empty.
                paymentOrderId = payOrderId;
                showPaymentConfirmDialog();
            }

            @Override
            public final void onWechatPay(Intent intent) {
                // The dialog is dismissed later by showPaymentConfirmDialog, reached through
                // onActivityResult for payRequestCode.
                showRedirectDialog(true);
                SingleHtmlPayActivity.this.startActivityForResult(intent, payRequestCode);
            }

            @Override
            public final void onAlipayPay(Intent intent) {
                showRedirectDialog(true);
                SingleHtmlPayActivity.this.startActivityForResult(intent, payRequestCode);
            }
        });
    }

    /**
     * 通过WebView发起支付
     */
    @Override
    protected final void startPayment(PaymentOrder paymentOrder) {
        payWebView.loadPayment(JsonUtils.toJson(paymentOrder.getCharge()), paymentOrder.getPayChannel(), paymentOrder.getId());
    }

    @Override
    protected final BaseCommand createCommand() {
        CommonPayCommand command = (CommonPayCommand) super.createCommand();
        // Unlike the combined web variant, no wap flag is set here; only the channel name changes,
        // e.g. "wx" to "wx_wap".
        if (TextUtils.equals(command.getPayChannel(), "alipay")) {
            command.setPayChannel("alipay_wap");
        } else if (TextUtils.equals(command.getPayChannel(), "wx")) {
            command.setPayChannel("wx_wap");
        }
        return command;
    }


}
