/*
 * Handles the server's reply to a send-code request. On success, it stores the returned saga on
 * the presenter, along with the saga's id as the SMS token and its mobile. On failure, it posts
 * message 274 with "error" to the presenter's smsHandler. The presenter is held weakly, so both
 * callbacks do nothing once it has been collected.
 */
package com.calvera.user.register;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.base.entity.SMSValidateSaga;

import java.lang.ref.WeakReference;

/**
 * 服务端发送验证码(custom_test渠道)的结果：成功时记下验证流程、凭证与手机号；
 * 失败时按短信发送异常处理(消息274)，倒计时复位
 */
final class SendValidCodeListener extends NetResponseListener {

    private final WeakReference<RegisterPresenter> presenterRef;

    SendValidCodeListener(RegisterPresenter presenter) {
        presenterRef = new WeakReference<>(presenter);
    }

    @Override
    public void onSuccess(JSONResultO resultO) {
        RegisterPresenter presenter = presenterRef.get();
        SMSValidateSaga saga = resultO.getObject(SMSValidateSaga.class);
        // A null saga leaves the earlier saga, token and mobile values in place.
        if (presenter != null && saga != null) {
            presenter.smsValidateSaga = saga;
            presenter.smsToken = saga.getId();
            presenter.mobile = saga.getMobile();
        }
    }

    @Override
    public void onFailed(JSONResultO resultO) {
        RegisterPresenter presenter = presenterRef.get();
        if (presenter != null) {
            presenter.smsHandler.obtainMessage(274, "error").sendToTarget();
        }
    }
}
