/*
 * Holds only the exam id; it has no user id field, unlike the apply and order commands.
 */
package com.calvera.exam.model.command.user;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 取消当前用户的线下考试报名
 */
public class OfflineExamApplyCancelCommand extends BaseCommand {

    /**
     * 考试ID
     */
    private String offlineExamId;

    public String getOfflineExamId() {
        return offlineExamId;
    }

    public void setOfflineExamId(String offlineExamId) {
        this.offlineExamId = offlineExamId;
    }
}
