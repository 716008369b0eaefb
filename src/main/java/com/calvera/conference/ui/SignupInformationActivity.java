/*
 * Shows the signed-in medical worker's profile above a list of their sign-up records for one
 * conference, and lets them sign up for it or cancel. onCreate reads the conference id from the
 * intent, builds the header and attaches the record list fragment. It then starts two requests,
 * one for the worker's profile and one through loadConference. The sign button's text acts as
 * shared state: the list listener and loadConference both set it, and onClick branches on it.
 * Signing up runs startApply, then checkApplyPeriod and needPay, then either applyJoin or
 * createOrder and payment. currentConference is set only by loadConference, so most readers wrap
 * access in try blocks and fall back to defaults until it arrives.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.base.entity.MultiPayInfo;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.user.entity.MedicalWorker;
import com.calvera.baselibrary.store.ConfigPrefs;
import com.calvera.baselibrary.utils.TimeUtils;
import com.calvera.baseresource.base.BaseMedicalWorkerActivity;
import com.calvera.baseresource.common.pay.PayCallback;
import com.calvera.baseresource.common.pay.launcher.PayLauncher;
import com.calvera.baseresource.entry.PackageChecker;
import com.calvera.conference.ConferenceApiPaths;
import com.calvera.conference.ConferenceUtils;
import com.calvera.conference.R;
import com.calvera.conference.caller.ProviderUserForConference;
import com.calvera.conference.model.command.user.ApplyCancelCommand;
import com.calvera.conference.model.command.user.ApplyJoinConferenceCommand;
import com.calvera.conference.model.command.user.CreateConferenceOrderCommand;
import com.calvera.conference.model.entity.Conference;
import com.calvera.conference.model.entity.ConferenceApplyOrder;
import com.calvera.conference.model.entity.ConferenceApplyRecord;
import com.calvera.conference.model.qo.ConferenceQO;
import com.calvera.conference.ui.fragement.ConfApplyRecordListFragment;
import com.fendarel.ProtocolUtils;

import java.util.List;

/**
 * 会议报名activity
 */
public class SignupInformationActivity extends BaseMedicalWorkerActivity {

    /* 会议ID */
    private String conferenceId;
    /**
     * Holds the inflated profile header view.
     */
    private FrameLayout confBaseItemContainer;
    private View itemHeadConfRecord;
    private RelativeLayout name;
    private RelativeLayout company;
    private RelativeLayout work_department;
    private RelativeLayout credit_card;
    private RelativeLayout phone_number;
    /**
     * The fields from here down are package-private, so the anonymous listeners below can read
     * them directly.
     */
    RelativeLayout stay_situation;
    ImageView id_head;
    TextView item_name;
    TextView item_company;
    TextView item_department;
    TextView item_credit;
    TextView item_number;
    TextView item_stay_status;
    /**
     * The label on this button doubles as the page's sign-up state: onClick compares it against
     * the sign-up and cancel texts to decide which flow to run.
     */
    TextView conf_apply_sign;

    // 会议报名记录列表Fragment
    ConfApplyRecordListFragment itemListFragment;

    //住宿状况
    String staySituation;
    //会议对象
    Conference currentConference;

