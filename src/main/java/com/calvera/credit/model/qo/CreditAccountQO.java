/*
 * Query for credit account totals, narrowed by user, year and credit type; these match the fields
 * of CreditAccount.
 */
package com.calvera.credit.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 学分账户查询
 */
public class CreditAccountQO extends BaseQO<String> {

    /**
     * 用户ID
     */
    private String userId;

    /**
     * 学分年份
     */
    private Integer scoreYear;

    /**
     * 学分类型
     */
    private String scoreType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Boxed Integer, so null leaves the year unset, which differs from year 0.
     */
    public Integer getScoreYear() {
        return scoreYear;
    }

    public void setScoreYear(Integer scoreYear) {
        this.scoreYear = scoreYear;
    }

    public String getScoreType() {
        return scoreType;
    }

    public void setScoreType(String scoreType) {
        this.scoreType = scoreType;
    }
}
