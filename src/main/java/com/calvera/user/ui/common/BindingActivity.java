/*
 * Binds a mobile number to the user's account using an SMS verification code. Tapping the code
 * button first looks the number up on the server and stops if a user already has it. Otherwise it
 * gets a code by one of two routes: on the custom_test channel the server returns the code and it
 * is filled in, and on the mob channel SMSSDK sends it and reports back through an event handler.
 * Both routes set sagaId and smsMobile, which the bind request needs, and start a 60-second
 * countdown on the code button, driven by delayed messages to the nested Handler. Binding needs a
 * valid mobile, a code, a stored sagaId, and a typed mobile equal to smsMobile; on success the
 * screen closes and toLogin is called.
 */
package com.calvera.user.ui.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.OnSendMessageHandler;
import cn.smssdk.SMSSDK;

import com.calvera.baselibrary.utils.StringUtils;
import com.calvera.baselibrary.utils.ToastUtils;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.base.command.SendSMSValidCodeCommand;
import com.calvera.baselibrary.model.base.entity.SMSValidateSaga;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.user.command.UserSetMobileCommand;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.model.user.qo.UserQO;
import com.calvera.baselibrary.store.AppGlobals;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.user.R;
import com.calvera.user.UserApiPaths;
import com.calvera.user.sms.SmsEventHandler;

import java.lang.ref.WeakReference;

public class BindingActivity extends BaseActivity implements View.OnClickListener {


    private TextView bindButton;
    /**
     * 验证码获取按钮
     */
    TextView validCodeButton;
    /**
     * 验证命令
     */
    SMSValidateSaga validateSaga = new SMSValidateSaga();

    /**
     * 短信倒计时
     */
    int countdownSeconds = 60;
    /**
     * 倒计时间隔
     */
    long tickIntervalMillis = 1000;
    /**
     * 短信handler
     */
    final SmsCodeHandler handler = new SmsCodeHandler(this);
    /**
     * 手机
     */
    EditText mobileInput;
    /**
     * 验证码
     */
    EditText validCodeInput;
    /**
     * Null until a code request succeeds, and the bind click refuses to run while it is null; it
     * is sent as both the SMS token and the saga id.
     */
    String sagaId;
    /**
     * The mobile the code was sent to; if the field is edited to another number after the code was
     * requested, the bind click is refused.
     */
    String smsMobile;
    /**
     * 渠道
     */
    String smsChannel;

