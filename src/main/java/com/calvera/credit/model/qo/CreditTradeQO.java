/*
 * Query for statement lines, narrowed by credit type and year. Unlike CreditAccountQO it carries
 * no user id.
 */
package com.calvera.credit.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 学分对账单查询(当前登录用户)
 */
public class CreditTradeQO extends BaseQO<String> {

    /**
     * 学分类型
     */
    private String scoreType;

    /**
     * 学分年份
     */
    private Integer scoreYear;

    public String getScoreType() {
        return scoreType;
    }

    public void setScoreType(String scoreType) {
        this.scoreType = scoreType;
    }

    public Integer getScoreYear() {
        return scoreYear;
    }

    public void setScoreYear(Integer scoreYear) {
        this.scoreYear = scoreYear;
    }
}
