package com.calvera.question.ui;

import com.calvera.baselibrary.engine.net.progress.listener.impl.UIProgressListener;

/**
 * 问诊单答案图片的上传进度：上传期间界面显示加载框，进度本身不另外显示
 */
final class ConsultTableActivity$6 extends UIProgressListener {

    final ConsultTableActivity activity;

    ConsultTableActivity$6(ConsultTableActivity consultTableActivity) {
        this.activity = consultTableActivity;
    }

    @Override
    public final void onUIProgress(long bytesWrite, long contentLength, boolean done) {
    }
}
