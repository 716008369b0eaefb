/*
 * Query object for one user's learning progress, sent to the server with the learning id, an
 * optional user id and two flags asking for the learning and the user to be included in the reply.
 * The two flags are Boolean objects, so they stay null until a setter is called.
 */
package com.calvera.learning.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 用户学习进度查询对象
 */
public class UserLearningScheduleQO extends BaseQO<String> {

    /**
     * 学习id
     */
    private String learningId;

    /**
     * 用户id，空时为当前用户
     */
    private String userId;

    /**
     * 是否返回学习
     */
    private Boolean fetchLearning;

    /**
     * 是否返回用户
     */
    private Boolean fetchUser;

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

    public Boolean getFetchLearning() {
        return fetchLearning;
    }

    public void setFetchLearning(Boolean fetchLearning) {
        this.fetchLearning = fetchLearning;
    }

    public Boolean getFetchUser() {
        return fetchUser;
    }

    public void setFetchUser(Boolean fetchUser) {
        this.fetchUser = fetchUser;
    }
}
