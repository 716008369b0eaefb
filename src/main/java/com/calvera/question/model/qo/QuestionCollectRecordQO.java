/*
 * Holds the filters for listing a user's saved questions, extending BaseQO with String ids, plus a
 * flag asking for each record's Question. The flag is a Boolean, so it can be null as well as true
 * or false.
 */
package com.calvera.question.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 问题收藏记录查询
 */
public class QuestionCollectRecordQO extends BaseQO<String> {

    /**
     * 收藏用户id
     */
    private String userId;

    /**
     * 是否关联问题
     */
    private Boolean fetchQuestion;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Boolean getFetchQuestion() {
        return fetchQuestion;
    }

    public void setFetchQuestion(Boolean fetchQuestion) {
        this.fetchQuestion = fetchQuestion;
    }
}
