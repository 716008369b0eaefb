/*
 * Shows one conference sign-up record so an administrator can approve or reject it, and then sends
 * the decision. onCreate parses the record from the intent extra and sets both buttons and the
 * remark box according to the record's status. It then requests the applicant's profile to fill
 * the name, hospital, department and mobile fields. For records still awaiting review, it also
 * queries the linked order and opens a dialog that describes the payment. Tapping a button calls
 * submitApproval, which posts a CheckConferenceApplyCommand with the current user's id and
 * applyRecordId, and a successful post closes the screen.
 */
package com.calvera.conference.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.user.entity.MedicalWorker;
import com.calvera.baseresource.base.BaseMedicalWorkerActivity;
import com.calvera.conference.ConferenceApiPaths;
import com.calvera.conference.R;
import com.calvera.conference.caller.ProviderUserForConference;
import com.calvera.conference.model.command.user.CheckConferenceApplyCommand;
import com.calvera.conference.model.entity.ConferenceApplyOrder;
import com.calvera.conference.model.entity.ConferenceApplyRecord;
import com.calvera.conference.model.qo.ConferenceApplyOrderQO;
import com.fendarel.ProtocolUtils;

/**
 * 报名信息审批
 */
public class SignupInformationApprovalActivity extends BaseMedicalWorkerActivity {

    /**
     * Applicant fields. The profile lookup fills all of them except hotelText, which is set from
     * the record and may then be overwritten from the order.
     */
    TextView nameText;
    TextView companyText;
    TextView departmentText;
    TextView numberText;
    TextView hotelText;
    private Button approveButton;
    private Button rejectButton;
    /**
     * Both ids are copied from the record in onCreate. submitApproval sends applyRecordId, so that
     * request depends on a record having been parsed.
     */
    private String userId;
    private String applyRecordId;

