/*
 * Displays one payment order and lets the user pay it through a single chosen channel. onCreate
 * parses the order from the intent extra. initPayChannels then shows or hides each channel row
 * from the cached pay-type rules for the order's business group and from the order's cash and
 * point amounts. Row clicks and the protocol checkbox both go through selectPayChannel, which
 * keeps one channel checked and decides whether the confirm button is enabled. The confirm button
 * leads to submitPayment, and the isInputValid, createCommand and getRequestUrl overrides turn
 * payChannel and paymentOrder into a request, so they depend on onCreate having accepted a
 * non-null order with a business type.
 */
package com.calvera.baseresource.common.pay.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvera.baselibrary.utils.AmountFormatter;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.model.common.BaseCommand;
import com.calvera.baselibrary.model.operating.entity.PayTypeRule;
import com.calvera.baselibrary.model.va.entity.PaymentOrder;
import com.calvera.baselibrary.store.ConfigPrefs;
import com.calvera.baseresource.R;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.common.pay.model.CommonPayCommand;
import com.calvera.baseresource.common.pay.widget.PayWebView;
import com.calvera.baseresource.view.dialog.ConfirmDialog;
import com.calvera.baseresource.view.dialog.SimpleDialogFragment;
import com.fendarel.RouterUtils;

import java.util.List;

/**
 * 统一支付页面——单个订单的支付
 * <p>
 * ① 订单的支付渠道来源于 “支付规则组件”
 * ② 当前的支付功能需要 “产生” 多个订单时，不适用此页面。即一个支付页面必须只有一个订单
 */

public abstract class BaseSinglePayActivity extends BasePayActivity {

    /**
     * Loaded with the local asset page only when a wap channel is selected; it stays null if
     * onCreate rejected the order before looking up views.
     */
    protected PayWebView payWebView;

    /**
     * Mirror the current payChannel; selectPayChannel unchecks all five before checking one, so at
     * most one is checked at a time.
     */
    private CheckBox aliPayCheck;
    private CheckBox ynPayCheck;
    private CheckBox wxPayCheck;
    private CheckBox balancePayCheck;
    private CheckBox pointPayCheck;

    private TextView sureButton;
    private TextView courseNameView;
    private TextView coursePriceView;
    private TextView coursePriceDividerView;
    private TextView coursePricePointView;
    /**
     * LinearLayout布局visibility
     */
    private LinearLayout aliPayLayout;
    /**
     * Hidden in onCreate, and the rule loop in initPayChannels has no case for it, so it never
     * becomes visible again; the upacp branches behind it are kept as they are.
     */
    private LinearLayout ylPayLayout;
    private LinearLayout wxPayLayout;
    private LinearLayout balancePayLayout;
    private LinearLayout pointPayLayout;

    /**
     * 支付渠道
     */
    String payChannel;

    /**
     * 支付单
     */
    private PaymentOrder paymentOrder;

    /**
     * 支付规则列表
     */
    private List<PayTypeRule> payRules;

    /**
     * 支付协议相关控件
     */
    private CheckBox protocolCheck;
    /**
     * Clicking this label opens the pay protocol route through onClick.
     */
    private TextView protocolView;

    /**
     * 是否同意协议
     */
    boolean agreeProtocol = true;

    /**
     * 判断是否有钱、积分支付权限
     */
    private boolean moneyPayAllowed = false;
    /**
     * Each flag only goes from false to true. It becomes true as soon as any rule for its kind
     * allows payment, and it is used only to decide which price labels are shown.
     */
    private boolean pointPayAllowed = false;

