/*
 * Data holder for one issue of a periodical: the parent periodical's id, a nested base-info object
 * and the date it was published.
 */
package com.calvera.periodical.model.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;
import java.util.Date;

/**
 * 期刊的一期
 */
public class PeriodicalIssue extends StringIdBaseEntity {

    /**
     * 所属期刊
     */
    private String periodicalId;

    /**
     * 基本信息
     */
    private PeriodicalIssueBaseInfo baseInfo;

    /**
     * 出刊时间
     */
    private Date createDate;

    public String getPeriodicalId() {
        return periodicalId;
    }

    public void setPeriodicalId(String periodicalId) {
        this.periodicalId = periodicalId;
    }

    /**
     * May be null; PeriodicalIssueAdapter checks it before reading the title and number.
     */
    public PeriodicalIssueBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(PeriodicalIssueBaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    /**
     * Returns the stored Date itself, so changing it changes this issue.
     */
    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
