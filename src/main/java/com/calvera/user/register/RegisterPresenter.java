/*
 * Drives a mobile-number registration screen through RegisterView. checkMobileAndSendCode first
 * confirms the number is not registered, then asks for an SMS code either from the app's own
 * endpoint or through SMSSDK, depending on smsChannel. A countdown runs on SmsHandler as delayed
 * messages with code 273, taking one from countdownSeconds every resendDelayMs; code 274 carries
 * the SMSSDK send result. submitRegister refuses to post the register command until smsToken is
 * set and the entered number equals the mobile field. onDestroy removes queued countdown ticks.
 */
package com.calvera.user.register;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.smssdk.SMSSDK;

import com.calvera.baselibrary.utils.PasswordChecker;
import com.calvera.baselibrary.utils.PhoneUtil;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.base.command.SendSMSValidCodeCommand;
import com.calvera.baselibrary.model.base.entity.SMSValidateSaga;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.user.command.UserRegisterCommand;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.model.user.qo.UserQO;
import com.calvera.baselibrary.store.AppGlobals;
import com.calvera.baseresource.base.helper.LifecycleHelper;
import com.calvera.user.R;
import com.calvera.user.UserApiPaths;
import com.calvera.user.sms.SmsEventHandler;

import java.lang.ref.WeakReference;

/**
 * 用户注册界面逻辑控制器
 */
public final class RegisterPresenter extends LifecycleHelper<RegisterView> {

    /**
     * 短信SDK事件接收器
     */
    SmsEventHandler smsEventHandler;

    /**
     * 短信验证流程信息
     */
    SMSValidateSaga smsValidateSaga;

    /**
     * 手机号
     */
    String mobile;

    /**
     * 短信token
     */
    String smsToken;

    /**
     * 倒计时剩余秒数
     */
    int countdownSeconds;

    /**
     * 倒计时间隔（毫秒）
     */
    long resendDelayMs;

    /**
     * 处理倒计时及短信发送结果的Handler
     */
    final SmsHandler smsHandler = new SmsHandler(this);

    /**
     * 短信渠道名
     */
    private String smsChannel;

    /**
     * 初始化
     */
    public RegisterPresenter(RegisterView view) {
        super(view);
        // One tick per second starting from 60: the label shows 60, then 59 after the first tick,
        // and so on.
        resendDelayMs = 1000L;
        countdownSeconds = 60;
        smsValidateSaga = new SMSValidateSaga();
        // Without a config the form is reset and smsChannel stays null, so after the lookup
        // neither send branch matches and no code is sent.
        if (AppGlobals.commonConfig == null) {
            view.resetForm();
        } else {
            smsChannel = AppGlobals.commonConfig.getSmsChannel();
        }
    }

