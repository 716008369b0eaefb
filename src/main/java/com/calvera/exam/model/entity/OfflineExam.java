/*
 * Assembles an offline exam from separate parts: base info, the apply window, status, admin and an
 * optional staff list. The id comes from StringIdBaseEntity; the list fragment reads getId() when
 * it opens the details screen.
 */
package com.calvera.exam.model.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;
import java.util.List;

/**
 * 线下考试
 */
public class OfflineExam extends StringIdBaseEntity {

    /**
     * 基本信息：标题、地点、时间、费用、介绍
     */
    private OfflineExamBaseInfo baseInfo;

    /**
     * 报名信息：报名时间与签到时间段
     */
    private OfflineExamApplyInfo applyInfo;

    /**
     * 状态：当前用户的报名、缴费状态，考试是否结束、签到是否开放
     */
    private OfflineExamStatus status;

    /**
     * 考试管理员
     */
    private OfflineExamAdminInfo adminInfo;

    /**
     * 工作人员（查询时fetchManagers为true才带回）
     */
    private List<OfflineExamManager> managers;

    public OfflineExamBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(OfflineExamBaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public OfflineExamApplyInfo getApplyInfo() {
        return applyInfo;
    }

    public void setApplyInfo(OfflineExamApplyInfo applyInfo) {
        this.applyInfo = applyInfo;
    }

    public OfflineExamStatus getStatus() {
        return status;
    }

    public void setStatus(OfflineExamStatus status) {
        this.status = status;
    }

    public OfflineExamAdminInfo getAdminInfo() {
        return adminInfo;
    }

    public void setAdminInfo(OfflineExamAdminInfo adminInfo) {
        this.adminInfo = adminInfo;
    }

    /**
     * managers may be null when the query did not request them, so callers must handle null as
     * well as an empty list.
     */
    public List<OfflineExamManager> getManagers() {
        return managers;
    }

    public void setManagers(List<OfflineExamManager> managers) {
        this.managers = managers;
    }
}
