/*
 * Shows the details of an honoraria order passed in as JSON and pays it through a chosen channel.
 * onCreate parses the order, closes the screen if the order or its amount is missing, and fills in
 * the doctor name and amount. Confirm turns on only when a channel is selected and the protocol
 * box is checked. Tapping it posts a PayHonorariaOrderCommand and, on success, hands the returned
 * charge to Pingpp.createPayment. The outcome comes back through onActivityResult, which toasts it
 * and finishes; while the request runs, showLoading hides the form and blocks both back paths.
 */
package com.calvera.user.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvera.baselibrary.config.ApiUrls;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.model.user.honoraria.command.PayHonorariaOrderCommand;
import com.calvera.baselibrary.model.user.honoraria.entity.HonorariaOrder;
import com.calvera.baselibrary.model.va.entity.PaymentOrder;
import com.calvera.baselibrary.utils.AmountFormatter;
import com.calvera.baselibrary.utils.ToastUtils;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.common.pay.PayResultParser;
import com.calvera.user.R;
import com.pingplusplus.android.Pingpp;
import com.fendarel.RouterUtils;

public class PayDetailActivity extends BaseActivity {

    private String doctorUserId;
    private String doctorUserName;
    private String wish;
    private double amount;

    /**
     * Read by the checkbox listener and by onClick; it is null until an icon is tapped.
     */
    String payChannel;

    private LinearLayout detailContainer;

    private ProgressBar progressBar;

    private TextView infoText;
    private TextView moneyText;

    private TextView confirmText;

    private ImageView aliIcon;
    private ImageView wechatIcon;
    private ImageView unionIcon;

    private CheckBox protocolCheckBox;
    private TextView protocolText;

    private HonorariaOrder honorariaOrder;

