/*
 * Shows a payment page for a serialized PaymentOrder passed in the launching intent, picks which
 * payment channels to show from pay rules cached as JSON in shared preferences, and submits the
 * chosen channel to a business-specific endpoint. onCreate checks the order, maps its business
 * type to a module id whose saved rules drive row visibility and the moneyPayAllowed and
 * pointPayAllowed flags, then shows the prices. Channel rows and the confirm button are handled in
 * onClick; submitPayment posts a CommonPayCommand and routes every outcome through one
 * PayResultCallback. Balance and point payments finish here, while other channels hand the reply
 * to Pingpp, whose outcome comes back in onActivityResult.
 */
package com.calvera.baseresource.common.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calvera.baselibrary.config.BaseConfig;
import com.calvera.baselibrary.utils.AmountFormatter;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.operating.entity.PayTypeRule;
import com.calvera.baselibrary.model.va.entity.PaymentOrder;
import com.calvera.baseresource.R;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.common.pay.model.CommonPayCommand;
import com.calvera.baseresource.helper.net.PayRequestHelper;
import com.calvera.baseresource.view.dialog.ConfirmDialog;
import com.pingplusplus.android.Pingpp;
import com.fendarel.RouterUtils;

import java.util.List;

/**
 * 通用支付页面
 */
public class PayActivity extends BaseActivity {
    //默认支付方式可用
    boolean payEnabled = true;
    /**
     * Rules loaded in onCreate for the order's module; null means no usable saved rules were found
     * and the page closes.
     */
    private List<PayTypeRule> payRules;
    /**
     * Order read from the intent extra payment_order_data; submitPayment writes the chosen channel
     * into it before posting.
     */
    private PaymentOrder paymentOrder;
    private CheckBox aliPayCheck;
    private CheckBox unionPayCheck;
    private CheckBox wxPayCheck;
    private CheckBox balancePayCheck;
    private CheckBox pointPayCheck;
    /**
     * 同意协议按钮
     */
    private CheckBox protocolCheck;
    private TextView protocolText;

    private LinearLayout aliPayLayout;
    private LinearLayout unionPayLayout;
    private LinearLayout wxPayLayout;
    private LinearLayout balancePayLayout;
    private LinearLayout pointPayLayout;

    private ScrollView containerScrollView;

    private TextView sureButton;

    private TextView courseNameView;
    private TextView coursePriceView;

    /**
     * 金额支付和积分支付都可以用的情况下，用来分割金额的view
     */
    private TextView coursePriceDividerView;
    private TextView coursePricePointView;
    /**
     * Channel last set in onClick, read by submitPayment and its callback to decide on
     * confirmation and how the reply is handled; it stays null until a channel row is tapped.
     */
    String payChannel;

