/*
 * Base screen for a recharge: the user types an amount and checks one of two channels, and the
 * confirm button is enabled only while the amount is above zero and a channel is checked. Confirm
 * goes to BasePayActivity.submitPayment, which calls isInputValid and then posts createCommand to
 * "/recharge/create". The two checkboxes are kept mutually exclusive, and every check change
 * reloads the bundled pay page into the web view. The amount field is shared state, written by the
 * text watcher and read by the checkbox listeners, validation and the command.
 */
package com.calvera.baseresource.common.pay.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.calvera.baselibrary.model.common.BaseCommand;
import com.calvera.baselibrary.model.va.command.CreateRechargeOrderCommand;
import com.calvera.baseresource.R;
import com.calvera.baseresource.common.pay.widget.PayWebView;

/**
 * 充值
 *
 */
public abstract class BaseChargeActivity extends BasePayActivity {

    /**
     * 调用webapi支付
     */
    protected PayWebView webView;

    /**
     * 充值金额输入框
     */
    private EditText amountInput;

    /**
     * 支付宝勾选框
     */
    private CheckBox alipayCheckBox;

    /**
     * 微信勾选框
     */
    private CheckBox wxCheckBox;

    /**
     * 确认按钮
     */
    private TextView confirmButton;

    protected String payChannel;
    /**
     * Last value parsed from the amount field; 0 when the text is empty or not a number, possibly
     * negative for a moment until the watcher clears it.
     */
    double amount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.base_activity_pay_charge);
        showTitleBack();

        webView = findViewById(R.id.web_pay_charge);
        amountInput = findViewById(R.id.edt_pay_charge_amount);
        alipayCheckBox = findViewById(R.id.check_pay_charge_alipay);
        wxCheckBox = findViewById(R.id.check_pay_charge_wx);
        confirmButton = findViewById(R.id.btn_pay_charge_confirm);

        // Must run after the findViewById calls, since every listener works on these fields.
        setupListeners();
    }

    protected void setupListeners() {
        /**
         * 设置输入框监听处理
         */
        amountInput.addTextChangedListener(new TextWatcher() {

            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public final void afterTextChanged(Editable s) {
                // Example: "12.5" gives 12.5; "", "-" or "abc" throw NumberFormatException and
                // give 0, which disables the button below.
                try {
                    // 设置充值金额
                    amount = Double.parseDouble(s.toString());
                } catch (NumberFormatException e) {
                    // 无法解析时视为未输入金额
                    amount = 0;
                }

                // Example: "-5" parses to -5; clearing the text re-enters this watcher with "",
                // which sets amount to 0, so the check below sees 0 and disables the button.
                if (amount < 0) {
                    // 输入负数时清空
                    amountInput.setText("");
                }

                if (amount > 0) {
                    // The button state depends on both inputs, so it is recomputed here as well as
                    // in each checkbox listener.
                    if ((alipayCheckBox.isChecked() || wxCheckBox.isChecked())) {
                        confirmButton.setEnabled(true);
                    } else {
                        confirmButton.setEnabled(false);
                    }
                } else {
                    confirmButton.setEnabled(false);
                }
            }

        });

        /**
         * 设置支付宝和微信勾选监听处理
         */
        alipayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking wx here fires the wx listener with false, which disables the button;
                // this listener then runs its own check afterwards, so with amount 10 the button
                // ends up enabled.
                if (isChecked && wxCheckBox.isChecked()) {
                    wxCheckBox.setChecked(false);
                }
                // 交易金额
                if (isChecked && amount > 0) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }

                // Reloaded on every change, also when a box is unchecked.
                webView.loadUrl("file:///android_asset/pay/pay.html");
            }
        });

        wxCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && alipayCheckBox.isChecked()) {
                    alipayCheckBox.setChecked(false);
                }
                if (isChecked && amount > 0) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
                webView.loadUrl("file:///android_asset/pay/pay.html");
            }
        });

        // The activity itself handles the clicks; onClick dispatches them by view id.
        confirmButton.setOnClickListener(this);
        findViewById(R.id.btn_pay_charge_alipay).setOnClickListener(this);
        findViewById(R.id.btn_pay_charge_wx).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_pay_charge_confirm) {
            submitPayment();
        } else if (id == R.id.btn_pay_charge_alipay) {
            // Toggling the box fires its check listener, so the row buttons get the same
            // exclusivity and button handling as tapping the box.
            alipayCheckBox.setChecked(!alipayCheckBox.isChecked());
        } else if (id == R.id.btn_pay_charge_wx) {
            wxCheckBox.setChecked(!wxCheckBox.isChecked());
        }
    }

    /**
     * Returns null when neither box or both boxes are checked; the listeners keep both from
     * staying checked, so null in practice means no channel.
     */
    private String getSelectedPayChannel() {
        if (alipayCheckBox.isChecked() && !wxCheckBox.isChecked()) {
            return "alipay";
        } else if (!alipayCheckBox.isChecked() && wxCheckBox.isChecked()) {
            return "wx";
        }
        return null;
    }

    /**
     * 充值金额必须大于0，支付通道必选
     */
    @Override
    protected final boolean isInputValid() {
        // The channel is checked first, so with no channel and no amount only the channel message
        // is shown.
        if (TextUtils.isEmpty(getSelectedPayChannel())) {
            toast("请设置正确的支付渠道!");
        } else if (amount <= 0) {
            toast("请输入充值金额！");
        } else {
            return true;
        }
        return false;
    }

    @Override
    protected BaseCommand createCommand() {
        // The amount goes out as the parsed double, e.g. 12.5 from "12.5", and the channel as
        // "alipay" or "wx".
        CreateRechargeOrderCommand command = new CreateRechargeOrderCommand();
        command.setAmount(amount);
        command.setPayChannel(getSelectedPayChannel());
        return command;
    }

    @Override
    protected final String getRequestUrl() {
        return "/recharge/create";
    }

}
