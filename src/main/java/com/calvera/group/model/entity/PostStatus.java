/*
 * Describes a post's current counters and what the current user may do with it: the reply count,
 * the last reply time (the posting time when there are no replies) and two permission flags.
 */
package com.calvera.group.model.entity;

import java.util.Date;

/**
 * 帖子状态
 */
public class PostStatus {

    /**
     * 回复数
     */
    private Integer replyNum;

    /**
     * 最后回复时间(没有回复时为发帖时间)
     */
    private Date lastReplyDate;

    /**
     * 当前用户是否可以回复
     */
    private Boolean canReply;

    /**
     * 当前用户是否可以查看
     */
    private Boolean canPostShow;

    public Integer getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(Integer replyNum) {
        this.replyNum = replyNum;
    }

    public Date getLastReplyDate() {
        return lastReplyDate;
    }

    public void setLastReplyDate(Date lastReplyDate) {
        this.lastReplyDate = lastReplyDate;
    }

    /**
     * This is a boxed Boolean, so an unset flag is null rather than false, and unboxing it
     * directly would throw NullPointerException.
     */
    public Boolean getCanReply() {
        return canReply;
    }

    public void setCanReply(Boolean canReply) {
        this.canReply = canReply;
    }

    public Boolean getCanPostShow() {
        return canPostShow;
    }

    public void setCanPostShow(Boolean canPostShow) {
        this.canPostShow = canPostShow;
    }
}