    /**
     * 金额支付是否可用
     */
    private boolean moneyPayAllowed = false;
    /**
     * 积分支付是否可用
     */
    private boolean pointPayAllowed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.base_activity_pay);
        showTitleBack();
        setTitle("");

        // getSerializableExtra gives null when the extra is missing, which ends the page before
        // any view is touched.
        paymentOrder = (PaymentOrder) getIntent().getSerializableExtra("payment_order_data");
        if (paymentOrder == null) {
            toast("没有支付单信息!");
            finish();
            return;
        }
        // The business type is needed both for the module id and for choosing the pay endpoint, so
        // a null type stops here.
        if (paymentOrder.getBusinessOrderType() == null) {
            toast("");
            finish();
            return;
        }

        String moduleId;

        // Maps the business type to the module id that prefixes the saved rule key; for example
        // kb_lesson_recovery_sale gives knowledge, so rules are read from knowledge_pay_rule.
        String from = paymentOrder.getBusinessOrderType();
        switch (from) {
            case "honoraria":
                moduleId = "honoraria";
                break;
            case "kb_lesson_market_sale":
                moduleId = "knowledge";
                break;
            case "kb_lesson_recovery_sale":
                moduleId = "knowledge";
                break;
            case "co_conference_sale":
                moduleId = "conference";
                break;
            case "cl_learning_sale":
                moduleId = "learning";
                break;
            default:
                moduleId = "";
                break;
        }

        //支付方式check
        aliPayCheck = findViewById(R.id.ivAliPay);
        unionPayCheck = findViewById(R.id.ivYnPay);
        wxPayCheck = findViewById(R.id.ivWxPay);
        balancePayCheck = findViewById(R.id.ivBalancePay);
        pointPayCheck = findViewById(R.id.ivPointPay);

        sureButton = findViewById(R.id.tvBtnSure);
        containerScrollView = findViewById(R.id.containerPay);

        //课程信息view
        courseNameView = findViewById(R.id.tvCourseName);
        coursePriceView = findViewById(R.id.tvCoursePrice);
        coursePriceDividerView = findViewById(R.id.tvCoursePriceDivider);
        coursePricePointView = findViewById(R.id.tvCoursePricePoint);

        //支付方式view
        aliPayLayout = findViewById(R.id.llAliPay);

        //隐藏银联
        unionPayLayout = findViewById(R.id.llYlPay);
        // No rule case below touches the union row, so once hidden here it stays hidden.
        unionPayLayout.setVisibility(View.GONE);

        wxPayLayout = findViewById(R.id.llWxPay);
        balancePayLayout = findViewById(R.id.llBalancePay);
        pointPayLayout = findViewById(R.id.llPointPay);

        aliPayLayout.setOnClickListener(this);
        unionPayLayout.setOnClickListener(this);
        wxPayLayout.setOnClickListener(this);
        balancePayLayout.setOnClickListener(this);
        pointPayLayout.setOnClickListener(this);

        sureButton.setOnClickListener(this);

        // 协议
        protocolCheck = findViewById(R.id.check_pay_protocol);
        protocolText = findViewById(R.id.tv_pay_protocol);
        protocolText.setOnClickListener(this);
        // Unchecking the protocol disables the confirm button and clears payEnabled, which
        // selectChannel also reads, so picking a channel cannot re-enable the button while the
        // protocol is unchecked.
        protocolCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                payEnabled = isChecked;
                if (isChecked) {
                    sureButton.setEnabled(true);
                } else {
                    sureButton.setEnabled(false);
                }
            }
        });

        // 预先读取(应该不为空)
        if (BaseConfig.preferences == null) {
            BaseConfig.preferences = getSharedPreferences("config_base", MODE_PRIVATE);
        }
        // A missing key, a null parse result or an empty array all leave payRules null.
        String saved = BaseConfig.preferences.getString(moduleId + "_pay_rule", null);
        List<PayTypeRule> localPayTypeRules = null;
        if (saved != null) {
            List<PayTypeRule> savedPayTypeRules = JsonUtils.parseArray(saved, PayTypeRule.class);
            if (savedPayTypeRules != null) {
                if (savedPayTypeRules.size() != 0) {
                    localPayTypeRules = savedPayTypeRules;
                }
            }
        }
        payRules = localPayTypeRules;
        // finish() only schedules the close; execution goes on to the price setup after this
        // block.
        if (payRules == null) {
            toast("无法支付!未获取到支付规则!");
            finish();
        } else {
            //控制显示支付view
            for (int i = 0; i < payRules.size(); i++) {
                int visibility;
                PayTypeRule payTypeRule = payRules.get(i);
                String payChannel = payTypeRule.getPayChannel();
                // Any exception from getAllow hides that channel's row instead of ending onCreate.
                try {
                    if (payTypeRule.getAllow()) {
                        visibility = View.VISIBLE;
                    } else {
                        visibility = View.GONE;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    visibility = View.GONE;
                }

                // Each money channel can only raise moneyPayAllowed from false to true, so one
                // allowed alipay, wx or balance rule is enough; point rules set pointPayAllowed
                // the same way, and other channel names are ignored.
                switch (payChannel) {
                    case "alipay":
                        aliPayLayout.setVisibility(visibility);
                        if (!moneyPayAllowed) {
                            moneyPayAllowed = payTypeRule.getAllow();
                        }
                        break;
                    case "wx":
                        wxPayLayout.setVisibility(visibility);
                        if (!moneyPayAllowed) {
                            moneyPayAllowed = payTypeRule.getAllow();
                        }
                        break;
                    case "balance":
                        balancePayLayout.setVisibility(visibility);
                        //只有医生有余额
                        if (!moneyPayAllowed) {
                            moneyPayAllowed = payTypeRule.getAllow();
                        }
                        break;
                    case "point":
                        pointPayLayout.setVisibility(visibility);
                        if (!pointPayAllowed) {
                            pointPayAllowed = payTypeRule.getAllow();
                        }
                        break;
                    default:
                        break;
                }
            }

            // Null amounts count as 0. With both at 0 nothing is payable and the page closes;
            // otherwise rows for a zero amount are hidden, e.g. amount 30 with point amount 0
            // keeps the money rows and hides the point row.
            double pointAmount;
            double moneyAmount;
            if (paymentOrder.getPointAmount() != null) {
                pointAmount = paymentOrder.getPointAmount();
            } else {
                pointAmount = 0;
            }
            if (paymentOrder.getAmount() != null) {
                moneyAmount = paymentOrder.getAmount();
            } else {
                moneyAmount = 0;
            }
            if (pointAmount <= 0 && moneyAmount <= 0) {
                //TODO 为什么0元的时候不弹Toast
                finish();
            } else {
                if (pointAmount <= 0) {
                    pointPayLayout.setVisibility(View.GONE);
                }
                if (moneyAmount <= 0) {
                    aliPayLayout.setVisibility(View.GONE);
                    wxPayLayout.setVisibility(View.GONE);
                    balancePayLayout.setVisibility(View.GONE);
                }

                // Balance is offered only to doctor users, whatever the rules allow.
                if (!TextUtils.equals(user.getUserType(), "doctor")) {
                    balancePayLayout.setVisibility(View.GONE);
                }
            }
        }

        courseNameView.setText(paymentOrder.getRemark());
        double price = 0;
        double pricePoint = 0;
        // Each amount is read on its own, so a missing one leaves only itself at 0.
        try {
            // Unboxing a null amount throws here and leaves price at 0, matching the null handling
            // above.
            price = paymentOrder.getAmount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            pricePoint = paymentOrder.getPointAmount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String priceString = AmountFormatter.format(price) + "";
        String priceStringPoint = AmountFormatter.format(pricePoint) + "";

        coursePriceView.setText(priceString);
        coursePricePointView.setText(priceStringPoint);
        // A price shows only when its kind of payment is allowed and the amount is positive; e.g.
        // price 30 with no allowed money channel hides the money price.
        if (moneyPayAllowed && price > 0) {
            coursePriceView.setVisibility(View.VISIBLE);
        } else {
            coursePriceView.setVisibility(View.GONE);
        }
        if (pointPayAllowed && pricePoint > 0) {
            coursePricePointView.setVisibility(View.VISIBLE);
        } else {
            coursePricePointView.setVisibility(View.GONE);
        }

        //金额通道都允许支付,并且原价和积分价都有
        if (pointPayAllowed && moneyPayAllowed && pricePoint > 0 && price > 0) {
            coursePriceDividerView.setVisibility(View.VISIBLE);
        } else {
            coursePriceDividerView.setVisibility(View.GONE);
        }

        // Applied last, so it overrides whatever visibility the rules or amounts gave the point
        // row.
        if (TextUtils.equals("honoraria", paymentOrder.getBusinessOrderType())) {
            //学习酬金积分不能抵用
            pointPayLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 选择支付方式
     *
     * @param channel pay-channel
     */
    final void selectChannel(String channel) {
        // Every box is cleared first so at most one channel stays checked, behaving like a radio
        // group.
        aliPayCheck.setChecked(false);
        wxPayCheck.setChecked(false);
        unionPayCheck.setChecked(false);
        balancePayCheck.setChecked(false);
        pointPayCheck.setChecked(false);
        // A null channel leaves all boxes cleared and the button state unchanged; an unrecognised
        // name disables the button.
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
                    unionPayCheck.setChecked(true);
                    sureButton.setEnabled(true);
                    break;
                case "balance":
                    balancePayCheck.setChecked(true);
                    sureButton.setEnabled(true);
                    break;
                case "point":
                    pointPayCheck.setChecked(true);
                    sureButton.setEnabled(true);
                    break;
                default:
                    sureButton.setEnabled(false);
                    break;
            }

            // Checked after the switch so an unaccepted protocol overrides any enable made above.
            if (!payEnabled) {
                sureButton.setEnabled(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's handling runs before the page's own branches.
        super.onClick(v);

        int vId = v.getId();
        if (vId == R.id.tvBtnSure) {
            // Balance and point spend stored value, so they go through ConfirmDialog and submit
            // only on confirm, with cancel doing nothing; other channels submit at once.
            if (TextUtils.equals(payChannel, "balance") || TextUtils.equals(payChannel, "point")) {
                String message;
                if (TextUtils.equals(payChannel, "point")) {
                    message = "";
                } else {
                    message = "";
                }
                ConfirmDialog.show(this, message, new ConfirmDialog.Callback() {
                    @Override
                    public void confirm() {
                        submitPayment();
                    }

                    @Override
                    public void cancel() {
                    }
                });
            } else {
                submitPayment();
            }
        } else if (vId == R.id.llAliPay) {
            payChannel = "";
            selectChannel(payChannel);
        } else if (vId == R.id.llYlPay) {
            payChannel = "";
            selectChannel(payChannel);
        } else if (vId == R.id.llWxPay) {
            payChannel = "";
            selectChannel(payChannel);
        } else if (vId == R.id.llBalancePay) {
            payChannel = "";
            selectChannel(payChannel);
        } else if (vId == R.id.llPointPay) {
            payChannel = "";
            selectChannel(payChannel);
        } else if (vId == R.id.tv_pay_protocol) {
            // 支付协议
            RouterUtils.getInstance().openUri(RouterPaths.PAY_PROTOCOL);
        }
    }

    /**
     * 提交支付
     */
    final void submitPayment() {

        // The channel is stored on the order, and the command below reads it from the order rather
        // than from the field.
        paymentOrder.setPayChannel(payChannel);

        // The dialog opened here is dismissed first thing in payCallback, so every path that
        // reaches onResult closes it.
        showProgressDialog();
        PaymentOrder order = paymentOrder;
        // One callback serves the server reply and the missing-order case alike, keeping result
        // and finish handling in one place.
        final PayResultCallback payCallback = new PayResultCallback() {
            @Override
            public final void onResult(boolean payOrderPrepareDataSuccess, String dataInfo) {

                dismissProgressDialog();

                if (payOrderPrepareDataSuccess) {
                    // Balance and point are settled by the server call itself; dataInfo is then
                    // the server message, shown as a toast, and the page returns pay_result
                    // success.
                    if (TextUtils.equals(payChannel, "balance")
                            || TextUtils.equals(payChannel, "point")) {
                        //余额或积分支付提示一下
                        toast(dataInfo);
                        Intent intent = new Intent();
                        intent.putExtra("pay_result", "success");
                        setResult(RESULT_OK, intent);

                        //余额消费时，调用支付成功回调
                        PayRequestHelper.updateAfterPay(PayActivity.this, new NetResponseListener() {
                            @Override
                            public void onSuccess(JSONResultO jsonResultO) {

                            }

                            @Override
                            public void onFailed(JSONResultO jsonResultO) {

                            }
                        });

                        finish();
                    } else {
                        // For other channels dataInfo is the charge string from the reply object,
                        // passed to Pingpp, whose outcome arrives in onActivityResult under its
                        // request code.
                        Pingpp.createPayment(PayActivity.this, dataInfo);
                    }
                } else {
                    // Failure also returns RESULT_OK, carrying pay_result fail and error_msg, so
                    // callers must read the extras rather than the result code.
                    Intent intent = new Intent();
                    intent.putExtra("pay_result", "fail");
                    intent.putExtra("error_msg", dataInfo);
                    setResult(RESULT_OK, intent);
                    finish();
                    toast(dataInfo);
                }
            }
        };

        // Without an order or order id no request is sent and the callback reports failure with a
        // null message.
        if (order != null && order.getBusinessOrderId() != null) {
            CommonPayCommand command = new CommonPayCommand();
            // channel is captured final for the listener, so later changes to payChannel do not
            // change how this reply is read.
            final String channel = order.getPayChannel();
            command.setPayChannel(channel);
            String businessOrderId = order.getBusinessOrderId();
            String path = "";
            //按业务类型选择支付接口
            switch (paymentOrder.getBusinessOrderType()) {
                case "honoraria":
                    path = "/honoraria_order/pay";
                    command.setHonorariaOrderId(businessOrderId);
                    break;
                case "kb_lesson_market_sale":
                    path = "/knowledge/sale_order/pay";
                    command.setLessonSaleOrderId(businessOrderId);
                    break;
                case "kb_lesson_recovery_sale":
                    path = "/knowledge/sale_order/pay";
                    command.setLessonSaleOrderId(businessOrderId);
                    break;
                case "cl_learning_sale":
                    path = "/learning/order/pay";
                    command.setLearningOrderId(businessOrderId);
                    break;
                case "co_conference_sale":
                    path = "/conference/order/pay";
                    command.setConferenceOrderId(businessOrderId);
                    break;
                default:
                    break;
            }
            if (TextUtils.isEmpty(path)) {
                toast("支付业务不明确!");
                finish();
            } else {
                PostEngine.requestObject(path, command, new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO jsonResultO) {
                        // The reply is read by channel: balance and point use the message text,
                        // the others the object field as a String charge.
                        if (TextUtils.equals(channel, "balance") || TextUtils.equals(channel, "point")) {
                            payCallback.onResult(true, jsonResultO.getMessage());
                        } else {
                            payCallback.onResult(true, jsonResultO.getObject(String.class));
                        }
                    }

                    @Override
                    public void onFailed(JSONResultO jsonResultO) {
                        payCallback.onResult(false, jsonResultO.getMessage());
                    }
                });
            }
        } else {
            payCallback.onResult(false, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any progress dialog is closed, and the result code and data are passed on unchanged to
        // the caller, replacing any result set earlier.
        dismissProgressDialog();

        setResult(resultCode, data);

        //支付页面返回处理
        String result = null;
        // Only Pingpp's request code is read; pay_result from its extras picks the toast, e.g.
        // cancel shows the cancel message.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == RESULT_OK) {
                result = data.getExtras().getString("pay_result");
                String errorMsgStr = data.getExtras().getString("error_msg");
                String extraMsg = data.getExtras().getString("extra_msg");
            } else {
                result = "";
            }
        }

        // A missing or empty result leaves the page open; any other result closes it after the
        // toast.
        if (!TextUtils.isEmpty(result)) {
            //支付成功
            if (TextUtils.equals(result, "success")) {
                toast("");
            } else if (TextUtils.equals(result, "cancel")) {
                toast("您取消了支付!");
            } else {
                toast("");
            }
            finish();
        }
    }

}
