/*
 * One row of credit totals: the sum of one user's credits of one type in one year. The filters of
 * CreditAccountQO match these fields.
 */
package com.calvera.credit.model.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;

/**
 * 学分账户汇总：某用户某年某类学分的合计
 */
public class CreditAccount extends StringIdBaseEntity {

    /**
     * 用户ID
     */
    private String userId;

    /**
     * 学分类型：one 一类，two/twoCounty/twoSelfManage 二类
     */
    private String scoreType;

    /**
     * 学分年份
     */
    private Integer scoreYear;

    /**
     * 学分合计
     */
    private Double amountSum;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getScoreType() {
        return scoreType;
    }

    /**
     * Takes the raw type string. The value one marks category one, while two, twoCounty and
     * twoSelfManage all belong to category two.
     */
    public void setScoreType(String scoreType) {
        this.scoreType = scoreType;
    }

    public Integer getScoreYear() {
        return scoreYear;
    }

    public void setScoreYear(Integer scoreYear) {
        this.scoreYear = scoreYear;
    }

    /**
     * A Double sum, so totals such as 0.1 plus 0.2 may not come out as exactly 0.3; round the
     * value when showing it.
     */
    public Double getAmountSum() {
        return amountSum;
    }

    public void setAmountSum(Double amountSum) {
        this.amountSum = amountSum;
    }
}
