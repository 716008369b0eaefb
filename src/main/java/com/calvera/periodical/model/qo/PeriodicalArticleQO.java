/*
 * Query object for a periodical's articles: it narrows results to one issue by id and, through two
 * Boolean flags, asks the response to carry each article's chapter and issue. Other query settings
 * are inherited from BaseQO.
 */
package com.calvera.periodical.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 期刊文章查询
 */
public class PeriodicalArticleQO extends BaseQO<String> {

    /**
     * 所属期
     */
    private String periodicalIssueId;

    /**
     * 结果中带出栏目
     */
    private Boolean fetchIssueChapter;

    /**
     * 结果中带出期
     */
    private Boolean fetchPeriodicalIssue;

    public String getPeriodicalIssueId() {
        return periodicalIssueId;
    }

    public void setPeriodicalIssueId(String periodicalIssueId) {
        this.periodicalIssueId = periodicalIssueId;
    }

    /**
     * Both flags are boxed, so an unset flag reads as null rather than false and must be checked
     * before unboxing.
     */
    public Boolean getFetchIssueChapter() {
        return fetchIssueChapter;
    }

    public void setFetchIssueChapter(Boolean fetchIssueChapter) {
        this.fetchIssueChapter = fetchIssueChapter;
    }

    public Boolean getFetchPeriodicalIssue() {
        return fetchPeriodicalIssue;
    }

    public void setFetchPeriodicalIssue(Boolean fetchPeriodicalIssue) {
        this.fetchPeriodicalIssue = fetchPeriodicalIssue;
    }
}
