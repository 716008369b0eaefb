/*
 * Checkout screen for a learning order. It reads a PaymentOrder from the intent as JSON, shows its
 * remark and amount, and lets the user pick a payment channel and accept the protocol before
 * paying. Taps on the channel rows set payChannel and call updateChannelSelection, which keeps at
 * most one checkbox ticked and decides whether the confirm button is enabled. submitPayment posts
 * the order id and channel to the server. A balance payment finishes on success, while other
 * channels hand the returned data to Pingpp, whose outcome comes back through onActivityResult.
 */
package com.calvera.learning.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calvera.baselibrary.utils.AmountFormatter;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.model.va.entity.PaymentOrder;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.common.pay.helper.PayHelper;
import com.calvera.baseresource.common.pay.PayResultParser;
import com.calvera.baseresource.view.dialog.ConfirmDialog;
import com.calvera.baseresource.view.dialog.SimpleDialogFragment;
import com.calvera.learning.LearningApis;
import com.calvera.learning.R;
import com.calvera.learning.request.PayOrderRequests;
import com.calvera.learning.request.PayOrderRequests.PayOrderResponseListener;
import com.calvera.learning.model.command.PayLearningOrderCommand;
import com.pingplusplus.android.Pingpp;
import com.fendarel.RouterUtils;

public class PayLearningActivity extends BaseActivity {
    /**
     * Parsed from the payment_order_data extra; submitPayment writes the chosen channel into it
     * before posting.
     */
    private PaymentOrder paymentOrder;

    private TextView sureButton;
    private ScrollView paymentContainer;
    private TextView courseNameView;
    private TextView coursePriceView;

    private CheckBox wxPayCheck;
    private CheckBox aliPayCheck;
    private CheckBox ynPayCheck;
    private CheckBox balancePayCheck;
    private LinearLayout wxPayLayout;
    private LinearLayout aliPayLayout;
    private LinearLayout ylPayLayout;
    private LinearLayout balancePayLayout;

    private CheckBox protocolCheck;
    private TextView protocolView;

