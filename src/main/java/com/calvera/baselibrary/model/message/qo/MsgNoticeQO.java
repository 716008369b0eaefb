/*
 * Query object for notices, extending BaseQO with String ids, with an event code and a receiving
 * user id, both Strings stored as given.
 */
package com.calvera.baselibrary.model.message.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 站内信通知查询
 */
public class MsgNoticeQO extends BaseQO<String> {

    /**
     * 通知事件
     */
    private String eventId;

    /**
     * 接收用户ID
     */
    private String userId;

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
}
