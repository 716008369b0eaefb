/*
 * Lets a user reset a password by phone. The number is first checked as registered, then an SMS
 * code is requested through one of two channels picked by the configured smsChannel, and finally
 * the new password is posted with that code and a saga id. onClick handles every button,
 * ClearButtonWatcher keeps clear icons, dividers and the reset button in step with typed text, and
 * CountdownHandler drives the resend button's countdown through delayed messages. sagaId and
 * mobile are shared state written by the SMS step and read by the reset step, so a code must be
 * fetched before the reset form passes validation.
 */
package com.calvera.user.ui.common;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.smssdk.OnSendMessageHandler;
import cn.smssdk.SMSSDK;

import com.calvera.baselibrary.utils.PasswordChecker;
import com.calvera.baselibrary.utils.PhoneUtil;
import com.calvera.baselibrary.utils.ToastUtils;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.base.command.SendSMSValidCodeCommand;
import com.calvera.baselibrary.model.base.entity.SMSValidateSaga;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.user.command.ResetPasswordCommand;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.model.user.qo.UserQO;
import com.calvera.baselibrary.store.AppGlobals;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.user.R;
import com.calvera.user.UserApiPaths;
import com.calvera.user.sms.DisableSelectionCallback;
import com.calvera.user.sms.SmsEventHandler;

import java.lang.ref.WeakReference;

/**
 * 重置密码
 */
public class ResetPWActivity extends BaseActivity implements View.OnClickListener {
    EditText validCodeEdit;
    EditText mobileEdit;
    TextView validButton;
    private TextView resetButton;
    private EditText pwEdit, pwRepeatEdit;

    private ImageView mobileClearIcon, validClearIcon, pwClearIcon, pwRepeatClearIcon, pwEyeIcon, pwRepeatEyeIcon;

    private View pwDivider, pwRepeatDivider;
    private TextView forgetMobileText;

    private FrameLayout progressContainer;
    private ProgressBar progressBar;
    private ScrollView scrollView;

    private boolean pwVisible, pwRepeatVisible;

    /**
     * Read once in onCreate from the global config; sendValidCode sends only when this equals
     * "custom_test" or "mob", and any other value requests nothing.
     */
    String smsChannel;

    SmsEventHandler smsEventHandler;

    /**
     * Null until an SMS request succeeds; the reset branch will not submit while it is null. In
     * the test channel it comes from the server response, and in the "mob" channel it is set to
     * the typed mobile number.
     */
    String sagaId;

    /**
     * Number the code was sent to; reset requires the mobile box to still match it, so editing the
     * number after fetching a code blocks submission.
     */
    String mobile;

    /**
     * Tick interval in milliseconds for the countdown messages; countdownSeconds is the remaining
     * count, which CountdownHandler puts back to 60 once it drops below zero.
     */
    long countdownDelay = 1000;
    int countdownSeconds = 60;

    /**
     * Holds the activity only through a WeakReference, so pending delayed messages do not keep a
     * closed screen alive.
     */
    final CountdownHandler handler = new CountdownHandler(this);

