/*
 * Filters application records by applicant and by conditions on the applied learning, given as a
 * nested LearningQO. It also says whether each record should carry its learning object.
 */
package com.calvera.learning.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 学习申请记录查询对象
 */
public class LearningApplyRecordQO extends BaseQO<String> {

    /**
     * 申请人id
     */
    private String userId;

    /**
     * 所申请学习的条件
     */
    private LearningQO learningQO;

    /**
     * 是否返回所申请的学习
     */
    private Boolean fetchLearning;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public LearningQO getLearningQO() {
        return learningQO;
    }

    public void setLearningQO(LearningQO learningQO) {
        this.learningQO = learningQO;
    }

    /**
     * Boxed flag: when it is not set it stays null, which is a different state from false.
     */
    public Boolean getFetchLearning() {
        return fetchLearning;
    }

    public void setFetchLearning(Boolean fetchLearning) {
        this.fetchLearning = fetchLearning;
    }
}
