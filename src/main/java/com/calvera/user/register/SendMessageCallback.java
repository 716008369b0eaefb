/*
 * Stores, on the presenter, the phone number the SMS SDK is about to send a code to, and lets the
 * sending go ahead.
 */
package com.calvera.user.register;

import cn.smssdk.OnSendMessageHandler;

import java.lang.ref.WeakReference;

/**
 * 短信SDK发送验证码前的回调：记下验证码发往的手机号，且不拦截发送
 */
final class SendMessageCallback implements OnSendMessageHandler {

    private final WeakReference<RegisterPresenter> presenterRef;

    SendMessageCallback(RegisterPresenter presenter) {
        // The presenter is held weakly, so this callback doesn't keep it alive; once it is
        // collected, the number is dropped.
        presenterRef = new WeakReference<>(presenter);
    }

    @Override
    public boolean onSendMessage(String country, String phone) {
        RegisterPresenter presenter = presenterRef.get();
        if (presenter != null) {
            presenter.mobile = phone;
        }
        // Returning false does not block the SDK's send.
        return false;
    }
}
