/*
 * Wraps a ShareDialog built once in the constructor with the caller's listener; every share call
 * reuses that dialog and passes it the form link.
 */
package com.calvera.baseresource.common.share.helper;

import android.app.Activity;

import com.calvera.baseresource.tools.share.dialog.ShareActions;
import com.calvera.baseresource.tools.share.dialog.ShareDialog;

/**
 * 表格链接分享：在分享框(QQ、微信、复制链接)中分享在线表格的链接，各按钮交给给定的监听处理
 */
public class FormShareHelper {

    private final ShareDialog shareDialog;

    public FormShareHelper(Activity activity, ShareActions.ShareListener listener) {
        shareDialog = new ShareDialog(activity, listener);
    }

    /**
     * 显示分享框，分享表格链接
     *
     * @param formUrl 表格在线链接
     */
    public void share(String formUrl) {
        shareDialog.show(formUrl);
    }
}
