/*
 * Holds the user ID of the conference's administrator, who is its creator.
 */
package com.calvera.conference.model.entity;

/**
 * 会议管理信息。
 */
public class ConferenceAdminInfo {

    /**
     * 会议管理员(创建人)用户ID
     */
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
