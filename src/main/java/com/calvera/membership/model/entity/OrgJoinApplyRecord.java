/*
 * One membership join application as returned by the server, with its string id from
 * StringIdBaseEntity, its submission time and its review status kept as a raw string.
 */
package com.calvera.membership.model.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;

import java.util.Date;

/**
 * 入会申请记录
 */
public class OrgJoinApplyRecord extends StringIdBaseEntity {

    /**
     * 申请时间
     */
    private Date createDate;

    /**
     * 审核状态：wait、approved、disapproved、cancel
     */
    private String currentStatus;

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(String currentStatus) {
        this.currentStatus = currentStatus;
    }
}