    /**
     * 初始化页面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_single_pay);

        showTitleBack();
        setTitle("支付详情");

        // 初始化支付单
        paymentOrder = JsonUtils.fromJson(getIntent().getStringExtra("payment_order_data"), PaymentOrder.class);
        // finish() does not end onCreate, so the else branch is what keeps view setup and
        // initPayChannels from running on an order that is null or has no business type.
        if (paymentOrder == null) {
            toast("没有支付单信息!");
            finish();
        } else if (paymentOrder.getBusinessOrderType() == null) {
            toast("支付单业务类型未知!");
            finish();
        } else {

            // 初始化页面控件
            payWebView = findViewById(R.id.pay_web);

            // These lookups must finish before initPayChannels and selectPayChannel run, because
            // both use the fields without null checks.
            aliPayCheck = findViewById(R.id.ivAliPay);
            ynPayCheck = findViewById(R.id.ivYnPay);
            wxPayCheck = findViewById(R.id.ivWxPay);
            balancePayCheck = findViewById(R.id.ivBalancePay);
            pointPayCheck = findViewById(R.id.ivPointPay);

            sureButton = findViewById(R.id.tvBtnSure);
            courseNameView = findViewById(R.id.tvCourseName);
            coursePriceView = findViewById(R.id.tvCoursePrice);
            coursePriceDividerView = findViewById(R.id.tvCoursePriceDivider);
            coursePricePointView = findViewById(R.id.tvCoursePricePoint);

            aliPayLayout = findViewById(R.id.llAliPay);
            ylPayLayout = findViewById(R.id.llYlPay);
            // 隐藏 银联商务支付布局
            ylPayLayout.setVisibility(View.GONE);
            wxPayLayout = findViewById(R.id.llWxPay);
            balancePayLayout = findViewById(R.id.llBalancePay);
            pointPayLayout = findViewById(R.id.llPointPay);

            // The activity is the listener for all five rows, the confirm button and the protocol
            // label, and onClick tells them apart by view id.
            aliPayLayout.setOnClickListener(this);
            ylPayLayout.setOnClickListener(this);
            wxPayLayout.setOnClickListener(this);
            balancePayLayout.setOnClickListener(this);
            pointPayLayout.setOnClickListener(this);

            sureButton.setOnClickListener(this);

            //获取支付协议相关
            protocolCheck = findViewById(R.id.check_pay_protocol);
            protocolView = findViewById(R.id.tv_pay_protocol);
            protocolView.setOnClickListener(this);
            // Unticking sets agreeProtocol false and re-applies the current channel, which
            // disables the confirm button; while payChannel is still null, selectPayChannel leaves
            // the button untouched.
            protocolCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    agreeProtocol = isChecked;
                    //根据用户选择刷新按钮状态
                    selectPayChannel(payChannel);
                }
            });

            // 初始化支付渠道
            initPayChannels();
        }

    }


    /**
     * 初始化支付渠道
     */
    protected void initPayChannels() {
        /**
         * 初始化当前订单的支付规则
         * 调用规则 ---- >  根据业务类型， 确定支付渠道，再从支付规则组件中获取支付规则
         */
        String groupFlag = "";
        // Maps the business type to a rule group name. The three conference types fall through to
        // "conference" and the three lesson types to "knowledge"; an unlisted type takes default
        // and no group name is assigned.
        switch (paymentOrder.getBusinessOrderType()) {
            case "cl_learning_sale":
                /**
                 * 继续教育
                 */
                groupFlag = "learning";
                break;
            case "honoraria":
                /**
                 * 稿费订单
                 */
                groupFlag = "honoraria";
                break;
            case "co_conference_sale":
                /**
                 * 会议订单
                 */
            case "co_conference_live_sale":
            case "co_conference_credit_sale":
                groupFlag = "conference";
                break;
            case "kb_lesson_market_sale":
                /**
                 * 知识点课程 市场销售
                 */
            case "kb_lesson_alliance_sale":
                /**
                 * 知识点课程 联盟销售
                 */
            case "kb_lesson_recovery_sale":
                /**
                 * 知识点课程 补单销售
                 */
                groupFlag = "knowledge";
                break;
            case "ex_offline_exam_sale":
                /**
                 * 线下考试订单
                 */
                groupFlag = "offline_exam";
                break;
            default:
                break;
        }
        // A null result is handled below by closing the page; a non-null list still decides every
        // channel row.
        payRules = ConfigPrefs.getPayTypeRules(this, groupFlag);

        double pointAmount = 0;
        double amount = 0;

        // 根据支付规则初始化页面渠道布局
        if (payRules == null) {
            toast("无法支付!未获取到支付规则!");
            finish();
        } else {
            int visibility;
            // Rows whose code matches no case, and rows with no rule, keep their layout
            // visibility. A throwing getAllow() counts as not allowed for visibility only.
            for (int i = 0; i < payRules.size(); i++) {
                PayTypeRule payTypeRule = payRules.get(i);
                String payChannelCode = payTypeRule.getPayChannel();

                try {
                    visibility = payTypeRule.getAllow() ? View.VISIBLE : View.GONE;
                } catch (Exception e) {
                    e.printStackTrace();
                    visibility = View.GONE;
                }
                switch (payChannelCode) {
                    case "alipay":
                    case "alipay_wap":
                        // "alipay" and "alipay_wap" drive the same row, so the later rule in the
                        // list decides its visibility. For example, [alipay allow=true, alipay_wap
                        // allow=false] leaves the row GONE while moneyPayAllowed stays true.
                        aliPayLayout.setVisibility(visibility);
                        if (!moneyPayAllowed) {
                            moneyPayAllowed =  payTypeRule.getAllow();
                        }
                        break;
                    case "wx":
                    case "wx_wap":
                        wxPayLayout.setVisibility(visibility);
                        if (!moneyPayAllowed) {
                            moneyPayAllowed =  payTypeRule.getAllow();
                        }
                        break;
                    case "balance":
                        balancePayLayout.setVisibility(visibility);
                        if (!moneyPayAllowed) {
                            moneyPayAllowed =  payTypeRule.getAllow();
                        }
                        break;
                    case "point":
                        pointPayLayout.setVisibility(visibility);
                        if (!pointPayAllowed) {
                            pointPayAllowed =  payTypeRule.getAllow();
                        }
                        break;
                }
            }

            // Null amounts count as 0 for the checks that follow.
            pointAmount = paymentOrder.getPointAmount() != null ? paymentOrder.getPointAmount() : 0;
            amount = paymentOrder.getAmount() != null ? paymentOrder.getAmount() : 0;

            // 如果两个金额都是空值，默认为非法支付单，直接退出
            if (pointAmount <= 0 && amount <= 0) {
                finish();
            } else {
                // 1.  无积分金额时隐藏积分支付
                if (pointAmount <= 0) {
                    pointPayLayout.setVisibility(View.GONE);
                }

                // 2.  无现金金额时隐藏现金支付渠道
                if (amount <= 0) {
                    aliPayLayout.setVisibility(View.GONE);
                    wxPayLayout.setVisibility(View.GONE);
                    balancePayLayout.setVisibility(View.GONE);
                }
            }
        }

        // 当前订单，支付信息赋值
        courseNameView.setText(paymentOrder.getRemark());

        //金额赋值
        try {
            // Auto-unboxing a null amount throws, and the catch turns that into 0, matching the
            // null handling above.
            amount = paymentOrder.getAmount();
        } catch (Exception e) {
            amount = 0;
        }

        try {
            pointAmount = paymentOrder.getPointAmount();
        } catch (Exception e) {
            pointAmount = 0;
        }
        // Both strings are set even when their labels end up hidden below.
        String mAmount = AmountFormatter.format(amount) + "元";
        String mPointAmount = AmountFormatter.format(pointAmount) + "积分";
        coursePriceView.setText(mAmount);
        coursePricePointView.setText(mPointAmount);

        // 金额显示
        if (moneyPayAllowed && amount > 0) {
            coursePriceView.setVisibility(View.VISIBLE);
        } else {
            coursePriceView.setVisibility(View.GONE);
        }

        // 积分显示
        if (pointPayAllowed && pointAmount > 0) {
            coursePricePointView.setVisibility(View.VISIBLE);
        } else {
            coursePricePointView.setVisibility(View.GONE);
        }

        // 分割线显示
        if (pointPayAllowed && moneyPayAllowed && pointAmount > 0 && amount > 0) {
            coursePriceDividerView.setVisibility(View.VISIBLE);
        } else {
            coursePriceDividerView.setVisibility(View.GONE);
        }

        // 特殊处理稿费支付,此处特殊处理
        if (TextUtils.equals("honoraria", paymentOrder.getBusinessOrderType())) {
            pointPayLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 选择支付渠道，做相应布局
     *
     * @param payChannel "支付渠道"
     */
    private void selectPayChannel(String payChannel) {
        // Clearing every box first means the switch below checks at most one.
        aliPayCheck.setChecked(false);
        wxPayCheck.setChecked(false);
        ynPayCheck.setChecked(false);
        balancePayCheck.setChecked(false);
        pointPayCheck.setChecked(false);

        // With no channel chosen, every box is cleared and the button keeps its current state.
        if (payChannel != null) {
            switch (payChannel) {
                // The wap channels preload the local pay page into the web view; the null guard
                // covers a web view that was never looked up.
                case "alipay_wap":
                    aliPayCheck.setChecked(true);
                    sureButton.setEnabled(true);
                    if (payWebView!=null){
                        payWebView.loadUrl("file:///android_asset/pay/pay.html");
                    }
                    break;
                case "wx_wap":
                    wxPayCheck.setChecked(true);
                    sureButton.setEnabled(true);
                    if (payWebView!=null){
                        payWebView.loadUrl("file:///android_asset/pay/pay.html");
                    }
                    break;
                case "upacp":
                    ynPayCheck.setChecked(true);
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
                // An unrecognised channel code disables the button.
                default:
                    sureButton.setEnabled(false);
                    break;
            }
            // Checked after the switch so that a missing protocol agreement overrides the enable
            // set by any case.
            if (!agreeProtocol) {
                sureButton.setEnabled(false);
            }
        }
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        int viewId = view.getId();
        // Balance and point payments get a confirmation dialog first, with separate wording for
        // point and for balance; every other channel submits at once.
        if (viewId == R.id.tvBtnSure) {
            // 00 支付前确认
            if (TextUtils.equals(payChannel, "balance") || TextUtils.equals(payChannel, "point")) {
                ConfirmDialog.show(this, TextUtils.equals(payChannel, "point") ? "点击确认使用积分付款?" : "点击确认使用心愿付款?", new SimpleDialogFragment.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        submitPayment();
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling only shows a toast; payChannel and the selection stay as they
                        // were, so the user can confirm again.
                        toast("您取消了支付!");
                    }
                });
            } else {
                submitPayment();
            }
        } else if (viewId == R.id.llAliPay) {
            // Each row always sets a fixed code, so the Alipay row sends "alipay_wap" even when
            // the matching rule was "alipay".
            payChannel = "alipay_wap";
            selectPayChannel(payChannel);
        } else if (viewId == R.id.llYlPay) {
            payChannel = "upacp";
            selectPayChannel(payChannel);
        } else if (viewId == R.id.llWxPay) {
            payChannel = "wx_wap";
            selectPayChannel(payChannel);
        } else if (viewId == R.id.llBalancePay) {
            payChannel = "balance";
            selectPayChannel(payChannel);
        } else if (viewId == R.id.llPointPay) {
            payChannel = "point";
            selectPayChannel(payChannel);
        } else if (viewId == R.id.tv_pay_protocol) {
            // Opens the protocol page through the router and does not change agreeProtocol.
            RouterUtils.getInstance().openUri(RouterPaths.userPayProtocol);
        }
    }