    /**
     * Starts non-null, so the "fetch a code first" check in onClick in practice depends on sagaId.
     */
    SMSValidateSaga smsValidateSaga = new SMSValidateSaga();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pw);

        this.showTitleBack();
        this.setTitle("重置密码");

        smsChannel = AppGlobals.commonConfig.getSmsChannel();

        //获得控件
        mobileEdit = findViewById(R.id.edt_reset_mobile);
        validCodeEdit = findViewById(R.id.edt_reset_valid);
        pwEdit = findViewById(R.id.edt_reset_pw);
        pwRepeatEdit = findViewById(R.id.edt_reset_pw_repeat);
        validButton = findViewById(R.id.btn_reset_valid);
        resetButton = findViewById(R.id.btn_reset_pw);
        mobileClearIcon = findViewById(R.id.img_reset_mobile_clear);
        validClearIcon = findViewById(R.id.img_reset_valid_clear);
        pwClearIcon = findViewById(R.id.img_reset_pw_clear);
        pwRepeatClearIcon = findViewById(R.id.img_reset_pw_repeat_clear);
        pwEyeIcon = findViewById(R.id.img_reset_pw_eye);
        pwRepeatEyeIcon = findViewById(R.id.img_reset_pw_repeat_eye);
        pwDivider = findViewById(R.id.div_reset_pw);
        pwRepeatDivider = findViewById(R.id.div_reset_pw_repeat);
        forgetMobileText = findViewById(R.id.tv_reset_forget_mobile);
        // Draws the forgotten-mobile text underlined.
        forgetMobileText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        progressContainer = findViewById(R.id.flayout_reset_progress_container);
        progressBar = findViewById(R.id.progress_reset);
        scrollView = findViewById(R.id.scroll_reset_pw);

        //初始禁用重置按钮
        resetButton.setEnabled(false);

        //监听事件
        resetButton.setOnClickListener(this);
        validButton.setOnClickListener(this);
        mobileClearIcon.setOnClickListener(this);
        validClearIcon.setOnClickListener(this);
        pwClearIcon.setOnClickListener(this);
        pwRepeatClearIcon.setOnClickListener(this);
        pwEyeIcon.setOnClickListener(this);
        pwRepeatEyeIcon.setOnClickListener(this);

        //设置输入框的输入监听
        mobileEdit.addTextChangedListener(new ClearButtonWatcher(mobileEdit));
        validCodeEdit.addTextChangedListener(new ClearButtonWatcher(validCodeEdit));
        pwRepeatEdit.addTextChangedListener(new ClearButtonWatcher(pwRepeatEdit));
        pwEdit.addTextChangedListener(new ClearButtonWatcher(pwEdit));

        //屏蔽文本框中复制粘贴等功能
        pwEdit.setCustomSelectionActionModeCallback(new DisableSelectionCallback());
        pwRepeatEdit.setCustomSelectionActionModeCallback(new DisableSelectionCallback());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Disables the code button before the registration lookup so repeated taps cannot start
        // parallel requests. It is re-enabled when the number is unregistered or the lookup fails.
        if (id == R.id.btn_reset_valid) {
            if (PhoneUtil.isMobile(mobileEdit.getText().toString())) {
                // 先修改按钮样式
                validButton.setEnabled(false);

                // 查询该手机号是否已注册
                UserQO userQO = new UserQO();
                // Asks for a single user matching the mobile; a null object in the response means
                // the number is not registered.
                userQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
                userQO.setMobile(mobileEdit.getText().toString());
                PostEngine.requestObject(UserApiPaths.queryUser, userQO, new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO jsonResultO) {
                        User user = jsonResultO.getObject(User.class);
                        if (user != null) {
                            //发送验证码到手机
                            sendValidCode();
                        } else {
                            validButton.setEnabled(true);
                            ToastUtils.show(ResetPWActivity.this, "手机号未注册，请重新输入！");
                        }
                    }

                    @Override
                    public void onFailed(JSONResultO jsonResultO) {
                        validButton.setEnabled(true);
                    }
                });
            } else {
                ToastUtils.show(this, "请输入正确的11位手机号码");
                mobileEdit.requestFocus();
            }
        } else if (id == R.id.btn_reset_pw) {
            // Checks run in order and the first failing one shows its toast and stops; canCommit
            // becomes true only when every check passes.
            String validCode = validCodeEdit.getText().toString();
            String pw = pwEdit.getText().toString();
            String pwRepeat = pwRepeatEdit.getText().toString();
            boolean canCommit = false;
            //验证各个被输入的信息
            if (PhoneUtil.isEmpty(validCode)) {
                ToastUtils.show(this, "请输入验证码");
                validCodeEdit.requestFocus();
            } else if (PasswordChecker.check(pw) != null) {
                ToastUtils.show(this, PasswordChecker.check(pw));
                pwEdit.requestFocus();
            } else if (!TextUtils.equals(pw, pwRepeat)) {
                ToastUtils.show(this, "两次输入的密码不同，请再次确认密码");
            } else if (smsValidateSaga == null || sagaId == null) {
                ToastUtils.show(this, "请先获取验证码");
                mobileEdit.requestFocus();
            } else if (!TextUtils.equals(mobileEdit.getText().toString(), mobile)) {
                ToastUtils.show(this, "输入的手机号与获取验证码手机号不符！");
                new StringBuilder("mobile==").append((Object) mobileEdit.getText()).append("sms mobile==").append(mobile);
            } else {
                canCommit = true;
            }
            if (canCommit) {
                setLoading(true);
                // The command sends this.mobile, the recorded number; the earlier check guarantees
                // it equals the box contents.
                String pwString = pwEdit.getText().toString();
                String repeatpwString = pwRepeatEdit.getText().toString();
                ResetPasswordCommand resetPasswordCommand = new ResetPasswordCommand();
                resetPasswordCommand.setNewPassword(pwString);
                resetPasswordCommand.setRepeatPassword(repeatpwString);
                resetPasswordCommand.setMobile(this.mobile);
                resetPasswordCommand.setSmsValidCode(validCodeEdit.getText().toString());
                resetPasswordCommand.setSagaId(sagaId);
                PostEngine.requestObject(UserApiPaths.resetPassword, resetPasswordCommand, new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO jsonResultO) {
                        // On success the stored login is cleared and the screen closes, so the
                        // user must sign in with the new password.
                        UserPrefs.logout(ResetPWActivity.this);
                        ToastUtils.show(ResetPWActivity.this, "修改成功，请重新登录！");
                        exit();
                    }

                    @Override
                    public void onFailed(JSONResultO jsonResultO) {
                        // On failure the stored login is also cleared, the server's message is
                        // shown, and the form is restored from the loading state.
                        UserPrefs.logout(ResetPWActivity.this);
                        ToastUtils.show(ResetPWActivity.this, jsonResultO.getMessage());
                        setLoading(false);
                    }
                });
            }
        } else if (id == R.id.img_reset_mobile_clear) {
            mobileEdit.setText("");
        } else if (id == R.id.img_reset_valid_clear) {
            validCodeEdit.setText("");
            // Clearing the code also disables the reset button, matching the watcher's rule that
            // reset needs a code.
            resetButton.setEnabled(false);
        } else if (id == R.id.img_reset_pw_clear) {
            pwEdit.setText("");
        } else if (id == R.id.img_reset_pw_repeat_clear) {
            pwRepeatEdit.setText("");
        } else if (id == R.id.img_reset_pw_eye) {
            // Each tap flips the flag; the selected state switches the eye icon, and
            // HideReturnsTransformationMethod shows plain text while PasswordTransformationMethod
            // masks it.
            pwVisible = !pwVisible;
            pwEyeIcon.setSelected(pwVisible);
            if (pwVisible) {
                pwEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                pwEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        } else if (id == R.id.img_reset_pw_repeat_eye) {
            pwRepeatVisible = !pwRepeatVisible;
            pwRepeatEyeIcon.setSelected(pwRepeatVisible);
            if (pwRepeatVisible) {
                pwRepeatEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                pwRepeatEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }

    /**
     * 输入框监听
     */
    final class ClearButtonWatcher implements TextWatcher {
        EditText editText;

        public ClearButtonWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // One watcher class serves all four boxes, so it looks up the watched EditText's id to
            // choose which icon to toggle. The icon is visible for any non-empty text and gone
            // when the text is empty.
            int visible = s.toString().length() > 0 ? View.VISIBLE : View.GONE;
            int id = editText.getId();
            if (id == R.id.edt_reset_mobile) {
                mobileClearIcon.setVisibility(visible);
            } else if (id == R.id.edt_reset_valid) {
                validClearIcon.setVisibility(visible);
                // For the code box the reset button follows the text: enabled when non-empty,
                // disabled when cleared.
                if (s.toString().length() > 0) {
                    resetButton.setEnabled(true);
                } else {
                    resetButton.setEnabled(false);
                }
            } else if (id == R.id.edt_reset_pw) {
                pwClearIcon.setVisibility(visible);
                // The password dividers show and hide together with their clear icons.
                pwDivider.setVisibility(visible);
            } else if (id == R.id.edt_reset_pw_repeat) {
                pwRepeatClearIcon.setVisibility(visible);
                pwRepeatDivider.setVisibility(visible);
            }
        }
    }


    private void sendValidCode() {
        // 先修改按钮样式
        validButton.setEnabled(false);

        // Test channel: the countdown starts before the request is sent, so it runs whether or not
        // the request succeeds.
        if (TextUtils.equals("custom_test", smsChannel)) {
            handler.sendEmptyMessageDelayed(275, countdownDelay);
            showCountdown(countdownSeconds);

            //发送验证码
            SendSMSValidCodeCommand sendSMSValidCodeCommand = new SendSMSValidCodeCommand();
            sendSMSValidCodeCommand.setMobile(mobileEdit.getText().toString());
            sendSMSValidCodeCommand.setScene("reset_password");
            PostEngine.requestObject(UserApiPaths.sendValidCode, sendSMSValidCodeCommand, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO resultO) {
                    ToastUtils.show(ResetPWActivity.this, resultO.getMessage());
                    // The response carries the code itself, which is filled straight into the box,
                    // plus the saga id and mobile used later by the reset request.
                    smsValidateSaga = resultO.getObject(SMSValidateSaga.class);
                    validCodeEdit.setText(smsValidateSaga.getValidCode());
                    sagaId = smsValidateSaga.getId();
                    mobile = smsValidateSaga.getMobile();
                }

                @Override
                public void onFailed(JSONResultO resultO) {
                    ToastUtils.show(ResetPWActivity.this, "请求失败！");
                }
            });
        } else if (TextUtils.equals("mob", smsChannel)) {
            // "mob" channel: the SDK reports back through this event handler, which forwards the
            // result to CountdownHandler as message 276. A non-null obj marks an error, so here
            // the countdown starts only after the SDK reports completion.
            smsEventHandler = new SmsEventHandler() {
                @Override
                public void afterEvent(int event, int result, Object data) {
                    // Unregistered on the first event so a single request triggers at most one
                    // callback.
                    SMSSDK.unregisterEventHandler(smsEventHandler);
                    new StringBuilder("event==").append(event).append("\n result==").append(result).append("\n data==")
                            .append(JsonUtils.toJson(data));
                    switch (result) {
                        case SMSSDK.RESULT_ERROR:
                            Message message = Message.obtain();
                            message.what = 276;
                            message.obj = "error";
                            handler.sendMessage(message);
                            break;
                        case SMSSDK.RESULT_COMPLETE:
                            handler.sendEmptyMessage(276);
                            SMSSDK.unregisterEventHandler(smsEventHandler);
                            break;
                    }
                    super.afterEvent(event, result, data);
                }
            };
            SMSSDK.registerEventHandler(smsEventHandler);
            // Requests the code for the trimmed number with country code "86"; onSendMessage
            // records the phone the SDK is sending to into mobile, which the reset check then
            // compares against.
            SMSSDK.getVerificationCode("86", mobileEdit.getText().toString().trim(), new OnSendMessageHandler() {
                @Override
                public boolean onSendMessage(String country, String phone) {
                    mobile = phone;
                    return false;
                }
            });
        }
    }

    /**
     * 切换加载状态
     */
    private void setLoading(boolean isLoading) {
        // While loading, the progress overlay replaces the scrolling form so it cannot be edited
        // or resubmitted.
        if (isLoading) {
            progressContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        } else {
            progressContainer.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    private void showCountdown(int countdown) {
        // Formats the countdown string resource with the remaining seconds.
        validButton.setText(getResources().getString(R.string.btn_register_valid_time, countdown));
    }

    /**
     * Runs the countdown as a chain of delayed messages: message 275 is one tick and message 276
     * carries the "mob" SDK result.
     */
    static final class CountdownHandler extends Handler {
        private final WeakReference<ResetPWActivity> activityRef;

        public CountdownHandler(ResetPWActivity activity) {
            this.activityRef = new WeakReference<ResetPWActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has been collected, the message is ignored and no further tick is
            // posted, which ends the chain.
            ResetPWActivity activity = activityRef.get();
            switch (msg.what) {
                case 275: {
                    if (activity != null) {
                        // Example: starting at 60, the first tick shows 59 and reposts itself;
                        // after the tick that shows 0, the next one takes the count to -1, which
                        // resets it to 60 and re-enables the button with its normal text, about 61
                        // seconds in all.
                        activity.countdownSeconds--;
                        if (activity.countdownSeconds < 0) {
                            activity.countdownSeconds = 60;
                            activity.validButton.setEnabled(true);
                            activity.validButton.setText(activity.getString(R.string.btn_register_valid));
                        } else {
                            activity.showCountdown(activity.countdownSeconds);
                            activity.validButton.setEnabled(false);
                            sendEmptyMessageDelayed(275, activity.countdownDelay);
                        }

                    }
                    break;
                }
                case 276: {
                    if (activity != null) {
                        // A null obj means the SDK completed: start ticking from the current count
                        // and store the typed mobile as sagaId, so the reset check that needs a
                        // saga id passes.
                        if (msg.obj == null) {
                            ToastUtils.show(activity, "短信正在路上！");
                            activity.handler.sendEmptyMessageDelayed(275, activity.countdownDelay);
                            activity.showCountdown(activity.countdownSeconds);
                            activity.validButton.setEnabled(false);
                            activity.sagaId = activity.mobileEdit.getText().toString();
                        } else {
                            // On error the count is forced to -1 so the immediate tick resets it
                            // and re-enables the button at once.
                            activity.countdownSeconds = -1;
                            activity.handler.sendEmptyMessage(275);
                            ToastUtils.show(activity, "发送短信异常");
                        }
                    }
                    break;
                }
            }
        }
    }
}
