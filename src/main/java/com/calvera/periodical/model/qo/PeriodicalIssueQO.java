/*
 * Query object for a periodical's issues: it filters by owning periodical id and by title, and a
 * flag asks for each result's periodical to be included. Other query settings come from BaseQO.
 */
package com.calvera.periodical.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 期查询
 */
public class PeriodicalIssueQO extends BaseQO<String> {

    /**
     * 所属期刊
     */
    private String periodicalId;

    /**
     * 结果中带出期刊
     */
    private Boolean fetchPeriodical;

    /**
     * 标题
     */
    private String title;

    /**
     * 标题模糊匹配
     */
    private Boolean titleLike;

    public String getPeriodicalId() {
        return periodicalId;
    }

    public void setPeriodicalId(String periodicalId) {
        this.periodicalId = periodicalId;
    }

    public Boolean getFetchPeriodical() {
        return fetchPeriodical;
    }

    public void setFetchPeriodical(Boolean fetchPeriodical) {
        this.fetchPeriodical = fetchPeriodical;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Boxed flag read together with title; it is null when never set, so check it before unboxing.
     */
    public Boolean getTitleLike() {
        return titleLike;
    }

    public void setTitleLike(Boolean titleLike) {
        this.titleLike = titleLike;
    }
}