    @Override
    protected final boolean isInputValid() {
        // On failure this closes the whole page rather than just returning false. getRequestUrl
        // returns null only for an empty business type (an unknown type still yields "/pay"), so
        // the first branch catches only that case.
        boolean inputValid = false;
        if (TextUtils.isEmpty(getRequestUrl())) {
            toast("支付业务不明确!");
            finish();
        } else if (TextUtils.isEmpty(payChannel)) {
            toast("请选择支付渠道!");
            finish();
        } else {
            inputValid = true;
        }
        return inputValid;
    }

    @Override
    protected BaseCommand createCommand() {
        // The channel is always set. The business order id goes into the setter for its type, and
        // an unlisted type gets only the channel.
        CommonPayCommand command = new CommonPayCommand();

        command.setPayChannel(payChannel);

        String businessId = paymentOrder.getBusinessOrderId();

        switch (paymentOrder.getBusinessOrderType()) {
            case "honoraria":
                /**
                 * 稿费订单
                 */
                command.setHonorariaOrderId(businessId);
                break;
            case "kb_lesson_market_sale":
                /**
                 * 知识点课程 市场销售
                 */
                command.setLessonSaleOrderId(businessId);
                break;
            case "kb_lesson_alliance_sale":
                /**
                 * 知识点课程 联盟销售
                 */
                command.setLessonSaleOrderId(businessId);
                break;
            case "kb_lesson_recovery_sale":
                /**
                 * 知识点课程 补单销售
                 */
                command.setLessonSaleOrderId(businessId);
                break;
            case "cl_learning_sale":
                /**
                 * 继续教育
                 */
                command.setLearningOrderId(businessId);
                break;
            case "co_conference_sale":
                /**
                 * 会议订单
                 */
                command.setConferenceOrderId(businessId);
                // The three conference types share setConferenceOrderId and differ only in this
                // business type value: "scene", "live" or "credit".
                command.setBusinessType("scene");
                break;
            // The live and credit conference types share the conference rule group and order
            // path in initPayChannels and getRequestUrl.
            case "co_conference_live_sale":
                /**
                 * 会议直播订单
                 */
                command.setConferenceOrderId(businessId);
                command.setBusinessType("live");
                break;
            case "co_conference_credit_sale":
                /**
                 * 会议学分订单
                 */
                command.setConferenceOrderId(businessId);
                command.setBusinessType("credit");
                break;
            case "ex_offline_exam_sale":
                /**
                 * 线下考试订单
                 */
                command.setOfflineExamOrderId(businessId);
                break;

            default:
                break;
        }

        return command;
    }

