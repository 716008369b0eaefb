/*
 * Loads one offline exam's details each time the screen resumes and fills in its title, address,
 * exam, application and sign-in time ranges, price and HTML introduction. It then picks the
 * labels, visibility and layout of the manager, sign-in and main action buttons from the current
 * user's role, join status, payment status and the clock. The main button's click handler branches
 * on the label text that initButtonState wrote, so those labels decide whether a tap opens
 * scanning, the QR sign-in page, the sign-up page or an order. The fees and online-sale flag that
 * initPriceView stores are read later by those clicks. createApplyOrder starts a payment with
 * request code 292, and onActivityResult handles the result.
 */
package com.calvera.exam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvera.baseresource.BaseWebViewClient;
import com.calvera.baselibrary.utils.NetworkUtil3;
import com.calvera.baselibrary.utils.PhoneUtil;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.store.AppGlobals;
import com.calvera.baselibrary.store.ConfigPrefs;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.common.pay.PayCallback;
import com.calvera.baseresource.common.pay.launcher.PayLauncher;
import com.calvera.exam.ExamUrls;
import com.calvera.exam.R;
import com.calvera.exam.model.command.user.CreateOfflineExamOrderCommand;
import com.calvera.exam.model.entity.OfflineExam;
import com.calvera.exam.model.entity.OfflineExamApplyOrder;
import com.calvera.exam.model.entity.OfflineExamManager;
import com.calvera.exam.model.qo.OfflineExamQO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 线下考试报名--详情Activity
 * （1）线下考试招生详情
 * （2）根据用户状态来决定按钮状态
 */
public class ExamJoinDetailActivity extends BaseActivity {

    /**
     * xml元素
     */
    TextView titleView;
    TextView examTimeView;
    TextView joinTimeView;
    TextView signUpTimeView;
    TextView addressView;
    LinearLayout buttonContainer;
    TextView priceView;
    TextView managerButton;
    TextView signInButton;
    TextView signButton;
    WebView webView;
    WebSettings webSettings;
    /**
     * 数据
     */
    String intro = "";
    /**
     * Read from the launching intent on every resume and passed on to the child screens and the
     * order command. When null, the query goes out without an id.
     */
    String offlineExamId;
    /**
     * Assigned only in the query's success callback. The click handlers, button layout, price and
     * intro code all read it, and it holds the Java default null until the first response arrives.
     */
    OfflineExam offlineExam;
    private int iconSizePx = (int) (50 * AppGlobals.scaledDensity);
    /**
     * examFee and pointFee are filled by initPriceView from the exam's base info. A value of -1
     * marks a payment channel switched off in config, which is why every later check uses > 0 to
     * mean "chargeable".
     */
    double examFee;
    double pointFee;
    /**
     * Whether the exam is paid for in the app rather than offline. It decides whether the fee
     * extras are sent to the sign-up page.
     */
    boolean onlineSale;

