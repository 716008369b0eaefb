/*
 * Holds one medical law case as a plain bean: title, status name, handling unit and creation time,
 * with the string id inherited from the base entity.
 */
package com.calvera.article.medical.model.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;
import java.util.Date;

/**
 * 医疗法规案例
 */
public class LawCase extends StringIdBaseEntity {

    /**
     * 标题
     */
    private String title;

    /**
     * 案例状态名称
     */
    private String lawCaseStatusName;

    /**
     * 受理单位
     */
    private String unit;

    /**
     * 创建时间
     */
    private Date createDate;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The status arrives already as a display name, so no mapping from codes happens here.
     */
    public String getLawCaseStatusName() {
        return lawCaseStatusName;
    }

    public void setLawCaseStatusName(String lawCaseStatusName) {
        this.lawCaseStatusName = lawCaseStatusName;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Returns the Date instance that was set, not a copy.
     */
    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
