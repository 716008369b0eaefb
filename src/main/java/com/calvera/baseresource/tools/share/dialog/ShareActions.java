/*
 * Holds only the callback interface that the share dialog uses to report which share action was
 * chosen.
 */
package com.calvera.baseresource.tools.share.dialog;

/**
 * 分享框的操作
 */
public final class ShareActions {

    /**
     * 分享框各按钮的处理，参数为要分享的内容
     */
    public interface ShareListener {

        void shareToQq(String content);

        void shareToWeixin(String content);

        void copyToClipboard(String content);
    }
}
