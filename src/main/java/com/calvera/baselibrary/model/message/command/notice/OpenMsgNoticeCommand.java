/*
 * Command, extending BaseCommand, that names one notice by String id. Its opened flag is
 * initialised to true, and this class offers no setter for it.
 */
package com.calvera.baselibrary.model.message.command.notice;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 打开(阅读)站内信通知
 */
public class OpenMsgNoticeCommand extends BaseCommand {

    /**
     * 通知ID
     */
    private String msgNoticeId;

    /**
     * 已读
     */
    private Boolean opened = true;

    public String getMsgNoticeId() {
        return msgNoticeId;
    }

    public void setMsgNoticeId(String msgNoticeId) {
        this.msgNoticeId = msgNoticeId;
    }

    public Boolean getOpened() {
        return opened;
    }
}
