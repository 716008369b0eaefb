/*
 * On click, shows a short toast saying the content was sent to WeChat, then cancels the dialog
 * given to the constructor.
 */
package com.calvera.membership.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * 发送到微信点击事件
 */
public final class WechatClickListener implements View.OnClickListener {

    final Context context;
    final Dialog  dialog;

    public WechatClickListener(Context context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(context, "已发送到微信", Toast.LENGTH_SHORT).show();
        dialog.cancel();
    }
}