    /**
     * Only binds views and installs click listeners. Data is fetched in onResume, so the listeners
     * read fields that a later network response fills in.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_join_detail);

        //初始化元素
        titleView = findViewById(R.id.tv_offline_exam_title);
        examTimeView = findViewById(R.id.tv_exam_time);
        joinTimeView = findViewById(R.id.tv_join_time);
        signUpTimeView = findViewById(R.id.tv_sign_up_time);
        addressView = findViewById(R.id.tv_exam_address);
        webView = findViewById(R.id.web_conference_intro);
        buttonContainer = findViewById(R.id.conf_container_btn);
        priceView = findViewById(R.id.btn_con_price);
        managerButton = findViewById(R.id.btn_con_manager);
        signInButton = findViewById(R.id.btn_con_sign_in);
        signButton = findViewById(R.id.btn_con_sign);

        //添加管理人员点击
        managerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String clickText = managerButton.getText().toString().trim();
                Intent intent = new Intent();
                if (clickText.equals("管理人员")) {
                    intent.putExtra("offlineExamId", offlineExamId);
                    intent.setClass(ExamJoinDetailActivity.this, ExamJoinAdminActivity.class);
                }
                startActivity(intent);
            }
        });
        //添加我要签到的点击
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ExamJoinDetailActivity.this, ExamJoinQRCodeActivity.class);
                intent.putExtra("offlineExamId", offlineExamId);
                intent.putExtra("signAgain", false);
                startActivity(intent);
            }
        });
        //添加我要报名的点击
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The action is chosen by the visible label, not by a stored state. Any label
                // string changed in initButtonState must be changed in the matching case here, or
                // the tap falls to the default branch and does nothing.
                String clickText = signButton.getText().toString().trim();
                String status = offlineExam.getStatus().getMyJoinStatus();
                switch (clickText) {
                    case "签到扫描": {
                        //判断网络连接
                        if (NetworkUtil3.isNetworkAvailable(ExamJoinDetailActivity.this)) {
                            intent.setClass(ExamJoinDetailActivity.this, ExamJoinMipcaActivityCapture.class);
                            intent.putExtra("offlineExamId", offlineExamId);
                            startActivity(intent);
                        }
                        break;
                    }
                    case "我要签到": {
                        intent.setClass(ExamJoinDetailActivity.this, ExamJoinQRCodeActivity.class);
                        intent.putExtra("offlineExamId", offlineExamId);
                        intent.putExtra("signAgain", false);
                        startActivity(intent);
                        break;
                    }
                    case "再次签到": {
                        intent.setClass(ExamJoinDetailActivity.this, ExamJoinQRCodeActivity.class);
                        intent.putExtra("offlineExamId", offlineExamId);
                        intent.putExtra("signAgain", true);
                        startActivity(intent);
                        break;
                    }
                    case "报名结果": {
                        // Payment is due when either fee is positive and no pay status is recorded
                        // yet. A fee of -1 from a disabled channel never counts. For example,
                        // examFee 50.0, pointFee -1 and a null pay status give pay = true, and
                        // with online sale on, the title, 50.0 and -1 are passed on.
                        boolean pay = false;
                        if ((examFee > 0 || pointFee > 0) && TextUtils.isEmpty(offlineExam.getStatus().getPayStatus())) {
                            pay = true;
                        }
                        if (pay && onlineSale) {
                            intent.putExtra("offlineExamTitle", offlineExam.getBaseInfo().getTitle());
                            intent.putExtra("priceRMB", examFee);
                            intent.putExtra("pricePoint", pointFee);
                        }
                        // The join status is sent so that the sign-up page can show the result for
                        // this state rather than a blank form.
                        intent.putExtra("offlineExamId", offlineExam.getId());
                        intent.putExtra("joinStatus", offlineExam.getStatus().getMyJoinStatus());
                        intent.setClass(ExamJoinDetailActivity.this, ExamJoinSignUpActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case "我要报名": {
                        intent.putExtra("offlineExamId", offlineExam.getId());
                        intent.putExtra("joinStatus", status);
                        intent.setClass(ExamJoinDetailActivity.this, ExamJoinSignUpActivity.class);
                        // Reading the pay status inside a try means a failing status lookup leaves
                        // payStatus null, and a null pay status is treated as unpaid by the check
                        // below.
                        String payStatus = null;
                        try {
                            payStatus = offlineExam.getStatus().getPayStatus();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if ((examFee > 0 || pointFee > 0) && TextUtils.isEmpty(payStatus) && onlineSale) {
                            intent.putExtra("offlineExamTitle", offlineExam.getBaseInfo().getTitle());
                            intent.putExtra("priceRMB", examFee);
                            intent.putExtra("pricePoint", pointFee);
                        }
                        startActivity(intent);
                        break;
                    }
                    // This label is set only at the end of initButtonState, when the pay status is
                    // "un_pay".
                    case "待付款": {
                        // 无需跳转页面，直接生成支付订单
                        createApplyOrder();
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        });
    }

    /**
     * The query runs on every resume, not just once. Returning from the sign-up, QR, scan or
     * payment screens therefore refreshes the labels and buttons from the server.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showTitleBack();
        //拿到线下考试id
        offlineExamId = getIntent().getStringExtra("offlineExamId");
        //初始化QO
        OfflineExamQO qo = new OfflineExamQO();
        // A unique result with join status and managers is requested because initButtonState reads
        // getMyJoinStatus and getManagers from this response.
        qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        qo.setFetchJoinStatus(true);
        qo.setFetchManagers(true);
        if (offlineExamId != null) {
            qo.setId(offlineExamId);
        }
        //请求数据
        PostEngine.requestObject(ExamUrls.examQuery, qo, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                //拿到线下考试对象
                offlineExam = jsonResultO.getObject(OfflineExam.class);

                //填充界面数据
                titleView.setText(offlineExam.getBaseInfo().getTitle());
                // The address is built from the province, city and area names followed by the
                // detail, and each missing level contributes an empty string. With province "A",
                // no city, area "C" and detail "D", the text is "ACD".
                addressView.setText(offlineExam.getBaseInfo().getAddress() == null ? "" :
                        (offlineExam.getBaseInfo().getAddress().getProvince() == null ? "" : offlineExam.getBaseInfo().getAddress().getProvince().getName())
                        + (offlineExam.getBaseInfo().getAddress().getCity() == null ? "" : offlineExam.getBaseInfo().getAddress().getCity().getName())
                        + (offlineExam.getBaseInfo().getAddress().getArea() == null ? "" : offlineExam.getBaseInfo().getAddress().getArea().getName())
                        + offlineExam.getBaseInfo().getAddress().getDetail());
                // One minute-precision format is used for all three ranges, each shown as
                // "begin~end".
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                examTimeView.setText(dateFormat.format(offlineExam.getBaseInfo().getBeginDate())
                        + "~" + dateFormat.format(offlineExam.getBaseInfo().getEndDate()));
                joinTimeView.setText(dateFormat.format(offlineExam.getApplyInfo().getApplyBeginDate())
                        + "~" + dateFormat.format(offlineExam.getApplyInfo().getApplyEndDate()));
                //动态拿取后台的填写签到时间
                StringBuffer buffer = new StringBuffer();
                // Each entry is expected to be a [begin, end] pair. Null or empty entries and
                // entries whose size is not exactly two are skipped. Each valid pair goes on its
                // own line, and only the first pair has no leading newline. A list of a pair, an
                // empty list and another pair therefore gives two lines.
                List<List<Date>> signDateList = offlineExam.getApplyInfo().getSignInDates();
                //判断时间集合是否合法
                if (signDateList != null && signDateList.size() != 0) {
                    //循环遍历每个签到日期
                    for (int i = 0; i < signDateList.size(); i++) {
                        List<Date> dates = signDateList.get(i);
                        //判断时间集合是否有值
                        if (dates == null || dates.size() == 0) {
                            continue;
                        }
                        //判断当前集合中存在的时间是否合法
                        if (dates.size() == 2) {
                            // A pair that fails to format is dropped on its own, and the remaining
                            // pairs are still listed.
                            try {
                                Date signBegin = dates.get(0);
                                Date signEnd = dates.get(1);
                                String beginDateString = dateFormat.format(signBegin);
                                String endDateString = dateFormat.format(signEnd);
                                //开始时间和结束时间都不为空，开始拼接字符串
                                if (!TextUtils.isEmpty(beginDateString) && !TextUtils.isEmpty(endDateString)) {
                                    //第一个时间和其他时间不一样
                                    if (buffer.length() == 0) {
                                        buffer.append(beginDateString).append("~").append(endDateString);
                                    } else {
                                        buffer.append("\n");
                                        buffer.append(beginDateString).append("~").append(endDateString);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // When no valid pair was found, the view keeps whatever text it already had.
                if (!PhoneUtil.isEmpty(buffer)) {
                    signUpTimeView.setText(buffer.toString());
                }
                //根据用户状态显示按钮
                initButtonState();
                //显示价格
                initPriceView();
                //显示考试介绍
                initIntroWebView();
            }

            // A failed query changes nothing, so the screen keeps the content from any earlier
            // successful load.
            @Override
            public void onFailed(JSONResultO jsonResultO) {
            }
        });
    }

    /**
     * 根据用户身份和报名状态设置按钮
     */
    private void initButtonState() {
        //获取当前系统时间
        long nowDate = new Date(System.currentTimeMillis()).getTime();
        //获取当前登陆用户
        final String userType = user.getUserType();
        final String userId = user.getId();
        //用户信息不全的情况下
        if (offlineExam == null || TextUtils.isEmpty(userId) || TextUtils.isEmpty(userType)) {
            // Without a loaded exam or a user id and type, neither the manager button nor the main
            // button is shown.
            managerButton.setVisibility(View.GONE);
            signButton.setVisibility(View.GONE);
        } else {
            // Set by the branches below when the user may sign in. The sign-in button is shown
            // only if the payment check after the role branches also passes.
            boolean isSigninVisibile = false;
            // 判断当前用户是否为管理人员,是的话就展示管理人员按钮和签到扫描按钮
            if (offlineExam.getAdminInfo() != null && offlineExam.getAdminInfo().getUserId() != null
                    && TextUtils.equals(offlineExam.getAdminInfo().getUserId(), userId)) {
                // The exam's admin is matched by user id. The admin gets the manager button and
                // the scan label, and skips every join-status branch.
                managerButton.setVisibility(View.VISIBLE);
                signButton.setVisibility(View.VISIBLE);
                signButton.setText("签到扫描");
            }
            //判断当前用户是否是工作人员
            else {
                // Staff are found by scanning the managers list for the user's id. The loop does
                // not stop at the first match, but every match sets the same state.
                boolean isManager = false;
                if (offlineExam.getManagers() != null && offlineExam.getManagers().size() > 0) {
                    for (OfflineExamManager manager : offlineExam.getManagers()) {
                        //该用户 是 该考试的工作人员
                        if (TextUtils.equals(manager.getUserId(), userId)) {
                            isManager = true;
                            managerButton.setVisibility(View.GONE);
                            signButton.setVisibility(View.VISIBLE);
                            signButton.setText("签到扫描");
                        }
                    }
                }
                //当前用户信息中，并不是管理人员也不是工作人员
                if (!isManager) {
                    // An ordinary student. From here the label depends on the join status and
                    // where the current time falls among the application and exam dates.
                    managerButton.setVisibility(View.GONE);
                    //考试已经结束了
                    if (offlineExam.getStatus().getFinish()) {
                        signButton.setVisibility(View.VISIBLE);
                        signButton.setText("考试结束");
                        signButton.setEnabled(false);
                        return;
                    } else {
                        String status = offlineExam.getStatus().getMyJoinStatus();
                        switch (status) {
                            // Not applied: before the application start the button is disabled as
                            // "暂未开放报名", up to the application end it stays enabled as "我要报名", and
                            // from the end time onward it reads "报名截止".
                            case "not_apply":
                                //普通学员
                                signButton.setVisibility(View.VISIBLE);
                                signButton.setText("我要报名");
                                //考试的报名时间未到
                                if (nowDate < offlineExam.getApplyInfo().getApplyBeginDate().getTime()) {
                                    signButton.setText("暂未开放报名");
                                    signButton.setEnabled(false);
                                }
                                //线下考试的报名时间开始到结束
                                else if (nowDate < offlineExam.getApplyInfo().getApplyEndDate().getTime()) {
                                    signButton.setEnabled(true);
                                }
                                //线下考试报名时间结束
                                else {
                                    signButton.setText("报名截止");
                                    signButton.setEnabled(false);
                                }
                                break;
                            // Waiting for review: the result can be viewed until the application
                            // window closes, after which the button shows as closed.
                            case "apply_wait":
                                signButton.setVisibility(View.VISIBLE);
                                signButton.setText("报名结果");
                                signButton.setEnabled(true);
                                //报名时间结束了
                                if (nowDate > offlineExam.getApplyInfo().getApplyEndDate().getTime()) {
                                    signButton.setText("报名截止");
                                    signButton.setEnabled(false);
                                }
                                break;
                            // Approved: the user may sign in. The result button is enabled only
                            // strictly between the application start and the exam start, and
                            // otherwise its enabled state is left unchanged.
                            case "apply_approved":
                                isSigninVisibile = true;
                                //报名通过,暂未签到
                                signButton.setVisibility(View.VISIBLE);
                                signButton.setText("报名结果");
                                // 考试尚未开始时报名结果可点击
                                if (nowDate < offlineExam.getBaseInfo().getBeginDate().getTime()
                                        && nowDate > offlineExam.getApplyInfo().getApplyBeginDate().getTime()) {
                                    signButton.setEnabled(true);
                                }
                                break;
                            // Rejected and cancelled applications are handled alike: the user may
                            // apply again until the application end time.
                            case "apply_disapproved":
                                //报名驳回处理
                                signButton.setVisibility(View.VISIBLE);
                                signButton.setText("我要报名");
                                signButton.setEnabled(true);
                                //判断报名时间
                                if (nowDate > offlineExam.getApplyInfo().getApplyEndDate().getTime()) {
                                    signButton.setText("报名截止");
                                    signButton.setEnabled(false);
                                }
                                break;
                            // Already signed in: only the secondary button's label changes. The
                            // main button keeps its current visibility and text.
                            case "sign_in":
                                //签到成功
                                isSigninVisibile = true;
                                signInButton.setText("再次签到");
                                break;
                            case "apply_cancel":
                                //也可报名的情况
                                signButton.setVisibility(View.VISIBLE);
                                signButton.setText("我要报名");
                                signButton.setEnabled(true);
                                //判断报名时间
                                if (nowDate > offlineExam.getApplyInfo().getApplyEndDate().getTime()) {
                                    signButton.setText("报名截止");
                                    signButton.setEnabled(false);
                                }
                                break;
                            // Approved but not signed in, split by time. Before the exam the
                            // result is shown, during the exam only sign-in remains, and after the
                            // exam it reads "考试过期". A time exactly on a boundary falls to the last
                            // branch, which only allows sign-in.
                            case "un_sign_in":
                                //审核通过后还未到达考试时间
                                if (nowDate > offlineExam.getApplyInfo().getApplyBeginDate().getTime() &&
                                        nowDate < offlineExam.getBaseInfo().getBeginDate().getTime()) {
                                        signButton.setVisibility(View.VISIBLE);
                                        signButton.setText("报名结果");
                                        signButton.setEnabled(true);
                                        isSigninVisibile = true;
                                }
                                //考试正在进行
                                else if (nowDate > offlineExam.getBaseInfo().getBeginDate().getTime() &&
                                    nowDate < offlineExam.getBaseInfo().getEndDate().getTime()) {
                                    //考试开始的一定是未签到
                                    signButton.setVisibility(View.GONE);
                                    isSigninVisibile = true;
                                }
                                //考试已经结束了
                                else if (nowDate > offlineExam.getBaseInfo().getEndDate().getTime()) {
                                    signButton.setVisibility(View.VISIBLE);
                                    signButton.setText("考试过期");
                                    signButton.setEnabled(false);
                                } else {
                                    isSigninVisibile = true;
                                }
                                break;
                            // An unknown status leaves the buttons as they are.
                            default: {
                            }
                        }
                    }
                }
            }
            // Only "pay_success" counts as paid. If a lookup throws, the fallback sets
            // isOnlineSale to false when the flag is null and true when it is present.
            boolean havePayed = false;
            boolean isOnlineSale = false;
            try {
                String payStatus = offlineExam.getStatus().getPayStatus();
                havePayed = TextUtils.equals(payStatus, "pay_success");
                isOnlineSale = offlineExam.getBaseInfo().getOnlineSale();
            } catch (Exception e) {
                e.printStackTrace();
                isOnlineSale = offlineExam.getBaseInfo().getOnlineSale() != null;
            }
            // This condition reduces to: sign-in is allowed and either the exam is not sold online
            // or it has been paid. For example, online sale with pay status "un_pay" hides the
            // button. Whether the button is enabled follows the exam's sign-in-open flag.
            if (isSigninVisibile && !(isOnlineSale && (!havePayed || !isOnlineSale))) {
                //可以点我要签到
                signInButton.setVisibility(View.VISIBLE);
                if (offlineExam.getStatus().getSignInOpen()) {
                    signInButton.setEnabled(true);
                } else {
                    signInButton.setEnabled(false);
                }
            } else {
                signInButton.setVisibility(View.GONE);
            }
        }
        // After the exam end time this label overrides every earlier one for all roles, including
        // the admin and staff scan label.
        if (nowDate > offlineExam.getBaseInfo().getEndDate().getTime()){
            //考试结束
            signButton.setText("考试过期");
            signButton.setEnabled(false);
        }
        // The button bar and price are shown by default and hidden together only when all three
        // buttons are gone.
        buttonContainer.setVisibility(View.VISIBLE);
        priceView.setVisibility(View.VISIBLE);
        if (managerButton.getVisibility() == View.GONE &&
                signInButton.getVisibility() == View.GONE &&
                signButton.getVisibility() == View.GONE
        ) {
            buttonContainer.setVisibility(View.GONE);
            priceView.setVisibility(View.GONE);
        } else {
            //根据可见按钮调整布局
            if (managerButton.getVisibility() == View.VISIBLE) {
                ((LinearLayout.LayoutParams) signInButton.getLayoutParams()).weight = 1;
                ((LinearLayout.LayoutParams) signButton.getLayoutParams()).weight = 1;
            } else if (signInButton.getVisibility() == View.VISIBLE && signButton.getVisibility() == View.VISIBLE) {
                // When both user buttons are visible, the sign-in button gets the lighter colour
                // so the two can be told apart.
                signInButton.setBackgroundResource(R.color.colorPrimaryLight);
            } else {
                // With a single button left, it is widened. An "un_pay" status relabels the main
                // button "待付款", which the click handler turns into an order.
                signInButton.setBackgroundResource(R.color.colorPrimary);
                ((LinearLayout.LayoutParams) signInButton.getLayoutParams()).weight = 2;
                ((LinearLayout.LayoutParams) signButton.getLayoutParams()).weight = 2;
                String payStatus = offlineExam.getStatus().getPayStatus();
                if (payStatus != null && payStatus.equals("un_pay")) {
                    signButton.setText("待付款");
                }
            }
        }
    }

