/*
 * Lets the signed-in user apply for one conference or cancel an application, and lists that user's
 * apply records for it. onCreate reads the conference id, status, prices and title from the
 * intent, builds the price text, and builds a list header holding the profile fields and the sign
 * button. onResume loads the medical-worker profile into the header, sets the button from the
 * passed status, then calls refreshSignState, which queries the records and resets the button.
 * onClick branches on the button's current text: applying either posts a free join or creates an
 * order and pays through PayHelper, with the result returning in onActivityResult; cancelling
 * posts a cancel command. joinStatus, the prices and currentUser are shared across these
 * callbacks.
 */
package com.calvera.conference.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvera.baselibrary.config.BaseConfig;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.user.entity.MedicalWorker;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baseresource.base.BaseUserLoginActivity;
import com.calvera.baseresource.common.pay.PayResultListener;
import com.calvera.baseresource.common.pay.helper.PayHelper;
import com.calvera.conference.ConferenceUrls;
import com.calvera.conference.R;
import com.calvera.conference.caller.ProviderUserForConference;
import com.calvera.conference.model.command.user.ApplyCancelCommand;
import com.calvera.conference.model.command.user.ApplyJoinConferenceCommand;
import com.calvera.conference.model.entity.ConferenceApplyOrder;
import com.calvera.conference.model.entity.ConferenceApplyRecord;
import com.calvera.conference.model.qo.ConferenceApplyRecordQO;
import com.calvera.conference.model.qo.ConferenceQO;
import com.calvera.conference.order.OrderApi;
import com.calvera.conference.ui.adapter.ApplyRecordAdapter;
import com.fendarel.ProtocolUtils;

import java.util.List;

/**
 * getCurrentUser, toast, the progress dialog and the base onClick come from BaseUserLoginActivity;
 * the header views register this activity as their click listener.
 */