    private ConferenceApplyRecord record;
    /**
     * Remark box. It shows the stored remark for decided records and collects the rejection reason
     * for pending ones.
     */
    private EditText editText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_information_approval);
        setTitle("报名信息");
        showTitleBack();
        nameText = findViewById(R.id.item_name);
        companyText = findViewById(R.id.item_company);
        departmentText = findViewById(R.id.item_department);
        numberText = findViewById(R.id.item_number);
        hotelText = findViewById(R.id.item_hotel);

        approveButton = findViewById(R.id.adopt);
        rejectButton = findViewById(R.id.not);
        editText = findViewById(R.id.tvConditionTitle);

        approveButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);

        //获取提交的记录对象
        record = JsonUtils.fromJson(getIntent().getStringExtra("conference_record_data"), ConferenceApplyRecord.class);
        // A missing record or a null status counts as pending: "wait" matches neither comparison
        // below, so it falls into the final else branch.
        String status = "wait";
        if (record != null && record.getStatus() != null) {
            status = record.getStatus();
        }
        // Only the pending branch sets this flag, and it decides whether the order lookup and
        // payment dialog run.
        boolean awaitingReview = false;

        //禁用编辑框
        editText.setEnabled(false);
        // A single space is the placeholder when there is no remark. A non-empty remark replaces
        // it, trimmed.
        editText.setText(" ");

        if (record != null && !TextUtils.isEmpty(record.getRemark())) {
            editText.setText(record.getRemark().trim());
        }

        // Decided records ("disapproved" or "approved") get both buttons disabled, with grey text
        // and the shapes3 background, so no second decision can be sent from this screen.
        if (TextUtils.equals("disapproved", status)) {

            approveButton.setEnabled(false);
            rejectButton.setEnabled(false);
            approveButton.setTextColor(Color.parseColor("#999999"));
            rejectButton.setTextColor(Color.parseColor("#999999"));
            approveButton.setBackgroundResource(R.drawable.shapes3);
            rejectButton.setBackgroundResource(R.drawable.shapes3);

        } else if (TextUtils.equals("approved", status)) {

            approveButton.setEnabled(false);
            rejectButton.setEnabled(false);
            approveButton.setTextColor(Color.parseColor("#999999"));
            rejectButton.setTextColor(Color.parseColor("#999999"));
            approveButton.setBackgroundResource(R.drawable.shapes3);
            rejectButton.setBackgroundResource(R.drawable.shapes3);

        } else {

            // Any other status, including the default "wait", enables both buttons. "cancel" also
            // lands here, but the screen closes further down before any request is made.
            approveButton.setEnabled(true);
            rejectButton.setEnabled(true);
            approveButton.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            rejectButton.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            approveButton.setBackgroundResource(R.drawable.shapes2);
            rejectButton.setBackgroundResource(R.drawable.shapes2);

            //可以填写编辑框
            editText.setText("");
            editText.setEnabled(true);
            awaitingReview = true;

        }

        //验证必须携带Record对象
        if (record == null) {
            // The setup above is null-safe, so it runs before this check. Without a record, the
            // screen closes after a toast and sends no request.
            toast("未获取到申请记录信息");
            finish();
        } else {

            userId = record.getUserId();
            applyRecordId = record.getId();
            // A cancelled record closes the screen and skips the lookups below.
            if(TextUtils.equals(record.getStatus(), "cancel")){
                finish();
                return;
            }

            //获取申请人个人信息
            ProviderUserForConference caller = ProtocolUtils.getInstance().create(ProviderUserForConference.class);
            // The code does not order this callback against the order request's callback, so the
            // applicant name may or may not be on screen when the payment dialog is built.
            caller.loadMedicalWorkerData(userId, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO result) {
                    MedicalWorker medicalWorker = result.getObject(MedicalWorker.class);
                    if (medicalWorker != null) {

                        nameText.setText(medicalWorker.getBaseInfo().getName());
                        companyText.setText(medicalWorker.getHospitalName());
                        departmentText.setText(medicalWorker.getAdministrativeOfficeName());
                        if (medicalWorker.getContactInfo() != null) {
                            // The mobile field stays blank when the profile has no contact info.
                            numberText.setText(medicalWorker.getContactInfo().getMobile());
                        }
                    } else {
                        toast("网络错误,获取个人信息失败！");
                    }

                }

                @Override
                public void onFailed(JSONResultO result) {
                }
            });

            // The record's stay situation is shown first. The order's value overwrites it only if
            // that value is non-empty.
            String hotelName = record.getStaySituation();
            hotelText.setText(hotelName);

            // Only pending records fetch the order, so decided records never show the payment
            // dialog.
            if(awaitingReview) {
                //获取报名订单信息
                ConferenceApplyOrderQO orderQO = new ConferenceApplyOrderQO();
                // RESULT_TYPE_UNIQUE asks for a single order, matched by the apply record id.
                orderQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
                orderQO.setApplyRecordId(applyRecordId);
                // Both callbacks dismiss this progress dialog.
                showProgressDialog();
                PostEngine.requestObject(ConferenceApiPaths.applyOrderQueryPath, orderQO, new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO result) {
                        dismissProgressDialog();
                        ConferenceApplyOrder order = result.getObject(ConferenceApplyOrder.class);
                        // A null order ends the callback with no dialog and no message.
                        if (order != null) {

                            // 显示用户入住信息
                            if (order.getUserInfo() != null) {
                                String applyHotel = order.getUserInfo().getStaySituation();
                                if (!TextUtils.isEmpty(applyHotel)) {
                                    hotelText.setText(applyHotel);
                                }
                            }
                            // 弹出缴费信息
                            StringBuilder sb = new StringBuilder();
                            String userLabel = "";
                            // If the order has no user info or no user name, the exception goes to
                            // the catch. The catch rebuilds the label from the name already on
                            // screen as "用户" plus that name, or uses "该用户" when the name is blank.
                            try {
                                userLabel += "用户";
                                userLabel += order.getUserInfo().getUserName().toString();
                            } catch (Exception e) {
                                e.printStackTrace();
                                userLabel = TextUtils.isEmpty(nameText.getText().toString().trim()) ? "该用户" : "用户" + nameText.getText().toString().trim(); // 缺省值
                            }

                            String paymentMode = "";
                            double paymentAmount = 0;

                            // 支付方式
                            String payTypeString = "";
                            // Each order field is read in its own try block. A missing part then
                            // leaves only that value at its default ("" or 0) and the rest of the
                            // message is still built.
                            try {
                                payTypeString = order.getPayType().trim();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The pay type gives a first wording with no amount. A recognised pay
                            // channel below replaces it with wording that includes the amount.
                            if (TextUtils.equals(payTypeString, "3rd")) {
                                paymentMode = paymentMode + "通过第三方在线支付方式缴费";
                            } else if (TextUtils.equals(payTypeString, "balance")) {
                                paymentMode = paymentMode + "通过应用内心愿支付方式缴费";
                            } else if (TextUtils.equals(payTypeString, "point")) {
                                paymentMode = paymentMode + "通过应用内积分支付方式缴费";
                            }

                            // 积分数量
                            double pointAmount = 0;
                            try {
                                pointAmount = order.getBaseInfo().getPointAmount();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // 实际支付金额
                            try {
                                paymentAmount = order.getBaseInfo().getAmount();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // 支付渠道
                            String conferenceChannelString = null;
                            try {
                                conferenceChannelString = order.getBaseInfo().getPayChannel().trim();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Worked example: channel "wx" with amount 88.5 gives "通过微信缴费88.5元",
                            // and String.valueOf prints a whole amount as "88.0". Only the "point"
                            // channel uses pointAmount, with the unit 积分.
                            if (TextUtils.equals(conferenceChannelString, "alipay")) {
                                paymentMode = "通过支付宝缴费" + String.valueOf(paymentAmount) + "元";
                            } else if (TextUtils.equals(conferenceChannelString, "wx")) {
                                paymentMode = "通过微信缴费" + String.valueOf(paymentAmount) + "元";
                            } else if (TextUtils.equals(conferenceChannelString, "balance")) {
                                paymentMode = "通过应用内心愿支付方式缴费" + String.valueOf(paymentAmount) + "元";
                            } else if (TextUtils.equals(conferenceChannelString, "point")) {
                                paymentMode = "通过应用内积分支付方式缴费" + String.valueOf(pointAmount) + "积分";
                            } else if (TextUtils.equals(conferenceChannelString, "china_union_pay")) {
                                paymentMode = "通过银联缴费" + String.valueOf(paymentAmount) + "元";
                            }
                            String payStatusString = "";
                            try {
                                payStatusString = order.getStatus().trim();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Example: status "pay_success" with the wx text above gives the label
                            // + "成功" + "通过微信缴费88.5元". "un_pay" drops the payment wording. Any
                            // other status appends "失败" after the wording, or says 还未缴费 when
                            // neither pay type nor channel matched.
                            if (TextUtils.equals(payStatusString, "pay_success")) {
                                paymentMode  = userLabel + "成功" + paymentMode;
                            } else if (TextUtils.equals(payStatusString, "un_pay")) {
                                paymentMode  = userLabel +"还未缴费";
                            } else {
                                paymentMode =  TextUtils.isEmpty(paymentMode) ? userLabel +"还未缴费" :userLabel  + paymentMode + "失败";
                            }
                            sb.append(userLabel + "的缴费信息");
                            // The title is the user label plus "的缴费信息". The only button just
                            // dismisses the dialog.
                            AlertDialog.Builder builder = new AlertDialog.Builder(SignupInformationApprovalActivity.this);
                            builder.setTitle(sb.toString());
                            builder.setMessage(paymentMode)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            builder.create().show();
                        }
                    }

                    @Override
                    public void onFailed(JSONResultO result) {
                        // On failure the progress dialog is dismissed and the server's message is
                        // shown as a toast.
                        dismissProgressDialog();
                        toast(result.getMessage());
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Approval sends no remark. Rejection requires a non-blank reason, and the trimmed text
        // becomes the remark.
        if (id == R.id.adopt) {//通过申请记录
            submitApproval(true, null, 1);
        } else if (id == R.id.not) {//不通过申请记录
            //验证输入框
            if (editText.getText().toString().trim().equals("")) {
                toast("请填写不通过理由！");
            } else {
                submitApproval(false, editText.getText().toString().trim(), 2);
            }
        }
    }

    /**
     * 提交审核结果
     * approve为true为通过审核，approve为false时为否决结果
     */
    private void submitApproval(Boolean approve, String msg, int id) {
        // user is the inherited field, refreshed here from getCurrentUser. Its id is recorded as
        // the operator of the decision.
        user = getCurrentUser();
        String adminUserId = user.getId();
        CheckConferenceApplyCommand command = new CheckConferenceApplyCommand();
        command.setOperatorUserId(adminUserId);
        command.setConferenceApplyRecordId(this.applyRecordId);
        command.setApprove(approve);
        command.setRemark(msg);
        // Both cases post the same command to the same path with the same failure handling. The
        // approve flag and remark are already set above, so id only picks the branch, and any
        // other id sends nothing.
        switch (id) {
            case 1:
                PostEngine.requestObject(
                        ConferenceApiPaths.conferencePath + ConferenceApiPaths.applyCheckPath, command, new NetResponseListener() {
                            @Override
                            public void onSuccess(JSONResultO result) {
                                // Success closes the screen without any further message.
                                finish();
                            }

                            @Override
                            public void onFailed(JSONResultO result) {
                                // Only these three codes produce a specific message. Any other
                                // failure shows a general one, and the screen stays open.
                                if (result.getCode() != null) {
                                    String code = result.getCode();
                                    if(code.equals("not_conference_admin")) {
                                        toast("权限不够，审核失败！");
                                    } else if(code.equals("conference_join_num_full")) {
                                        toast("参会人员已满，审核失败！");
                                    } else if(code.equals("conference_apply_record_not_found")) {
                                        toast("报名记录不存在，审核失败！");
                                    } else {
                                        toast("审核失败！");
                                    }
                                } else {
                                    toast("审核失败！");
                                }
                            }
                        }
                );
                break;
            case 2:
                PostEngine.requestObject(
                        ConferenceApiPaths.conferencePath + ConferenceApiPaths.applyCheckPath, command, new NetResponseListener() {
                            @Override
                            public void onSuccess(JSONResultO result) {
                                finish();
                            }

                            @Override
                            public void onFailed(JSONResultO result) {
                                // The mapping from failure code to message is the same as in the
                                // approval branch, and the screen stays open after any failure.
                                if (result.getCode() != null) {
                                    String code = result.getCode();
                                    if(code.equals("not_conference_admin")) {
                                        toast("权限不够，审核失败！");
                                    } else if(code.equals("conference_join_num_full")) {
                                        toast("参会人员已满，审核失败！");
                                    } else if(code.equals("conference_apply_record_not_found")) {
                                        toast("报名记录不存在，审核失败！");
                                    } else {
                                        toast("审核失败！");
                                    }
                                } else {
                                    toast("审核失败！");
                                }
                            }
                        });
                break;
        }
    }

}