    /**
     * 显示考试费用，未开启的支付方式价格记为-1
     */
    private void initPriceView() {
        // Both channels are looked up under the "offline_exam" key, and a disabled channel's fee
        // is forced to -1 below.
        boolean pointPayEnabled = ConfigPrefs.isPointPayEnabled(this, "offline_exam");
        boolean rmbPayEnabled = ConfigPrefs.isRmbPayEnabled(this, "offline_exam");
        // Each value is read in its own try, so one failing getter keeps that field's previous
        // value (0 or false on the first load) without blocking the others.
        try {
            examFee = offlineExam.getBaseInfo().getExaminationFee();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            pointFee = offlineExam.getBaseInfo().getExaminationPointFee();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            onlineSale = offlineExam.getBaseInfo().getOnlineSale();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!pointPayEnabled) {
            pointFee = -1;
        }
        if (!rmbPayEnabled) {
            examFee = -1;
        }
        String payWay;
        if (onlineSale) {
            payWay = "在线缴费";
        } else {
            payWay = "线下缴费";
        }
        String price;
        // The text is the payment way plus the enabled prices. With online sale, examFee 50.0 and
        // pointFee 200.0, it reads "在线缴费50.0元\n或200.0积分". With points disabled, it reads
        // "在线缴费50.0元". When neither fee is positive, it reads just "免费".
        if (examFee > 0 && pointFee > 0) {
            price = examFee + "元\n或" + pointFee + "积分";
        } else if (examFee > 0 && pointFee <= 0) {
            price = examFee + "元";
        } else if (examFee <= 0 && pointFee > 0) {
            price = pointFee + "积分";
        } else {
            payWay = "";
            price = "免费";
        }
        priceView.setText(payWay + price);
    }

