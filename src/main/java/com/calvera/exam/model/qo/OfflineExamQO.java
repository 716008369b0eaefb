/*
 * Query for offline exams by skill position ID, with two optional flags asking for extra data in
 * the result: the current user's application and payment status, and the exam's staff. Both flags
 * are Boolean objects, so each has three states: true, false and null.
 */
package com.calvera.exam.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 线下考试查询
 */
public class OfflineExamQO extends BaseQO<String> {

    /**
     * 带回当前用户的报名、缴费状态
     */
    private Boolean fetchJoinStatus;

    /**
     * 带回工作人员
     */
    private Boolean fetchManagers;

    /**
     * 技能岗位ID
     */
    private String skillPositionId;

    public Boolean getFetchJoinStatus() {
        return fetchJoinStatus;
    }

    public void setFetchJoinStatus(Boolean fetchJoinStatus) {
        this.fetchJoinStatus = fetchJoinStatus;
    }

    public Boolean getFetchManagers() {
        return fetchManagers;
    }

    public void setFetchManagers(Boolean fetchManagers) {
        this.fetchManagers = fetchManagers;
    }

    public String getSkillPositionId() {
        return skillPositionId;
    }

    public void setSkillPositionId(String skillPositionId) {
        this.skillPositionId = skillPositionId;
    }
}
