/*
 * Lets a user who has joined a conference see its credit amount, fee, their sign-in history and
 * live watch time, then apply for the credit, paying first when required. onCreate reads the
 * conference passed as JSON in the intent, fills the static fields, and sends two independent
 * queries: one lists sign-in records into a container, the other loads the user's join record and
 * shows watch time or closes the screen if none exists. Tapping confirm either creates a credit
 * payment order and launches single or multi payment, or posts the credit application directly.
 * The single-payment result comes back through onActivityResult under request code 289, where
 * PayLauncher turns it into success, cancel or failure.
 */
package com.calvera.conference.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.base.entity.MultiPayInfo;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.base.BaseMedicalWorkerActivity;
import com.calvera.baseresource.common.pay.PayCallback;
import com.calvera.baseresource.common.pay.launcher.PayLauncher;
import com.calvera.conference.ConferenceApiPaths;
import com.calvera.conference.ConferenceUtils;
import com.calvera.conference.R;
import com.calvera.conference.model.command.user.ApplyCreditCommand;
import com.calvera.conference.model.command.user.CreateConferenceOrderCommand;
import com.calvera.conference.model.entity.Conference;
import com.calvera.conference.model.entity.ConferenceApplyOrder;
import com.calvera.conference.model.entity.ConferenceJoinRecord;
import com.calvera.conference.model.entity.ConferenceSignInRecord;
import com.calvera.conference.model.qo.ConferenceJoinRecordQO;
import com.calvera.conference.model.qo.ConferenceQO;
import com.calvera.conference.model.qo.ConferenceSignInRecordQO;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 会议学分申请
 */

public class ConferenceCreditApplyActivity extends BaseMedicalWorkerActivity {

    /**
     * 会议基本信息
     */
    Conference conference;

    private TextView creditAmountText;
    private TextView creditFeeText;
    TextView liveWatchTimeText;
    LinearLayout signRecordContainer;
    private TextView confirmButton;

    /**
     * Shared formatter for sign-in times; it keeps minute precision only, so two sign-ins within
     * the same minute show identical text.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conference_credit_apply);

        showTitleBack();
        setTitle("学分申请");

        // 获取会议信息
        String conferenceStr = getIntent().getStringExtra("conference_data");
        // The extra holds the conference as JSON; the check below rejects both a null result and a
        // conference without an id, because every later request is keyed by that id.
        this.conference = JsonUtils.fromJson(conferenceStr, Conference.class);
        if (conference == null || TextUtils.isEmpty(conference.getId())) {
            toast("未获取到会议信息");
            finish();
            return;
        }

        creditAmountText = findViewById(R.id.tv_conf_credit_amount);
        creditFeeText = findViewById(R.id.tv_conf_credit_fee);
        liveWatchTimeText = findViewById(R.id.tv_conf_live_watch_time);
        signRecordContainer = findViewById(R.id.container_conf_credit_sign_record);
        confirmButton = findViewById(R.id.tv_conf_credit_confirm);
        // Clicks on the confirm button are dispatched to this activity's onClick override below.
        confirmButton.setOnClickListener(this);

        // 获取会议学分信息
        double score = 0;
        // A missing base info makes the chained call throw, which is swallowed so the score shows
        // as 0; score is a double, so 2 credits display as 2.0 followed by the unit.
        try {
            score = conference.getBaseInfo().getScore();
        } catch (Exception e) {
        }
        creditAmountText.setText(score + "分");
        // The fee text is built entirely by ConferenceUtils from the conference object.
        String feeString = ConferenceUtils.creditPriceText(conference);
        creditFeeText.setText(feeString);

        /*
         * 所有签到记录
         */
        ConferenceSignInRecordQO signInRecordQO = new ConferenceSignInRecordQO();
        // Asks for every sign-in record of this user in this conference as a list; this request
        // and the join query below run without waiting for each other, so their results may arrive
        // in either order.
        signInRecordQO.setConferenceId(conference.getId());
        signInRecordQO.setResultType(BaseQO.RESULT_TYPE_LIST);
        signInRecordQO.setUserId(user.getId());
        PostEngine.requestObject(ConferenceApiPaths.conferencePath + ConferenceApiPaths.signQueryPath,
                signInRecordQO,
                new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO resultO) {
                        List<ConferenceSignInRecord> signInRecords = resultO.getList(ConferenceSignInRecord.class);
                        // Clearing first keeps the container from holding duplicate rows if it is
                        // filled again; each record then becomes one row, in the order the server
                        // returned them.
                        signRecordContainer.removeAllViews();
                        // 生成视图
                        for (int i = 0; i < signInRecords.size(); i++) {
                            ConferenceSignInRecord signInRecord = signInRecords.get(i);
                            View view = createSignRecordView(signInRecord);
                            signRecordContainer.addView(view);
                        }
                    }

