/*
 * Shows the share layout and routes each button to the matching ShareListener method, passing the
 * content given to show(String). The dialog closes on every click before the listener runs. The
 * cancel button only closes it.
 */
package com.calvera.baseresource.tools.share.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.calvera.baseresource.R;

/**
 * 分享框：QQ、微信、复制链接，点击后把当前内容交给监听并关闭
 */
public final class ShareDialog extends Dialog implements View.OnClickListener {

    private final ShareActions.ShareListener listener;

    /**
     * 本次要分享的内容
     */
    private String content;

    public ShareDialog(Activity activity, ShareActions.ShareListener listener) {
        super(activity);
        this.listener = listener;
        setContentView(R.layout.base_dialog_share);
        findViewById(R.id.tv_share_qq).setOnClickListener(this);
        findViewById(R.id.tv_share_weixin).setOnClickListener(this);
        findViewById(R.id.tv_share_copy).setOnClickListener(this);
        findViewById(R.id.tv_share_cancel).setOnClickListener(this);
    }

    /**
     * 显示分享框，分享给定的内容
     */
    public void show(String content) {
        // Stored before showing. Calling the inherited show() instead reuses whatever content the
        // previous call left, which may be null.
        this.content = content;
        show();
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // The dialog has already closed, so with a null listener every button just dismisses it.
        if (listener == null) {
            return;
        }
        // The cancel id matches none of the branches, so cancel ends after the dismiss.
        int id = v.getId();
        if (id == R.id.tv_share_qq) {
            listener.shareToQq(content);
        } else if (id == R.id.tv_share_weixin) {
            listener.shareToWeixin(content);
        } else if (id == R.id.tv_share_copy) {
            listener.copyToClipboard(content);
        }
    }
}