    /**
     * Sets up the header, the record list and two network loads. Nothing here waits for the loads,
     * so the fields they fill stay empty or null until the responses arrive.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conf_apply);
        setTitle("报名信息");
        showTitleBack();

        // 获取会议ID
        conferenceId = getIntent().getStringExtra("conference_id");
        // Without an id, neither the list fragment nor the conference query has anything to look
        // up, so the page closes before any view or request is set up.
        if (TextUtils.isEmpty(conferenceId)) {
            toast("未获取到会议信息");
            finish();
            return;
        }

        // 初始化
        confBaseItemContainer = findViewById(R.id.conf_apply_head_container);
        // Inflated with no parent and attached to the container only after all its rows and
        // listeners are wired.
        itemHeadConfRecord = LayoutInflater.from(this).inflate(R.layout.item_head_conf_record, null);
        name = itemHeadConfRecord.findViewById(R.id.input_name);
        company = itemHeadConfRecord.findViewById(R.id.input_company);
        work_department = itemHeadConfRecord.findViewById(R.id.input_department);
        phone_number = itemHeadConfRecord.findViewById(R.id.input_number);
        credit_card = itemHeadConfRecord.findViewById(R.id.input_credit);
        stay_situation = itemHeadConfRecord.findViewById(R.id.input_hotel);
        id_head = itemHeadConfRecord.findViewById(R.id.item_head);
        item_name = itemHeadConfRecord.findViewById(R.id.item_name);
        item_company = itemHeadConfRecord.findViewById(R.id.item_company);
        item_department = itemHeadConfRecord.findViewById(R.id.item_department);
        item_number = itemHeadConfRecord.findViewById(R.id.item_number);
        item_credit = itemHeadConfRecord.findViewById(R.id.item_credit);
        item_stay_status = itemHeadConfRecord.findViewById(R.id.item_hotel);
        conf_apply_sign = itemHeadConfRecord.findViewById(R.id.conf_btn_sign);
        // These rows route to this activity's onClick. The class's own override handles only the
        // sign button, so clicks on these ids are left to super.onClick.
        name.setOnClickListener(this);
        company.setOnClickListener(this);
        work_department.setOnClickListener(this);
        phone_number.setOnClickListener(this);

        // 需要学分卡时显示学分卡号
        if (PackageChecker.isCreditCardRequired(this)) {
            credit_card.setVisibility(View.VISIBLE);
            credit_card.setOnClickListener(this);
        } else {
            credit_card.setVisibility(View.GONE);
        }

        conf_apply_sign.setOnClickListener(this);
        // Opens a single-choice dialog for the stay option. loadConference and the list listener
        // disable this row while a sign-up is active.
        stay_situation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 初始化dialog
                final AlertDialog.Builder builder = new AlertDialog.Builder(SignupInformationActivity.this);

                builder.setTitle("请选择您的住宿");

                // The order of this array must match the indices 0 to 2 chosen below, so that the
                // saved value is preselected.
                final String[] staySituation_array = new String[]{"不住宿", "单人间", "标准间"};
                // A value of -1 tells the dialog to preselect nothing, which happens when no stay
                // option is saved yet or the saved text matches none of the three.
                int selection = -1;

                if (!TextUtils.isEmpty(staySituation)) {
                    if (staySituation.equals("不住宿")) {
                        selection = 0;
                    } else if (staySituation.equals("单人间")) {
                        selection = 1;
                    } else if (staySituation.equals("标准间")) {
                        selection = 2;
                    }
                }

                // Uses a one-element array so the inner listener can write to it. It starts as the
                // current value, so pressing submit without tapping an option keeps what was
                // there.
                final String[] picked = new String[]{staySituation};
                builder.setSingleChoiceItems(staySituation_array, selection, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The choice is held on tap and kept only when 提交 is pressed. Closing the
                        // dialog any other way leaves the previous stay situation.
                        picked[0] = staySituation_array[which];
                    }
                });

                // 提交
                builder.setPositiveButton("提交", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Example: the saved value is 单人间, the user taps 标准间 and presses 提交;
                        // staySituation becomes 标准间 and the header label shows it.
                        staySituation = picked[0];
                        // If nothing was ever chosen, the value stays empty and the label is left
                        // as it is.
                        if (!TextUtils.isEmpty(staySituation)) {
                            item_stay_status.setText(staySituation);
                        }
                        dialog.dismiss();
                    }
                });

                builder.create().show();

            }
        });
        // The header is added only after every listener is set, and the fragment below fills the
        // separate list area.
        confBaseItemContainer.addView(itemHeadConfRecord);

        // 初始化记录列表Fragment
        if (itemListFragment == null) {
            itemListFragment = new ConfApplyRecordListFragment();

            Bundle bundle = new Bundle();
            // The fragment receives the conference id under the same extra key this activity read
            // it from.
            bundle.putString("conference_id", conferenceId);
            itemListFragment.setArguments(bundle);
        }

        // 加入列表Fragment
        getSupportFragmentManager().beginTransaction().replace(R.id.conf_apply_fragment, itemListFragment).commit();
        // Each time the list loads, this listener re-derives the saved stay option and the button
        // state from the records.
        itemListFragment.setOnDataListener(new ConfApplyRecordListFragment.OnDataListener() {
            @Override
            public void onDataLoaded(List<ConferenceApplyRecord> dataList) {
                // 取第一条报名记录的住宿情况
                try {
                    // On an empty list, get(0) throws; the catch swallows it and staySituation
                    // keeps whatever it held before.
                    ConferenceApplyRecord record = dataList.get(0);
                    staySituation = record.getStaySituation();
                } catch (Exception e) {

                }

                // An empty or null stay value clears the label rather than leaving older text on
                // it.
                if (!TextUtils.isEmpty(staySituation)) {
                    item_stay_status.setText(staySituation);
                } else {
                    item_stay_status.setText("");
                }

                // 取消报名或者确定报名按钮显示
                boolean applied = false;
                // Stops at the first active record by pushing i to the list size. Example:
                // statuses [cancel, wait, approved] set applied at index 1, and the loop ends
                // there.
                for (int i = 0; i < dataList.size(); i++) {
                    ConferenceApplyRecord conferenceApplyRecord = dataList.get(i);
                    if (TextUtils.equals(conferenceApplyRecord.getStatus(), "approved") || TextUtils.equals(conferenceApplyRecord.getStatus(), "wait")) {
                        applied = true;
                        i = dataList.size();
                    }
                }
                // While a sign-up is active, the stay row cannot be clicked, so the stay choice
                // cannot change under an existing record.
                if (applied) {
                    conf_apply_sign.setText("取消报名");
                    stay_situation.setClickable(false);
                } else {
                    conf_apply_sign.setText("确定报名");
                    stay_situation.setClickable(true);
                }
            }
        });

        // 加载医务人员信息
        ProtocolUtils.getInstance().create(ProviderUserForConference.class).loadMedicalWorkerData(getCurrentUser().getId(), new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                MedicalWorker medicalWorker = jsonResultO.getObject(MedicalWorker.class);
                if (medicalWorker != null) {
                    // 姓名、性别、头像等用户基本信息
                    if (medicalWorker.getBaseInfo() != null) {
                        item_name.setText(medicalWorker.getBaseInfo().getName());
                        // 头像
                        if (medicalWorker.getBaseInfo().getHeadImage() == null || medicalWorker.getBaseInfo().getHeadImage().getSpecImageMap() == null || TextUtils.isEmpty(medicalWorker.getBaseInfo().getHeadImage().getSpecImageMap().get("default"))) {
                            if (medicalWorker.getBaseInfo().getGender() == null) {
                                id_head.setImageResource(R.drawable.photo_account_head_default);
                            } else if (TextUtils.equals(medicalWorker.getBaseInfo().getGender(), "male")) {
                                id_head.setImageResource(R.drawable.photo_account_head_male);
                            } else if (TextUtils.equals(medicalWorker.getBaseInfo().getGender(), "female")) {
                                id_head.setImageResource(R.drawable.photo_account_head_female);
                            }
                        } else {
                            String imageUrl = medicalWorker.getBaseInfo().getHeadImage().getSpecImageMap().get("default");
                            ImageLoader.getInstance().displayImage(imageUrl, id_head);
                        }
                    }
                    // Each field is copied only when present, so a missing value leaves the label
                    // at its layout text.
                    if (medicalWorker.getHospitalName() != null) {
                        item_company.setText(medicalWorker.getHospitalName());
                    }
                    if (medicalWorker.getAdministrativeOfficeName() != null) {
                        item_department.setText(medicalWorker.getAdministrativeOfficeName());
                    }
                    if (medicalWorker.getContactInfo() != null && medicalWorker.getContactInfo().getMobile() != null) {
                        item_number.setText(medicalWorker.getContactInfo().getMobile());
                    }
                    // A null card number throws inside the try, and the label is then set to an
                    // empty string.
                    String creditCardNum = "";
                    try {
                        creditCardNum = medicalWorker.getCreditCardNo().trim();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    item_credit.setText(creditCardNum);
                }
            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {

            }
        });

        // 加载会议信息
        loadConference();
    }

    /**
     * Acts only on the sign button, and only when its label is exactly the sign-up or the cancel
     * text. Any other label, such as the one set after a successful cancel, matches neither branch
     * and does nothing here.
     */
    @Override
    public void onClick(final View v) {
        super.onClick(v);
        if (v.getId() == R.id.conf_btn_sign && TextUtils.equals(conf_apply_sign.getText(), "确定报名")) {
            // 姓名、单位、科室、手机号、学分卡号
            boolean profileComplete = true;
            String name_holder = item_name.getText().toString().trim();
            String company_holder = item_company.getText().toString().trim();
            String work_department_holder = item_department.getText().toString().trim();
            String phone_number_holder = item_number.getText().toString().trim();
            String credit_number_holder = item_credit.getText().toString().trim();


            if (TextUtils.isEmpty(name_holder)) {
                this.toast("请重新认证，补全姓名信息再报名");
                profileComplete = false;
            } else if (TextUtils.isEmpty(company_holder)) {
                this.toast("请重新认证，补全工作单位信息再报名");
                profileComplete = false;
            } else if (TextUtils.isEmpty(work_department_holder)) {
                this.toast("请重新认证，补全工作科室信息再报名");
                profileComplete = false;
            } else if (TextUtils.isEmpty(phone_number_holder)) {
                this.toast("请重新认证，补全手机号信息再报名");
                profileComplete = false;
            } else if (PackageChecker.isCreditCardRequired(SignupInformationActivity.this) && !(PackageChecker.isCreditCardRequired(SignupInformationActivity.this) ? TextUtils.equals(getPackageName(), "com.example.partnerapp") : false)) {
                // 需要学分卡且不是指定包名的app时校验学分卡号
                if (TextUtils.isEmpty(credit_number_holder)) {
                    this.toast("请重新认证，补全学分卡号信息再报名");
                    profileComplete = false;
                }
            }

            // 验证通过
            if (profileComplete) {
                // Sign-up starts only after the user accepts a warning that a no-show is recorded
                // against them.
                new AlertDialog.Builder(this).setTitle("注意：").
                        setMessage("如果不取消又不参会，会记录失约行为，影响将来参会的优先度，请您及时参会").
                        setPositiveButton("确认报名", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                startApply();
                            }
                        }).
                        setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).
                        show();
            }
        } else if (v.getId() == R.id.conf_btn_sign && TextUtils.equals(conf_apply_sign.getText(), "取消报名")) {
            // 取消报名
            String myJoinStatus = null;
            try {
                // If the conference has not loaded, or has no status, the exception is swallowed
                // and the status stays null.
                myJoinStatus = currentConference.getStatus().getMyJoinStatus();
            } catch (Exception e) {
            }
            // Approved and signed-in states share one dialog, and the pending state has its own.
            // Both send the same cancel command. Any other status, including null, shows no
            // dialog.
            if (TextUtils.equals(myJoinStatus, "apply_approved") || TextUtils.equals(myJoinStatus, "un_sign_in") || TextUtils.equals(myJoinStatus, "sign_in")) {
                new AlertDialog.Builder(this).setTitle("您的报名已通过，是否取消报名?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ApplyCancelCommand applyCancelCommand = new ApplyCancelCommand();
                        applyCancelCommand.setConferenceId(conferenceId);

                        // On success, the button label changes and the list is refreshed, which
                        // can run the data listener above and reset the label.
                        PostEngine.requestObject(ConferenceApiPaths.applyCancelPath, applyCancelCommand, new NetResponseListener() {
                            @Override
                            public void onSuccess(JSONResultO jsonResultO) {
                                toast("取消报名成功");
                                // 改变按钮文字
                                conf_apply_sign.setText("我要报名");
                                itemListFragment.refreshData();
                            }

                            @Override
                            public void onFailed(JSONResultO jsonResultO) {
                                toast(jsonResultO.getMessage());
                            }
                        });
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            } else if (TextUtils.equals(myJoinStatus, "apply_wait")) {
                new AlertDialog.Builder(this).setTitle("您的报名正在审核，是否取消报名?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ApplyCancelCommand applyCancelCommand = new ApplyCancelCommand();
                        applyCancelCommand.setConferenceId(conferenceId);

                        PostEngine.requestObject(ConferenceApiPaths.applyCancelPath, applyCancelCommand, new NetResponseListener() {
                            @Override
                            public void onSuccess(JSONResultO jsonResultO) {
                                toast("取消报名成功");
                                // 改变按钮文字
                                conf_apply_sign.setText("我要报名");
                                itemListFragment.refreshData();
                            }

                            @Override
                            public void onFailed(JSONResultO jsonResultO) {
                                toast(jsonResultO.getMessage());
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

    /**
     * 开始报名：支持直播时选择参会方式，否则按线下参会处理
     */
    void startApply() {
        boolean isLive = false;
        try {
            // Returns false if the conference or its base info is missing, so an unloaded
            // conference is treated as not live.
            isLive = currentConference.getBaseInfo().getLive();
        } catch (Exception e) {
        }
        if (isLive) {
            Intent intent = new Intent(this, ConferenceApplyTypeActivity.class);
            String onlineFee = ConferenceUtils.getOnlineTuitionFee(currentConference);
            String offlineFee = ConferenceUtils.getOfflineTuitionFee(currentConference);
            intent.putExtra("online_tuition_fee", onlineFee);
            intent.putExtra("offline_tuition_fee", offlineFee);
            startActivityForResult(intent, 185);
        } else if (checkApplyPeriod("scene")) {
            if (needPay("scene")) {
                showFeeDialog();
            } else {
                applyJoin("scene");
            }
        }
    }

    /**
     * 检测某一参会方式是否需要支付
     */
    boolean needPay(String businessType) {
        // A businessType that is neither "scene" nor "live" keeps isNeedPay true and
        // isNeedPaySuccess false, so the method returns true.
        boolean flag = true;

        // 是否需要支付
        boolean isNeedPay = true;
        boolean isNeedPaySuccess = false;

        if (TextUtils.equals(businessType, "scene")) {
            // The flag is a Boolean that may be null, and null counts as not for sale. This call
            // sits outside a try, unlike the status read below.
            Boolean baseFlag = currentConference.getBaseInfo().getOnlineSale();
            if (baseFlag != null && baseFlag) {
                isNeedPay = true;
            } else {
                isNeedPay = false;
            }
            // 支付成功标志
            try {
                isNeedPaySuccess = TextUtils.equals(currentConference.getStatus().getPayStatus(), "pay_success");
            } catch (Exception e) {
            }
        } else if (TextUtils.equals(businessType, "live")) {
            // 检测是否需要支付
            boolean baseFlag = false;
            try {
                // A missing base info leaves the live flag false, so a live sign-up then needs no
                // payment.
                baseFlag = currentConference.getBaseInfo().getLiveOnlineSale();
            } catch (Exception e) {
            }
            if (!baseFlag) {
                isNeedPay = false;
            } else {
                isNeedPay = true;
            }

            // 支付成功标志
            try {
                isNeedPaySuccess = TextUtils.equals(currentConference.getStatus().getLivePayStatus(), "pay_success");
            } catch (Exception e) {
            }
        }

        // Pay is needed only if the sale flag is on and the matching pay status is not
        // "pay_success".
        if (isNeedPay) {
            flag = !isNeedPaySuccess;
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * 费用提示对话框
     */
    void showFeeDialog() {
        // 报名费用
        double tuitionFee = 0d;
        try {
            tuitionFee = currentConference.getBaseInfo().getTuitionFee();
        } catch (Exception e) {
        }
        double tuitionFeePoint = 0d;
        try {
            tuitionFeePoint = currentConference.getBaseInfo().getTuitionFeePoint();
        } catch (Exception e) {
        }
        // Config prefs for "conference" can turn off points or money payment. An amount whose
        // payment kind is off is zeroed, so it drops out of the fee text.
        boolean isPointPayable = ConfigPrefs.isPointPayAllowed(this, "conference");
        boolean isRmbPayable = ConfigPrefs.isRmbPayAllowed(this,"conference");
        tuitionFeePoint = isPointPayable ? tuitionFeePoint : 0d;
        tuitionFee = isRmbPayable ? tuitionFee : 0d;
        String feeText = "";
        if (tuitionFee > 0 && tuitionFeePoint > 0) {
            boolean multi = false;
            try {
                multi = currentConference.getBaseInfo().getMulti();
            } catch (Exception e) {
            }
            // Example: fee 50, points 100, both allowed. With multi false the text is
            // "50.0元或100.0积分", and with multi true it is "50.0元+100.0积分". Doubles concatenate with
            // a trailing ".0".
            feeText = tuitionFee + "元" + (multi ? "+" : "或") + tuitionFeePoint + "积分";
        } else if (tuitionFee > 0 && tuitionFeePoint <= 0) {
            feeText = tuitionFee + "元";
        } else if (tuitionFee <= 0 && tuitionFeePoint > 0) {
            feeText = tuitionFeePoint + "积分";
        } else {
            feeText = "免费";
        }
        // 拼接标题信息String，加载流程信息
        String title = null;
        try {
            title = currentConference.getBaseInfo().getTitle();
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(title)) {
            title = "会议报名提醒";
        }
        // The fee text is appended inside the same try as the flow-rule lookup. If apply info is
        // missing, the exception skips both and the message stays empty.
        StringBuilder message = new StringBuilder();
        List<String> flowList = null;
        try {
            flowList = currentConference.getApplyInfo().getConferenceFlowRules();
            message.append("该会议报名费为" + feeText);
            // 会议流程管理
            if (flowList != null && flowList.size() > 0) {
                message.append("\n\n会议管理流程：");
                message.append("\n");
                message.append("\n");
                for (int i = 0; i < flowList.size(); i++) {
                    // Numbers the rules from 1. Example: ["a", "b"] gives "1、a\n2、b\n".
                    message.append((i + 1) + "、" + flowList.get(i) + "\n");
                }
            }
        } catch (Exception e) {
        }
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("付费报名", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // 创建订单进入支付
                        createOrder(conferenceId, "scene");
                    }
                })
                .setNegativeButton("取消报名", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 185 is the attendance-type choice started in startApply. 289 is the
        // single-pay request started in createOrder.
        if (requestCode == 185 && resultCode == RESULT_OK) {
            // 参会方式
            String businessType = null;
            try {
                // A null data intent throws here. businessType stays null, and checkApplyPeriod
                // then shows its wrong-type toast and returns false.
                businessType = data.getStringExtra("business_type");
            } catch (Exception e) {
            }

            // Runs the same period and pay checks as the on-site path, but with the way of
            // attending the user chose, and with no fee dialog before an order is created.
            if (!checkApplyPeriod(businessType)) {
                return;
            }
            // 是否需要支付
            if (needPay(businessType)) {
                createOrder(conferenceId, businessType);
            } else {
                applyJoin(businessType);
            }
        } else if (requestCode == 289 && resultCode == RESULT_OK) {
            // 支付回调
            PayLauncher.handlePayResult(data, new PayCallback() {
                @Override
                public void onPaySuccess() {
                    // Reloads the conference so the button reflects the new join status. The
                    // record list refreshes only when the non-cancelable dialog is confirmed.
                    toast("报名成功！");
                    loadConference();

                    AlertDialog.Builder builder = new AlertDialog.Builder(SignupInformationActivity.this);
                    builder.setTitle("提示").
                            setMessage("报名成功!").
                            setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    itemListFragment.refreshData();
                                }
                            }).
                            setCancelable(false).
                            create().show();
                }

                @Override
                public void onPayCancel() {
                    toast("您取消了支付!");
                }

                @Override
                public void onPayFailed(String error) {
                    toast("支付失败:" + error);
                }
            });
        }
    }

    /**
     * 检查报名期限
     */
    boolean checkApplyPeriod(String businessType) {
        boolean flag = true;

        if (!TextUtils.equals(businessType, "live") && !TextUtils.equals(businessType, "scene")) {
            toast("请选择正确的参会方式!");
            return false;
        }

        // A missing date stays 0. A missing end date then rejects every time, while a missing
        // begin date sets no lower bound.
        long applyBeginTime = 0;
        try {
            applyBeginTime = currentConference.getApplyInfo().getApplyBeginDate().getTime();
        } catch (Exception e) {
        }
        long applyEndTime = 0;
        try {
            applyEndTime = currentConference.getApplyInfo().getApplyEndDate().getTime();
        } catch (Exception e) {
        }
        long liveApplyBeginTime = 0;
        try {
            liveApplyBeginTime = currentConference.getApplyInfo().getLiveApplyBeginDate().getTime();
        } catch (Exception e) {
        }
        long liveApplyEndTime = 0;
        try {
            liveApplyEndTime = currentConference.getApplyInfo().getLiveApplyEndDate().getTime();
        } catch (Exception e) {
        }
        long currentTime = TimeUtils.getCurrentTime();

        if (TextUtils.equals(businessType, "live")) {
            // Example: a window from 1000 to 2000 accepts any current time from 1000 to 2000, and
            // rejects 999 and 2001.
            if (currentTime < liveApplyBeginTime || currentTime > liveApplyEndTime) {
                toast("对不起！现在不是直播参会报名时间！");
                return false;
            }
        } else {
            if (currentTime < applyBeginTime || currentTime > applyEndTime) {
                toast("对不起！现在不是线下参会报名时间！");
                return false;
            }
        }
        return flag;
    }

    /**
     * 参会，不需要支付
     */
    void applyJoin(String businessType) {
        ApplyJoinConferenceCommand command = new ApplyJoinConferenceCommand();
        command.setUserId(user.getId());
        command.setConferenceId(conferenceId);
        // Unlike createOrder, the stay value is sent even when it is null or empty.
        command.setStaySituation(staySituation);
        command.setJoinType(businessType);
        // 网络请求
        PostEngine.requestObject(ConferenceApiPaths.applyJoinPath, command, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                toast("报名成功！");
                // After a join, the conference is reloaded to update the button, and the record
                // list is refreshed.
                loadConference();
                itemListFragment.refreshData();
            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {
                toast(jsonResultO.getMessage());
            }
        });
    }

    /**
     * 创建订单，参会需要支付
     */
    public void createOrder(final String conferenceId, String businessType) {
        String payUserId = user.getId();

        CreateConferenceOrderCommand command = new CreateConferenceOrderCommand();
        command.setConferenceId(conferenceId);
        command.setUserId(payUserId);
        command.setBusinessType(businessType);
        if (!TextUtils.isEmpty(staySituation)) {
            command.setStaySituation(staySituation);
        }
        // 网络请求
        showProgressDialog();
        PostEngine.requestObject(ConferenceApiPaths.orderCreatePath, command, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                dismissProgressDialog();
                ConferenceApplyOrder order = jsonResultO.getObject(ConferenceApplyOrder.class);
                if (order != null && order.getPaymentOrder() != null) {
                    String conferenceType = order.getBusinessType();
                    boolean multiPay = false;

                    MultiPayInfo multiPayInfo = null;

                    // Which multi flag and multi-pay info apply is decided by the business type
                    // the server returned on the order, not by the type that was requested.
                    if (TextUtils.equals(conferenceType, "live")) {
                        try {
                            multiPay = currentConference.getBaseInfo().getLiveMulti();
                        } catch (Exception e) {
                        }

                        // This read sits outside the try, unlike the flag read above it.
                        multiPayInfo = currentConference.getMultiLiveInfo();
                    } else if (TextUtils.equals(conferenceType, "scene")) {
                        try {
                            multiPay = currentConference.getBaseInfo().getMulti();
                        } catch (Exception e) {
                        }

                        multiPayInfo = currentConference.getMultiPayInfo();
                    } else {
                        // An order type other than "live" or "scene" stops here with a toast, and
                        // no payment starts.
                        SignupInformationActivity.this.toast("订单业务类型异常!");
                        return;
                    }

                    // Single pay passes request code 289, which onActivityResult handles. The
                    // multi-pay call takes no request code here.
                    if (multiPay) {
                        PayLauncher.startMultiPay(SignupInformationActivity.this, order.getPaymentOrder(), multiPayInfo);
                    } else {
                        PayLauncher.startSinglePay(SignupInformationActivity.this, order.getPaymentOrder(), 289);
                    }
                } else {
                    SignupInformationActivity.this.toast("订单创建失败!");
                }
            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {
                dismissProgressDialog();
                toast(jsonResultO.getMessage());
            }
        });
    }

    /**
     * 加载会议
     */
    public void loadConference() {
        // 根据ID查询会议
        ConferenceQO conferenceQO = new ConferenceQO();
        // Asks for one unique result. fetchJoinStatus is set so that the status used by onClick
        // and the button label comes back with the conference.
        conferenceQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        conferenceQO.setId(conferenceId);
        conferenceQO.setLoginUserId(user.getId());
        conferenceQO.setFetchJoinStatus(true);

        // 网络请求
        showProgressDialog();
        PostEngine.requestObject(ConferenceApiPaths.conferenceQueryPath, conferenceQO, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                // 取消加载对话框
                dismissProgressDialog();
                showContentView(true);

                // A null object means the conference no longer exists, so the page finishes
                // instead of leaving the sign-up flows without data.
                currentConference = jsonResultO.getObject(Conference.class);
                if (currentConference == null) {
                    SignupInformationActivity.this.toast("该会议已不存在!");
                    finish();
                } else {
                    // 获取JoinStatus
                    String myJoinStatus = null;
                    try {
                        myJoinStatus = currentConference.getStatus().getMyJoinStatus();
                    } catch (Exception e) {
                    }

                    // Statuses that allow signing up enable the button and the stay row. Active
                    // statuses switch to cancel and lock the stay row. Any other status, including
                    // null, leaves both unchanged.
                    if (TextUtils.equals(myJoinStatus, "apply_disapproved") || TextUtils.equals(myJoinStatus, "apply_cancel") || TextUtils.equals(myJoinStatus, "not_apply")) {
                        // 可报名
                        conf_apply_sign.setText("确定报名");
                        stay_situation.setClickable(true);
                    } else if (TextUtils.equals(myJoinStatus, "apply_wait") || TextUtils.equals(myJoinStatus, "apply_approved") || TextUtils.equals(myJoinStatus, "sign_in") || TextUtils.equals(myJoinStatus, "un_sign_in")) {
                        conf_apply_sign.setText("取消报名");
                        stay_situation.setClickable(false);
                    }
                }
            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {
                dismissProgressDialog();
                SignupInformationActivity.this.toast(jsonResultO.getMessage());
                // A failed load also finishes the page, because every sign-up path depends on
                // currentConference.
                SignupInformationActivity.this.finish();
            }
        });
    }
}
