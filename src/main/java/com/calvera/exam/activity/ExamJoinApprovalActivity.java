/*
 * Shows one offline exam application for review and posts an approve or reject decision for it.
 * onCreate parses the record from a JSON intent extra and fills the text and image views. It locks
 * the buttons and remark box when the record is already settled. For a record still open to
 * review, it fetches the linked payment order and sums it up in a dialog. Tapping a photo area
 * opens the full image when a URL was found, and the two buttons go through onClick into
 * submitCheck, which posts a check command and closes the screen on success.
 */
package com.calvera.exam.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.common.photoview.PhotoViewer;
import com.calvera.exam.ExamUrls;
import com.calvera.exam.R;
import com.calvera.exam.model.command.admin.CheckOfflineExamApplyCommand;
import com.calvera.exam.model.entity.OfflineExamApplyOrder;
import com.calvera.exam.model.entity.OfflineExamApplyRecord;
import com.calvera.exam.model.qo.OfflineExamApplyOrderQO;

/**
 * 考试审核
 */

public class ExamJoinApprovalActivity extends BaseActivity {

    /**
     * Parsed once in onCreate from the "examRecode" intent extra; null when parsing yields
     * nothing, in which case the status falls back to "wait" and no fields, images or order query
     * are loaded.
     */
    private OfflineExamApplyRecord examRecord;
    //姓名
    TextView nameView = null;
    //手机号
    private TextView mobileView = null;
    //身份证
    private TextView idCardView = null;
    //性别
    private TextView sexView = null;
    //邮箱
    private TextView emailView = null;
    //学历
    private TextView degreeView = null;
    //工作时间
    private TextView workTimeView = null;
    //工作单位
    private TextView companyView = null;
    //个人头像
    private ImageView personalPhotoView = null;
    //学历照片
    private ImageView degreePhotoView = null;
    //身份证照片
    private ImageView idCardPhotoView = null;
    //工作证照片
    private ImageView workPhotoView = null;
    /**
     * Holds the record's "other" image; it has no label comment but is filled and tapped like the
     * four photos above it.
     */
    private ImageView otherPhotoView = null;
    //个人头像布局
    private RelativeLayout personalPhotoLayout = null;
    /**
     * Each layout is the tap target for the matching ImageView; its listener opens the viewer with
     * the URL field of the same kind.
     */
    private RelativeLayout degreePhotoLayout = null;
    private RelativeLayout idCardPhotoLayout = null;
    private RelativeLayout workPhotoLayout = null;
    private RelativeLayout otherPhotoLayout = null;
    //录取与不录取
    private Button approveButton = null;
    private Button rejectButton = null;
    //备注条件
    private EditText remarkEdit = null;

    /**
     * Copied from examRecord in onCreate and sent both as the order query key and as the record id
     * in the check command; stays null when no record was parsed.
     */
    private String recordId;
    private String userId;

    /**
     * These URL fields start empty and are replaced only when the record's image chain resolves,
     * so a tap listener does nothing until an image URL has been found.
     */
    String personalPhotoUrl = "";
    String degreePhotoUrl = "";
    String idCardImageUrl = "";
    String workImageUrl = "";
    String otherImageUrl = "";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup would come
        // back null.
        setContentView(R.layout.activity_exam_join_approval);
        setTitle("报名信息");
        showTitleBack();

        nameView = findViewById(R.id.tv_name);
        mobileView = findViewById(R.id.tv_number);
        idCardView = findViewById(R.id.tv_id_card);
        sexView = findViewById(R.id.tv_sex);
        emailView = findViewById(R.id.tv_email);
        degreeView = findViewById(R.id.tv_degree);
        workTimeView = findViewById(R.id.tv_work_time);
        companyView = findViewById(R.id.tv_company);

        personalPhotoView = findViewById(R.id.iv_personal_photo);
        degreePhotoView = findViewById(R.id.iv_degree_photo);
        idCardPhotoView = findViewById(R.id.iv_id_card_photo);
        workPhotoView = findViewById(R.id.iv_work_photo);
        otherPhotoView = findViewById(R.id.iv_other_photo);

        personalPhotoLayout = findViewById(R.id.rl_personal_photo);
        degreePhotoLayout = findViewById(R.id.rl_degree_photo);
        idCardPhotoLayout = findViewById(R.id.rl_id_card_photo);
        workPhotoLayout = findViewById(R.id.rl_work_photo);
        otherPhotoLayout = findViewById(R.id.rl_other_photo);

