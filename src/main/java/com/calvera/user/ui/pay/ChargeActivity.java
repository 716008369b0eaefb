/*
 * Lets the user enter a top-up amount and pick one of three payment channels, and enables the
 * confirm button only when both are valid. Tapping the amount row opens an InputDialog whose
 * callback stores the parsed amount. Tapping a channel icon sets payChannel and highlights that
 * icon through selectChannel. Every such change reruns refreshConfirmState. When a payment screen
 * returns, onActivityResult turns PayResultParser's result string into a message and swaps the
 * form for the result panel; the wallet link opens DoctorWalletActivity and closes this screen.
 */
package com.calvera.user.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvera.baselibrary.utils.AmountFormatter;
import com.calvera.baseresource.base.BaseUserLoginActivity;
import com.calvera.baseresource.common.pay.PayResultParser;
import com.calvera.baseresource.view.InputDialog;
import com.calvera.user.R;

/**
 * 用户充值
 */

public class ChargeActivity extends BaseUserLoginActivity {
    private LinearLayout chargeContainer;

    private LinearLayout amountItem;
    private TextView amountText;

    private TextView walletText;

    private ImageView aliIcon;
    private ImageView wechatIcon;
    private ImageView unionIcon;

    private LinearLayout resultContainer;
    private TextView resultAmountText;

    private TextView confirmText;

    private InputDialog amountDialog;

    /**
     * Holds "alipay", "wx" or "upacp" once an icon is tapped; it stays null until then, which
     * keeps confirm disabled.
     */
    private String payChannel;

    /**
     * Starts at 0, so confirm starts disabled; only a non-empty dialog entry changes it.
     */
    private double amount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_charge);
        showTitleBack();

        chargeContainer = findViewById(R.id.container_charge);

        amountItem = findViewById(R.id.item_charge_amount);
        amountText = findViewById(R.id.tv_charge_amount);

        aliIcon = findViewById(R.id.img_pay_ali);
        wechatIcon = findViewById(R.id.img_pay_wechat);
        unionIcon = findViewById(R.id.img_pay_union);

        confirmText = findViewById(R.id.tv_charge_confirm);

        // Every listener here is the activity itself, so all taps go to onClick, which dispatches
        // on the view id.
        amountItem.setOnClickListener(this);

        aliIcon.setOnClickListener(this);
        wechatIcon.setOnClickListener(this);
        unionIcon.setOnClickListener(this);

        confirmText.setOnClickListener(this);

        resultContainer = findViewById(R.id.container_charge_result);
        resultAmountText = findViewById(R.id.tv_charge_result_amount);
        walletText = findViewById(R.id.tv_charge_to_wallet);

        walletText.setOnClickListener(this);

        // On first run there is no channel and the amount is 0, so this always disables confirm
        // initially.
        refreshConfirmState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An empty result, or any string other than the four checked below, leaves the form
        // showing and unchanged.
        String payResult = PayResultParser.parsePayResult(requestCode, resultCode, data);
        if (!TextUtils.isEmpty(payResult)) {
            if (TextUtils.equals(payResult, "success")) {
                // The amount is appended as a double, so an entry of 50 reads "50.0".
                showResult("您成功充值" + amount + "元");
            } else if (TextUtils.equals(payResult, "cancel")) {
                showResult("您取消了充值!");
            } else if (TextUtils.equals(payResult, "invalid")) {
                showResult("充值无效!");
            } else if (TextUtils.equals(payResult, "fail")) {
                showResult("充值失败!");
            }
        }
    }

    /**
     * The argument is a whole message, not only an amount; the form is hidden so only the result
     * panel shows.
     */
    private void showResult(String amountText) {
        chargeContainer.setVisibility(View.GONE);
        resultContainer.setVisibility(View.VISIBLE);
        resultAmountText.setText(amountText);
    }

    @Override
    protected boolean isBaseViewActivity() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_charge_amount) {
            // A new dialog is built on every tap, prefilled with the current amount formatted by
            // AmountFormatter.
            amountDialog = new InputDialog(ChargeActivity.this, 277,
                    AmountFormatter.format(amount), "请输入充值金额:", new InputDialog.InputCallback() {
                @Override
                public final void onAmountInput(String text) {
                    amountText.setText(text);
                    // An empty entry clears the displayed text but keeps the previous amount, so
                    // the confirm state still reflects the old value.
                    if (!TextUtils.isEmpty(text)) {
                        // Parsed as a float and widened to double.
                        amount = Float.parseFloat(text);
                    }
                    refreshConfirmState();
                }
            });
            amountDialog.show();
        } else if (v.getId() == R.id.img_pay_ali) {
            payChannel = "alipay";
            selectChannel(payChannel);
            refreshConfirmState();
        } else if (v.getId() == R.id.img_pay_wechat) {
            payChannel = "wx";
            selectChannel(payChannel);
            refreshConfirmState();
        } else if (v.getId() == R.id.img_pay_union) {
            payChannel = "upacp";
            selectChannel(payChannel);
            refreshConfirmState();
        } else if (v.getId() == R.id.tv_charge_confirm) {
            // A positive amount only shows a toast here; otherwise the user is prompted to enter
            // an amount.
            if (amount > 0.00) {
                toast("去充值!");
            } else {
                toast("请输入金额!");
            }
        } else if (v.getId() == R.id.tv_charge_to_wallet) {
            Intent walletIntent = new Intent(this, DoctorWalletActivity.class);
            startActivity(walletIntent);
            // Finishing after the start keeps this screen off the back stack.
            finish();
        }
    }

    private void refreshConfirmState() {
        // Confirm is enabled only with a channel and 0 < amount <= 10000000; for example, "wx"
        // with 0.5 enables it, while 10000000.01 or 0 disables it.
        if (payChannel == null || amount <= 0 || amount > 10000000) {
            confirmText.setEnabled(false);
        } else {
            confirmText.setEnabled(true);
        }
    }

    /**
     * All three icons are cleared first, so at most one stays selected; an unknown channel leaves
     * none selected, and null also disables confirm.
     */
    private void selectChannel(String channel) {
        aliIcon.setSelected(false);
        wechatIcon.setSelected(false);
        unionIcon.setSelected(false);

        if (channel == null) {
            confirmText.setEnabled(false);
        } else {
            switch (channel) {
                case "alipay":
                    aliIcon.setSelected(true);
                    break;
                case "wx":
                    wechatIcon.setSelected(true);
                    break;
                case "upacp":
                    unionIcon.setSelected(true);
                    break;
            }
        }
    }

}