    /**
     * 初始化WebView并加载考试介绍
     */
    private void initIntroWebView() {
        // The settings are applied once per activity, because webSettings is cached after the
        // first call. Later resumes only reload the content.
        if (webSettings == null) {
            webSettings = webView.getSettings();
            webSettings.setDefaultTextEncodingName("UTF-8");
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setSupportZoom(true);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.requestFocusFromTouch();
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            webView.setWebViewClient(new BaseWebViewClient());
        }
        if (offlineExam != null && offlineExam.getBaseInfo() != null && offlineExam.getBaseInfo().getIntro() != null) {
            intro = offlineExam.getBaseInfo().getIntro();
        }
        if (offlineExam != null && offlineExam.getBaseInfo() != null && offlineExam.getBaseInfo().getIntro() != null) {
            // The intro HTML is loaded with its charset given as the encoding.
            webView.loadDataWithBaseURL(null, offlineExam.getBaseInfo().getIntro(), "text/html", "UTF-8", null);
        }
    }

    /**
     * 生成报名支付订单
     */
    public final void createApplyOrder() {
        // 生成报名支付订单
        CreateOfflineExamOrderCommand command = new CreateOfflineExamOrderCommand();
        // The user id and exam id are added only when present, and the server receives whatever
        // the command holds.
        if (user != null && user.getId() != null) {
            command.setUserId(user.getId());
        }
        if (offlineExamId != null) {
            command.setOfflineExamId(offlineExamId);
        }
        // The progress dialog is dismissed in both callbacks, so it never stays open after a
        // reply.
        showProgressDialog();
        PostEngine.requestObject(ExamUrls.orderCreate, command, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                dismissProgressDialog();
                OfflineExamApplyOrder order = jsonResultO.getObject(OfflineExamApplyOrder.class);
                // A payment order is required to start paying. The request code 292 must match the
                // check in onActivityResult for the result to be handled.
                if (order != null && order.getPaymentOrder() != null) {
                    PayLauncher.startSinglePay(ExamJoinDetailActivity.this, order.getPaymentOrder(), 292);
                } else {
                    toast("订单创建失败!");
                }
            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {
                dismissProgressDialog();
                // The server's own message is shown on failure.
                toast(jsonResultO.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the payment started by createApplyOrder are handled. Other request
        // codes are passed to the superclass alone.
        if (requestCode == 292) {
            // 调起支付后处理
            PayLauncher.handlePayResult(data, new PayCallback() {
                @Override
                public void onPaySuccess() {
                    toast("报名成功！");
                    // 支付成功后，直接跳转到提交报名审核页面
                    Intent intent = new Intent();
                    // The local status is set to "apply_wait" before the sign-up page opens. The
                    // next onResume query replaces it with the server's value.
                    intent.putExtra("offlineExamId", offlineExam.getId());
                    offlineExam.getStatus().setMyJoinStatus("apply_wait");
                    intent.putExtra("joinStatus", "apply_wait");
                    intent.setClass(ExamJoinDetailActivity.this, ExamJoinSignUpActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onPayFailed(String errMsg) {
                    // The error text from the pay callback is appended to the failure message.
                    toast("支付失败:" + errMsg);
                }

                @Override
                public void onPayCancel() {
                    toast("您取消了支付!");
                }
            });
        }
    }

}
