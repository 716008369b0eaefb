/*
 * Runs a combined-payment screen on which a logged-in user splits an order's cash price among
 * stored balance (心愿), points and one third-party cash channel, Alipay or WeChat, while a separate
 * required-points amount must also be covered. onCreate reads the user's balances and two JSON
 * intent extras, then hides the channels that payInfo or the stored pay-type rules do not allow,
 * and calls refreshPayViews. The listeners keep the balance entry, the point entry (as money) and
 * the cash remainder summing to cashAmount. The cash remainder is kept as a Double tag on
 * cashText. isInputValid checks per-channel limits and picks the payChannel string, which
 * createCommand then sends, so validation must run before the command is built.
 */
package com.calvera.baseresource.common.pay.base;

import android.content.Intent;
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

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.base.entity.MultiPayInfo;
import com.calvera.baselibrary.model.common.BaseCommand;
import com.calvera.baselibrary.model.operating.entity.PayTypeRule;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.model.va.entity.PaymentOrder;
import com.calvera.baselibrary.store.ConfigPrefs;
import com.calvera.baseresource.R;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.common.pay.launcher.PayLauncher;
import com.calvera.baseresource.common.pay.model.MultiPayCommand;
import com.calvera.baseresource.common.pay.widget.PayWebView;
import com.calvera.baseresource.provider.UserHelper;
import com.fendarel.RouterUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 组合支付
 */

public abstract class BaseMultiPayActivity extends BasePayActivity {

    /**
     * Combined-payment rules parsed from the "multi_pay_info_data" extra: which channels are
     * offered, their min/max limits and the point exchange rate.
     */
    private MultiPayInfo payInfo;
    private PaymentOrder paymentOrder;
    /**
     * Set only by isInputValid and read by createCommand, so it is null until validation has
     * passed.
     */
    private String       payChannel;

    protected PayWebView webView;

