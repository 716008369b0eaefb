/*
 * Holds the exam id and user id needed to open a fee order. Both fields also appear on
 * OfflineExamApplyOrder, which adds the amount and payment state.
 */
package com.calvera.exam.model.command.user;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 创建线下考试报名缴费订单
 */
public class CreateOfflineExamOrderCommand extends BaseCommand {

    /**
     * 考试ID
     */
    private String offlineExamId;

    /**
     * 下单用户ID
     */
    private String userId;

    public String getOfflineExamId() {
        return offlineExamId;
    }

    public void setOfflineExamId(String offlineExamId) {
        this.offlineExamId = offlineExamId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
