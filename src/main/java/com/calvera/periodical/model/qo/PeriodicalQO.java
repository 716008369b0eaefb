/*
 * Query object for periodicals by name, with a flag for fuzzy name matching; other query settings
 * come from BaseQO.
 */
package com.calvera.periodical.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 期刊查询
 */
public class PeriodicalQO extends BaseQO<String> {

    /**
     * 刊名
     */
    private String title;

    /**
     * 刊名模糊匹配
     */
    private Boolean titleLike;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Null unless set, not a primitive false.
     */
    public Boolean getTitleLike() {
        return titleLike;
    }

    public void setTitleLike(Boolean titleLike) {
        this.titleLike = titleLike;
    }
}