    private TextView    remarkText;
    private TextView    amountText;
    private View        balanceButton;
    private EditText    balanceEdit;
    private TextView    balanceText;
    private TextView    balanceStatus;
    private CheckBox    balanceCheck;
    private View        pointButton;
    private EditText    pointEdit;
    private TextView    pointText;
    private TextView    pointStatus;
    private CheckBox    pointCheck;
    private View        cashButton;
    private TextView    cashText;
    private CheckBox    cashCheck;
    private View        alipayButton;
    private CheckBox    alipayCheck;
    private View        wxButton;
    private CheckBox    wxCheck;
    private View        pointRequiredButton;
    private TextView    pointRequiredText;
    private TextView    pointRequiredStatus;
    private TextView    confirmButton;
    private CheckBox    protocolCheck;
    private double      balanceAmount    = 0.0;    // 用户心愿余额
    private double      pointBalance     = 0.0;    // 用户积分余额
    private double      cashAmount       = 0.0;    // 支付单金额
    private double      pointAmount      = 0.0;    // 所需积分
    private double      pointRate        = 0.0;    // 积分兑换比例
    /**
     * Formats the cash label with exactly two decimals, so a remainder of 12.5 is shown as
     * "12.50".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("######0.00");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login check runs before any layout is set, so a user who is not logged in never sees
        // the screen.
        if (!checkLogin()) {
            toast("请先登录!");
            this.finish();
            return;
        }
        setContentView(R.layout.base_activity_multi_pay);
        showTitleBack();
        setTitle("支付详情");

        // Any missing account or balance object ends in the caught exception and leaves the
        // balance at 0.0, which disables balance payment in refreshPayViews.
        try {
            balanceAmount = user.getAccountRMB().getBalance().getAvaiableAmount();
        } catch (Exception e) {
        }
        try {
            pointBalance = user.getAccountPoint().getBalance().getAvaiableAmount();
        } catch (Exception e) {
        }
        // Both extras are required JSON strings; if either fails to parse, the activity finishes
        // before any view is looked up.
        String data = this.getIntent().getStringExtra("multi_pay_info_data");
        this.payInfo = JsonUtils.fromJson(data, MultiPayInfo.class);
        if (this.payInfo == null) {
            toast("组合支付规则信息未知,无法支付!");
            this.finish();
            return;
        }
        data = this.getIntent().getStringExtra("payment_order_data");
        this.paymentOrder = JsonUtils.fromJson(data, PaymentOrder.class);
        if (this.paymentOrder == null) {
            toast("没有支付单信息!");
            this.finish();
            return;
        }
        String businessOrderType = this.paymentOrder.getBusinessOrderType();
        if (businessOrderType == null) {
            toast("支付单业务类型未知!");
            this.finish();
            return;
        }
        // Amounts are rounded to cents so that updateConfirmEnabled can compare the rounded sum of
        // the parts with cashAmount exactly; a missing amount stays 0.0.
        try {
            this.pointAmount = formatMoney(this.paymentOrder.getPointAmount().doubleValue());
        } catch (Exception e) {
        }
        try {
            this.cashAmount = formatMoney(this.paymentOrder.getAmount().doubleValue());
        } catch (Exception e) {
        }
        // An order needs a positive cash price or positive required points; when both are zero or
        // less, there is nothing to pay.
        if (this.pointAmount <= 0.0 && this.cashAmount <= 0.0) {
            toast("价格信息不合法!");
            this.finish();
            return;
        }
        // Every view is looked up before bindListeners, because the listeners and the helper
        // methods read these fields.
        webView = findViewById(R.id.pay_web);
        remarkText = findViewById(R.id.tv_pay_multi_remark);
        amountText = findViewById(R.id.tv_pay_multi_amount);
        balanceButton = findViewById(R.id.btn_pay_multi_balance);
        balanceEdit = findViewById(R.id.edt_pay_multi_balance);
        balanceText = findViewById(R.id.tv_pay_multi_balance);
        balanceStatus = findViewById(R.id.tv_pay_multi_balance_status);
        balanceCheck = findViewById(R.id.check_pay_multi_balance);
        pointButton = findViewById(R.id.btn_pay_multi_point);
        pointEdit = findViewById(R.id.edt_pay_multi_point);
        pointText = findViewById(R.id.tv_pay_multi_Point);
        pointStatus = findViewById(R.id.tv_pay_multi_point_status);
        pointCheck = findViewById(R.id.check_pay_multi_point);
        cashButton = findViewById(R.id.btn_pay_multi_cash);
        cashText = findViewById(R.id.tv_pay_multi_cash);
        cashCheck = findViewById(R.id.check_pay_multi_cash);
        alipayButton = findViewById(R.id.btn_pay_multi_alipay);
        alipayCheck = findViewById(R.id.check_pay_multi_alipay);
        wxButton = findViewById(R.id.btn_pay_multi_wxpay);
        wxCheck = findViewById(R.id.check_pay_multi_wxpay);
        pointRequiredButton = findViewById(R.id.btn_pay_multi_point_required);
        pointRequiredText = findViewById(R.id.tv_pay_multi_point_required);
        pointRequiredStatus = findViewById(R.id.tv_pay_multi_point_required_status);
        confirmButton = findViewById(R.id.btn_pay_multi_confirm);
        protocolCheck = findViewById(R.id.check_pay_multi_protocol);
        bindListeners();
        // A getter that throws, for example on an absent flag, leaves that channel hidden.
        boolean isCashPay = false;
        try {
            isCashPay = payInfo.getCash_pay();
        } catch (Exception e) {
        }
        boolean isBalancePay = false;
        try {
            isBalancePay = payInfo.getBalance_pay();
        } catch (Exception e) {
        }
        boolean isPointPay = false;
        try {
            isPointPay = payInfo.getPoint_pay();
        } catch (Exception e) {
        }
        setCashVisible(isCashPay);
        setBalanceVisible(isBalancePay);
        setPointVisible(isPointPay);
        //组合支付的积分  条件积分
        if (this.pointAmount > 0) {
            this.pointRequiredButton.setVisibility(View.VISIBLE);
        } else {
            this.pointRequiredButton.setVisibility(View.GONE);
        }
        // Maps the business order type to the rule group key used by ConfigPrefs; an unlisted type
        // leaves the key as the empty string.
        String type = "";
        switch (businessOrderType) {
            case "honoraria":
                type = "honoraria";
                break;
            case "kb_lesson_market_sale":
                type = "knowledge";
                break;
            case "kb_lesson_alliance_sale":
                type = "knowledge";
                break;
            case "kb_lesson_recovery_sale":
                type = "knowledge";
                break;
            case "cl_learning_sale":
                type = "learning";
                break;
            case "co_conference_sale":
            case "co_conference_live_sale":
            case "co_conference_credit_sale":
                type = "conference";
                break;
            case "ex_offline_exam_sale":
                type = "offline_exam";
                break;
        }
        // With no stored rules the screen cannot decide which channels are allowed, so it
        // finishes; refreshPayViews still runs before the return.
        List<PayTypeRule> payTypeRules = ConfigPrefs.getPayTypeRules(this, type);
        if (payTypeRules == null) {
            toast("无法支付!未获取到支付规则!");
            this.finish();
            refreshPayViews();
            return;
        }
        boolean allowPoint = false;
        boolean allowBalance = false;
        boolean allowAlipay = false;
        boolean allowWxpay = false;
        // Rules are OR-combined per channel: once any rule allows a channel, it stays allowed. For
        // example, rules [wx allow=false, wx_wap allow=true] give allowWxpay = true. A failing
        // getAllow counts as not allowed.
        for (int i = 0; i < payTypeRules.size(); i++) {
            PayTypeRule rule = payTypeRules.get(i);
            String channel = rule.getPayChannel();
            boolean allow = false;
            try {
                allow = rule.getAllow();
            } catch (Exception e) {
            }
            switch (channel) {
                case "point":
                    if (!allowPoint) {
                        allowPoint = allow;
                    }
                    break;
                case "balance":
                    if (!allowBalance) {
                        allowBalance = allow;
                    }
                    break;
                case "wx_wap":
                case "wx":
                    if (!allowWxpay) {
                        allowWxpay = allow;
                    }
                    break;
                case "alipay_wap":
                case "alipay":
                    if (!allowAlipay) {
                        allowAlipay = allow;
                    }
                    break;
            }
        }
        // When Alipay is not allowed, its button is hidden, and the whole cash row is hidden too
        // if the WeChat button is already gone.
        if (!allowAlipay) {
            if (allowAlipay) {
                setCashVisible(true);
            } else if (wxButton.getVisibility() == View.GONE) {
                setCashVisible(false);
            }
            alipayButton.setVisibility(allowAlipay ? View.VISIBLE : View.GONE);
        }
        // This runs after the Alipay block, so when both third-party channels are disallowed, this
        // block finds the Alipay button gone and hides the cash row.
        if (!allowWxpay) {
            if (allowWxpay) {
                setCashVisible(true);
            } else if (alipayButton.getVisibility() == View.GONE) {
                setCashVisible(false);
            }
            wxButton.setVisibility(allowWxpay ? View.VISIBLE : View.GONE);
        }
        // Config rules can only hide a channel here; they never show one that payInfo left hidden.
        if (!allowBalance) {
            setBalanceVisible(allowBalance);
        }
        if (!allowPoint) {
            setPointVisible(allowPoint);
        }
        // Disallowing points also removes the required-points row, so its shortfall no longer
        // blocks the confirm button.
        if (!allowPoint) {
            pointRequiredButton.setVisibility(View.GONE);
        }
        refreshPayViews();
    }

    /**
     * Rebuilds the labels and enabled states from the current fields. It is called at the end of
     * onCreate and again after the user's balances are reloaded.
     */
    private void refreshPayViews() {

        // 备注信息和总价格
        remarkText.setText(paymentOrder.getRemark());
        // 转换后的金额
        String cashStr = "";
        // The cash part of the total appears only when some cash-covering row is visible. For
        // example, cashAmount 30.0 with pointAmount 100.0 both shown gives "30.0元+100.0积分".
        if (cashAmount > 0 && (cashButton.getVisibility() == View.VISIBLE
                || balanceButton.getVisibility() == View.VISIBLE
                || pointButton.getVisibility() == View.VISIBLE)) {
            cashStr = cashAmount + "元";
        }
        String pointStr = "";
        if (pointAmount > 0 && pointRequiredButton.getVisibility() == View.VISIBLE) {
            pointStr = pointAmount + "积分";
        }
        String amountStr = "";
        if (cashAmount > 0 && pointAmount > 0 && !TextUtils.isEmpty(cashStr) && !TextUtils.isEmpty(pointStr)) {
            amountStr = cashStr + "+" + pointStr;
        } else {
            amountStr = cashStr + pointStr;
        }
        amountText.setText(amountStr);

        // 心愿支付
        if (balanceButton.getVisibility() == View.VISIBLE) {
            // 设置可用心愿，心愿可用和输入框状态
            balanceCheck.setEnabled(balanceAmount > 0);
            // The balance entry can be edited only when the user has a balance and has ticked the
            // balance box.
            balanceEdit.setEnabled(balanceAmount > 0 && balanceCheck.isChecked());
            balanceStatus.setText("可用心愿" + balanceAmount + "，1心愿=1元");
        }
        // 积分支付
        if (pointButton.getVisibility() == View.VISIBLE) {
            // 设置可用积分和积分可用和输入框状态
            pointCheck.setEnabled(pointBalance > pointAmount);
            // Points can be spent only from what exceeds the required pointAmount, so the box is
            // enabled only when pointBalance is strictly greater than pointAmount.
            pointEdit.setEnabled(pointBalance > pointAmount && pointCheck.isChecked());
            try {
                // If the rate is not positive, checkPointRate finishes the activity and this
                // method returns early, skipping the required-points and cash sections.
                this.pointRate = payInfo.getRate();
                if (checkPointRate()) {
                    // Shows the spendable points. For example, pointBalance 500, pointAmount 100
                    // and rate 10 give "可用积分400，10.0积分=1元".
                    pointStatus.setText("可用积分" + (int) (pointBalance - pointAmount) + "，" + pointRate + "积分=1元");
                } else {
                    return;
                }
            } catch (Exception e) {
                toast("积分抵扣比例信息异常!");
                this.finish();
                return;
            }
        }
        if (pointRequiredButton.getVisibility() == View.VISIBLE) {
            // 设置所需积分和积分可用
            pointRequiredText.setText((int) pointAmount + "");

            // The required-points status compares the full point balance, not the spendable
            // remainder, with pointAmount.
            if (pointBalance >= pointAmount) {
                this.pointRequiredStatus.setText("积分" + (int) pointBalance + "，满足条件");
            } else {
                this.pointRequiredStatus.setText("积分" + (int) pointBalance + "，积分不足，无法支付");
            }
        }

        // When cash is the only visible row of the three, getBalanceInput returns 0 for the hidden
        // balance row, so updateCashFromBalance(0) puts the whole cashAmount into cash.
        if (cashButton.getVisibility() == View.VISIBLE
                && cashButton.isEnabled()
                && balanceButton.getVisibility() == View.GONE
                && pointButton.getVisibility() == View.GONE) {
            updateCashFromBalance(getBalanceInput());
        }
    }

