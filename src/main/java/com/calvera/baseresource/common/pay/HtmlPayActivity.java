/*
 * Shows a payment screen for a payment order passed in the launching intent, lets the user pick a
 * channel allowed by the pay rules for the order's business type, and posts that choice to a pay
 * endpoint chosen by the same business type. Balance and point payments are settled by that
 * request, after a confirmation dialog. Web channels hand the returned charge to a script in a
 * bundled HTML page inside an embedded WebView. That WebView's client then routes navigation to
 * other pages or to external apps. When the user comes back from the WebView or an app, a dialog
 * leads to a server status query, and the outcome goes back to the caller as a "pay_result" extra.
 * The shared state is payChannel: layout clicks set it, and selectChannel, submitPayment and their
 * callbacks read it.
 */
package com.calvera.baseresource.common.pay;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvera.baselibrary.config.PayRuleConfig;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.operating.entity.PayTypeRule;
import com.calvera.baselibrary.model.va.entity.PaymentOrder;
import com.calvera.baselibrary.model.va.qo.PaymentOrderQO;
import com.calvera.baselibrary.utils.NumberUtils;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.AppConstants;
import com.calvera.baseresource.R;
import com.calvera.baseresource.helper.net.PayRequestHelper;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.common.pay.model.CommonPayCommand;
import com.calvera.baseresource.common.pay.model.CommonPayResult;
import com.calvera.baseresource.view.dialog.PayConfirmDialog;
import com.calvera.baseresource.view.dialog.SimpleDialogFragment;
import com.fendarel.RouterUtils;
import com.umeng.socialize.utils.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用html支付页
 */
public class HtmlPayActivity extends BaseActivity {
    /**
     * Starts true so the confirm button can be enabled before the user touches the agreement
     * checkbox; selectChannel disables the button whenever this is false.
     */
    boolean protocolChecked = true;
    private CheckBox aliPayCheck;
    private TextView protocolText;
    private CheckBox protocolCheck;
    private CheckBox ynPayCheck;
    private CheckBox wxPayCheck;
    private CheckBox balancePayCheck;
    private CheckBox pointPayCheck;
    private TextView sureButton;
    private WebView payWebView;
    private TextView courseNameText;
    private TextView coursePriceText;
    private TextView coursePriceDividerText;
    private TextView coursePricePointText;
    private LinearLayout aliPayLayout;
    private LinearLayout ynPayLayout;
    private LinearLayout wxPayLayout;
    private LinearLayout balancePayLayout;
    private LinearLayout pointPayLayout;

