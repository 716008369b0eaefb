/*
 * Record of one user's right to use a lesson: the user id, a nullable validity flag, and the dates
 * the right was granted and ends. It does not extend StringIdBaseEntity, so it has no id of its
 * own.
 */
package com.calvera.baselibrary.model.knowledge.entity.lesson;

import java.util.Date;

/**
 * 教程权限(用户对教程的使用权)
 */
public class KBLessonPermission {
    /**
     * 用户ID
     */
    private String userId;

    /**
     * 是否有效
     */
    private Boolean valid;

    /**
     * 获得时间
     */
    private Date createDate;

    /**
     * 失效时间
     */
    private Date invalidDate;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Boolean getValid() {
        return valid;
    }

    public void setValid(Boolean valid) {
        this.valid = valid;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Date getInvalidDate() {
        return invalidDate;
    }

    /**
     * Stores the Date reference itself, so later changes to that Date object change this record.
     */
    public void setInvalidDate(Date invalidDate) {
        this.invalidDate = invalidDate;
    }
}
