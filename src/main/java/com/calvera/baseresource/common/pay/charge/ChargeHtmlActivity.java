/*
 * Runs a recharge payment inside the embedded PayWebView instead of through the native payment
 * SDK. createCommand marks the order as WAP and turns the plain channel codes into their wap
 * forms. startPayment stores the order id in payChannel and hands the order's charge JSON to the
 * web view. The listener attached in setupListeners then reacts to what the page does: it shows
 * the confirm dialog on a return URL, or starts the wallet app for a result under payRequestCode.
 * Back presses close a visible web view into that same confirm dialog instead of leaving the
 * screen.
 */
package com.calvera.baseresource.common.pay.charge;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.model.common.BaseCommand;
import com.calvera.baselibrary.model.va.command.CreateRechargeOrderCommand;
import com.calvera.baselibrary.model.va.entity.PaymentOrder;
import com.calvera.baseresource.common.pay.base.BaseChargeActivity;
import com.calvera.baseresource.common.pay.widget.PayWebView;

/**
 * HTML 支付渠道充值Activity。
 *
 */
public class ChargeHtmlActivity extends BaseChargeActivity {
    @Override
    protected final void setupListeners() {
        super.setupListeners();
        // The listener is how this activity learns the page's outcome; if it is not attached
        // before startPayment, PayWebView drops these events because it null-checks the listener.
        webView.setOnWebViewActionListener(new PayWebView.OnWebViewActionListener() {

            @Override
            public final void onReturnUrl(String returnUrl) {
                // The value handed back is the returnUrl that startPayment passed to loadPayment,
                // which is the order id, so for an order with id X payChannel ends up as X again.
                payChannel = returnUrl;
                showPaymentConfirmDialog();
            }

            @Override
            public final void onWechatPay(Intent intent) {
                // Wallet intents are started here rather than by the web view so the result comes
                // back to this activity under payRequestCode; the redirect dialog covers the
                // switch to the wallet app.
                showRedirectDialog(true);
                startActivityForResult(intent, payRequestCode);
            }

            @Override
            public final void onAlipayPay(Intent intent) {
                showRedirectDialog(true);
                startActivityForResult(intent, payRequestCode);
            }
        });
    }

    @Override
    protected final void startPayment(@NonNull PaymentOrder paymentOrder) {
        payChannel = paymentOrder.getId();
        webView.loadPayment(JsonUtils.toJson(paymentOrder.getCharge()), paymentOrder.getPayChannel(), payChannel);
    }

    @Override
    protected final BaseCommand createCommand() {
        // The cast requires the inherited command to be a CreateRechargeOrderCommand, otherwise it
        // throws ClassCastException.
        CreateRechargeOrderCommand command = (CreateRechargeOrderCommand) super.createCommand();
        command.setWap(true);
        // Maps "alipay" to "alipay_wap" and "wx" to "wx_wap". Any other code, including null, is
        // left unchanged, since TextUtils.equals accepts null.
        if (TextUtils.equals(command.getPayChannel(), "alipay")) {
            command.setPayChannel("alipay_wap");
        } else if (TextUtils.equals(command.getPayChannel(), "wx")) {
            command.setPayChannel("wx_wap");
        }
        return command;
    }

    @Override
    public void onBackPressed() {
        // While the payment page is showing, back hides it and asks the user to confirm the
        // payment state. Only when the view is hidden or null does normal back navigation run.
        if (webView != null && webView.getVisibility() == View.VISIBLE) {
            webView.setVisibility(View.GONE);
            dismissProgressDialog();
            showPaymentConfirmDialog();
        } else {
            super.onBackPressed();
        }
    }
}