    /**
     * Channel picked by the last layout click. It stays null until the first click, and
     * selectChannel then returns early after clearing every checkbox.
     */
    String payChannel;
    /**
     * Order read from the intent. A successful pay request replaces it with the server's order, so
     * checkPaymentStatus later queries the id of that returned order.
     */
    PaymentOrder paymentOrder;
    private List<PayTypeRule> payTypeRules;
    /**
     * Set to true as soon as any ali, wx or balance rule allows payment, and never set back to
     * false. pointPayAllowed does the same for the point rule. Together they decide which price
     * texts are shown.
     */
    private boolean moneyPayAllowed = false;
    private boolean pointPayAllowed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_pay);
        showTitleBack();
        setTitle("");

        // The extra key must match the one the launcher uses; a missing order toasts and closes
        // the screen.
        paymentOrder = (PaymentOrder) getIntent().getSerializableExtra("payment_order_data");
        if (paymentOrder == null) {
            toast("没有支付单信息!");
            finish();
            return;
        }
        if (paymentOrder.getBusinessOrderType() == null) {
            toast("");
            finish();
            return;
        }
        String businessType = "";
        // Maps the business order type to the rule key passed to PayRuleConfig. Lesson market and
        // lesson recovery sales share the "knowledge" rules, and unknown types leave businessType
        // at its initial value.
        switch (paymentOrder.getBusinessOrderType()) {
            case "cl_learning_sale":
                businessType = "learning";
                break;
            case "kb_lesson_market_sale":
                businessType = "knowledge";
                break;
            case "ex_offline_exam_sale":
                businessType = "offline_exam";
                break;
            case "co_conference_sale":
                businessType = "conference";
                break;
            case "honoraria":
                businessType = "honoraria";
                break;
            case "kb_lesson_recovery_sale":
                businessType = "knowledge";
                break;
            default:
                break;
        }

        aliPayCheck = findViewById(R.id.ivAliPay);
        ynPayCheck = findViewById(R.id.ivYnPay);
        wxPayCheck = findViewById(R.id.ivWxPay);
        balancePayCheck = findViewById(R.id.ivBalancePay);
        pointPayCheck = findViewById(R.id.ivPointPay);
        sureButton = findViewById(R.id.tvBtnSure);
        courseNameText = findViewById(R.id.tvCourseName);
        coursePriceText = findViewById(R.id.tvCoursePrice);
        coursePriceDividerText = findViewById(R.id.tvCoursePriceDivider);
        coursePricePointText = findViewById(R.id.tvCoursePricePoint);

        aliPayLayout = findViewById(R.id.llAliPay);
        ynPayLayout = findViewById(R.id.llYlPay);
        // This layout is hidden up front, and the rule loop below has no case that shows it again.
        ynPayLayout.setVisibility(View.GONE);
        wxPayLayout = findViewById(R.id.llWxPay);
        balancePayLayout = findViewById(R.id.llBalancePay);
        pointPayLayout = findViewById(R.id.llPointPay);

        aliPayLayout.setOnClickListener(this);
        ynPayLayout.setOnClickListener(this);
        wxPayLayout.setOnClickListener(this);
        balancePayLayout.setOnClickListener(this);
        pointPayLayout.setOnClickListener(this);

        sureButton.setOnClickListener(this);

        protocolCheck = findViewById(R.id.check_pay_protocol);
        protocolText = findViewById(R.id.tv_pay_protocol);
        protocolText.setOnClickListener(this);
        // Re-running selectChannel with the current channel makes the confirm button follow both
        // the selected channel and the agreement state.
        protocolCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                protocolChecked = b;
                selectChannel(payChannel);
            }
        });

        // JavaScript must be on because submitPayment calls the createPayment function of the
        // bundled page loaded by selectChannel.
        if (payWebView == null) {
            payWebView = findViewById(R.id.pay_web);
            payWebView.getSettings().setJavaScriptEnabled(true);
            payWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            payWebView.getSettings().setSupportZoom(true);
            payWebView.getSettings().setLoadsImagesAutomatically(true);
            payWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            payWebView.requestFocusFromTouch();
            WebSettings settings = payWebView.getSettings();
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            PayWebViewClient mWebViewClient = new PayWebViewClient();
            payWebView.setWebViewClient(mWebViewClient);
        }

        // finish() does not stop onCreate, so the price texts below are still filled in when no
        // rules come back.
        payTypeRules = PayRuleConfig.getPayTypeRules(this, businessType);
        if (payTypeRules == null) {
            toast("无法支付!未获取到支付规则!");
            finish();
        } else {
            String payType;
            int layoutVisibility;
            for (int i = 0; i < payTypeRules.size(); i++) {
                PayTypeRule rule = payTypeRules.get(i);
                payType = rule.getPayChannel();
                // Any exception while reading the allow flag hides that channel's layout.
                try {
                    if (rule.getAllow()) {
                        layoutVisibility = View.VISIBLE;
                    } else {
                        layoutVisibility = View.GONE;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    layoutVisibility = View.GONE;
                }
                // The app and wap names of a channel share one layout, so the last rule for a
                // layout sets its visibility. The allowed flags only ever turn on. Example: alipay
                // with allow false, then balance with allow true, hides the ali layout, shows
                // balance, and sets moneyPayAllowed to true.
                switch (payType) {
                    case "alipay_wap":
                    case "alipay":
                        aliPayLayout.setVisibility(layoutVisibility);
                        if (!moneyPayAllowed) {
                            moneyPayAllowed = rule.getAllow();
                        }
                        break;
                    case "wx_wap":
                    case "wx":
                        wxPayLayout.setVisibility(layoutVisibility);
                        if (!moneyPayAllowed) {
                            moneyPayAllowed = rule.getAllow();
                        }
                        break;
                    case "balance":
                        balancePayLayout.setVisibility(layoutVisibility);
                        if (!moneyPayAllowed) {
                            moneyPayAllowed = rule.getAllow();
                        }
                        break;
                    case "point":
                        pointPayLayout.setVisibility(layoutVisibility);
                        if (!pointPayAllowed) {
                            pointPayAllowed = rule.getAllow();
                        }
                        break;

                    default:
                        break;

                }
            }

            // A null amount counts as zero here.
            double pointAmount = 0, moneyAmount = 0;
            if (paymentOrder.getPointAmount() != null) {
                pointAmount = paymentOrder.getPointAmount();
            }
            if (paymentOrder.getAmount() != null) {
                moneyAmount = paymentOrder.getAmount();
            }

            // With nothing to pay the screen closes. Otherwise the channels for a zero amount are
            // hidden. Example: amount 0 with 50 points leaves only the point layout able to show.
            if (pointAmount <= 0 && moneyAmount <= 0) {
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

                // The balance channel is kept only for users whose type is "doctor", whatever the
                // rules say.
                if (!TextUtils.equals(user.getUserType(), "doctor")) {
                    balancePayLayout.setVisibility(View.GONE);
                }
            }
        }

        courseNameText.setText(paymentOrder.getRemark());

        // These reads unbox the amounts again. A null amount throws, the exception is caught, and
        // the value stays 0.
        double amount = .0d;
        double pointNum = .0d;
        try {
            amount = paymentOrder.getAmount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            pointNum = paymentOrder.getPointAmount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String amountStr = NumberUtils.format(amount) + "";
        String pointNumStr = NumberUtils.format(pointNum) + "";
        coursePriceText.setText(amountStr);
        coursePricePointText.setText(pointNumStr);
        // Each price shows only when its kind of payment is allowed and positive, and the divider
        // only when both show. Example: amount 20 with 0 points shows the money price alone.
        if (moneyPayAllowed && amount > 0) {
            coursePriceText.setVisibility(View.VISIBLE);
        } else {
            coursePriceText.setVisibility(View.GONE);
        }
        if (pointPayAllowed && pointNum > 0) {
            coursePricePointText.setVisibility(View.VISIBLE);
        } else {
            coursePricePointText.setVisibility(View.GONE);
        }
        if (pointPayAllowed && moneyPayAllowed && pointNum > 0 && amount > 0) {
            coursePriceDividerText.setVisibility(View.VISIBLE);
        } else {
            coursePriceDividerText.setVisibility(View.GONE);
        }

        // This runs last, so honoraria orders never offer point payment, whatever the rules or the
        // point amount.
        if (TextUtils.equals("honoraria", paymentOrder.getBusinessOrderType())) {
            pointPayLayout.setVisibility(View.GONE);
        }

    }


    /**
     * Clears all five checkboxes, then checks the box for the given channel and enables the
     * confirm button. The wap channels also reload the bundled pay page so createPayment exists
     * when submitPayment calls it. An unlisted channel disables the button. The protocol check
     * comes last, so an unchecked agreement always wins. A null channel returns before the button
     * state is touched.
     */
    private void selectChannel(String channel) {
        aliPayCheck.setChecked(false);
        wxPayCheck.setChecked(false);
        ynPayCheck.setChecked(false);
        balancePayCheck.setChecked(false);
        pointPayCheck.setChecked(false);

        if (channel == null) {
            return;
        }
        switch (channel) {
            case "alipay_wap":
                aliPayCheck.setChecked(true);
                sureButton.setEnabled(true);
                if (payWebView != null) {
                    payWebView.loadUrl("file:///android_asset/pay/pay.html");
                }
                break;
            case "wx_wap":
                wxPayCheck.setChecked(true);
                sureButton.setEnabled(true);
                if (payWebView != null) {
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
            default:
                sureButton.setEnabled(false);
                break;
        }
        if (!protocolChecked)
            sureButton.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();

        if (id == R.id.tvBtnSure) {
            if (!TextUtils.equals(payChannel, "balance") && !TextUtils.equals(payChannel, "point")) {
                submitPayment();
            } else {
                // Cancelling only toasts; payChannel and the checked box stay as they were, so the
                // user can confirm again.
                PayConfirmDialog.show(this, TextUtils.equals(payChannel, "point") ? "" : "", new SimpleDialogFragment.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        submitPayment();
                    }

                    @Override
                    public void onCancel() {
                        toast("您取消了支付!");
                    }
                });
            }
        } else if (id == R.id.llAliPay) {
            payChannel = "";
            selectChannel(payChannel);
        } else if (id == R.id.llYlPay) {
            payChannel = "";
            selectChannel(payChannel);
        } else if (id == R.id.llWxPay) {
            payChannel = "";
            selectChannel(payChannel);
        } else if (id == R.id.llBalancePay) {
            payChannel = "";
            selectChannel(payChannel);
        } else if (id == R.id.llPointPay) {
            payChannel = "";
            selectChannel(payChannel);
        } else if (id == R.id.tv_pay_protocol) {
            //支付协议
            RouterUtils.getInstance().openUri(AppConstants.URI_PAY_PROTOCOL);
        }
    }

    /**
     * Stamps the channel onto the order, shows progress, and builds one callback that every
     * outcome passes through. The request goes to an endpoint chosen by business type, and the
     * callback first dismisses the progress dialog.
     */
    final void submitPayment() {
        paymentOrder.setPayChannel(payChannel);
        showProgressDialog();
        // Captured before the request because the response replaces the paymentOrder field.
        PaymentOrder order = paymentOrder;
        PayResultCallback resultCallback = new PayResultCallback() {
            @Override
            public void onResult(boolean success, String result) {
                dismissProgressDialog();
                if (success) {
                    // For balance and point the pay request itself settles the payment. So this
                    // returns RESULT_OK with "pay_result" success, starts updateAfterPay without
                    // waiting on it (both listener methods are empty), and closes the screen.
                    if (TextUtils.equals(payChannel, "balance") || TextUtils.equals(payChannel, "point")) {
                        //支付成功
                        toast(result);
                        Intent data = new Intent();
                        data.putExtra("pay_result", "success");
                        setResult(RESULT_OK, data);

                        PayRequestHelper.updateAfterPay(HtmlPayActivity.this, new NetResponseListener() {
                            @Override
                            public void onSuccess(JSONResultO resultO) {
                            }

                            @Override
                            public void onFailed(JSONResultO resultO) {
                            }
                        });

                        finish();
                    } else {
                        // For web channels the charge JSON goes into createPayment on the loaded
                        // page. The ali branch passes it as an object literal, while the quoted
                        // form passes it as a string.
                        String methodStr = "javascript:createPayment(" + result + ")";
                        if (TextUtils.equals(payChannel, "alipay") || TextUtils.equals(payChannel, "alipay_wap")) {
                            methodStr = "javascript:createPayment(" + result + ")";
                        } else if (TextUtils.equals(payChannel, "") || TextUtils.equals(payChannel, "")) {
                            methodStr = "javascript:createPayment('" + result + "')";
                        }
                        // evaluateJavascript exists only from KitKat on, so older versions run the
                        // call as a javascript: URL. The value evaluateJavascript returns is only
                        // logged.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {// 适配
                            //loadUrl方式调用前端js
                            Log.i("HtmlPayActivity", "pingppPay loadUrl charge==" + result);
                            payWebView.loadUrl(methodStr);
                        } else {
                            //evaluateJavascript方式调用前端js
                            Log.i("HtmlPayActivity", "pingppPay evaluateJavascript charge==" + result);
                            payWebView.evaluateJavascript(methodStr, new ValueCallback() {
                                @Override
                                public void onReceiveValue(Object value) {
                                    //以下内容安卓4.4以上支持
                                    Log.i("HtmlPayActivity", "pingppPay evaluateJavascript onReceiveValue==" + (String) value);
                                }
                            });
                        }
                        // Making the WebView visible is what makes onBackPressed treat Back as
                        // leaving the payment.
                        payWebView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Failures carry the message as "error_msg"; showResult toasts it, returns
                    // RESULT_OK and closes.
                    Intent data = new Intent();
                    data.putExtra("pay_result", "fail");
                    data.putExtra("error_msg", result);
                    showResult(data);
                }
            }
        };
        // Without a business order id, no request is made and the failure result has a null
        // message.
        if (order == null || order.getBusinessOrderId() == null) {
            resultCallback.onResult(false, null);
            return;
        }

        String requestUrl = "";

        // Picks the endpoint prefix, then "/pay" is appended. Example: "co_conference_sale" gives
        // "/conference/order/pay", and both lesson sale types post to "/knowledge/sale_order/pay".
        switch (paymentOrder.getBusinessOrderType()) {
            case "cl_learning_sale":
                requestUrl = "/learning/order";
                break;
            case "kb_lesson_market_sale":
                requestUrl = "/knowledge/sale_order";
                break;
            case "ex_offline_exam_sale":
                requestUrl = "/exam/order";
                break;
            case "co_conference_sale":
                requestUrl = "/conference/order";
                break;
            case "honoraria":
                requestUrl = "/honoraria_order";
                break;
            case "kb_lesson_recovery_sale":
                requestUrl = "/knowledge/sale_order";
                break;
            default:
                break;
        }
        requestUrl += "/pay";
        if (TextUtils.isEmpty(requestUrl)) {
            toast("支付业务不明确!");
            finish();
            return;
        }

        // The command carries the channel and puts the business order id in the field that matches
        // the order type.
        CommonPayCommand command = new CommonPayCommand();
        command.setPayChannel(order.getPayChannel());
        String businessOrderId = order.getBusinessOrderId();
        switch (paymentOrder.getBusinessOrderType()) {
            case "cl_learning_sale":
                command.setLearningOrderId(businessOrderId);
                break;
            case "kb_lesson_market_sale":
                command.setLessonSaleOrderId(businessOrderId);
                break;
            case "ex_offline_exam_sale":
                command.setOfflineExamOrderId(businessOrderId);
                break;
            case "co_conference_sale":
                command.setConferenceOrderId(businessOrderId);
                break;
            case "honoraria":
                command.setHonorariaOrderId(businessOrderId);
                break;
            case "kb_lesson_recovery_sale":
                command.setLessonSaleOrderId(businessOrderId);
                break;
            default:
                break;
        }

        // A returned order replaces paymentOrder so status checks use its id. Its charge is
        // serialized to JSON for the web page, while balance and point get an empty message. A
        // response without an order is reported as a failure.
        PostEngine.requestObject(requestUrl, command, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                CommonPayResult result = resultO.getObject(CommonPayResult.class);
                if (result.getPaymentOrder() != null) {
                    paymentOrder = result.getPaymentOrder();
                    String charge = JsonUtils.toJson(result.getPaymentOrder().getCharge());
                    if (TextUtils.equals(payChannel, "balance") || TextUtils.equals(payChannel, "point")) {
                        resultCallback.onResult(true, "");
                    } else {
                        resultCallback.onResult(true, charge);
                    }
                } else {
                    resultCallback.onResult(false, "");
                }
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                // The server's message becomes the error text shown to the user.
                resultCallback.onResult(false, resultO.getMessage());
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("HtmlPayActivity", "requestCode==" + requestCode + "  resultCode" + resultCode + "\nresult==" + JsonUtils.toJson(data));
        dismissProgressDialog();

        // 支付页面返回处理
        if (requestCode == 546 || requestCode == 819) {
            askPaymentFinished();
        }
    }

    @Override
    public void onBackPressed() {
        if (payWebView != null && payWebView.getVisibility() == View.VISIBLE) {
            payWebView.setVisibility(View.GONE);
            dismissProgressDialog();
            askPaymentFinished();
            return;
        }
        super.onBackPressed();
    }

    /**
     * A non-null intent is returned with RESULT_OK even on failure, so callers must read
     * "pay_result" to tell the cases apart. A null intent gives RESULT_CANCELED, and the screen
     * closes in both cases.
     */
    private void showResult(Intent data) {
        if (data != null) {
            String msg = data.getStringExtra("error_msg");
            toast(msg);
            setResult(Activity.RESULT_OK, data);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }

    /**
     * The dialog cannot be dismissed, and both buttons call checkPaymentStatus, so the server's
     * status decides the outcome rather than the user's answer.
     */
    private void askPaymentFinished() {
        new AlertDialog.Builder(this)
                .setTitle("")
                .setMessage("是否完成支付?")
                .setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checkPaymentStatus();
                    }
                })
                .setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checkPaymentStatus();
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Queries "/order/query" for a unique result by the order's id. Only status "pay_success"
     * counts as success, and an order without an id reports failure without any request.
     */
    private void checkPaymentStatus() {
        PaymentOrderQO qo = new PaymentOrderQO();
        String id = null;
        try {
            // The try covers a null paymentOrder, leaving id null and taking the failure branch.
            id = paymentOrder.getId();
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(id)) {
            //出错？
            Intent data = new Intent();
            data.putExtra("pay_result", "fail");
            data.putExtra("error_msg", "");
            showResult(data);
        } else {
            qo.setId(id);
            qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
            showProgressDialog();
            PostEngine.requestObject("/order/query", qo, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO jsonResult) {
                    dismissProgressDialog();
                    // This local shadows the field, so the stored order is not updated here. A
                    // null order or a status matching neither value below falls through to the
                    // failure branch.
                    PaymentOrder paymentOrder = jsonResult.getObject(PaymentOrder.class);
                    String status = "";
                    try {
                        status = paymentOrder.getStatus();
                    } catch (Exception e) {
                    }

                    Intent data = new Intent();
                    // "un_pay" and every other status both report "fail"; only their branch
                    // comments differ.
                    if (TextUtils.equals(status, "pay_success")) {
                        //成功
                        data.putExtra("pay_result", "success");
                    } else if (TextUtils.equals(status, "un_pay")) {
                        //未支付
                        data.putExtra("pay_result", "fail");
                        data.putExtra("error_msg", "");
                    } else {
                        data.putExtra("pay_result", "fail");
                        data.putExtra("error_msg", "");
                    }

                    showResult(data);
                }

                @Override
                public void onFailed(JSONResultO jsonResult) {
                    dismissProgressDialog();
                    // A failed query is reported as a payment failure with the server's message.
                    Intent data = new Intent();
                    data.putExtra("pay_result", "fail");
                    data.putExtra("error_msg", jsonResult.getMessage());
                    showResult(data);
                }
            });
        }
    }

    /**
     * Routes every navigation in the payment WebView. Return URLs end the web step, http and https
     * pages load in place with a Referer header added, and any other scheme is handed to an app.
     */
    private final class PayWebViewClient extends WebViewClient {
        boolean externalMode = false;

        // 页面加载完成
        @Override
        public void onPageFinished(WebView webView, String s) {
            // After each page finishes loading, it installs a default chrome client and turns
            // JavaScript on again.
            super.onPageFinished(webView, s);
            webView.setWebChromeClient(new WebChromeClient());
            webView.getSettings().setJavaScriptEnabled(true);// support js
        }

        //连接监听
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The pre-Lollipop overload has no request headers, so it builds a new map holding
            // only the Referer.
            Log.i("HtmlPayActivity", "shouldOverrideUrlLoading <21 url==" + url);
            Map<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("Referer", "http://www.healthpay.example");
            return handleUrl(view, url, extraHeaders);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The Lollipop overload keeps the request's own headers and adds the Referer. Both
            // overloads end in handleUrl.
            String url = request.getUrl().toString();
            Log.i("HtmlPayActivity", "shouldOverrideUrlLoading >=21 url==" + url);
            Map<String, String> extraHeaders = request.getRequestHeaders();
            if (extraHeaders == null) {
                extraHeaders = new HashMap<String, String>();
            }
            extraHeaders.put("Referer", "http://www.healthpay.example");
            return handleUrl(view, url, extraHeaders);
        }

        /**
         * Every branch sets isHandled to true, so the WebView never loads a URL on its own. URLs
         * with the two listed prefixes mean the web step is over: the view is hidden and the
         * completion dialog opens. While externalMode is false, other http and https URLs reload
         * in this view with the extra headers. When it is true, they open in another app.
         */
        private boolean handleUrl(WebView view, String url, Map<String, String> extraHeaders) {
            Log.i("HtmlPayActivity", "overrideUrl url==" + url);
            boolean isHandled = false;
            if (url.startsWith("http://pingpp") || url.startsWith("http://www.healthpay.example")) {
                view.setVisibility(View.GONE);

                askPaymentFinished();

                isHandled = true;
            } else if (url.startsWith("http://") || url.startsWith("https://")) {

                if (externalMode) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    view.getContext().startActivity(intent);
                    isHandled = true;
                } else {
                    view.loadUrl(url, extraHeaders);
                    isHandled = true;
                }
            } else {

                Log.i(TAG, "overrideUrl startActivityForResult url==" + url);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Before launching, this scans the installed package list for the app. The launch
                // uses request code 546, so onActivityResult asks about completion on return. If
                // the app is missing, the user is told and the WebView is hidden.
                if (url.startsWith("weixin://wap/pay")) {
                    // 判断手机是否安装微信
                    boolean isWxInstalled = false;
                    List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
                    if (packages != null) {
                        for (int i = 0; i < packages.size(); i++) {
                            if (packages.get(i).packageName.equals("com.tencent.mm")) {
                                isWxInstalled = true;
                                break;
                            }
                        }
                    }
                    if (isWxInstalled) {
                        ((Activity) view.getContext()).startActivityForResult(intent, 546);
                    } else {
                        toast("");
                        payWebView.setVisibility(View.GONE);
                    }
                } else if (url.contains("alipays://")) {
                    boolean isAliInstalled = false;
                    List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
                    if (packages != null) {
                        for (int i = 0; i < packages.size(); i++) {
                            if (packages.get(i).packageName.equals("com.eg.android.AlipayGphone")) {
                                isAliInstalled = true;
                                break;
                            }
                        }
                    }
                    if (isAliInstalled) {
                        ((Activity) view.getContext()).startActivityForResult(intent, 819);
                    }
                } else {
                    // For any other scheme, a missing handler is only logged and the WebView stays
                    // as it is.
                    try {
                        view.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.i(TAG, "overrideUrl no activity for url==" + url);
                    }
                }
                isHandled = true;
            }
            return isHandled;
        }
    }
}
