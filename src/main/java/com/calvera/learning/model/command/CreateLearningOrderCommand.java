/*
 * Pairs an application record id with the ordering user's id to ask for an order on that record.
 * Both fields start null, and nothing here checks them.
 */
package com.calvera.learning.model.command;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 为申请记录生成学习订单
 */
public class CreateLearningOrderCommand extends BaseCommand {

    /**
     * 申请记录id
     */
    private String applyRecordId;

    /**
     * 下单人id
     */
    private String userId;

    public String getApplyRecordId() {
        return applyRecordId;
    }

    public void setApplyRecordId(String applyRecordId) {
        this.applyRecordId = applyRecordId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