        approveButton = findViewById(R.id.adopt);
        rejectButton = findViewById(R.id.not);
        remarkEdit = findViewById(R.id.tvConditionTitle);
        // Both buttons report to this activity's onClick override, which tells them apart by view
        // id.
        approveButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);

        //是否发送命令标识、默认发送
        boolean isSend = true;
        //从上一页面带过来的参数:String类型
        String recordJson = getIntent().getStringExtra("examRecode");
        // The record is passed from the previous screen as a JSON string rather than a parcelable,
        // so it is rebuilt here with JsonUtils.
        examRecord = JsonUtils.fromJson(recordJson, OfflineExamApplyRecord.class);
        // "wait" is the default for a missing record or missing status, so such a record is
        // treated as still open to review and keeps its buttons enabled.
        String recordStatus = "wait";
        if (examRecord != null && examRecord.getStatus() != null) {
            recordStatus = examRecord.getStatus();
        }


        //初始化一下
        remarkEdit.setEnabled(false);
        // A single space is set instead of an empty string; after trim() it still counts as blank,
        // so pressing reject without typing a reason shows the reminder toast.
        remarkEdit.setText(" ");
        //加载显示不通过理由
        if (examRecord != null && !TextUtils.isEmpty(examRecord.getRemark())) {
            // A stored remark replaces that space and also keeps the box disabled below; a reject
            // on a waiting record then resends this stored text as the reason.
            remarkEdit.setText(examRecord.getRemark().trim());
        }
        //判断是否需要禁用所有按钮
        if (TextUtils.equals("disapproved", recordStatus)) {
            //已审核的，变色，不让点击
            approveButton.setEnabled(false);
            rejectButton.setEnabled(false);
            // Each settled status ("disapproved", "approved", "finish", "quit") gets the same
            // treatment: both buttons disabled, dimmed text and background, and isSend cleared so
            // no order query is made and the remark box stays locked.
            approveButton.setTextColor(Color.parseColor("#999999"));
            rejectButton.setTextColor(Color.parseColor("#999999"));
            approveButton.setBackgroundResource(R.drawable.shapes3);
            rejectButton.setBackgroundResource(R.drawable.shapes3);
            isSend = false;
        } else if (TextUtils.equals("approved", recordStatus)) {
            approveButton.setEnabled(false);
            rejectButton.setEnabled(false);
            approveButton.setTextColor(Color.parseColor("#999999"));
            rejectButton.setTextColor(Color.parseColor("#999999"));
            approveButton.setBackgroundResource(R.drawable.shapes3);
            rejectButton.setBackgroundResource(R.drawable.shapes3);
            isSend = false;
        } else if (TextUtils.equals("finish", recordStatus)) {
            approveButton.setEnabled(false);
            rejectButton.setEnabled(false);
            approveButton.setTextColor(Color.parseColor("#999999"));
            rejectButton.setTextColor(Color.parseColor("#999999"));
            approveButton.setBackgroundResource(R.drawable.shapes3);
            rejectButton.setBackgroundResource(R.drawable.shapes3);
            isSend = false;
        } else if (TextUtils.equals("quit", recordStatus)) {
            approveButton.setEnabled(false);
            rejectButton.setEnabled(false);
            approveButton.setTextColor(Color.parseColor("#999999"));
            rejectButton.setTextColor(Color.parseColor("#999999"));
            approveButton.setBackgroundResource(R.drawable.shapes3);
            rejectButton.setBackgroundResource(R.drawable.shapes3);
            isSend = false;
        }
        // A record still open to review with no stored remark takes the reviewer's reason.
        remarkEdit.setEnabled(isSend && (examRecord == null || TextUtils.isEmpty(examRecord.getRemark())));
        // Everything that reads the record sits inside this null check, so with a null record only
        // the photo tap listeners are attached and every view keeps its layout default.
        if (examRecord != null) {
            userId = examRecord.getUserId();
            recordId = examRecord.getId();
            // A cancelled record closes the screen at once; the return also skips the photo
            // listeners, and the buttons above are left as they were because the screen is going
            // away.
            if (TextUtils.equals(examRecord.getStatus(), "cancel")) {
                //考试记录已经取消
                finish();
                return;
            }
            // Each text view is set only when its value is non-empty, so a missing field leaves
            // whatever the layout shows instead of blanking it.
            String name = examRecord.getUserName();//姓名
            String mobile = examRecord.getMobile();//手机号
            String idCard = examRecord.getIdCard();//身份证
            String sex = examRecord.getGender();//性别
            String email = examRecord.getEmail();//邮箱
            String degree = examRecord.getEducation();//学历
            Double workTime = examRecord.getWorkTime();//工作时长
            String company = examRecord.getWorkUnit();//工作单位


            //给值
            //姓名
            if (!TextUtils.isEmpty(name)) {
                nameView.setText(name);
            }

            //手机号
            if (!TextUtils.isEmpty(mobile)) {
                mobileView.setText(mobile);
            }

            //身份证号
            if (!TextUtils.isEmpty(idCard)) {
                idCardView.setText(idCard);
            }

            //性别
            if (!TextUtils.isEmpty(sex)) {
                sexView.setText(sex);
            }

            //邮箱
            if (!TextUtils.isEmpty(email)) {
                emailView.setText(email);
            }

            //学历
            if (!TextUtils.isEmpty(degree)) {
                degreeView.setText(degree);
            }

            //工作时长
            if (workTime != null) {
                // String.valueOf on a Double prints a decimal point, so a work time of 3 shows as
                // "3.0".
                workTimeView.setText(String.valueOf(workTime));
            }

            //工作单位
            if (!TextUtils.isEmpty(company)) {
                companyView.setText(company);
            }

            // ImageLoader.init() runs before the first displayImage call below.
            ImageLoader.init();

            //头像
            try {
                // Any null link in record → image → spec map throws NullPointerException, caught
                // to show a null image and leave the URL field at "". If the map has no "default"
                // entry, the URL becomes null, and the tap listener skips it because
                // TextUtils.isEmpty treats null as empty.
                personalPhotoUrl = examRecord.getRealImage().getSpecImageMap().get("default");
                ImageLoader.displayImage(personalPhotoUrl, personalPhotoView);
            } catch (NullPointerException e) {
                e.printStackTrace();
                ImageLoader.displayImage(null, personalPhotoView);
            }
            //学历
            try {
                degreePhotoUrl = examRecord.getDegreeImage().getSpecImageMap().get("default");
                ImageLoader.displayImage(degreePhotoUrl, degreePhotoView);
            } catch (NullPointerException e) {
                e.printStackTrace();
                ImageLoader.displayImage(null, degreePhotoView);
            }

            //身份证
            try {
                idCardImageUrl = examRecord.getIdCardImage().getSpecImageMap().get("default");
                ImageLoader.displayImage(idCardImageUrl, idCardPhotoView);
            } catch (NullPointerException e) {
                e.printStackTrace();
                ImageLoader.displayImage(null, idCardPhotoView);
            }

            //工作证
            try {
                workImageUrl = examRecord.getWorkImage().getSpecImageMap().get("default");
                ImageLoader.displayImage(workImageUrl, workPhotoView);
            } catch (NullPointerException e) {
                e.printStackTrace();
                ImageLoader.displayImage(null, workPhotoView);
            }

            try {
                otherImageUrl = examRecord.getOtherImage().getSpecImageMap().get("default");
                ImageLoader.displayImage(otherImageUrl, otherPhotoView);
            } catch (NullPointerException e) {
                e.printStackTrace();
                ImageLoader.displayImage(null, otherPhotoView);
            }


            // The payment query runs only for records still open to review; settled records skip
            // it, so no dialog appears for them.
            if (isSend) {
                OfflineExamApplyOrderQO orderQO = new OfflineExamApplyOrderQO();
                // RESULT_TYPE_UNIQUE asks for a single order matched by the record id, which
                // onSuccess reads with getObject.
                orderQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
                orderQO.setOfflineExamApplyRecordId(recordId);
                showProgressDialog();
                // The progress dialog shown above is dismissed in both callbacks, so it never
                // stays up after the request ends.
                PostEngine.requestObject(ExamUrls.orderQuery, orderQO, new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO jsonResultO) {
                        dismissProgressDialog();
                        // A null order means no dialog at all; the reviewer sees nothing about
                        // payment.
                        OfflineExamApplyOrder order = jsonResultO.getObject(OfflineExamApplyOrder.class);
                        if (order != null) {
                            //缴费人名称
                            String payerName = "该用户";
                            // A null userName is thrown on purpose so it lands in the same catch
                            // as a missing user info. The fallback uses the name shown in
                            // nameView, or the generic "该用户" when that view is blank.
                            try {
                                String userName = order.getUserInfo().getUserName();
                                if (userName == null) {
                                    throw new NullPointerException("userName");
                                }
                                payerName = "用户" + userName;
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (TextUtils.isEmpty(nameView.getText().toString().trim())) {
                                    payerName = "该用户";
                                } else {
                                    payerName = "用户" + nameView.getText().toString().trim();
                                }

                            }
                            //支付方式
                            String payType = "";
                            try {
                                // Any exception, such as a null pay type, leaves payType empty,
                                // which matches none of the branches below and leaves msg empty.
                                payType = order.getPayType().trim();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String msg = "";
                            // The pay-type message is only a fallback: a recognised payChannel
                            // below overwrites msg with a version that includes the amount.
                            if (TextUtils.equals(payType, "3rd")) {
                                msg = "通过第三方在线支付方式缴费";
                            } else if (TextUtils.equals(payType, "balance")) {
                                msg = "通过应用内心愿支付方式缴费";
                            } else if (TextUtils.equals(payType, "point")) {
                                msg = "通过应用内积分支付方式缴费";
                            }

                            //积分数量
                            double pointAmount = 0.0D;
                            try {
                                // A missing base info is caught and leaves the amount at 0.0, so
                                // the message can read "0.0元" rather than failing.
                                pointAmount = order.getBaseInfo().getPointAmount();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //缴费金额
                            double payAmount = 0.0D;
                            try {
                                payAmount = order.getBaseInfo().getAmount();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //支付渠道
                            String payChannel = null;
                            try {
                                // payChannel starts as null rather than "" and stays null on any
                                // exception; TextUtils.equals treats null safely, so no branch
                                // matches and msg keeps its pay-type wording.
                                payChannel = order.getBaseInfo().getPayChannel().trim();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The point channel reports pointAmount in points; every other
                            // recognised channel reports payAmount in yuan.
                            if (TextUtils.equals(payChannel, "alipay")) {
                                msg = "通过支付宝缴费" + payAmount + "元";
                            } else if (TextUtils.equals(payChannel, "wx")) {
                                msg = "通过微信缴费" + payAmount + "元";
                            } else if (TextUtils.equals(payChannel, "balance")) {
                                msg = "通过应用内心愿支付方式缴费" + payAmount + "元";
                            } else if (TextUtils.equals(payChannel, "point")) {
                                msg = "通过应用内积分支付方式缴费" + pointAmount + "积分";
                            } else if (TextUtils.equals(payChannel, "china_union_pay")) {
                                msg = "通过银联缴费" + payAmount + "元";
                            }

                            //缴费状态
                            String payStatus = "";
                            try {
                                payStatus = order.getStatus().trim();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Example: user "张三", channel "wx", amount 30.0 and status
                            // "pay_success" give "用户张三成功通过微信缴费30.0元". "un_pay" or an empty msg
                            // give "用户张三还未缴费".
                            if (TextUtils.equals(payStatus, "pay_success")) {
                                msg = payerName + "成功" + msg;
                            } else if (TextUtils.equals(payStatus, "un_pay")) {
                                msg = payerName + "还未缴费";
                            } else if (TextUtils.isEmpty(msg)) {
                                msg = payerName + "还未缴费";
                            } else {
                                // Any other status with a known payment route, such as "alipay"
                                // with an unrecognised status, is reported as that route having
                                // failed.
                                msg = payerName + msg + "失败";
                            }

                            //创建对话框对象
                            AlertDialog.Builder infoBuilder = new AlertDialog.Builder(ExamJoinApprovalActivity.this);
                            // The title reuses payerName, so it reads "用户张三的缴费信息" or "该用户的缴费信息"
                            // depending on which name was found.
                            infoBuilder.setTitle(payerName + "的缴费信息");//设置标题
                            infoBuilder.setMessage(msg);//显示的具体信息
                            infoBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {//添加确定按钮

                                public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                                    dialog.dismiss();
                                }

                            });

                            //用show()方法把对话框显示出来
                            infoBuilder.create().show();
                        }
                    }

                    @Override
                    public void onFailed(JSONResultO jsonResultO) {
                        dismissProgressDialog();
                        // A failed order query only shows the server's message; the review buttons
                        // stay usable.
                        toast(jsonResultO.getMessage());
                    }
                });
            }

        }

        //给个人头像设置监听
        personalPhotoLayout.setOnClickListener(new View.OnClickListener() {
            // Each listener reads its URL field when tapped, not when attached, so it picks up the
            // value set by the image lookup above.
            @Override
            public void onClick(View view) {
                // Empty or null means no image was resolved, so the tap is ignored instead of
                // opening an empty viewer.
                if (!TextUtils.isEmpty(personalPhotoUrl)) {
                    PhotoViewer.show(ExamJoinApprovalActivity.this, personalPhotoUrl);
                }
            }
        });
        //给学历照片设置监听
        degreePhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(degreePhotoUrl)) {
                    PhotoViewer.show(ExamJoinApprovalActivity.this, degreePhotoUrl);
                }
            }
        });

        //身份证
        idCardPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(idCardImageUrl)) {
                    PhotoViewer.show(ExamJoinApprovalActivity.this, idCardImageUrl);
                }
            }
        });

        //工作证
        workPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(workImageUrl)) {
                    PhotoViewer.show(ExamJoinApprovalActivity.this, workImageUrl);
                }
            }
        });
        //其他证件
        otherPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(otherImageUrl)) {
                    PhotoViewer.show(ExamJoinApprovalActivity.this, otherImageUrl);
                }
            }
        });
    }


    /**
     * Receives clicks from both buttons registered in onCreate; disabled buttons for settled
     * records never reach it.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first, so any click handling in BaseActivity still happens before the
        // approve or reject dispatch.
        int viewId = v.getId();
        if (viewId == R.id.adopt) {
            //录取
            submitCheck(true, null, 1);
        } else if (viewId == R.id.not) {
            //不录取
            if (remarkEdit.getText().toString().trim().equals("")) {
                // Rejecting needs a non-blank reason; the initial single space counts as blank
                // once trimmed.
                toast("请填写不通过理由！");
            } else {
                // The trimmed text is sent, so "  too late  " is posted as "too late".
                submitCheck(false, remarkEdit.getText().toString().trim(), 2);
            }
        }
    }

    /**
     * check提交命令
     *
     * @param approvePost 1和2 1录取--发录取的命令  2不录取--发不录取的命令
     */
    private void submitCheck(Boolean approve, String remark, int approvePost) {
        // The operator is the signed-in user from BaseActivity; a null user would fail on getId
        // before any request is sent.
        user = getCurrentUser();
        String operatorUserId = user.getId();

        CheckOfflineExamApplyCommand command = new CheckOfflineExamApplyCommand();
        // recordId comes from onCreate; with no parsed record it is null, and the command is still
        // posted with it.
        command.setOperatorUserId(operatorUserId);
        command.setOfflineExamApplyRecordId(recordId);
        // approvePost only picks the switch branch below, and both branches post this same
        // command.
        command.setApprove(approve);
        command.setRemark(remark);
        // Approve posts with a null remark and approve=true; reject posts the typed reason and
        // approve=false.
        switch (approvePost) {
            //录取
            case 1:
                PostEngine.requestObject(ExamUrls.applyCheck, command, new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO jsonResultO) {
                        // Success closes the review screen, so the previous screen is shown again
                        // once the decision is recorded.
                        finish();
                    }

                    @Override
                    public void onFailed(JSONResultO jsonResultO) {
                        // Only three known error codes produce a toast; a failure with a null or
                        // other code shows nothing and leaves the screen open for another try.
                        if (jsonResultO.getCode() != null) {
                            switch (jsonResultO.getCode()) {
                                case ("not_conference_admin"):
                                    toast("权限不够，审核失败！");
                                    break;
                                case ("conference_join_num_full"):
                                    toast("参会人员已满，审核失败！");
                                    break;
                                case ("conference_apply_record_not_found"):
                                    toast("报名记录不存在，审核失败！");
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });
                break;
            //不录取
            case 2:
                PostEngine.requestObject(ExamUrls.applyCheck, command, new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO jsonResultO) {
                        // Same as the approve branch: a successful rejection closes the screen.
                        finish();
                    }

                    @Override
                    public void onFailed(JSONResultO jsonResultO) {
                        // The reject branch maps the same three codes to the same toasts and stays
                        // silent for any other code.
                        if (jsonResultO.getCode() != null) {
                            switch (jsonResultO.getCode()) {
                                case ("not_conference_admin"):
                                    toast("权限不够，审核失败！");
                                    break;
                                case ("conference_join_num_full"):
                                    toast("参会人员已满，审核失败！");
                                    break;
                                case ("conference_apply_record_not_found"):
                                    toast("报名记录不存在，审核失败！");
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

}