    @Override
    protected final String getRequestUrl() {
        /**
         * 00 根据不同的业务类型, 抒写不同的 相对路径
         *
         */

        String url = "";
        String rootUrls = "";
        // This shows its own toast and calls finish() when the type is empty, so callers get null
        // and the page is already closing.
        String businessOrderType = paymentOrder.getBusinessOrderType();
        if (TextUtils.isEmpty(businessOrderType)) {
            toast("支付业务不明确!");
            finish();
            return null;
        } else {
            switch (businessOrderType) {
                case "honoraria":
                    // 稿费支付
                    rootUrls = "/honoraria_order";
                    break;

                case "kb_lesson_market_sale":
                    // 知识点课程 市场销售
                case "kb_lesson_alliance_sale":
                    // 知识点课程 联盟销售
                case "kb_lesson_recovery_sale":
                    // 知识点课程 补单销售
                    rootUrls = "/knowledge/sale_order";
                    break;

                case "cl_learning_sale":
                    // 继续教育支付
                    rootUrls = "/learning/order";
                    break;

                case "co_conference_sale":
                    // 会议支付
                case "co_conference_live_sale":
                case "co_conference_credit_sale":
                    rootUrls = "/conference/order";
                    break;

                case "ex_offline_exam_sale":
                    // 线下考试支付
                    rootUrls = "/exam/order";
                    break;

                default:
                    break;
            }
        }

        // The group path gets "/pay" added, so "kb_lesson_alliance_sale" becomes
        // "/knowledge/sale_order/pay" and an unlisted type becomes just "/pay".
        url = rootUrls + "/pay";

        return url;
    }
}
