/*
 * Shows a learning item's details, the current user's profile and study progress, and decides
 * which credit-application controls and the result QR code to display. The item arrives as JSON in
 * the launching intent's "learning_data" extra, after which two requests run independently: the
 * user's schedule query and the medical-worker profile load. Each callback stores its result in a
 * field (userLearningSchedule or infoComplete) and calls refreshStatusViews, which reads both
 * fields, so the final display reflects whichever finishes last. For unpaid pay-after items the
 * apply button creates an apply record, then an order, then launches payment, whose outcome
 * returns through onActivityResult. On back, the possibly updated item is returned to the caller
 * as JSON.
 */
package com.calvera.learning.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.calvera.baselibrary.utils.QrCodeUtil;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.user.entity.MedicalWorker;
import com.calvera.baseresource.base.BaseMedicalWorkerActivity;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.common.pay.PayCallback;
import com.calvera.baseresource.common.pay.launcher.PayLauncher;
import com.calvera.baseresource.entry.PackageChecker;
import com.calvera.learning.LearningConstants;
import com.calvera.learning.R;
import com.calvera.learning.caller.ProviderUserForLearning;
import com.calvera.learning.model.command.ApplyPointCommand;
import com.calvera.learning.model.command.CreateLearningOrderCommand;
import com.calvera.learning.model.entity.Learning;
import com.calvera.learning.model.entity.LearningApplyOrder;
import com.calvera.learning.model.entity.LearningApplyRecord;
import com.calvera.learning.model.entity.UserLearningSchedule;
import com.calvera.learning.model.qo.LearningApplyRecordQO;
import com.calvera.learning.model.qo.LearningQO;
import com.calvera.learning.model.qo.UserLearningScheduleQO;
import com.fendarel.ProtocolUtils;
import com.fendarel.RouterUtils;

import java.text.SimpleDateFormat;

/**
 * 通用的学习内容结果页
 */
public class CommonResultActivity extends BaseMedicalWorkerActivity {
    //用户信息提示
    TextView userInfoPromptView;
    //姓名
    private TextView nameView;
    //单位
    private TextView hospitalView;
    //行政部门
    private TextView officeView;
    //手机号码
    private TextView mobileView;
    //信用卡号
    private TextView creditView;
    //用户信息修改
    private TextView modifyView;
    //标题
    private TextView titleView;
    //学分类型
    private TextView scoreTypeView;
    //可获学分
    private TextView scoreView;
    //有效时间
    private TextView validTimeView;
    //学习进度
    private TextView scheduleView;
    //申领提示
    private TextView applyPromptView;
    //申请学分加密码
    private TextView applyView;
    //申请学分减密码
    private TextView applyPointView;
    //学习结果编码标题
    private TextView resultCodeView;
    //学习结果编码
    private ImageView resultCodeImage;

    /**
     * data
     */
    //学习数据
    Learning learning;
    //用户学习进度
    UserLearningSchedule userLearningSchedule;
    //提示框
    AlertDialog alertDialog;
    //时间格式化
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
    //信息是否已补全
    boolean infoComplete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, since every bind method
        // writes into those views.
        setContentView(R.layout.activity_learning_result);
        setTitle("学习结果");
        showTitleBack();
        //获取学习数据
        String learningStr = getIntent().getStringExtra("learning_data");
        // onBackPressed returns the item under this same "learning_data" key.
        learning = JsonUtils.fromJson(learningStr, Learning.class);
        // A null parse result ends the page before any view lookup or request, because every later
        // step dereferences learning.
        if (learning == null) {
            //关闭当前界面
            finish();
            return;
        }
        //调试信息，结果未使用
        new StringBuilder("learning===").append(JsonUtils.toJson(learning));
        new StringBuilder("getLearningOrderStatus===").append(learning.getLearningOrderStatus());
        //初始化Views
        //用户信息提示
        userInfoPromptView = findViewById(R.id.tv_user_info_prompt);
        //姓名
        nameView = findViewById(R.id.tv_name);
        //单位
        hospitalView = findViewById(R.id.tv_hospital);
        //行政部门
        officeView = findViewById(R.id.tv_office);
        //手机号码
        mobileView = findViewById(R.id.tv_mobile);
        //信用卡号
        creditView = findViewById(R.id.tv_credit);
        //用户信息修改
        modifyView = findViewById(R.id.tv_learning_modify);
        // modifyView, applyView and applyPointView send their clicks to this activity's onClick,
        // which dispatches on the view id.
        modifyView.setOnClickListener(this);
        //标题
        titleView = findViewById(R.id.tv_learning_title);
        //学分类型
        scoreTypeView = findViewById(R.id.tv_score_type);
        //可获学分
        scoreView = findViewById(R.id.tv_score);
        //有效时间
        validTimeView = findViewById(R.id.tv_valid_time);
        //学习进度
        scheduleView = findViewById(R.id.tv_learning_schedule);
        //申领提示
        applyPromptView = findViewById(R.id.tv_learning_apply_prompt);
        //申请学分加
        applyView = findViewById(R.id.tv_learning_apply);
        applyView.setOnClickListener(this);
        //申请学分减
        applyPointView = findViewById(R.id.tv_learning_apply_point);
        applyPointView.setOnClickListener(this);
        //学习结果编码标题
        resultCodeView = findViewById(R.id.tv_learning_result_code);
        //学习结果编码
        resultCodeImage = findViewById(R.id.img_learning_result_code);
        //填充数据
        //绑定学习信息
        bindLearningInfo();
        //加载进度
        loadSchedule();

