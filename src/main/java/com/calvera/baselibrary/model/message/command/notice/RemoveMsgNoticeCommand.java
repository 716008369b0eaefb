/*
 * Command, extending BaseCommand, carrying a list of notice ids to remove. The setter keeps the
 * caller's list reference, and null or empty lists are accepted.
 */
package com.calvera.baselibrary.model.message.command.notice;

import com.calvera.baselibrary.model.common.BaseCommand;

import java.util.List;

/**
 * 删除站内信通知
 */
public class RemoveMsgNoticeCommand extends BaseCommand {

    /**
     * 要删除的通知ID
     */
    private List<String> msgNoticeIds;

    public List<String> getMsgNoticeIds() {
        return msgNoticeIds;
    }

    public void setMsgNoticeIds(List<String> msgNoticeIds) {
        this.msgNoticeIds = msgNoticeIds;
    }
}
