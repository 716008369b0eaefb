/*
 * Entity for one in-site notice with an inherited String id, an event code, the receiving user's
 * id, a title, content, a nullable read flag and a creation time. Unlike the other entities here,
 * the creation time is a Long rather than a Date.
 */
package com.calvera.baselibrary.model.message.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;

/**
 * 站内信通知
 */
public class MsgNotice extends StringIdBaseEntity {

    /**
     * 通知事件，如 "question_reply"、"question_praise"、"system_notice"
     */
    private String eventId;

    /**
     * 接收用户ID
     */
    private String userId;

    /**
     * 标题
     */
    private String title;

    /**
     * 内容
     */
    private String content;

    /**
     * 是否已读
     */
    private Boolean opened;

    /**
     * 创建时间
     */
    private Long createDate;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Boolean getOpened() {
        return opened;
    }

    public void setOpened(Boolean opened) {
        this.opened = opened;
    }

    public Long getCreateDate() {
        return createDate;
    }

    /**
     * A Long number, not a Date, and it may be null. Its unit and epoch are not fixed by this
     * class, so writer and reader must agree on them.
     */
    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }
}
