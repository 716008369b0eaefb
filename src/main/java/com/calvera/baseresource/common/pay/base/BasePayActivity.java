/*
 * Shared flow for every pay screen. submitPayment validates, posts the subclass's command to its
 * URL and reads a CommonPayResult; channels containing "wx" or "alipay" go to the subclass's
 * startPayment, and any other channel is reported as paid straight away. Once the external payment
 * returns, onActivityResult or a subclass callback opens showPaymentConfirmDialog, which queries
 * "/order/query" with paymentOrderId and finishes with an Intent holding "pay_result" and
 * "error_msg", the extras PayLauncher.handlePayResult reads. paymentOrderId is the shared state:
 * it is set when the order is created or by a subclass, and cleared after each query.
 */
package com.calvera.baseresource.common.pay.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseCommand;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.va.entity.PaymentOrder;
import com.calvera.baselibrary.model.va.qo.PaymentOrderQO;
import com.calvera.baseresource.provider.UserHelper;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.common.pay.model.CommonPayResult;
import com.pingplusplus.android.Pingpp;

/**
 * 公共支付基类
 *
 */
public abstract class BasePayActivity extends BaseActivity {

    /**
     * Ping++支付请求码
     */
    protected static final int payRequestCode = Pingpp.REQUEST_CODE_PAYMENT;

    /**
     * 支付等待对话框
     */
    protected AlertDialog progressDialog;

    /**
     * 支付单id
     */
    protected String paymentOrderId;

    /**
     * Any result under payRequestCode opens the dialog whatever resultCode or data it carries; the
     * outcome comes from the server query, not from the returned Intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == payRequestCode) {
            showPaymentConfirmDialog();
        }
    }

    /**
     * 验证输入数据并提交支付
     */
    protected final void submitPayment() {
        // Nothing is sent on invalid input; isInputValid is expected to show its own message.
        if (!isInputValid()) {
            return;
        } else {
            showProgressDialog();
            // createCommand runs only after validation has passed, so subclasses can read the
            // checked input there.
            PostEngine.requestObject(getRequestUrl(), createCommand(), new NetResponseListener() {
                @Override
                public final void onSuccess(JSONResultO resultO) {
                    dismissProgressDialog();
                    CommonPayResult commonPayResult = resultO.getObject(CommonPayResult.class);
                    // A missing result or order ends with RESULT_OK and pay_result "fail", not
                    // with a cancel.
                    if (commonPayResult == null || commonPayResult.getPaymentOrder() == null) {
                        toast("未获取到支付单信息");
                        Intent data = new Intent();
                        data.putExtra("pay_result", "fail");
                        data.putExtra("error_msg", "未获取到支付单信息");
                        finishWithResult(data);
                    } else {
                        // Stored before startPayment so the later confirm dialog can query this
                        // order.
                        paymentOrderId = commonPayResult.getPaymentOrderId();
                        String payChannel = commonPayResult.getPaymentOrder().getPayChannel();
                        // Finishing without setResult leaves the caller with RESULT_CANCELED and
                        // no data, which handlePayResult reports as "未收到支付回调".
                        if (payChannel == null) {
                            toast("支付单支付渠道未知异常");
                            finish();
                        } else if (payChannel.contains("wx") || payChannel.contains("alipay")) {
                            // 微信或支付宝支付
                            startPayment(commonPayResult.getPaymentOrder());
                        } else {
                            // Any channel without "wx" or "alipay" in it counts as paid by the
                            // create call itself; substring matching also sends "wx_wap" and
                            // "alipay_wap" to startPayment.
                            toast("支付成功!");
                            Intent data = new Intent();
                            data.putExtra("pay_result", "success");
                            // The success result is set before the user refresh, so it is kept
                            // whether the refresh succeeds or fails; both refresh callbacks only
                            // finish.
                            setResult(Activity.RESULT_OK, data);

                            // 刷新用户信息
                            showProgressDialog();
                            UserHelper.refreshUserInfo(BasePayActivity.this, new NetResponseListener() {
                                @Override
                                public void onSuccess(JSONResultO resultO) {
                                    dismissProgressDialog();
                                    finish();
                                }

                                @Override
                                public void onFailed(JSONResultO resultO) {
                                    dismissProgressDialog();
                                    finish();
                                }
                            });
                        }
                    }
                }

                @Override
                public final void onFailed(JSONResultO resultO) {
                    dismissProgressDialog();
                    toast(resultO.getMessage());
                    Intent data = new Intent();
                    data.putExtra("pay_result", "fail");
                    data.putExtra("error_msg", resultO.getMessage());
                    finishWithResult(data);
                }
            });
        }
    }

