/*
 * Carries the two values needed to add a staff member to an offline exam: the exam id and the
 * person's mobile number, both set through plain setters before the command is sent.
 */
package com.calvera.exam.model.command;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 添加线下考试工作人员（按手机号）
 */
public class CreateOfflineExamManagerCommand extends BaseCommand {

    /**
     * 考试ID
     */
    private String offlineExamId;

    /**
     * 工作人员手机号
     */
    private String managerUserMobile;

    public String getOfflineExamId() {
        return offlineExamId;
    }

    public void setOfflineExamId(String offlineExamId) {
        this.offlineExamId = offlineExamId;
    }

    public String getManagerUserMobile() {
        return managerUserMobile;
    }

    public void setManagerUserMobile(String managerUserMobile) {
        this.managerUserMobile = managerUserMobile;
    }
}