    /**
     * Starts true, so the protocol counts as accepted until its box is unticked;
     * updateChannelSelection disables the confirm button whenever this is false.
     */
    boolean agreedToProtocol = true;
    /**
     * Channel code of the last tapped row, null until a row is tapped; submitPayment reads it, and
     * so does the pay callback to tell balance payments apart.
     */
    String payChannel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_learning);

        this.showTitleBack();
        this.setTitle("");

        Intent intent = getIntent();
        String paymentOrderStr = intent.getStringExtra("payment_order_data");
        // A missing or unparseable extra yields null here, and the screen closes before any view
        // is looked up, so the view fields stay null in that case.
        paymentOrder = JsonUtils.fromJson(paymentOrderStr, PaymentOrder.class);
        if (paymentOrder == null) {
            toast("");
            finish();
        } else {
            aliPayCheck = findViewById(R.id.ivAliPay);
            ynPayCheck = findViewById(R.id.ivYnPay);
            wxPayCheck = findViewById(R.id.ivWxPay);
            balancePayCheck = findViewById(R.id.ivBalancePay);
            sureButton = findViewById(R.id.tvBtnSure);
            paymentContainer = findViewById(R.id.containerPay);
            courseNameView = findViewById(R.id.tvCourseName);
            coursePriceView = findViewById(R.id.tvCoursePrice);

            aliPayLayout = findViewById(R.id.llAliPay);
            ylPayLayout = findViewById(R.id.llYlPay);
            wxPayLayout = findViewById(R.id.llWxPay);
            balancePayLayout = findViewById(R.id.llBalancePay);

            aliPayLayout.setOnClickListener(this);
            ylPayLayout.setOnClickListener(this);
            wxPayLayout.setOnClickListener(this);
            balancePayLayout.setOnClickListener(this);
            sureButton.setOnClickListener(this);

            protocolCheck = findViewById(R.id.check_pay_protocol);
            protocolView = findViewById(R.id.tv_pay_protocol);
            protocolView.setOnClickListener(this);
            // Re-running the selection on every toggle makes the confirm button follow the
            // protocol state at once; while payChannel is still null this only clears the
            // checkboxes.
            protocolCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    agreedToProtocol = isChecked;
                    updateChannelSelection(payChannel);
                }
            });

            courseNameView.setText(paymentOrder.getRemark());
            coursePriceView.setText(AmountFormatter.format(paymentOrder.getAmount().doubleValue()));
        }
    }

    @Override
    protected boolean isBaseViewActivity() {
        return true;
    }

    @Override
    public boolean setSwipeEnable() {
        return false;
    }

    /**
     * Clears every channel checkbox, then ticks the one matching channel and enables the confirm
     * button; an unknown code disables it. The protocol check runs last, so it overrides any
     * enable. A null channel ticks nothing and leaves the button's enabled state as it was.
     * Example: channel alipay with the protocol unticked ticks the Alipay box but leaves the
     * button disabled.
     */
    final void updateChannelSelection(String channel) {
        aliPayCheck.setChecked(false);
        wxPayCheck.setChecked(false);
        ynPayCheck.setChecked(false);
        balancePayCheck.setChecked(false);

        if (channel != null) {
            switch (channel) {
                case "alipay":
                    aliPayCheck.setChecked(true);
                    sureButton.setEnabled(true);
                    break;
                case "wx":
                    wxPayCheck.setChecked(true);
                    sureButton.setEnabled(true);
                    break;
                case "upacp":
                    ynPayCheck.setChecked(true);
                    sureButton.setEnabled(true);
                    break;
                case "balance":
                    balancePayCheck.setChecked(true);
                    sureButton.setEnabled(true);
                    break;
                default:
                    sureButton.setEnabled(false);
                    break;
            }

            if (!agreedToProtocol) {
                sureButton.setEnabled(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tvBtnSure) {
            // Balance payments need an extra confirmation dialog, and cancelling it only shows a
            // toast and sends nothing; every other channel submits straight away.
            if (TextUtils.equals("balance", payChannel)) {
                ConfirmDialog.show(PayLearningActivity.this, "", new SimpleDialogFragment.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        submitPayment();
                    }

                    @Override
                    public void onCancel() {
                        toast("您取消了余额支付!");
                    }
                });
            } else {
                submitPayment();
            }
        } else if (id == R.id.llAliPay) {
            payChannel = "alipay";
            updateChannelSelection(payChannel);
        } else if (id == R.id.llYlPay) {
            payChannel = "upacp";
            updateChannelSelection(payChannel);
        } else if (id == R.id.llWxPay) {
            payChannel = "";
            updateChannelSelection(payChannel);
        } else if (id == R.id.llBalancePay) {
            payChannel = "balance";
            updateChannelSelection(payChannel);
        } else if (id == R.id.tv_pay_protocol) {
            // Opens the protocol page by router path; it does not change agreedToProtocol.
            RouterUtils.getInstance().openUri(RouterPaths.PROTOCOL_PATH);
        }
    }

    /**
     * Needs paymentOrder to be set, which onCreate ensures for a live screen. Stores payChannel on
     * the order and shows the progress dialog. It then either posts the command, or, when there is
     * no business order id, reports failure straight to the callback so the dialog is still
     * dismissed.
     */
    final void submitPayment() {
        paymentOrder.setPayChannel(payChannel);

        showProgressDialog();
        PaymentOrder order = paymentOrder;
        PayHelper.PayCallback callback = new PayHelper.PayCallback() {
            @Override
            public void onPayResult(boolean payCommandSuccessful, String payResultData) {
                // Every result path dismisses the progress dialog shown before the request.
                dismissProgressDialog();
                if (payCommandSuccessful) {
                    // Balance payments complete on the server, so the returned text is shown and
                    // the screen closes; other channels receive payment data that is passed on to
                    // Pingpp.
                    if (TextUtils.equals(payChannel, "balance")) {
                        toast(payResultData);
                        finish();
                    } else {
                        Activity currentActivity = PayLearningActivity.this;
                        // Skips launching the Pingpp payment if the screen is already closing.
                        if (currentActivity != null && !currentActivity.isFinishing()) {
                            Pingpp.createPayment(currentActivity, payResultData);
                        }
                    }
                } else {
                    toast(payResultData);
                }
            }
        };
        if (order != null && order.getBusinessOrderId() != null) {
            PayLearningOrderCommand command = new PayLearningOrderCommand();
            String orderPayChannel = order.getPayChannel();
            command.setPayChannel(orderPayChannel);
            command.setLearningOrderId(order.getBusinessOrderId());
            // The listener receives the same channel that was sent, together with the callback
            // that handles the outcome.
            PostEngine.requestObject(LearningApis.PAY_LEARNING_ORDER_URL, command,
                    new PayOrderResponseListener(orderPayChannel, callback));
        } else {
            callback.onPayResult(false, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        dismissProgressDialog();
        String payResult = PayResultParser.parse(requestCode, resultCode, data);
        if (!TextUtils.isEmpty(payResult)) {
            if (TextUtils.equals(payResult, "success")) {
                toast("");
            } else if (TextUtils.equals(payResult, "cancel")) {
                toast("您取消了支付!");
            } else {
                toast("");
            }
            finish();
        }
    }
}