        //登录检查
        String userId = getCurrentUser().getId();
        // This check runs after loadSchedule has already been sent with the same user id; an empty
        // id only stops the profile request and closes the page.
        if (TextUtils.isEmpty(userId)) {
            finish();
            return;
        }
        //加载医务人员数据
        ProtocolUtils.getInstance().create(ProviderUserForLearning.class)
                .loadMedicalWorkerData(getCurrentUser().getId(), new NetResponseListener() {
                    // Until one of these callbacks runs, infoComplete stays false, so any refresh
                    // triggered earlier by loadSchedule hides all apply controls.
                    @Override
                    public void onSuccess(JSONResultO jsonResultP) {
                        //获取医务人员信息
                        MedicalWorker medicalWorker = jsonResultP.getObject(MedicalWorker.class);
                        //绑定医生信息,返回用户信息是否完整
                        infoComplete = bindWorkerInfo(medicalWorker);
                        // The prompt row is hidden only for a complete profile, and
                        // refreshStatusViews is re-run so the apply controls follow the new
                        // infoComplete value.
                        if (infoComplete) {
                            //提示信息隐藏
                            userInfoPromptView.setVisibility(View.GONE);
                        } else {
                            //提示信息显示
                            userInfoPromptView.setVisibility(View.VISIBLE);
                        }
                        //刷新状态视图
                        refreshStatusViews();
                    }

                    // On failure bindWorkerInfo(null) throws inside its own try, so infoComplete
                    // becomes false and the prompt to complete the profile is shown.
                    @Override
                    public void onFailed(JSONResultO jsonResultP) {
                        //绑定医生信息,返回用户信息是否完整
                        infoComplete = bindWorkerInfo(null);
                        if (infoComplete) {
                            //提示信息隐藏
                            userInfoPromptView.setVisibility(View.GONE);
                        } else {
                            //提示信息显示
                            userInfoPromptView.setVisibility(View.VISIBLE);
                        }
                        //刷新状态视图
                        refreshStatusViews();
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 294, the code passed to PayLauncher.startSinglePay in onClick,
        // combined with RESULT_OK, is handled here; PayLauncher.handlePayResult reads the returned
        // intent and calls the matching callback method.
        if (requestCode == 294
                && resultCode == RESULT_OK) {
            /**
             * 收银台页面支付成功、失败、取消 返回
             */
            PayCallback payCallback = new PayCallback() {

                @Override
                public final void onPaySuccess() {
                    // The dialog cannot be cancelled, so the only way out is the positive button,
                    // which guarantees the status update and schedule reload below run after a
                    // successful payment.
                    new AlertDialog.Builder(CommonResultActivity.this).setTitle("提示").setMessage("支付成功")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Setting "pay_success" locally makes refreshStatusViews stop
                                    // treating this pay-after item as unpaid, and onBackPressed
                                    // returns the updated status; loadSchedule then fetches fresh
                                    // progress and refreshes the controls.
                                    dialogInterface.dismiss();
                                    //设置状态
                                    learning.setLearningOrderStatus("pay_success");
                                    //刷新进度
                                    loadSchedule();
                                }
                            }).setCancelable(false).create().show();
                }

                @Override
                public final void onPayCancel() {
                    toast("您取消了支付!");
                }

                @Override
                public final void onPayFailed(String errorMsg) {
                    toast("支付失败:" + errorMsg);
                }
            };

            PayLauncher.handlePayResult(data, payCallback);
        }
    }

    /**
     * 绑定医务人员数据
     *
     * @param medicalWorker 医务人员信息
     * @return 信息是否完整
     */
    private boolean bindWorkerInfo(MedicalWorker medicalWorker) {
        // Starts as complete and is cleared by any empty field or by an exception; a null worker,
        // base info or contact info throws in the getter chain and is caught, so a missing profile
        // counts as incomplete and leaves the text views unchanged.
        boolean result = true;
        try {
            //姓名
            String name = medicalWorker.getBaseInfo().getName();
            //单位
            String hospitalName = medicalWorker.getHospitalName();
            //行政部门
            String administrativeOfficeName = medicalWorker.getAdministrativeOfficeName();
            //手机号码
            String mobile = medicalWorker.getContactInfo().getMobile();
            //信用卡号
            String creditCardNo = medicalWorker.getCreditCardNo();
            //设置值
            nameView.setText(name);
            hospitalView.setText(hospitalName);
            officeView.setText(administrativeOfficeName);
            mobileView.setText(mobile);
            creditView.setText(creditCardNo);
            //判断信息是否完整
            if (TextUtils.isEmpty(name)
                    || TextUtils.isEmpty(hospitalName)
                    || TextUtils.isEmpty(administrativeOfficeName)
                    || TextUtils.isEmpty(mobile)
                    || !isCreditValid(creditCardNo)) {
                // Example: with name, hospital, office and mobile filled but the credit number
                // empty, isCreditValid returns false only when the package requires the number, so
                // only then does result turn false.
                result = false;
            }
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        //信用卡号栏目容器
        View creditCardNoContainer = findViewById(R.id.ll_learning_credit_container);
        // Runs after the try, so the credit row's visibility is set even when binding failed; it
        // uses the same requirement check as isCreditValid, so a number that is not required is
        // neither shown nor checked.
        if (PackageChecker.isCreditCardRequired(this)) {
            creditCardNoContainer.setVisibility(View.VISIBLE);
        } else {
            creditCardNoContainer.setVisibility(View.GONE);
        }
        return result;
    }

    /**
     * 判断信用卡号是否有效
     *
     * @param creditCardNo 信用卡号
     * @return true 有效，false 无效
     */
    protected boolean isCreditValid(String creditCardNo) {
        // Returns true whenever the package does not require a number; otherwise it is true only
        // for a non-empty number, so null or an empty string gives false.
        return !PackageChecker.isCreditCardRequired(this) || !TextUtils.isEmpty(creditCardNo);
    }

    /**
     * 绑定学习信息
     */
    private void bindLearningInfo() {
        //标题
        titleView.setText(learning.getBaseInfo().getTitle());
        //学分类型
        scoreTypeView.setText("学分类型:  " + learning.getBaseInfo().getScoreType());
        //可获学分
        scoreView.setText("可获学分:  " + learning.getBaseInfo().getScore() + "学分");
        //有效时间
        String beginDate = dateFormat.format(learning.getBaseInfo().getBeginDate());
        String endDate = dateFormat.format(learning.getBaseInfo().getEndDate());
        // Both dates use the yyyy.MM.dd format from dateFormat and are joined with a hyphen.
        validTimeView.setText("有效时间:   " + beginDate + "-" + endDate);
        //学习进度
        try {
            // userLearningSchedule is still null on the first call from onCreate, so this throws
            // and is caught, leaving the progress text unset until loadSchedule's success callback
            // calls bindLearningInfo again. Example: a total of 10 with 3 finished shows 学习进度:
            // 总共10课，已学完3课.
            int currentFinishSort = userLearningSchedule.getCurrentFinishSort();
            int resourceMaxSort = learning.getStatus().getResourceMaxSort();
            scheduleView.setText("学习进度:  总共" + resourceMaxSort + "课，已学完" + currentFinishSort + "课");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新状态视图
     */
    final void refreshStatusViews() {
        //申请学分密码加显示条件，当为true的时候显示
        boolean flag = true;
        //学习结果编码相关视图隐藏
        resultCodeImage.setVisibility(View.GONE);
        // Every control starts hidden, so each call rebuilds the visible state from the current
        // fields alone rather than from what an earlier call showed.
        resultCodeView.setVisibility(View.GONE);
        //申请学分相关显示隐藏
        applyPromptView.setVisibility(View.GONE);
        applyView.setVisibility(View.GONE);
        applyPointView.setVisibility(View.GONE);
        //判断显示条件
        if (userLearningSchedule == null || !infoComplete || !learning.getStatus().getApplyPoint()) {
            // Clearing flag keeps both the point button and the QR code hidden; this happens when
            // there is no schedule yet, the profile is incomplete, or the item's status does not
            // allow applying points.
            flag = false;
        } else {
            // A "sale_after" item that is not yet paid never reaches the point or QR branch: if
            // the study is unfinished nothing is shown, and if it is finished only the prompt and
            // the pay-to-apply button appear.
            if (TextUtils.equals(learning.getSaleMethod(), "sale_after")
                    && !TextUtils.equals("pay_success", learning.getLearningOrderStatus())) {
                if (userLearningSchedule.getFinish() == null || !userLearningSchedule.getFinish()) {
                    flag = false;
                } else {
                    //提示信息
                    applyPromptView.setVisibility(View.VISIBLE);
                    //加密码领取
                    applyView.setVisibility(View.VISIBLE);
                    // flag is cleared here too, so the point button and QR code stay hidden until
                    // payment sets "pay_success" and a later refresh runs.
                    flag = false;
                }
            }
        }
        //根据显示条件显示
        if (flag) {
            //判断是否完成学习
            if (userLearningSchedule.getFinish() != null && userLearningSchedule.getFinish()) {
                //判断是否已经申请
                if (userLearningSchedule.getApplyPoint() != null && userLearningSchedule.getApplyPoint()) {
                    // Reached only when flag is true and the study is finished; an already applied
                    // schedule shows the QR code and its title in place of the point button.
                    resultCodeImage.setVisibility(View.VISIBLE);
                    resultCodeView.setVisibility(View.VISIBLE);
                    applyPointView.setVisibility(View.GONE);
                } else {
                    resultCodeImage.setVisibility(View.GONE);
                    resultCodeView.setVisibility(View.GONE);
                    applyPointView.setVisibility(View.VISIBLE);
                }
            } else {
                // An unfinished study with flag still true, meaning an item whose sale method is
                // not "sale_after" or that is already paid, still shows the point button.
                applyPointView.setVisibility(View.VISIBLE);
            }
        }
        // The QR code encodes the item id and is regenerated on every refresh, even while the
        // image is hidden; a WriterException skips setImageBitmap and leaves the previous bitmap
        // in place.
        try {
            //生成二维码图片
            Bitmap qrBitmap = QrCodeUtil.createQrCode(learning.getId(), 500);
            resultCodeImage.setImageBitmap(qrBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载用户学习进度
     */
    final void loadSchedule() {
        // Requests a single schedule (RESULT_TYPE_UNIQUE) for this user and item, with the item
        // and user included, so the response can also carry the item's total lesson count.
        UserLearningScheduleQO userLearningScheduleQO = new UserLearningScheduleQO();
        userLearningScheduleQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        userLearningScheduleQO.setFetchLearning(true);
        userLearningScheduleQO.setFetchUser(true);
        userLearningScheduleQO.setLearningId(learning.getId());
        userLearningScheduleQO.setUserId(getCurrentUser().getId());
        PostEngine.requestObject(LearningConstants.QUERY_USER_LEARNING_SCHEDULE, userLearningScheduleQO, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultP) {
                // The field is overwritten even with null; a null result skips rebinding, but any
                // later refreshStatusViews then treats the schedule as absent and hides the apply
                // controls.
                userLearningSchedule = jsonResultP.getObject(UserLearningSchedule.class);
                //绑定进度
                if (userLearningSchedule != null) {
                    try {
                        // Only resourceMaxSort is copied from the fetched item into the local one,
                        // which keeps the rest of the passed-in item; a missing nested item or
                        // status is caught and leaves the old count.
                        Learning userSchedulerLearning = userLearningSchedule.getLearning();
                        //设置课程总课数
                        CommonResultActivity.this.learning.getStatus().setResourceMaxSort(userSchedulerLearning.getStatus().getResourceMaxSort());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //刷新界面显示
                    bindLearningInfo();
                    //刷新学分申领状态
                    refreshStatusViews();
                }
            }

            // A failed query changes nothing, so the controls keep whatever the last refresh
            // showed.
            @Override
            public void onFailed(JSONResultO jsonResultP) {
            }
        });
    }

    /**
     * 返回数据处理
     */
    @Override
    public void onBackPressed() {
        // The item, including any "pay_success" status set after payment, is sent back with
        // RESULT_OK under "learning_data" before the normal back handling finishes the page.
        Intent intent = new Intent();
        intent.putExtra("learning_data", JsonUtils.toJson(learning));
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        // super.onClick runs first for any ids the base activity handles, then this method
        // dispatches on the clicked view's id.
        int i = view.getId();
        if (i == R.id.tv_learning_modify) {//编辑资料
            RouterUtils.getInstance().openUri(RouterPaths.doctorApply);

        }else if (i == R.id.tv_learning_apply) {//申请学分加
                /*获取学习信息*/
            Learning learning = this.learning;

            /*创建申请记录*/
            final LearningQO learningQO = new LearningQO();
            // The apply record is looked up as a single result by user id and item id; its id is
            // required to create the order, so the two requests are chained in this order.
            learningQO.setId(learning.getId());
            learningQO.setFetchLearningStatus(true);
            LearningApplyRecordQO recordQO = new LearningApplyRecordQO();
            recordQO.setUserId(getCurrentUser().getId());
            recordQO.setLearningQO(learningQO);
            recordQO.setFetchLearning(true);
            recordQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
            // The progress dialog stays up across both chained requests and is dismissed on every
            // exit path: a missing record, either failure, or a successful order.
            showProgressDialog();
            PostEngine.requestObject(LearningConstants.QUERY_APPLY_RECORD, recordQO, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO jsonResultO) {
                    LearningApplyRecord record = jsonResultO.getObject(LearningApplyRecord.class);
                    // A success with no record is treated as a failed apply step and no order is
                    // created.
                    if (record == null) {
                        dismissProgressDialog();
                        toast("对不起!申请失败!请稍后再试!");
                        return;
                    }
                    /*创建订单*/
                    CreateLearningOrderCommand learningOrderCommand = new CreateLearningOrderCommand();
                    learningOrderCommand.setUserId(CommonResultActivity.this.getCurrentUser().getId());
                    learningOrderCommand.setApplyRecordId(record.getId());
                    // The order is tied to the current user and the record id; the payment order
                    // inside the returned order is what the payment screen is started with.
                    PostEngine.requestObject(LearningConstants.CREATE_LEARNING_ORDER, learningOrderCommand, new NetResponseListener() {
                        @Override
                        public void onSuccess(JSONResultO jsonResultO) {
                            dismissProgressDialog();
                            // Payment is launched with request code 294, which onActivityResult
                            // checks to handle the outcome.
                            LearningApplyOrder order = jsonResultO.getObject(LearningApplyOrder.class);
                            //跳转支付
                            PayLauncher.startSinglePay(CommonResultActivity.this, order.getPaymentOrder(), 294);
                        }

                        @Override
                        public void onFailed(JSONResultO jsonResultO) {
                            dismissProgressDialog();
                            toast(jsonResultO.getMessage());
                        }
                    });
                }

                @Override
                public void onFailed(JSONResultO jsonResultO) {
                    dismissProgressDialog();
                    toast("对不起!申请失败!请稍后再试!");
                }
            });

            //申请学分减
        } else if (i == R.id.tv_learning_apply_point) {
            // Only the item id is sent; the response body is a schedule that directly replaces the
            // field.
            final Learning learning = this.learning;
            ApplyPointCommand command = new ApplyPointCommand();
            command.setLearningId(learning.getId());
            showProgressDialog();
            PostEngine.requestObject(LearningConstants.APPLY_POINT, command, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO jsonResultP) {
                    // Because the returned schedule replaces the field as is, a null response
                    // makes refreshStatusViews hide every apply control.
                    dismissProgressDialog();
                    //刷新进度
                    userLearningSchedule = jsonResultP.getObject(UserLearningSchedule.class);
                    //刷新学分申领状态
                    refreshStatusViews();
                }

                @Override
                public void onFailed(JSONResultO jsonResultP) {
                    dismissProgressDialog();
                    // The dialog is built on the first failure and reused afterwards. Later
                    // failures show it again with the current failure's message.
                    if (alertDialog == null) {
                        alertDialog = new AlertDialog.Builder(CommonResultActivity.this)
                                .setTitle("申请失败")
                                .setMessage(jsonResultP.getMessage())
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // The listener dismisses through the field, which holds
                                        // this same dialog once it has been created.
                                        alertDialog.dismiss();
                                    }
                                })
                                .create();
                    }
                    alertDialog.setMessage(jsonResultP.getMessage());
                    alertDialog.show();
                }
            });

        }
    }
}
