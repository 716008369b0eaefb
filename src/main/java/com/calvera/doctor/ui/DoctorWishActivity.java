/*
 * Lets the logged-in user send a wish red packet of a chosen amount to a medical worker passed in
 * as JSON. The screen closes at once if the worker is missing, has no id, or is the current user.
 * Choosing one of four fixed amounts or a custom amount enables the confirm button. Confirming
 * creates an honoraria order on the server, then starts payment with request code 11.
 * onActivityResult passes the payment result back to the caller, shows a message and closes the
 * screen.
 */
package com.calvera.doctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.user.entity.MedicalWorker;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.model.user.entity.UserBaseInfo;
import com.calvera.baselibrary.model.user.honoraria.command.CreateHonorariaOrderCommand;
import com.calvera.baselibrary.model.user.honoraria.entity.HonorariaOrder;
import com.calvera.baselibrary.store.ApiConstants;
import com.calvera.baselibrary.store.AppGlobals;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.baselibrary.utils.SizeFormatter;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.view.RoundImageView;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.base.BaseUserLoginActivity;
import com.calvera.baseresource.common.pay.PayCallback;
import com.calvera.baseresource.common.pay.launcher.PayLauncher;
import com.calvera.baseresource.view.NumberInputDialog;
import com.calvera.doctor.R;
import com.fendarel.RouterUtils;

/**
 * 向医生赠送心愿红包的页面。
 */
public class DoctorWishActivity extends BaseUserLoginActivity {

    /**
     * Options 1 to 4 are fixed amounts, and option 5 opens a dialog for a custom whole amount.
     */
    private ImageView moneyOption1, moneyOption2, moneyOption3, moneyOption4;
    ImageView moneyOption5;
    private TextView nameText, confirmText;
    private RoundImageView headImage;
    private EditText wishEdit;
    TextView otherMoneyText;

    /**
     * Stays 0 until an option is chosen. The confirm button is only enabled through
     * selectMoneyOption, which runs in the same click that sets this value.
     */
    double selectedAmount = 0;

    private MedicalWorker targetWorker;
    /**
     * Controls whether the worker's avatar and name are shown. It defaults to true when the extra
     * is absent.
     */
    private boolean showHead;

    @Override
    protected int getBackgroundResId() {
        return R.color.color_2f_transparent;
    }

