/*
 * Links a user to a learning they applied for, and records the application status, whether credit
 * has been claimed, and when the application was made. The learning is held both by id and as an
 * optional object, and status is a raw string taken from the listed values.
 */
package com.calvera.learning.model.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;
import java.util.Date;

/**
 * 学习申请(报名)记录
 */
public class LearningApplyRecord extends StringIdBaseEntity {

    /**
     * 学习id
     */
    private String learningId;

    /**
     * 所申请的学习
     */
    private Learning learning;

    /**
     * 申请人id
     */
    private String userId;

    /**
     * 申请状态：wait 待支付，learning 学习中，success 已学完
     */
    private String status;

    /**
     * 是否已申领学分
     */
    private Boolean applyPoint;

    /**
     * 申请时间
     */
    private Date createDate;

    public String getLearningId() {
        return learningId;
    }

    public void setLearningId(String learningId) {
        this.learningId = learningId;
    }

    public Learning getLearning() {
        return learning;
    }

    public void setLearning(Learning learning) {
        this.learning = learning;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Boxed Boolean where null means not provided. Test it with Boolean.TRUE.equals, because
     * unboxing null throws.
     */
    public Boolean getApplyPoint() {
        return applyPoint;
    }

    public void setApplyPoint(Boolean applyPoint) {
        this.applyPoint = applyPoint;
    }

    /**
     * Returns the stored Date object itself, so changing it changes this record.
     */
    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
