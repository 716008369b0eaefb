/*
 * Holds the learning id and the applicant's user id for a join request. Both are plain get/set
 * fields with no defaults, so any field not set stays null.
 */
package com.calvera.learning.model.command;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 申请学习：先学后付或免费的学习直接进入学习中，先付后学的学习生成待支付订单
 */
public class ApplyJoinLearningCommand extends BaseCommand {

    /**
     * 学习id
     */
    private String learningId;

    /**
     * 申请人id
     */
    private String userId;

    public String getLearningId() {
        return learningId;
    }

    public void setLearningId(String learningId) {
        this.learningId = learningId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