                    @Override
                    public void onFailed(JSONResultO resultO) {
                        toast(resultO.getMessage());
                        // Without the sign-in list the screen is closed instead of being left
                        // partly filled.
                        finish();
                    }
                });

        /*
         * 获取当前用户在该会议下的报名信息
         */
        user = getCurrentUser();
        ConferenceJoinRecordQO joinRecordQO = new ConferenceJoinRecordQO();
        ConferenceQO conferenceQO = new ConferenceQO();
        conferenceQO.setId(conference.getId());
        joinRecordQO.setConferenceQO(conferenceQO);
        joinRecordQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        joinRecordQO.setUserId(user.getId());

        // The progress dialog covers only the join query; the sign-in request above runs without
        // one.
        showProgressDialog();

        PostEngine.requestObject(ConferenceApiPaths.conferencePath + ConferenceApiPaths.joinQueryPath,
                joinRecordQO,
                new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO resultO) {
                        dismissProgressDialog();

                        // RESULT_TYPE_UNIQUE asks for a single record, read with getObject; null
                        // means the user has not joined, and the screen closes because credit is
                        // only offered to joined users.
                        ConferenceJoinRecord joinRecord = resultO.getObject(ConferenceJoinRecord.class);
                        // 如果已经报名，就设置观看时长，否则，提示用户，并退出
                        if (joinRecord != null) {
                            // 如果观看时长在1分钟以内，用秒显示
                            // 如果观看时长在1小时以内，用分钟显示
                            // 如果观看时长在1小时以上，用小时显示
                            int seconds = 0;
                            // If reading the watch time throws, seconds stays 0 and the text reads
                            // as zero seconds.
                            try {
                                seconds = joinRecord.getLiveWatchTime();
                            } catch (Exception e) {
                            }
                            String timeText = "";
                            // Negative values show as unknown; otherwise the branches split at 60
                            // and 3600 seconds. For 125 seconds the middle branch gives minutes =
                            // 2 and leftSeconds = 5.
                            if (seconds < 0) {
                                timeText = "未知";
                            } else if (seconds < 60) {
                                timeText = seconds + "秒";
                            } else if (seconds < 3600) {
                                int minutes = seconds / 60;
                                int leftSeconds = seconds - minutes * 60;
                                timeText = minutes + "分" + leftSeconds + "秒";
                            } else {
                                // 大于一小时
                                int hours = seconds / (60 * 60);
                                // Trace for 3725 seconds: hours = 1, minutes = (3725 - 3600) / 60
                                // = 2, leftSeconds = 3725 - 120 - 3600 = 5, shown as 1 hour 2
                                // minutes 5 seconds; integer division drops the remainder at each
                                // step.
                                int minutes = (seconds - 60 * 60 * hours) / 60;
                                int leftSeconds = seconds - 60 * minutes - 60 * 60 * hours;
                                timeText = hours + "小时" + minutes + "分钟" + leftSeconds + "秒";
                            }
                            liveWatchTimeText.setText(timeText);
                        } else {
                            toast("没有报名，无法申请学分！");
                            finish();
                        }
                    }

                    @Override
                    public void onFailed(JSONResultO resultO) {
                        toast(resultO.getMessage());
                        finish();
                    }
                });
    }

    /**
     * Builds one row for a sign-in record: the creation date formatted by dateFormat, and a label
     * mapped from the signResult code, where no_sign, success and overtime get fixed labels and
     * any other value, null included, shows as unknown.
     */
    final View createSignRecordView(ConferenceSignInRecord signInRecord) {
        String timeString = dateFormat.format(signInRecord.getCreateDate());
        String signResult = signInRecord.getSignResult();

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with a null parent so the caller decides where the row is added.
        View view = inflater.inflate(R.layout.item_conf_list_sign_record, null);

        TextView timeText = view.findViewById(R.id.tv_conf_credit_sign_date);
        TextView resultText = view.findViewById(R.id.tv_conf_credit_sign_state);
        timeText.setText(timeString);
        // The default colour is set before branching so only the overtime branch has to override
        // it with red.
        resultText.setTextColor(ContextCompat.getColor(this, R.color.text_global_content));
        if (TextUtils.equals(signResult, "no_sign")) {
            resultText.setText("未签到");
        } else if (TextUtils.equals(signResult, "success")) {
            resultText.setText("签到成功");
        } else if (TextUtils.equals(signResult, "overtime")) {
            resultText.setText("签到超时");
            resultText.setTextColor(Color.RED);
        } else {
            resultText.setText("未知");
        }

        try {
            ((ViewGroup) view.getParent()).removeAllViews();
        } catch (Exception e) {
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Only the confirm button is handled here; every click still reaches the base class first
        // through super.onClick.
        if (v.getId() == R.id.tv_conf_credit_confirm) {
            /*
             * 提交申请之前，判断会议学分有没有上架，有没有支付
             * 如果当前的会议没有上架，直接提交申请
             * 如果会议上架了，还没有支付 -> 去支付
             * 如果会议上架了，并且已经支付 -> 提交申请
             */
            boolean isCreditOnlineSale = true;
            // Defaults to true, so when base info is missing or the read throws, the user is sent
            // to payment rather than straight to the application.
            try {
                isCreditOnlineSale = conference.getBaseInfo().getCreditOnlineSale();
            } catch (Exception e) {
            }
            String creditPayStatus = null;
            try {
                creditPayStatus = conference.getStatus().getCreditPayStatus();
            } catch (Exception e) {
            }
            // Payment is needed when credit is sold online and the pay status is anything other
            // than pay_success, null included. Example: online sale true with status null goes to
            // payment; online sale false goes straight to the application whatever the status.
            if (isCreditOnlineSale && !TextUtils.equals(creditPayStatus, "pay_success")) {
                // 去支付
                // 拼装创建订单的命令
                CreateConferenceOrderCommand orderCommand = new CreateConferenceOrderCommand();
                orderCommand.setConferenceId(conference.getId());
                orderCommand.setUserId(user.getId());
                // The credit business type marks this as a credit-fee order; the response's
                // business type is checked against the same value before any payment starts.
                orderCommand.setBusinessType("credit");

                showProgressDialog();

                // 向服务器端创建一个学分申请支付的订单
                PostEngine.requestObject(ConferenceApiPaths.orderCreatePath,
                        orderCommand,
                        new NetResponseListener() {
                            @Override
                            public void onSuccess(JSONResultO resultO) {
                                dismissProgressDialog();

                                ConferenceApplyOrder applyOrder = resultO.getObject(ConferenceApplyOrder.class);
                                // An order without a payment order counts as a failed creation,
                                // since both pay launchers take that payment order.
                                if (applyOrder != null && applyOrder.getPaymentOrder() != null) {
                                    // 订单业务类型
                                    String businessType = applyOrder.getBusinessType();

                                    // 支付
                                    if (TextUtils.equals(businessType, "credit")) {
                                        // isMulti falls back to false when the flag cannot be
                                        // read, so a conference without base info uses single
                                        // payment; multiPayInfo is only passed on in the multi
                                        // branch.
                                        boolean isMulti = false;
                                        try {
                                            isMulti = conference.getBaseInfo().getCreditMulti();
                                        } catch (Exception e) {
                                        }
                                        // 分项支付信息
                                        MultiPayInfo multiPayInfo = conference.getMultiCreditInfo();
                                        // Only single payment is started with request code 289,
                                        // which onActivityResult matches; the multi-pay call here
                                        // passes no request code.
                                        if (isMulti) {
                                            // 启动分项支付
                                            PayLauncher.startMultiPay(ConferenceCreditApplyActivity.this, applyOrder.getPaymentOrder(), multiPayInfo);
                                        } else {
                                            // 启动普通支付
                                            PayLauncher.startSinglePay(ConferenceCreditApplyActivity.this, applyOrder.getPaymentOrder(), 289);
                                        }
                                    } else {
                                        toast("订单业务类型异常!");
                                    }
                                } else {
                                    toast("订单创建失败!");
                                }
                            }

                            @Override
                            public void onFailed(JSONResultO resultO) {
                                // The dialog is dismissed on failure too, and the screen stays
                                // open so the user can tap confirm again.
                                dismissProgressDialog();
                                toast(resultO.getMessage());
                            }
                        });
            } else {
                // 提交申请
                ApplyCreditCommand command = new ApplyCreditCommand();
                // The application command carries only the conference id; no user id is set on it
                // here.
                command.setConferenceId(conference.getId());
                PostEngine.requestObject("/conference/apply/credit", command,
                        new NetResponseListener() {
                            @Override
                            public void onSuccess(JSONResultO resultO) {
                                // RESULT_OK tells the caller the application went through; a
                                // failure also closes the screen but without setting a result.
                                setResult(Activity.RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onFailed(JSONResultO resultO) {
                                toast(resultO.getMessage());
                                finish();
                            }
                        });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the single-payment request code is handled, and only when the pay screen returned
        // RESULT_OK; any other result leaves this screen open.
        if (requestCode == 289 && resultCode == Activity.RESULT_OK) {
            // 支付结果回调
            PayLauncher.handlePayResult(data, new PayCallback() {
                @Override
                public void onPaySuccess() {
                    // The dialog cannot be dismissed by back or outside taps, so the user must
                    // press its button, which sets RESULT_OK and closes the screen.
                    new AlertDialog.Builder(ConferenceCreditApplyActivity.this)
                            .setTitle("提示")
                            .setMessage("申请已提交!")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            })
                            .setCancelable(false)
                            .create()
                            .show();
                }

                @Override
                public void onPayCancel() {
                    // Cancel and failure both close the screen after a toast, without setting a
                    // result.
                    toast("您取消了支付!");
                    finish();
                }

                @Override
                public void onPayFailed(String msg) {
                    toast("支付失败:" + msg);
                    finish();
                }
            });
        }
    }
}
