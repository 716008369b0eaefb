/*
 * Handles the share targets for a membership form link. It reads the hint and address text from
 * the MemberApplyActivity it is given at the moment of sharing. QQ and WeChat get the hint, a line
 * break and the content, with the address passed as a separate argument; copy puts only the
 * content on the clipboard and shows a toast.
 */
package com.calvera.membership.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.calvera.baseresource.share.ShareUtils;
import com.calvera.baseresource.tools.share.dialog.ShareActions;

/**
 * 入会表格链接的分享处理：QQ、微信发送提示文字和链接，复制只复制链接
 */
public final class QQShareListener implements ShareActions.ShareListener {

    /**
     * Used as the context for sharing and the clipboard, and as the source of uploadHintText and
     * uploadAddressText, which are read on each share so later changes are picked up.
     */
    final MemberApplyActivity activity;

    public QQShareListener(MemberApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void shareToQq(String content) {
        ShareUtils.shareText(activity, "qq", activity.uploadHintText + "\n" + content, activity.uploadAddressText);
    }

    @Override
    public void shareToWeixin(String content) {
        ShareUtils.shareText(activity, "weixin", activity.uploadHintText + "\n" + content, activity.uploadAddressText);
    }

    @Override
    public void copyToClipboard(String content) {
        // The android.content ClipboardManager takes plain text through setText, so only the
        // content string is copied.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(content);
        Toast.makeText(activity, "复制成功", Toast.LENGTH_SHORT).show();
    }
}
