/*
 * Filters learning resources by conditions on their learning and chooses which extras come back:
 * the media, the user's finish status, and the practice questions. loginUserId names the user
 * whose status is meant, so it belongs with fetchFinishStatu.
 */
package com.calvera.learning.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 学习资源查询对象
 */
public class LearningResourceQO extends BaseQO<String> {

    /**
     * 所属学习条件
     */
    private LearningQO learningQO;

    /**
     * 当前用户id，用于学习状态
     */
    private String loginUserId;

    /**
     * 是否返回媒体
     */
    private Boolean fetchMedia;

    /**
     * 是否返回当前用户的学习状态
     */
    private Boolean fetchFinishStatu;

    /**
     * 是否返回练习题
     */
    private Boolean fetchQuestion;

    public LearningQO getLearningQO() {
        return learningQO;
    }

    public void setLearningQO(LearningQO learningQO) {
        this.learningQO = learningQO;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public Boolean getFetchMedia() {
        return fetchMedia;
    }

    public void setFetchMedia(Boolean fetchMedia) {
        this.fetchMedia = fetchMedia;
    }

    /**
     * The field, getter and setter all share this spelling, so callers must use the names exactly
     * as written.
     */
    public Boolean getFetchFinishStatu() {
        return fetchFinishStatu;
    }

    public void setFetchFinishStatu(Boolean fetchFinishStatu) {
        this.fetchFinishStatu = fetchFinishStatu;
    }

    /**
     * Each flag is boxed, so null, true and false are three distinct states.
     */
    public Boolean getFetchQuestion() {
        return fetchQuestion;
    }

    public void setFetchQuestion(Boolean fetchQuestion) {
        this.fetchQuestion = fetchQuestion;
    }
}