    /**
     * Mirrors the protocol checkbox; when false, updateChannelSelection forces confirm off
     * whatever channel is chosen.
     */
    boolean protocolChecked = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay_detail);

        setTitle("支付");
        showTitleBack();

        Intent intent = getIntent();

        // The order arrives as a JSON string under this key and is parsed with JsonUtils.
        String honorariaOrderSerializable = intent.getStringExtra("honoraria_order_data");

        honorariaOrder = JsonUtils.fromJson(honorariaOrderSerializable, HonorariaOrder.class);

        // If any of these levels is missing, the screen closes before any view is bound, so later
        // code can read the amount without a null check.
        if (honorariaOrder == null || honorariaOrder.getBaseInfo() == null || honorariaOrder.getBaseInfo().getAmount() == null) {
            finish();
            return;
        }

        wish = honorariaOrder.getBaseInfo().getWish();
        // The boxed amount was checked for null above, so unboxing it into the double is safe from
        // a null pointer.
        amount = honorariaOrder.getBaseInfo().getAmount();

        doctorUserId = honorariaOrder.getDoctorUserInfo().getDoctorUserId();
        doctorUserName = honorariaOrder.getDoctorUserInfo().getDoctorUserName();

        detailContainer = findViewById(R.id.container_pay);
        progressBar = findViewById(R.id.progress_pay);
        // The spinner starts hidden; only showLoading toggles it afterwards.
        progressBar.setVisibility(ProgressBar.GONE);

        infoText = findViewById(R.id.tv_pay_info);
        moneyText = findViewById(R.id.tv_pay_money);

        confirmText = findViewById(R.id.tv_pay_confirm);

        aliIcon = findViewById(R.id.img_pay_ali);
        wechatIcon = findViewById(R.id.img_pay_wechat);
        unionIcon = findViewById(R.id.img_pay_union);

        protocolCheckBox = findViewById(R.id.check_pay_protocol);
        protocolText = findViewById(R.id.tv_pay_protocol);

        // Stays disabled until a channel is chosen, because payChannel starts null.
        confirmText.setEnabled(false);

        confirmText.setOnClickListener(this);

        aliIcon.setOnClickListener(this);
        wechatIcon.setOnClickListener(this);
        unionIcon.setOnClickListener(this);

        protocolText.setOnClickListener(this);

        protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                protocolChecked = isChecked;

                // Re-applies the current channel so that ticking or unticking the box updates
                // confirm; with no channel yet, the method returns early and leaves confirm as it
                // was.
                updateChannelSelection(payChannel);
            }
        });

        // An amount of 0 or less leaves the money text at its layout default.
        if (amount > 0) {
            moneyText.setText(AmountFormatter.format(amount));
        }

        String infoFormat = getResources().getString(R.string.label_pay_info);
        if (!TextUtils.isEmpty(doctorUserName)) {
            // label_pay_info is a format string that takes the doctor name.
            infoText.setText(String.format(infoFormat, doctorUserName));
        } else {
            infoText.setText("暂无支付信息");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String payResult = PayResultParser.parsePayResult(requestCode, resultCode, data);

        // The form is restored for every result, including an empty one.
        showLoading(false);

        // Only a non-empty result toasts and closes the screen; anything other than success or
        // cancel is reported as a failure.
        if (!TextUtils.isEmpty(payResult)) {
            if (TextUtils.equals(payResult, "success")) {
                // The amount prints as a double, so 88 shows as "88.0".
                ToastUtils.showToast(PayDetailActivity.this, "谢谢您的" + amount + "元钱心意!");
            } else if (TextUtils.equals(payResult, "cancel")) {
                ToastUtils.showToast(PayDetailActivity.this, "您取消了支付!");
            } else {
                ToastUtils.showToast(PayDetailActivity.this, "支付失败!");
            }

            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.tv_pay_confirm) {
            // With no channel nothing happens; confirm is disabled in that case anyway.
            if (payChannel == null) {
                return;
            }

            showLoading(true);

            // Local copies pin the order and channel that were current at the time of the tap for
            // the request.
            HonorariaOrder order = honorariaOrder;
            String channel = payChannel;

            // Hides loading, then on success serializes the returned charge back to JSON for
            // Pingpp; the payment outcome then arrives via onActivityResult.
            PayResultParser.PayCallback callback = new PayResultParser.PayCallback() {
                @Override
                public final void onPayResult(boolean success, PaymentOrder paymentOrder) {
                    showLoading(false);

                    if (success) {
                        Activity activity = PayDetailActivity.this;
                        String charge = JsonUtils.toJson(paymentOrder.getCharge());
                        // Skips launching the payment if the screen is already finishing by the
                        // time the response arrives.
                        if (activity != null && !activity.isFinishing()) {
                            Pingpp.createPayment(activity, charge);
                        }
                    } else {
                        ToastUtils.showToast(PayDetailActivity.this, "支付失败!");
                    }
                }
            };

            // Request a payment order for the honoraria order over the chosen channel
            if (order != null && order.getId() != null) {
                PayHonorariaOrderCommand command = new PayHonorariaOrderCommand();
                command.setPayChannel(channel);
                command.setHonorariaOrderId(order.getId());
                PostEngine.requestObject(ApiUrls.PAY_HONORARIA_ORDER, command,
                        new PayResultParser.PayRequestListener(callback));
            } else {
                // With no order id, the same callback fails at once, so loading is hidden and the
                // failure toast still shows.
                callback.onPayResult(false, null);
            }

        } else if (v.getId() == R.id.img_pay_ali) {
            payChannel = "alipay";
            updateChannelSelection(payChannel);

        } else if (v.getId() == R.id.img_pay_wechat) {
            payChannel = "wx";
            updateChannelSelection(payChannel);

        } else if (v.getId() == R.id.img_pay_union) {
            payChannel = "upacp";
            updateChannelSelection(payChannel);

        } else if (v.getId() == R.id.tv_pay_protocol) {
            RouterUtils.getInstance().openUri(RouterPaths.PAY_PROTOCOL);
        }
    }

    /**
     * Selects the matching icon and enables confirm; any other string disables it, and an
     * unchecked protocol then overrides to disabled. For example, "wx" with the box unchecked
     * selects the WeChat icon but leaves confirm off.
     */
    private void updateChannelSelection(String channel) {
        aliIcon.setSelected(false);
        wechatIcon.setSelected(false);
        unionIcon.setSelected(false);

        // A null channel returns after clearing the icons and leaves confirm's state untouched.
        if (channel == null) {
            return;
        }

        switch (channel) {
            case "alipay":
                aliIcon.setSelected(true);
                confirmText.setEnabled(true);
                break;
            case "wx":
                wechatIcon.setSelected(true);
                confirmText.setEnabled(true);
                break;
            case "upacp":
                unionIcon.setSelected(true);
                confirmText.setEnabled(true);
                break;
            default:
                confirmText.setEnabled(false);
                break;
        }

        if (!protocolChecked) {
            confirmText.setEnabled(false);
        }
    }

    /**
     * Set false while a payment request is loading; both back handlers below check it.
     */
    private boolean canGoBack = true;

    /**
     * true shows the spinner, hides the form and blocks back navigation; false reverses all three.
     */
    private void showLoading(boolean show) {
        canGoBack = !show;
        if (show) {
            progressBar.setVisibility(ProgressBar.VISIBLE);
            detailContainer.setVisibility(LinearLayout.GONE);
        } else {
            progressBar.setVisibility(ProgressBar.GONE);
            detailContainer.setVisibility(LinearLayout.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // A back press is ignored while a request is in flight.
        if (canGoBack) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onTitleBackClicked() {
        if (canGoBack) {
            super.onTitleBackClicked();
        }
    }

}
