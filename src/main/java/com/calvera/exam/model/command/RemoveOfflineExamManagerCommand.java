/*
 * Holds the exam id and the staff record id needed to remove one staff member. Unlike the add
 * command, it names the person by record id rather than by mobile number.
 */
package com.calvera.exam.model.command;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 删除线下考试工作人员
 */
public class RemoveOfflineExamManagerCommand extends BaseCommand {

    /**
     * 考试ID
     */
    private String offlineExamId;

    /**
     * 工作人员记录ID
     */
    private String offlineExamManagerId;

    public String getOfflineExamId() {
        return offlineExamId;
    }

    public void setOfflineExamId(String offlineExamId) {
        this.offlineExamId = offlineExamId;
    }

    public String getOfflineExamManagerId() {
        return offlineExamManagerId;
    }

    public void setOfflineExamManagerId(String offlineExamManagerId) {
        this.offlineExamManagerId = offlineExamManagerId;
    }
}