    @Override
    protected boolean isBaseViewActivity() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_wish);

        Intent intent = getIntent();
        // A missing or unparsable extra leaves targetWorker null, which triggers the early finish
        // below.
        targetWorker = JsonUtils.fromJson(intent.getStringExtra("target_medical_worker_data"), MedicalWorker.class);
        showHead = intent.getBooleanExtra("show_head", true);

        if (targetWorker == null || TextUtils.isEmpty(targetWorker.getId())) {
            finish();
            return;
        }

        // Compares against the inherited user so that a worker cannot send a wish to themselves.
        if (TextUtils.equals(targetWorker.getId(), user.getId())) {
            toast("不能给自己送心愿!");
            finish();
            return;
        }

        // 加载控件
        headImage = findViewById(R.id.img_wish_head);
        nameText = findViewById(R.id.tv_wish_name);
        confirmText = findViewById(R.id.tv_doctor_wallet_confirm);
        moneyOption1 = findViewById(R.id.img_money_1);
        moneyOption2 = findViewById(R.id.img_money_2);
        moneyOption3 = findViewById(R.id.img_money_3);
        moneyOption4 = findViewById(R.id.img_money_4);
        moneyOption5 = findViewById(R.id.img_money_5);
        wishEdit = findViewById(R.id.edt_wallet_wish);
        otherMoneyText = findViewById(R.id.tv_doctor_wish_money_other);

        // 点击关闭该页面
        findViewById(R.id.btn_wish_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 清除页面
                finish();
            }
        });

        // The inner container gets a click listener whose id matches no branch in onClick. Taps on
        // the content are therefore handled there and do not fall through to the outer close
        // handler.
        findViewById(R.id.btn_wish_content_container).setOnClickListener(this);
        confirmText.setEnabled(false);
        confirmText.setOnClickListener(this);
        moneyOption1.setOnClickListener(this);
        moneyOption2.setOnClickListener(this);
        moneyOption3.setOnClickListener(this);
        moneyOption4.setOnClickListener(this);
        moneyOption5.setOnClickListener(this);

        // 初始化目标用户信息
        showTargetWorkerInfo();

        if (showHead) {
            headImage.setVisibility(View.VISIBLE);
            nameText.setVisibility(View.VISIBLE);
        } else {
            headImage.setVisibility(View.GONE);
            nameText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11 is the request code passed to PayLauncher.startSinglePay below. The raw result is
        // forwarded with setResult before it is decoded, so the caller sees it whatever the
        // outcome.
        if (requestCode == 11) {
            setResult(resultCode, data);
            PayLauncher.handlePayResult(data, new PayCallback() {
                @Override
                public void onPaySuccess() {
                    toast("感谢您的一点心意!");
                    finish();
                }

                @Override
                public void onPayCancel() {
                    toast("您取消了支付!");
                    finish();
                }

                @Override
                public void onPayFailed(String errorInfo) {
                    toast("支付失败:" + errorInfo);
                    finish();
                }
            });
        }
    }

    /**
     * Uses the "default" entry of the head image's spec map when it is non-empty. Otherwise it
     * picks a placeholder by gender: "female", "male", or a default for anything else.
     */
    private void showTargetWorkerInfo() {
        MedicalWorker worker = targetWorker;
        if (null != worker && null != worker.getBaseInfo()) {
            UserBaseInfo baseInfo = worker.getBaseInfo();
            nameText.setText(baseInfo.getName());

            // 头像
            if (baseInfo.getHeadImage() == null || baseInfo.getHeadImage().getSpecImageMap() == null ||
                    TextUtils.isEmpty(baseInfo.getHeadImage().getSpecImageMap().get("default"))) {
                if (TextUtils.equals(baseInfo.getGender(), "female")) {
                    headImage.setImageResource(R.drawable.photo_account_head_female);
                } else if (TextUtils.equals(baseInfo.getGender(), "male")) {
                    headImage.setImageResource(R.drawable.photo_account_head_male);
                } else {
                    headImage.setImageResource(R.drawable.photo_account_head_default);
                }
            } else {
                String headUrl = baseInfo.getHeadImage().getSpecImageMap().get("default");
                ImageLoader.getInstance().displayImage(headUrl, headImage);
            }
        }
    }

    @Override
    public void onClick(final View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_doctor_wallet_confirm) {
            // 确定赠送
            final String wish = wishEdit.getText().toString();

            // 创建心愿订单
            CreateHonorariaOrderCommand createHonorariaOrderCommand = new CreateHonorariaOrderCommand();

            // The login state is read fresh from UserPrefs at confirm time. Without a logged-in
            // user this opens the login route and keeps this screen open.
            User loginer = UserPrefs.getUser(this);
            if (loginer == null || loginer.getId() == null) {
                // 跳转到登录页面
                toast("请先登录!");
                RouterUtils.getInstance().openUri(RouterPaths.userLogin);
                return;
            }

            if (targetWorker == null || targetWorker.getId() == null) {
                toast("请选好赠送的医生!");
                return;
            }

            createHonorariaOrderCommand.setAmount(selectedAmount);
            createHonorariaOrderCommand.setUserId(loginer.getId());
            createHonorariaOrderCommand.setTargetUserId(targetWorker.getId());
            createHonorariaOrderCommand.setWish(wish);
            if (!TextUtils.isEmpty(wish)) {
                createHonorariaOrderCommand.setWish(wish);
            }

            // 创建订单
            PostEngine.requestObject(ApiConstants.CREATE_HONORARIA_ORDER, createHonorariaOrderCommand, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO jsonResultO) {
                    // Payment can only start when the created order carries a payment order;
                    // without one the screen closes.
                    HonorariaOrder honorariaOrder = jsonResultO.getObject(HonorariaOrder.class);
                    if (honorariaOrder != null && honorariaOrder.getPaymentOrder() != null) {
                        PayLauncher.startSinglePay(DoctorWishActivity.this, honorariaOrder.getPaymentOrder(), 11);
                    } else {
                        toast("订单创建失败!未获取到支付单");
                        finish();
                    }
                }

                @Override
                public void onFailed(JSONResultO jsonResultO) {
                    toast(jsonResultO.getMessage());
                    finish();
                }
            });
        } else if (viewId == R.id.img_money_1) {
            selectMoneyOption(moneyOption1);
            // The fixed options set 1, 2, 3 and 5, while option 5 holds the custom value.
            selectedAmount = 1.00f;

        } else if (viewId == R.id.img_money_2) {
            selectMoneyOption(moneyOption2);
            selectedAmount = 2.00f;

        } else if (viewId == R.id.img_money_3) {
            selectMoneyOption(moneyOption3);
            selectedAmount = 3.00f;

        } else if (viewId == R.id.img_money_4) {
            selectMoneyOption(moneyOption4);
            selectedAmount = 5.00;

        } else if (viewId == R.id.img_money_5) {
            // Prefills the dialog with the current amount truncated to a whole number. For
            // example, 5.0 gives "5", and 0 gives an empty field.
            String prefillAmount = "";
            if ((int) selectedAmount > 0) {
                prefillAmount = String.valueOf((int) selectedAmount);
            }

            // 显示数字输入框
            NumberInputDialog inputDialog = new NumberInputDialog(this, 275,
                    prefillAmount, "请输入您要赠送的心愿红包金额:", new NumberInputDialog.InputConfirmListener() {
                @Override
                public void onConfirm(String newValue) {
                    try {
                        // A value that is not a whole number, such as an empty string, "2.5" or
                        // one too large for int, throws. The outer catch then ignores it and
                        // leaves the previous selection unchanged.
                        int money = Integer.parseInt(newValue);

                        // If the configured limit cannot be read, maxAmount stays 0 and no upper
                        // limit is applied. With a limit of 200, entering 500 only shows the limit
                        // message, while entering 0 shows the minimum message.
                        double maxAmount = 0f;
                        try {
                            maxAmount = AppGlobals.commonConfig.getHonorariaLimitAmount();
                        } catch (Exception e) {
                            // ignore
                        }

                        if (maxAmount > 0f && money > maxAmount) {
                            toast("心愿红包最多可赠送" + SizeFormatter.format(maxAmount) + "元");

                        } else if (money <= 0) {
                            toast("心愿红包至少赠送1元");

                        } else {
                            selectMoneyOption(moneyOption5);
                            otherMoneyText.setText(money + "元");
                            selectedAmount = money;
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                }
            });
            inputDialog.show();
        }
    }

    /**
     * 选择金额项。
     */
    final void selectMoneyOption(ImageView moneyImgOption) {
        moneyOption1.setSelected(false);
        moneyOption2.setSelected(false);
        moneyOption3.setSelected(false);
        moneyOption4.setSelected(false);
        moneyOption5.setSelected(false);
        if (moneyImgOption != null) {
            moneyImgOption.setSelected(true);
            confirmText.setEnabled(true);
        } else {
            confirmText.setEnabled(false);
        }
    }

}