public class CommonSignInfoActivity extends BaseUserLoginActivity {
    ImageView headImage;
    TextView nameText;
    TextView companyText;
    TextView departmentText;
    TextView numberText;
    TextView creditText;
    Button signButton;
    String conferenceId;
    /**
     * Status string from the "join_status" extra, compared against values such as "apply_wait",
     * "apply_approved", "apply_cancel", "not_apply", "apply_disapproved" and "un_sign_in". It is
     * set to "apply_wait" after a successful free join or payment, and cancelling leaves it
     * unchanged.
     */
    String joinStatus;
    private String conferenceTitle;
    private View headerView;
    private RelativeLayout nameLayout;
    private RelativeLayout companyLayout;
    private RelativeLayout departmentLayout;
    private RelativeLayout numberLayout;
    private RelativeLayout creditLayout;
    private ListView recordList;
    private ApplyRecordAdapter adapter;
    /**
     * A value of -1 means the price was not passed or its payment method is disabled; any value of
     * 0 or less counts as no charge for that method.
     */
    private double priceRmb = 0;      /*会议报名的rmb价格*/
    private double pricePoint = 0;    /*会议报名的point积分*/
    private String priceText;         /*用于展示的报名费信息文本*/
    protected User currentUser;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_information);
        setTitle("报名信息");
        showTitleBack();
        Intent intent = getIntent();
        conferenceId = intent.getStringExtra("conference_id");
        joinStatus = getIntent().getStringExtra("join_status");
        // A missing extra defaults to -1, which is the same marker used for a disabled payment
        // method.
        priceRmb = intent.getDoubleExtra("price_rmb", -1);
        pricePoint = intent.getDoubleExtra("price_point", -1);
        conferenceTitle = intent.getStringExtra("conference_title");
        // Both flags are read for the "conference" module. A disabled method has its price forced
        // to -1, which drops it from priceText and from the paid check in onClick.
        boolean pointEnabled = BaseConfig.isPointPayEnabled(this, "conference");
        boolean rmbEnabled = BaseConfig.isRmbPayEnabled(this, "conference");
        /*不支持的付费方式,其价格置为-1*/
        if (!pointEnabled) {
            pricePoint = -1;
        }
        if (!rmbEnabled) {
            priceRmb = -1;
        }
        // display the price
        if (priceRmb > 0 && pricePoint > 0) {
            // Doubles print with a decimal part, so priceRmb 50 and pricePoint 200 give
            // "50.0元(200.0积分)". When neither price is positive, the final branch shows "免费".
            priceText = priceRmb + "元(" + pricePoint + "积分)";
        } else if (priceRmb > 0 && pricePoint <= 0) {
            priceText = priceRmb + "元";
        } else if (priceRmb <= 0 && pricePoint > 0) {
            priceText = pricePoint + "积分";
        } else {
            priceText = "免费";
        }


        recordList = findViewById(R.id.conf_list_apply_record);
        // On a new activity instance both headerView and adapter are null, so they are built once
        // per instance. addHeaderView runs before setAdapter below, which is the order older
        // ListView versions require.
        if (headerView == null) {
            headerView = LayoutInflater.from(this).inflate(R.layout.item_head_conf_record, null);
            nameLayout = headerView.findViewById(R.id.input_name);
            companyLayout = headerView.findViewById(R.id.input_company);
            departmentLayout = headerView.findViewById(R.id.input_department);
            numberLayout = headerView.findViewById(R.id.input_number);
            creditLayout = headerView.findViewById(R.id.input_credit);

            headImage = headerView.findViewById(R.id.item_head);
            nameText = headerView.findViewById(R.id.item_name);
            companyText = headerView.findViewById(R.id.item_company);
            departmentText = headerView.findViewById(R.id.item_department);
            numberText = headerView.findViewById(R.id.item_number);
            creditText = headerView.findViewById(R.id.item_credit);
            signButton = headerView.findViewById(R.id.conf_btn_sign);

            nameLayout.setOnClickListener(this);
            companyLayout.setOnClickListener(this);
            departmentLayout.setOnClickListener(this);
            numberLayout.setOnClickListener(this);
            creditLayout.setOnClickListener(this);
            signButton.setOnClickListener(this);
            // The header occupies list position 0, so record rows start at position 1.
            recordList.addHeaderView(headerView);
        }
        if (adapter == null) {
            adapter = new ApplyRecordAdapter(this);
        }
        recordList.setAdapter(adapter);
        // The clicked position and record are not used; the detail screen receives only the
        // conference id.
        recordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("conference_id", conferenceId);
                intent.setClass(CommonSignInfoActivity.this, SignupInformationDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs each time the activity returns to the foreground, so the profile and the apply
        // records are reloaded every time.
        super.onResume();
        //获取医务人员信息
        ProtocolUtils.getInstance().create(ProviderUserForConference.class).loadMedicalWorkerData(getCurrentUser().getId(), new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                MedicalWorker medicalWorker = resultO.getObject(MedicalWorker.class);
                if (medicalWorker == null) {
                    return;
                }
                // Each do { } while (false) block uses break to stop one field group early without
                // skipping the later groups. Here, a missing base info skips both the name and the
                // avatar.
                do {
                    //显示名字
                    if (medicalWorker.getBaseInfo() == null) {
                        break;
                    }
                    nameText.setText(medicalWorker.getBaseInfo().getName());

                    // 显示头像
                    if (medicalWorker.getBaseInfo().getHeadImage() == null || medicalWorker.getBaseInfo().getHeadImage().getSpecImageMap() == null
                            || TextUtils.isEmpty(medicalWorker.getBaseInfo().getHeadImage().getSpecImageMap().get("default"))) {
                        // With no non-empty "default" avatar URL, a local drawable is chosen by
                        // gender. Null gender gives the default picture and "male" or "female"
                        // give their own pictures; any other value leaves the image unchanged.
                        if (medicalWorker.getBaseInfo().getGender() == null) {
                            headImage.setImageResource(R.drawable.photo_account_head_default);
                            break;
                        }
                        if (TextUtils.equals(medicalWorker.getBaseInfo().getGender(), "male")) {
                            headImage.setImageResource(R.drawable.photo_account_head_male);
                            break;
                        }
                        if (TextUtils.equals(medicalWorker.getBaseInfo().getGender(), "female")) {
                            headImage.setImageResource(R.drawable.photo_account_head_female);
                        }
                        break;

                    }
                    // Reached only when the "default" entry exists and is non-empty.
                    String imageUrl = medicalWorker.getBaseInfo().getHeadImage().getSpecImageMap().get("default");
                    ImageLoader.getInstance().displayImage(imageUrl, headImage);
                } while (false);

                //公司
                do {
                    if (medicalWorker.getHospitalName() == null) {
                        break;
                    }
                    companyText.setText(medicalWorker.getHospitalName());
                } while (false);

                //部门
                do {
                    if (medicalWorker.getAdministrativeOfficeName() == null) {
                        break;
                    }
                    departmentText.setText(medicalWorker.getAdministrativeOfficeName());
                } while (false);

                //号码
                do {
                    if (medicalWorker.getContactInfo() == null || medicalWorker.getContactInfo().getMobile() == null) {
                        break;
                    }
                    numberText.setText(medicalWorker.getContactInfo().getMobile());
                } while (false);

                //学分卡号 (credit)
                String creditCardNo = "";
                // If getCreditCardNo returns null, trim throws. The catch then keeps the empty
                // string, so the credit field is cleared instead of keeping old text.
                try {
                    creditCardNo = medicalWorker.getCreditCardNo().trim();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                creditText.setText(creditCardNo);
            }

            @Override
            public void onFailed(JSONResultO resultO) {

            }
        });


        /*处理加载的报名状态，报名历史列表点击按钮的初始显示*/
        if (TextUtils.equals(joinStatus, "apply_disapproved")
                || TextUtils.equals(joinStatus, "apply_cancel")
                || TextUtils.equals(joinStatus, "not_apply")) {
            // Sets the initial button text from the passed status before the server answers. Any
            // other status, such as "un_sign_in" or null, leaves the text unchanged here.
            signButton.setText("确定报名");
        } else if (TextUtils.equals(joinStatus, "apply_wait")
                || TextUtils.equals(joinStatus, "apply_approved")) {
            signButton.setText("取消报名");
        }

        // The server response in refreshSignState overrides the text set above.
        refreshSignState();

    }

    /**
     * Queries this user's apply records for this conference as a list, without conference details,
     * and shows them under the header. The button becomes "取消报名" if any record is "approved" or
     * "wait", and "确定报名" otherwise. It also assigns currentUser, which the join and order paths
     * read later.
     */
    public final void refreshSignState() {

        /*访问服务器，刷新报名历史记录和报名按钮的显示*/

        currentUser = getCurrentUser();
        String userId = currentUser.getId();
//        要查找的会议是当前会议
        ConferenceQO conferenceQO = new ConferenceQO();
        conferenceQO.setId(conferenceId);
//        查询条件
        ConferenceApplyRecordQO conferenceApplyRecordQO = new ConferenceApplyRecordQO();
//        会议报名记录中报名的用户是固定
        conferenceApplyRecordQO.setUserId(userId);
        conferenceApplyRecordQO.setResultType(BaseQO.RESULT_TYPE_LIST);
        conferenceApplyRecordQO.setFetchConference(false);
//        会议报名记录中报名的会议是此会议
        conferenceApplyRecordQO.setConferenceQO(conferenceQO);
        // 获取列表
        PostEngine.requestObject(ConferenceUrls.urlPrefix + ConferenceUrls.queryApplyRecord,
                conferenceApplyRecordQO, new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO resultO) {
                        // 获取列表
                        List<ConferenceApplyRecord> conferenceApplyRecords = resultO.getList(ConferenceApplyRecord.class);
                        // The adapter's rows are replaced by the records in this response.
                        adapter.setData(conferenceApplyRecords);

                        boolean applied = false;
                        /*根据请求到的数据设置按钮的显示*/
                        for (int i = 0; i < conferenceApplyRecords.size(); i++) {
                            ConferenceApplyRecord applyRecord = conferenceApplyRecords.get(i);
                            if (TextUtils.equals(applyRecord.getStatus(), "approved")
                                    || TextUtils.equals(applyRecord.getStatus(), "wait")) {
                                //管理员已审核或待审核
                                applied = true;
                                // Setting i to the size ends the loop at the first match, acting
                                // as a break. For example, with records [cancel, wait, approved]
                                // the loop stops at index 1 with applied true.
                                i = conferenceApplyRecords.size();
                            }
                        }
                        // Only the button changes here. joinStatus keeps its value, so the cancel
                        // branch in onClick still depends on the passed status or the one set
                        // after joining.
                        if (applied) {
                            signButton.setText("取消报名");
                        } else {
                            signButton.setText("确定报名");
                        }
                    }

                    @Override
                    public void onFailed(JSONResultO resultO) {
                        toast(resultO.getMessage());
                    }
                });
    }

    /**
     * Last profile check in onClick. It is protected and not final, so subclasses can replace the
     * rule. An empty number shows a toast and returns false.
     */
    protected boolean checkCreditCardNo(String creditCardNo) {
        if (TextUtils.isEmpty(creditCardNo)) {
            toast("请重新认证，补全学分卡号信息再报名");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // The base class handles every click first. This override adds handling for the sign
        // button only, so clicks on the header layouts reach only the base class.
        super.onClick(v);
        if (v.getId() == R.id.conf_btn_sign) {
            // The button label itself acts as the state and is compared with exact strings.
            // "我要报名", which is set after a cancel, matches neither branch until the
            // refreshSignState response replaces it.
            if (TextUtils.equals(signButton.getText(), "确定报名")) {
                // The profile values are read back from the header TextViews filled in onResume,
                // so the checks see whatever those views currently show.
                String name = nameText.getText().toString().trim();
                String company = companyText.getText().toString().trim();
                String department = departmentText.getText().toString().trim();
                String number = numberText.getText().toString().trim();
                String creditCardNo = creditText.getText().toString().trim();
                boolean profileComplete = false;
                /*检查姓名，公司，部门，号码，学分卡号*/
                do {
                    if (TextUtils.isEmpty(name)) {
                        toast("请重新认证，补全姓名信息再报名");
                        break;
                    }
                    if (TextUtils.isEmpty(company)) {
                        toast("请重新认证，补全工作单位信息再报名");
                        break;
                    }
                    if (TextUtils.isEmpty(department)) {
                        toast("请重新认证，补全工作科室信息再报名");
                        break;
                    }
                    if (TextUtils.isEmpty(number)) {
                        toast("请重新认证，补全手机号信息再报名");
                        break;
                    }
                    profileComplete = checkCreditCardNo(creditCardNo);
                } while (false);

                if (!profileComplete) {
                    return;
                }

                /*根据是否有报名费展示对话框*/
                if (priceRmb + pricePoint > 0) {
                    // Falls back to a generic dialog title when no conference title was passed.
                    if (TextUtils.isEmpty(conferenceTitle)) {
                        conferenceTitle = "会议报名提醒";
                    }
                    new AlertDialog.Builder(this).setTitle(conferenceTitle).setMessage("该会议报名费为" + priceText)
                            .setPositiveButton("付费报名", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Paid path: an order is created and handed to PayHelper, and
                                    // the outcome arrives in onActivityResult.
                                    createOrderAndPay(conferenceId);
                                }
                            }).setNegativeButton("取消报名", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    /*首先进行弹框提示*/
                    new AlertDialog.Builder(this).setTitle("如果不取消又不参会，会记录失约行为，影响将来参会的优先度 ")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Free path: after the user confirms the no-show warning, the
                                    // join command is posted directly with no order. On success,
                                    // joinStatus becomes "apply_wait", so a later cancel shows the
                                    // pending-review dialog.
                                    String userId = currentUser.getId();
                                    /*报名逻辑*/
                                    NetResponseListener listener = new NetResponseListener() {
                                        @Override
                                        public void onSuccess(JSONResultO resultO) {
                                            toast("报名成功！");
                                            joinStatus = "apply_wait";
                                            refreshSignState();
                                        }

                                        @Override
                                        public void onFailed(JSONResultO resultO) {
                                            toast(resultO.getMessage());
                                        }
                                    };

                                    ApplyJoinConferenceCommand command = new ApplyJoinConferenceCommand();
                                    command.setUserId(userId);
                                    command.setConferenceId(conferenceId);
                                    PostEngine.requestObject(ConferenceUrls.applyJoin, command, listener);
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            } else if (TextUtils.equals(signButton.getText(), "取消报名")) {
                // The cancel dialog is chosen by joinStatus, not by the fetched records.
                // "apply_approved" and "un_sign_in" get the approved wording and "apply_wait" gets
                // the review wording. Any other status shows no dialog and sends nothing.
                if (TextUtils.equals(joinStatus, "apply_approved")
                        || TextUtils.equals(joinStatus, "un_sign_in")) {
                    //已报名通过，已审核通过，但是未签到
                    new AlertDialog.Builder(this).setTitle("您的报名已通过，是否取消报名?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The cancel command carries only the conference id. The
                                    // dialog is closed by the AlertDialog button handling itself.
                                    ApplyCancelCommand command = new ApplyCancelCommand();
                                    command.setConferenceId(conferenceId);
                                    PostEngine.requestObject(ConferenceUrls.applyCancel, command, new NetResponseListener() {
                                        @Override
                                        public void onSuccess(JSONResultO resultO) {
                                            toast("取消报名成功");
                                            // This label is temporary until the refreshSignState
                                            // response sets "确定报名" or "取消报名".
                                            signButton.setText("我要报名");
                                            refreshSignState();
                                        }

                                        @Override
                                        public void onFailed(JSONResultO resultO) {
                                            toast(resultO.getMessage());
                                        }
                                    });
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                } else if (TextUtils.equals(joinStatus, "apply_wait")) {
                    //等待审核
                    new AlertDialog.Builder(this).setTitle("您的报名正在审核，是否取消报名?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Same request and handling as the approved-case cancel above;
                                    // only the dialog wording differs.
                                    ApplyCancelCommand command = new ApplyCancelCommand();
                                    command.setConferenceId(conferenceId);
                                    PostEngine.requestObject(ConferenceUrls.applyCancel, command, new NetResponseListener() {
                                        @Override
                                        public void onSuccess(JSONResultO resultO) {
                                            toast("取消报名成功");
                                            signButton.setText("我要报名");
                                            refreshSignState();
                                        }

                                        @Override
                                        public void onFailed(JSONResultO resultO) {
                                            toast(resultO.getMessage());
                                        }
                                    });
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 289 is handled, by passing the result to PayHelper.handleResult; other
        // codes fall through to the empty default.
        switch (requestCode) {
            case 289:
                // 支付结果
                PayHelper.handleResult(data, new PayResultListener() {
                    @Override
                    public void onPaySuccess() {
                        toast("报名成功！");
                        // Payment success is handled like a free join: the status becomes
                        // "apply_wait" and the records are queried again.
                        joinStatus = "apply_wait";
                        refreshSignState();
                    }

                    @Override
                    public void onPayCancel() {
                        toast("您取消了支付!");
                    }

                    @Override
                    public void onPayFailed() {
                        toast("支付失败!");
                    }
                });
                break;
            default:
        }
    }

    /**
     * 根据会议ID创建报名订单,并进行支付
     *
     * @param conferenceId 会议ID
     */
    public final void createOrderAndPay(String conferenceId) {

        // currentUser was assigned by refreshSignState, which onResume calls before the sign
        // button can be used.
        String userId = currentUser.getId();

        // The progress dialog covers the order request and is dismissed in both callbacks.
        showProgressDialog();
        OrderApi.createApplyOrder(userId, conferenceId, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                dismissProgressDialog();
                ConferenceApplyOrder conferenceApplyOrder = resultO.getObject(ConferenceApplyOrder.class);
                // A missing order or missing payment order counts as a failure. Otherwise
                // PayHelper.startPay takes over with this activity, and its result is handled in
                // onActivityResult.
                if (conferenceApplyOrder == null || conferenceApplyOrder.getPaymentOrder() == null) {
                    toast("订单创建失败!");
                    return;
                }
                PayHelper.startPay(CommonSignInfoActivity.this, conferenceApplyOrder.getPaymentOrder());
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                dismissProgressDialog();
                toast(resultO.getMessage());
            }
        });
    }


}