    /**
     * 检查手机号是否可用，然后发送验证码
     */
    public void checkMobileAndSendCode() {
        /*
         * 1、非空校验以及手机号合法性
         */
        if (!PhoneUtil.isMobileNumber(view.getMobile())) {
            // An invalid number is rejected locally and no request is made.
            view.showMessage("请输入正确的11位手机号码");
            view.focusMobile();
            return;
        }

        /*
         * 子任务1：查查不可用手机号
         */
        UserQO userQO = new UserQO();
        userQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        // 设置需要查询的手机号码
        userQO.setMobile(view.getMobile());
        // The action stays disabled during the lookup; the success path re-enables it only when
        // the number is already taken.
        view.setActionEnabled(false);
        PostEngine.requestObject(UserApiPaths.queryUser, userQO, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                User existUser = jsonResultO.getObject(User.class);
                // Any non-null user for this mobile means the number is already registered.
                if (existUser != null) {
                    view.showMessage("手机号已被注册，请重新输入！");
                    // 手机不可用的情况下重新设置发送按钮
                    view.setActionEnabled(true);
                    return;
                }

                /*
                 * 子任务2：可用手机条件下发送短信验证码
                 */
                view.setActionEnabled(false);

                // 判断短信渠道
                if (TextUtils.equals("custom_test", smsChannel)) {
                    SendSMSValidCodeCommand sendSMSValidCodeCommand = new SendSMSValidCodeCommand();
                    sendSMSValidCodeCommand.setMobile(view.getMobile());
                    sendSMSValidCodeCommand.setScene("register");         // 此命令应用与注册行为
                    smsHandler.sendEmptyMessageDelayed(273, resendDelayMs);
                    view.showCountdown(R.string.btn_register_valid_time, countdownSeconds);
                    view.setActionEnabled(false);

                    PostEngine.requestObject(UserApiPaths.sendValidCode, sendSMSValidCodeCommand, new SendValidCodeListener(RegisterPresenter.this));
                } else if (TextUtils.equals("mob", smsChannel)) {
                    smsEventHandler = new SmsEventHandler() {

                        @Override
                        public void afterEvent(int event, int result, Object data) {
                            // Unregisters on its first event before looking at the result, so
                            // later SDK events no longer reach it.
                            SMSSDK.unregisterEventHandler(smsEventHandler);
                            new StringBuilder("event==").append(event).append("\n result==").append(result).append("\n data==").append(JsonUtils.toJson(data));
                            switch (result) {
                                case SMSSDK.RESULT_COMPLETE: {
                                    // A 274 message with no obj is read as success by SmsHandler.
                                    smsHandler.sendEmptyMessage(274);
                                    SMSSDK.unregisterEventHandler(smsEventHandler);
                                    break;
                                }
                                case SMSSDK.RESULT_ERROR: {
                                    // Any non-null obj on a 274 message is read as a failure by
                                    // SmsHandler.
                                    Message message = Message.obtain();
                                    message.what = 274;
                                    message.obj = "error";
                                    smsHandler.sendMessage(message);
                                    new StringBuilder("sms error==").append(JsonUtils.toJson(data));
                                    break;
                                }
                                default:
                                    break;
                            }
                            // The base handler parses the SDK error JSON and may show its detail
                            // text in a toast.
                            super.afterEvent(event, result, data);
                        }

                    };
                    SMSSDK.registerEventHandler(smsEventHandler);
                    // "86" is passed as the country code together with the entered number.
                    SMSSDK.getVerificationCode("86", view.getMobile(), new SendMessageCallback(RegisterPresenter.this));
                }
            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {
                // A failed lookup only dismisses the loading state.
                view.dismissLoading();
            }
        });
    }

    /**
     * 验证并提交注册数据到服务器进行注册
     */
    public void submitRegister() {
        /*
         * 1、验证码校验
         */
        // 验证码非空校验
        String sms = view.getSmsCode();
        // The checks run in order: code, password rules, repeat match, send state, same mobile,
        // agreement; the first one that fails shows its message and returns.
        if (PhoneUtil.isEmpty((CharSequence) sms)) {
            view.showMessage("请输入验证码");
            view.focusSmsCode();
            return;
        }

        /*
         * 2、密码合法性校验
         */
        // 合法密码校验
        String password = view.getPassword();
        // PasswordChecker.check returns null for a valid password and otherwise the message to
        // show, so it is called a second time to get the text.
        if (PasswordChecker.check(password) != null) {
            view.showMessage(PasswordChecker.check(password));
            view.focusPassword();
            return;
        }

        // 两次密码输入一致性
        String passwordRepeat = view.getPasswordRepeat();
        if (!TextUtils.equals(password, passwordRepeat)) {
            view.showMessage("两次输入的密码不同，请再次确认密码");
            return;
        }

        /*
         * 3、手机号码获取与验证码是否同源
         */
        if (smsValidateSaga == null || smsToken == null) {
            view.showMessage("请先获取验证码");
            view.focusMobile();
            return;
        }

        // 手机号输入与获取短信验证码是否相同
        if (!TextUtils.equals(view.getMobile(), mobile)) {
            view.showMessage("输入的手机号与获取验证码手机号不符！");
            return;
        }

        /*
         * 5、校验参数的合法性，是否同意用户协议
         */
        if (!view.isAgreementChecked()) {
            view.showMessage("请先阅读青禾协会注册协议！");
            return;
        }

        // 提交注册用户
        String smsCode = view.getSmsCode();
        String submitPassword = view.getPassword();
        String submitPasswordRepeat = view.getPasswordRepeat();

        UserRegisterCommand userRegisterCommand = new UserRegisterCommand();
        userRegisterCommand.setPassword(submitPassword);
        userRegisterCommand.setPasswordRepeat(submitPasswordRepeat);
        // The stored mobile is sent rather than the field, and the check above makes the two
        // equal.
        userRegisterCommand.setMobile(mobile);
        userRegisterCommand.setSmsValidCode(smsCode);
        userRegisterCommand.setSmsValidToken(smsToken);

        // Both callbacks clear loading before showing anything.
        view.setLoading(true);
        PostEngine.requestObject(UserApiPaths.register, userRegisterCommand, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                view.setLoading(false);
                //判断是否已被禁用
                User user = jsonResultO.getObject(User.class);
                // A forbidden account gets a warning instead of the success message, and the page
                // finishes in both cases.
                if (user.getStatus().getForbidden()) {
                    view.showMessage("您的账户已被禁用，请与管理员联系！");
                } else {
                    view.showMessage("注册成功！");
                }
                view.finishPage();
            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {
                view.setLoading(false);
                // On failure the server's message is shown and the page stays open for another
                // try.
                view.showMessage(jsonResultO.getMessage());
            }
        });
    }

    /**
     * 代理Handler
     */
    static final class SmsHandler extends Handler {

        /**
         * Held weakly so queued delayed messages do not keep the presenter alive; once it is
         * collected, messages are ignored.
         */
        private final WeakReference<RegisterPresenter> presenterRef;

        public SmsHandler(RegisterPresenter presenter) {
            super();
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            RegisterPresenter presenter = this.presenterRef.get();
            switch (msg.what) {
                // Countdown tick: from 60 it shows 59, 58 … 0, and the tick after 0 drops to -1,
                // which resets the count to 60, re-enables the action and restores the button
                // text.
                case 273:
                    if (presenter != null) {
                        presenter.countdownSeconds--;
                        if (presenter.countdownSeconds < 0) {
                            presenter.countdownSeconds = 60;
                            presenter.view.setActionEnabled(true);
                            presenter.view.showMessageRes(R.string.btn_register_valid);
                        } else {
                            presenter.view.showCountdown(R.string.btn_register_valid_time, presenter.countdownSeconds);
                            presenter.view.setActionEnabled(false);
                            sendEmptyMessageDelayed(273, presenter.resendDelayMs);
                        }
                    }
                    break;

                case 274:
                    if (presenter != null) {
                        // Success: a toast-like message, then the countdown starts, and the
                        // entered mobile is stored as smsToken, which unlocks submitRegister.
                        if (msg.obj == null) {
                            presenter.view.showMessage("短信正在路上！");
                            presenter.smsHandler.sendEmptyMessageDelayed(273, presenter.resendDelayMs);
                            presenter.view.showCountdown(R.string.btn_register_valid_time, presenter.countdownSeconds);
                            presenter.view.setActionEnabled(false);
                            presenter.smsToken = presenter.view.getMobile();
                        } else {
                            // Failure: setting -1 and ticking at once takes the count to -2, which
                            // is below zero, so the tick resets it to 60 and re-enables the action
                            // right away.
                            presenter.countdownSeconds = -1;
                            presenter.smsHandler.sendEmptyMessage(273);
                            presenter.view.showMessage("发送短信异常！");
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued countdown ticks after the base cleanup so none reach the view later.
        smsHandler.removeMessages(273);
    }
}
