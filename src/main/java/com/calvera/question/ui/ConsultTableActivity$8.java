package com.calvera.question.ui;

import com.calvera.baselibrary.engine.net.PostEngine;

import okhttp3.Call;

/**
 * 问诊单答案图片的上传请求：上传开始时界面已在关闭的，取消该上传
 */
final class ConsultTableActivity$8 implements PostEngine.OnCallListener {

    final ConsultTableActivity activity;

    ConsultTableActivity$8(ConsultTableActivity consultTableActivity) {
        this.activity = consultTableActivity;
    }

    @Override
    public final void onListenCall(Call call) {
        if (call != null && this.activity.isFinishing()) {
            call.cancel();
        }
    }
}