    /**
     * Non-null data always gives RESULT_OK, also for "fail", so callers must read pay_result
     * rather than resultCode; only null data gives RESULT_CANCELED.
     */
    private void finishWithResult(Intent data) {
        if (data != null) {
            toast(data.getStringExtra("error_msg"));
            setResult(Activity.RESULT_OK, data);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }

    protected final void showPaymentConfirmDialog() {
        // Hides the redirect dialog left open by startPayment or a wallet launch; when none was
        // shown, the lazy builder creates one only to dismiss it.
        showRedirectDialog(false);
        new AlertDialog.Builder(BasePayActivity.this)
                .setTitle("提示")
                .setMessage("是否完成支付?")
                .setPositiveButton("已完成", new DialogInterface.OnClickListener() {

                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        PaymentOrderQO paymentOrderQO = new PaymentOrderQO();
                        // Without an id there is nothing to query, so the activity finishes with
                        // "fail" at once.
                        if (TextUtils.isEmpty(paymentOrderId)) {
                            Intent data = new Intent();
                            data.putExtra("pay_result", "fail");
                            data.putExtra("error_msg", "未获取到支付单id");
                            finishWithResult(data);
                        } else {
                            paymentOrderQO.setId(paymentOrderId);
                            paymentOrderQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
                            showProgressDialog();
                            PostEngine.requestObject("/order/query", paymentOrderQO, new NetResponseListener() {
                                @Override
                                public void onSuccess(JSONResultO resultO) {
                                    dismissProgressDialog();
                                    // Cleared so that a later dialog never queries an order that
                                    // was already checked.
                                    paymentOrderId = null;
                                    PaymentOrder paymentOrder = resultO.getObject(PaymentOrder.class);
                                    // Stays "" when the order is null, since the caught exception
                                    // skips the assignment, and "" falls to the unknown-status
                                    // branch. Example: "pay_success" gives "success" without
                                    // error_msg, "un_pay" gives "fail" with "未支付".
                                    String status = "";
                                    try {
                                        status = paymentOrder.getStatus();
                                    } catch (Exception e) {/*ignore*/}
                                    Intent data = new Intent();
                                    String result;
                                    if (TextUtils.equals(status, "pay_success")) {
                                        result = "success";
                                    } else if (TextUtils.equals(status, "un_pay")) {
                                        data.putExtra("error_msg", "未支付");
                                        result = "fail";
                                    } else if (TextUtils.equals(status, "pay_fail")) {
                                        data.putExtra("error_msg", "支付失败");
                                        result = "fail";
                                    } else {
                                        data.putExtra("error_msg", "支付状态未知异常");
                                        result = "fail";
                                    }
                                    data.putExtra("pay_result", result);
                                    finishWithResult(data);
                                }

                                @Override
                                public void onFailed(JSONResultO resultO) {
                                    dismissProgressDialog();
                                    paymentOrderId = null;
                                    String message = resultO.getMessage();
                                    Intent data = new Intent();
                                    data.putExtra("pay_result", "fail");
                                    data.putExtra("error_msg", message);
                                    finishWithResult(data);
                                }
                            });
                        }
                    }
                })
                .setNegativeButton("未完成", new DialogInterface.OnClickListener() {

                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // The "未完成" button runs the same server query as "已完成", so it still
                        // reports success when the server says "pay_success".
                        PaymentOrderQO paymentOrderQO = new PaymentOrderQO();
                        if (TextUtils.isEmpty(paymentOrderId)) {
                            Intent data = new Intent();
                            data.putExtra("pay_result", "fail");
                            data.putExtra("error_msg", "未获取到支付单id");
                            finishWithResult(data);
                        } else {
                            paymentOrderQO.setId(paymentOrderId);
                            paymentOrderQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
                            showProgressDialog();
                            PostEngine.requestObject("/order/query", paymentOrderQO, new NetResponseListener() {
                                @Override
                                public void onSuccess(JSONResultO resultO) {
                                    dismissProgressDialog();
                                    paymentOrderId = null;
                                    PaymentOrder paymentOrder = resultO.getObject(PaymentOrder.class);
                                    String orderStatus = "";
                                    try {
                                        orderStatus = paymentOrder.getStatus();
                                    } catch (Exception e) {/*ignore*/}
                                    Intent data = new Intent();
                                    String result;
                                    if (TextUtils.equals(orderStatus, "pay_success")) {
                                        result = "success";
                                    } else if (TextUtils.equals(orderStatus, "un_pay")) {
                                        data.putExtra("error_msg", "未支付");
                                        result = "fail";
                                    } else if (TextUtils.equals(orderStatus, "pay_fail")) {
                                        data.putExtra("error_msg", "支付失败");
                                        result = "fail";
                                    } else {
                                        data.putExtra("error_msg", "支付状态未知异常");
                                        result = "fail";
                                    }
                                    data.putExtra("pay_result", result);
                                    finishWithResult(data);
                                }

                                @Override
                                public void onFailed(JSONResultO resultO) {
                                    dismissProgressDialog();
                                    paymentOrderId = null;
                                    String message = resultO.getMessage();
                                    Intent data = new Intent();
                                    data.putExtra("pay_result", "fail");
                                    data.putExtra("error_msg", message);
                                    finishWithResult(data);
                                }
                            });
                        }
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * 加载对话框
     */
    protected final void showRedirectDialog(boolean isShow) {
        // Built once on first use and reused; it cannot be cancelled by the user, so only
        // showRedirectDialog(false) hides it.
        if (progressDialog == null) {
            progressDialog = new AlertDialog.Builder(BasePayActivity.this)
                    .setTitle("提示")
                    .setMessage("跳转中...")
                    .setCancelable(false)
                    .create();
        }
        if (isShow) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * Called only for channels containing "wx" or "alipay", after paymentOrderId has been stored.
     */
    protected abstract void startPayment(PaymentOrder paymentOrder);

    /**
     * 创建支付command
     */
    protected abstract BaseCommand createCommand();

    /**
     * Must show its own message when returning false, since submitPayment then stops without a
     * word.
     */
    protected abstract boolean isInputValid();

    /**
     * Path handed to PostEngine together with createCommand's result, e.g. "/recharge/create" for
     * a recharge.
     */
    protected abstract String getRequestUrl();

}