    /**
     * 短信事件处理
     */
    SmsEventHandler smsEventHandler;
    /**
     * Optional intent extras; at most one of the two goes into the bind command, with the identity
     * card taking precedence.
     */
    private String identityCard;
    private String memberNumber;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bingding);
        setTitle("绑定手机号");
        showTitleBack();

        // Read once at creation; only "custom_test" and "mob" are handled, and for any other value
        // no code is requested after the lookup.
        smsChannel = AppGlobals.commonConfig.getSmsChannel();

        mobileInput = findViewById(R.id.edt_bind_mobile);
        validCodeInput = findViewById(R.id.edt_valid_code);
        bindButton = findViewById(R.id.tv_btn_bingding);
        bindButton.setOnClickListener(this);
        validCodeButton = findViewById(R.id.tv_get_validcode);
        validCodeButton.setOnClickListener(this);

        identityCard = getIntent().getStringExtra("identity_card");
        memberNumber = getIntent().getStringExtra("member_number");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.tv_btn_bingding) {
            // Becomes true only when the checks pass in this order: mobile format, non-empty code,
            // a code already obtained, then the typed mobile matching smsMobile.
            boolean executeAction = false;
            if (!StringUtils.isMobile(mobileInput.getText().toString())) {
                ToastUtils.showToast(this, "请输入正确的手机号");
                mobileInput.requestFocus();

            } else if (StringUtils.isEmpty(validCodeInput.getText().toString())) {
                ToastUtils.showToast(this, "请输入验证码");
                validCodeInput.requestFocus();
            } else {
                if (validateSaga == null || sagaId == null) {
                    ToastUtils.showToast(this, "请先获取验证码");
                    mobileInput.requestFocus();
                } else {
                    // TextUtils.equals accepts null, so a null smsMobile simply fails the match
                    // instead of throwing.
                    if (!TextUtils.equals(mobileInput.getText().toString(), smsMobile)) {
                        ToastUtils.showToast(this, "输入的手机号与获取验证码手机号不符！");
                        new StringBuilder("mobile==").append(mobileInput.getText()).append("sms mobile==").append(smsMobile);
                    } else {
                        executeAction = true;
                    }
                }
            }
            if (executeAction) {
                new StringBuilder("执行绑定动作，验证码：").append(validCodeInput.getText().toString())
                        .append("\n凭证id：").append(sagaId)
                        .append("\n手机号：").append(smsMobile).append(" / ")
                        .append(mobileInput.getText().toString());

                // 绑定命令
                UserSetMobileCommand command = new UserSetMobileCommand();
                // Sends smsMobile rather than the field text; the check above has already made the
                // two equal.
                command.setMobile(smsMobile);
                command.setSmsValidToken(sagaId);
                command.setSagaId(sagaId);
                command.setSmsValidCode(validCodeInput.getText().toString());
                // If both extras are empty or missing, neither field is set on the command.
                if (!TextUtils.isEmpty(identityCard)) {
                    command.setIdCard(identityCard);
                } else if (!TextUtils.isEmpty(memberNumber)) {
                    command.setMemberNo(memberNumber);
                }

                // The dialog is dismissed in both callbacks, so a failed bind leaves the screen
                // usable for another try.
                showProgressDialog();
                PostEngine.requestObject(UserApiPaths.bindMobile, command, new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO resultO) {
                        dismissProgressDialog();
                        toast("绑定成功！请重新登录");
                        // Closes this screen before calling toLogin.
                        finish();
                        toLogin();
                    }

                    @Override
                    public void onFailed(JSONResultO resultO) {
                        dismissProgressDialog();
                        toast(resultO.getMessage());
                    }
                });

            }


        } else if (i == R.id.tv_get_validcode) {
            if (StringUtils.isMobile(mobileInput.getText().toString())) {
                // Disabled at once so the code cannot be requested again while the lookup runs; it
                // is re-enabled if the lookup fails or the number is already registered.
                validCodeButton.setEnabled(false);
                UserQO qo = new UserQO();
                // Asks for a single user by mobile; a non-null User in the reply means the number
                // is already taken.
                qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
                qo.setMobile(mobileInput.getText().toString());
                PostEngine.requestObject(UserApiPaths.queryUser, qo, new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO resultO) {
                        User user = resultO.getObject(User.class);
                        if (user != null) {
                            // 手机号被注册
                            toast("手机号已被注册，请重新输入！");
                            validCodeButton.setEnabled(true);
                        } else {
                            // 获取验证码  异步执行
                            validCodeButton.setEnabled(false);
                            if (TextUtils.equals("custom_test", smsChannel)) {
                                // 测试渠道：由服务端直接返回验证码
                                handler.sendEmptyMessageDelayed(273, tickIntervalMillis);
                                showRemainingTime(countdownSeconds);
                                SendSMSValidCodeCommand smsCommand = new SendSMSValidCodeCommand();
                                smsCommand.setMobile(mobileInput.getText().toString());
                                smsCommand.setScene("register");
                                PostEngine.requestObject(UserApiPaths.sendValidCode, smsCommand, new NetResponseListener() {
                                    @Override
                                    public void onSuccess(JSONResultO smsResult) {
                                        toast(smsResult.getMessage());
                                        // The server reply carries the code, the saga id and the
                                        // mobile; putting the code into the input means the user
                                        // does not have to type it.
                                        validateSaga = smsResult.getObject(SMSValidateSaga.class);
                                        validCodeInput.setText(validateSaga.getValidCode());
                                        sagaId = validateSaga.getId();
                                        smsMobile = validateSaga.getMobile();
                                    }

                                    @Override
                                    public void onFailed(JSONResultO smsResult) {
                                        toast("请求失败！");
                                    }
                                });
                            } else if (TextUtils.equals("mob", smsChannel)) {
                                // Unregisters itself on the first event, so each request's result
                                // is handled only once; results other than error and complete only
                                // reach super.afterEvent.
                                smsEventHandler = new SmsEventHandler() {
                                    @Override
                                    public void afterEvent(int event, int result, Object data) {
                                        SMSSDK.unregisterEventHandler(smsEventHandler);
                                        new StringBuilder("event==").append(event).append("\n result==").append(result)
                                                .append("\n data==").append(JsonUtils.toJson(data));

                                        switch (result) {
                                            case SMSSDK.RESULT_ERROR: {
                                                // A non-null obj is what marks the send as failed in
                                                // the handler's 274 branch.
                                                Message message = Message.obtain();
                                                message.what = 274;
                                                message.obj = "error";
                                                handler.sendMessage(message);
                                                new StringBuilder("sms error==").append(JsonUtils.toJson(data));

                                                break;
                                            }
                                            case SMSSDK.RESULT_COMPLETE: {
                                                // 短信发送成功
                                                handler.sendEmptyMessage(274);
                                                SMSSDK.unregisterEventHandler(smsEventHandler);
                                                break;
                                            }
                                        }
                                        super.afterEvent(event, result, data);

                                    }
                                };
                                SMSSDK.registerEventHandler(smsEventHandler);
                                // The number is sent with country code 86; the callback records
                                // the phone the SDK is sending to as smsMobile, which the bind
                                // click later compares against.
                                SMSSDK.getVerificationCode("86", mobileInput.getText().toString(), new OnSendMessageHandler() {
                                    @Override
                                    public boolean onSendMessage(String country, String phone) {
                                        smsMobile = phone;
                                        return false;
                                    }
                                });
                            }
                        }

                    }

                    @Override
                    public void onFailed(JSONResultO resultO) {
                        // A failed lookup only re-enables the button, so the user can try again.
                        validCodeButton.setEnabled(true);
                    }
                });


            } else {
                ToastUtils.showToast(this, "请输入正确的手机号");
                mobileInput.requestFocus();
            }
        }
    }

    /**
     * 显示剩余时间
     *
     * @param countdownSeconds 剩余秒数
     */
    public void showRemainingTime(int countdownSeconds) {
        // The string resource is formatted with the seconds value, so it must contain one integer
        // placeholder.
        validCodeButton.setText(getResources().getString(R.string.btn_register_valid_time, countdownSeconds));
    }

    /**
     * 短信倒计时
     */
    static final class SmsCodeHandler extends Handler {

        /**
         * 弱引用持有者
         */
        private final WeakReference<BindingActivity> activityRef;

        /**
         * A weak reference keeps queued delayed messages from holding the activity in memory after
         * it closes.
         */
        public SmsCodeHandler(BindingActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // May be null once the activity has been collected; each branch returns without acting
            // in that case.
            BindingActivity activity = activityRef.get();
            switch (msg.what) {

                // 倒计时
                case 273: {
                    if (activity == null) {
                        return;
                    }
                    // Decrement before the check: starting at 60, the ticks show 59 down to 0, and
                    // the tick after 0 hits -1, resets to 60 and re-enables the button.
                    activity.countdownSeconds--;
                    // 倒计时减一
                    if (activity.countdownSeconds < 0) {
                        activity.countdownSeconds = 60;
                        activity.validCodeButton.setEnabled(true);
                        activity.validCodeButton.setText(activity.getString(R.string.btn_register_valid));
                    } else {
                        activity.showRemainingTime(activity.countdownSeconds);
                        activity.validCodeButton.setEnabled(false);
                        // Each tick schedules the next, so the chain stops only when the count
                        // drops below zero.
                        sendEmptyMessageDelayed(273, activity.tickIntervalMillis);
                    }
                    break;
                }
                // 短信发送结果
                case 274: {
                    if (activity == null) {
                        return;
                    }
                    // A null obj comes from the RESULT_COMPLETE branch, meaning the SDK reported
                    // the SMS as sent.
                    if (msg.obj == null) {
                        ToastUtils.showToast(activity, "短信正在路上！");
                        activity.handler.sendEmptyMessageDelayed(273, activity.tickIntervalMillis);
                        activity.showRemainingTime(activity.countdownSeconds);
                        activity.validCodeButton.setEnabled(false);
                        // Stores the typed mobile as sagaId, which clears the null check the bind
                        // click makes before sending.
                        activity.sagaId = activity.mobileInput.getText().toString();
                    } else {
                        // 短信发送失败
                        activity.countdownSeconds = -1;
                        activity.handler.sendEmptyMessage(273);
                        ToastUtils.showToast(activity, "发送短信异常");
                    }
                    break;
                }
            }
        }
    }
}