    /**
     * Must run after the view fields are assigned. Clicks on the charge link, the confirm button
     * and the protocol link are routed to onClick.
     */
    protected void bindListeners() {

        findViewById(R.id.tv_pay_multi_charge).setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        findViewById(R.id.btn_pay_multi_protocol).setOnClickListener(this);

        balanceCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Clearing the cashText tag makes getCashInput return 0 during recalculation, so
                // an old cash remainder does not cap the points that setPointInput allows.
                if (isChecked) {
                    // 触发修改余额输入框值
                    double input = getBalanceInput();
                    // 清空现金
                    cashText.setTag(null);
                    setBalanceInput(input);
                    updateCashFromBalance(getBalanceInput());
                    updateConfirmEnabled();
                } else {
                    // Clearing the text fires the balance TextWatcher, which recomputes points and
                    // cash with a balance of 0.
                    balanceEdit.setText("");
                }
                balanceEdit.setEnabled(isChecked);

            }
        });

        // Trace with cashAmount 30, rate 10 and entry 100 points: the points cover 10.0 and 20.0
        // remains. A ticked balance entry of 25 is lowered to 20, and the cash becomes 0, which
        // unticks and disables cash.
        pointCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    int input = getPointInput();
                    cashText.setTag(null);
                    setPointInput(input);
                    input = getPointInput();
                    if (checkPointRate()) {
                        // 积分兑换相应的金额
                        double pointMoneyAmount = input / pointRate;
                        // 剩余金额
                        double remainAmount = cashAmount - pointMoneyAmount;
                        // 设置心愿
                        double remainBalanceAmount = 0;
                        if (balanceButton.getVisibility() == View.VISIBLE
                                && balanceCheck.isChecked()) {
                            // The balance is lowered to fit the remainder, or filled in when it is
                            // empty; it is never raised above a smaller amount the user typed.
                            if (remainAmount < getBalanceInput() || getBalanceInput() == 0.0) {
                                setBalanceInput(remainAmount);
                            }
                            remainBalanceAmount = getBalanceInput();
                        }
                        remainAmount = remainAmount - remainBalanceAmount;
                        // 设置现金
                        if (cashButton.getVisibility() == View.VISIBLE) {
                            updateCashAmount(remainAmount);
                        }
                    }
                    updateConfirmEnabled();
                } else {
                    pointEdit.setText("");
                }
                pointEdit.setEnabled(isChecked);
            }

        });

        // Unticking cash also clears and disables both third-party choices, so a channel cannot
        // stay selected without cash.
        cashCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    alipayCheck.setChecked(false);
                    wxCheck.setChecked(false);
                }
                alipayButton.setEnabled(isChecked);
                wxButton.setEnabled(isChecked);

                // The cash becomes cashAmount minus the balance and the points' cash value. If
                // that is zero or less, updateCashAmount unticks this box, which re-enters this
                // listener's unticked branch.
                if (isChecked) {
                    double remainAmount = cashAmount;
                    // 触发修改现金
                    remainAmount = remainAmount - getBalanceInput();
                    remainAmount = remainAmount - getPointAsCash();

                    updateCashAmount(remainAmount);

                } else {
                    // Re-applies the balance with the cash tag cleared. If a remainder is still
                    // left after balance and points, updateCashAmount ticks cash again.
                    cashText.setTag(null);
                    // 触发修改积分
                    double input = getBalanceInput();
                    setBalanceInput(input);
                    updateCashFromBalance(getBalanceInput());
                    updateConfirmEnabled();

                }
            }
        });

        alipayCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Alipay and WeChat are mutually exclusive: ticking one unticks the other. Every
                // change reloads the bundled pay.html page in the PayWebView.
                if (isChecked) {
                    wxCheck.setChecked(false);
                }
                if (webView != null) {
                    webView.loadUrl("file:///android_asset/pay/pay.html");
                }
            }
        });

        wxCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    alipayCheck.setChecked(false);
                }
                if (webView != null) {
                    webView.loadUrl("file:///android_asset/pay/pay.html");
                }
            }
        });

        protocolCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Ticking or unticking the protocol box is one of the conditions of
                // updateConfirmEnabled.
                updateConfirmEnabled();
            }
        });

        balanceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Limits input to two decimals. For "12.345", the dot is at index 2 and delta is
                // 3, so the character at index 5 is deleted, giving "12.34". setText fires this
                // watcher again, and that pass takes the else branch.
                String inputStr = s.toString();
                int index = inputStr.indexOf(".");
                int delta = inputStr.length() - index - 1;
                //控制小数点的位数不能超过两位
                if (index >= 0 && delta > 2) {
                    s.delete(index + 3, index + 4);
                    balanceEdit.setText(s);
                } else {
                    // 触发修改积分
                    double input = getBalanceInput();
                    cashText.setTag(null);// 清空现金
                    setBalanceInput(input);
                    updateCashFromBalance(getBalanceInput());
                    updateConfirmEnabled();
                }
            }
        });

        //积分输入框
        pointEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // 触发修改积分
                int input = getPointInput();
                cashText.setTag(null);// 清空现金
                setPointInput(input);
                input = getPointInput();
                if (checkPointRate()) {
                    // 积分兑换相应的金额
                    double pointMoneyAmount = input / pointRate;
                    // 剩余金额
                    double remainAmount = cashAmount - pointMoneyAmount;
                    // 设置心愿
                    double remainBalanceAmount = 0;
                    if (balanceButton.getVisibility() == View.VISIBLE
                            && balanceCheck.isChecked()) {
                        if (remainAmount < getBalanceInput() || getBalanceInput() == 0.0) {
                            setBalanceInput(remainAmount);
                        }
                        remainBalanceAmount = getBalanceInput();
                    }
                    remainAmount = remainAmount - remainBalanceAmount;
                    // 设置现金
                    if (cashButton.getVisibility() == View.VISIBLE) {
                        updateCashAmount(remainAmount);
                    }
                }
                updateConfirmEnabled();
            }
        });
    }

    /**
     * Clamps a balance entry into [0, min(balanceAmount, cashAmount)]. For example, balanceAmount
     * 50, cashAmount 30 and value 40 give 30. It writes the text only when the value changes, to
     * limit watcher re-entry. A positive value ticks the box, which runs the balance box listener.
     */
    private void setBalanceInput(double value) {
        double maxValue = balanceAmount;
        if (value < 0) {
            value = 0.0;
        } else if (value > maxValue) {
            value = maxValue > 0 ? maxValue : 0.0;
        }
        if (value > cashAmount) {
            value = cashAmount;
        }

        if (value <= 0) {
            if (getBalanceInput() != 0) {
                balanceEdit.setText("");
            }
        } else {
            if (getBalanceInput() != value) {
                balanceEdit.setText(String.valueOf(value));
            }
            if (!balanceCheck.isChecked()) {
                balanceCheck.setChecked(true);
            }
        }
        // Keeps the cursor at the end of any text that was rewritten.
        balanceEdit.setSelection(balanceEdit.getText().length());
        balanceText.setText("￥" + value + "元");
    }

    /**
     * Caps the point entry twice: by the spendable points pointBalance - pointAmount, and by the
     * cash still uncovered, times the rate. For example, 500 - 100 gives 400; with cashAmount 30,
     * no cash tag and rate 10, the cap is 300, so 350 becomes 300.
     */
    private void setPointInput(int value) {
        int maxValue = (int) (pointBalance - pointAmount);
        if (value < 0) {
            value = 0;
        } else if (value > maxValue) {
            value = maxValue > 0 ? maxValue : 0;
        }
        int cashValue = (int) ((cashAmount - getCashInput()) * pointRate);
        // The cash-based cap applies only with a positive rate; otherwise only the
        // spendable-points limit holds.
        if (value > cashValue && pointRate > 0) {
            value = cashValue;
        }

        if (value <= 0) {
            if (getPointInput() != 0) {
                pointEdit.setText("");
            }
        } else {
            if (getPointInput() != value) {
                pointEdit.setText(String.valueOf(value));
            }
            if (!pointCheck.isChecked()) {
                pointCheck.setChecked(true);
            }
        }
        pointEdit.setSelection(pointEdit.getText().length());
        double pointValue = getPointAsCash();
        pointText.setText("￥" + pointValue + "元");
    }

    /**
     * Stores the third-party remainder. A value of zero or less disables and unticks cash and is
     * shown as "0.00元"; a positive value enables and ticks it. A change of tick state fires the
     * cash box listener. The Double tag is what getCashInput reads back.
     */
    private void updateCashAmount(double value) {
        if (value <= 0) {
            cashCheck.setEnabled(false);
            cashCheck.setChecked(false);
            value = 0.0;
        } else {
            cashCheck.setEnabled(true);
            cashCheck.setChecked(true);
        }
        if (!cashCheck.isChecked()) {
            alipayCheck.setChecked(false);
            wxCheck.setChecked(false);
        }
        wxCheck.setEnabled(cashCheck.isChecked());
        alipayCheck.setEnabled(cashCheck.isChecked());
        cashText.setText(decimalFormat.format(value) + "元");
        cashText.setTag(value);
        updateConfirmEnabled();
    }

    /**
     * Enables confirm only when the protocol is ticked, the rounded parts add up exactly to
     * cashAmount, and the required points are met where that row is shown. For example, cashAmount
     * 30 = balance 10 + 100 points at rate 10 + cash 10.
     */
    private void updateConfirmEnabled() {
        double sum = 0.0;
        sum += getBalanceInput();
        sum += getPointAsCash();
        sum += getCashInput();
        if (!protocolCheck.isChecked()
                || formatMoney(sum) != cashAmount
                || (pointBalance < pointAmount
                && pointRequiredButton.getVisibility() == View.VISIBLE)) {
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setEnabled(true);
        }
    }

    /**
     * 心愿变化时调整积分和第三方现金支付的金额
     */
    private void updateCashFromBalance(double balanceInputValue) {

        // Starts from the cash price left after the balance entry; points and then cash cover the
        // rest.
        double remainAmount = cashAmount - balanceInputValue;
        // 设置积分
        double remainPointAmount = 0;
        if (pointButton.getVisibility() == View.VISIBLE
                && pointCheck.isChecked()) {
            if (!checkPointRate()) {
                return;
            }
            // Points are reduced to fit the remainder, or filled in when they are worth 0. For
            // example, cashAmount 30 with balance 25 leaves 5, so at rate 10 the points become 50,
            // and the cash becomes 0.
            if (remainAmount < getPointAsCash() || getPointAsCash() == 0.0) {
                int pointInputValue = (int) (pointRate * remainAmount);
                setPointInput(pointInputValue);
            }
            remainPointAmount = getPointAsCash();
        }
        remainAmount = remainAmount - remainPointAmount;
        // 设置现金
        if (cashButton.getVisibility() == View.VISIBLE) {
            updateCashAmount(remainAmount);
        }
    }

    /**
     * 判断兑换比例是否有效
     */
    private boolean checkPointRate() {
        // Besides returning false, this finishes the activity with a toast, so callers return or
        // skip work after a false result.
        if (pointRate > 0.0) {
            return true;
        } else {
            toast("积分抵扣比例需大于0");
            this.finish();
            return false;
        }
    }

    /**
     * Converts the point entry to money, rounded to cents: 155 points at rate 10 give 15.5. It
     * returns 0 when the rate is not positive.
     */
    private double getPointAsCash() {
        double value = 0.0;
        if (pointRate <= 0.0) {
            return value;
        }
        try {
            value = formatMoney(getPointInput() / pointRate);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Returns 0 when the point row is hidden or the text is not a whole number, such as an empty
     * string or "12.5".
     */
    private int getPointInput() {
        int value = 0;
        if (pointButton.getVisibility() == View.VISIBLE) {
            try {
                value = Integer.parseInt(pointEdit.getText().toString());
            } catch (Exception e) {
            }
        }
        return value;
    }

    /**
     * A hidden balance row counts as 0, so a hidden channel never contributes to the sum or to the
     * command.
     */
    private double getBalanceInput() {
        double value = 0.0;
        if (balanceButton.getVisibility() == View.VISIBLE) {
            try {
                value = Double.parseDouble(balanceEdit.getText().toString());
            } catch (NumberFormatException e) {
            }
        }
        return formatMoney(value);
    }

    /**
     * A null tag fails when unboxed to double; the exception is caught and the cash counts as 0.
     * This is why listeners clear the tag before recalculating.
     */
    private double getCashInput() {
        double value = 0.0;
        if (cashButton.getVisibility() == View.VISIBLE) {
            try {
                value = (Double) cashText.getTag();
            } catch (Exception e) {
            }
        }
        return formatMoney(value);
    }

    /**
     * Rounds to cents with Math.round: 2.678 becomes 267.8, then 268, then 2.68.
     */
    private double formatMoney(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /**
     * Only the cash row is toggled here; the Alipay and WeChat buttons keep their own visibility.
     */
    private void setCashVisible(boolean visible) {

        int visibility = visible ? View.VISIBLE : View.GONE;
        cashButton.setVisibility(visibility);

    }

    private void setBalanceVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        balanceButton.setVisibility(visibility);
    }

    private void setPointVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        pointButton.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.tv_pay_multi_charge) {
            // Request code 22 links this charge launch to the balance reload in onActivityResult.
            PayLauncher.startCharge(BaseMultiPayActivity.this, 22);
        } else if (id == R.id.btn_pay_multi_protocol) {
            RouterUtils.getInstance().openUri(RouterPaths.userPayProtocol);
        } else if (id == R.id.btn_pay_multi_confirm) {
            submitPayment();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The user info is reloaded for code 22 whatever the resultCode. On success, the new
        // user's balances replace the old ones and the labels are rebuilt.
        switch (requestCode) {
            case 22:
                UserHelper.refreshUserInfo(this, new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO resultO) {
                        user = resultO.getObject(User.class);
                        try {
                            balanceAmount = user.getAccountRMB().getBalance().getAvaiableAmount();
                        } catch (Exception e) {
                        }
                        try {
                            pointBalance = user.getAccountPoint().getBalance().getAvaiableAmount();
                        } catch (Exception e) {
                        }
                        refreshPayViews();
                    }

                    @Override
                    public void onFailed(JSONResultO resultO) {
                        toast(resultO.getMessage());
                    }
                });
                break;
        }
    }

    @Override
    protected final boolean isInputValid() {

        // 验证心愿
        String limit = payInfo.getBalance_limit();
        double value = 0.0;
        try {
            value = payInfo.getBalance_value();
        } catch (Exception e) {
        }

        if (TextUtils.equals(limit, "min")) {
            if (getBalanceInput() < value) {
                toast("需至少抵扣" + value + "心愿");
                return false;
            }
        } else if (TextUtils.equals(limit, "max")) {
            if (getBalanceInput() > value) {
                toast("最多抵扣" + value + "心愿");
                return false;
            }
        }
        // 验证积分
        limit = payInfo.getPoint_limit();
        value = 0.0;
        try {
            value = payInfo.getPoint_value();
        } catch (Exception e) {
        }

        if (TextUtils.equals(limit, "min")) {
            if (getPointInput() < value) {
                toast("需至少抵扣" + (int) value + "积分");
                return false;
            }
        } else if (TextUtils.equals(limit, "max")) {
            if (getPointInput() > value) {
                toast("最多抵扣" + (int) value + "积分");
                return false;
            }
        }
        // 验证现金
        limit = payInfo.getCash_limit();
        value = 0.0;
        try {
            value = payInfo.getCash_value();
        } catch (Exception e) {
        }

        if (TextUtils.equals(limit, "min")) {
            if (getCashInput() < value) {
                toast("需至少支付" + value + "元现金");
                return false;
            }
        } else if (TextUtils.equals(limit, "max")) {
            if (getCashInput() > value) {
                toast("最多支付" + value + "元现金");
                return false;
            }
        }
        // Reset first, so a channel picked in an earlier attempt cannot leak into this one.
        payChannel = null;

        // The most complete combination is tested first. For example, cash and points ticked with
        // WeChat chosen give "wx_point". Balance plus points without cash gives "balance_point".
        if (cashCheck.isChecked() && pointCheck.isChecked() && balanceCheck.isChecked()) {
            if (alipayCheck.isChecked() && alipayButton.getVisibility() == View.VISIBLE) {
                payChannel = "alipay_balance_point";
            } else if (wxCheck.isChecked() && wxButton.getVisibility() == View.VISIBLE) {
                payChannel = "wx_balance_point";
            }
        } else if (cashCheck.isChecked() && pointCheck.isChecked()) {
            if (alipayCheck.isChecked() && alipayButton.getVisibility() == View.VISIBLE) {
                payChannel = "alipay_point";
            } else if (wxCheck.isChecked() && wxButton.getVisibility() == View.VISIBLE) {
                payChannel = "wx_point";
            }
        } else if (cashCheck.isChecked() && balanceCheck.isChecked()) {
            if (alipayCheck.isChecked() && alipayButton.getVisibility() == View.VISIBLE) {
                payChannel = "alipay_balance";
            } else if (wxCheck.isChecked() && wxButton.getVisibility() == View.VISIBLE) {
                payChannel = "wx_balance";
            }
        } else if (pointCheck.isChecked() && balanceCheck.isChecked()) {
            payChannel = "balance_point";
        } else if (cashCheck.isChecked()) {
            if (alipayCheck.isChecked() && alipayButton.getVisibility() == View.VISIBLE) {
                payChannel = "alipay";
            } else if (wxCheck.isChecked() && wxButton.getVisibility() == View.VISIBLE) {
                payChannel = "wx";
            }
        } else if (pointCheck.isChecked()) {
            payChannel = "point";
        } else if (balanceCheck.isChecked()) {
            payChannel = "balance";
        }

        // Cash ticked with no visible, ticked third-party channel leaves payChannel empty, so the
        // user is asked to pick Alipay or WeChat.
        if (TextUtils.isEmpty(payChannel)) {
            if (cashCheck.isChecked()) {
                toast("请选择第三方现金支付渠道!");
            } else {
                toast("支付渠道异常!");
            }
            return false;
        }

        return true;
    }

    @Override
    protected BaseCommand createCommand() {

        // Amounts come from the current entries. The points sent are the spent points plus the
        // required pointAmount: 300 + 100 gives 400. payChannel must already be set by
        // isInputValid.
        MultiPayCommand command = new MultiPayCommand();
        command.setAmount(getCashInput());
        command.setBalance(getBalanceInput());
        command.setPointAmount(getPointInput() + pointAmount);
        command.setPayChannel(payChannel);
        command.setMultiPay(true);
        String businessOrderId = paymentOrder.getBusinessOrderId();
        String businessOrderType = paymentOrder.getBusinessOrderType();

        // onCreate finished the activity when this type was null, so the switch gets a non-null
        // string. An unlisted type sets no order id. The three conference types share one id
        // setter and differ only in business type.
        switch (businessOrderType) {
            case "honoraria":
                command.setHonorariaOrderId(businessOrderId);
                break;
            case "kb_lesson_market_sale":
                command.setLessonSaleOrderId(businessOrderId);
                break;
            case "kb_lesson_alliance_sale":
                command.setLessonSaleOrderId(businessOrderId);
                break;
            case "kb_lesson_recovery_sale":
                command.setLessonSaleOrderId(businessOrderId);
                break;
            case "cl_learning_sale":
                command.setLearningOrderId(businessOrderId);
                break;
            case "co_conference_sale":
                command.setConferenceOrderId(businessOrderId);
                command.setBusinessType("scene");
                break;
            case "co_conference_live_sale":
                command.setConferenceOrderId(businessOrderId);
                command.setBusinessType("live");
                break;
            case "co_conference_credit_sale":
                command.setConferenceOrderId(businessOrderId);
                command.setBusinessType("credit");
                break;
            case "ex_offline_exam_sale":
                command.setOfflineExamOrderId(businessOrderId);
                break;
        }
        return command;
    }

    @Override
    protected final String getRequestUrl() {

        // An empty type shows a toast, finishes the activity and returns null.
        String businessOrderType = paymentOrder.getBusinessOrderType();
        if (TextUtils.isEmpty(businessOrderType)) {
            toast("支付业务不明确!");
            this.finish();
            return null;
        }
        String url = "";
        switch (businessOrderType) {
            case "honoraria":
                url = "/honoraria_order";
                break;
            case "kb_lesson_market_sale":
                url = "/knowledge/sale_order";
                break;
            case "kb_lesson_alliance_sale":
                url = "/knowledge/sale_order";
                break;
            case "kb_lesson_recovery_sale":
                url = "/knowledge/sale_order";
                break;
            case "cl_learning_sale":
                url = "/learning/order";
                break;
            case "co_conference_sale":
            case "co_conference_live_sale":
            case "co_conference_credit_sale":
                url = "/conference/order";
                break;
            case "ex_offline_exam_sale":
                url = "/exam/order";
                break;
        }
        // The type's path gets "/pay" appended: "cl_learning_sale" gives "/learning/order/pay",
        // and an unlisted type gives just "/pay".
        url += "/pay";
        return url;
    }

}
