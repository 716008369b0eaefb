/*
 * Request body for one entry into or exit from an exam's answer page: the exam ID plus an in or
 * out status string.
 */
package com.calvera.exam.online.model.command;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 记录考生进入（in）或离开（out）答题页
 */
public class CreateOfflineExamExitRecordCommand extends BaseCommand {

    /**
     * 考试ID
     */
    private String offlineExamId;

    /**
     * in进入，out离开
     */
    private String status;

    public String getOfflineExamId() {
        return offlineExamId;
    }

    public void setOfflineExamId(String offlineExamId) {
        this.offlineExamId = offlineExamId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
