/*
 * Filters law case queries by title, with titleLike choosing fuzzy or exact matching.
 */
package com.calvera.article.medical.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 法规案例查询
 */
public class LawCaseQO extends BaseQO<String> {

    /**
     * 标题
     */
    private String title;

    /**
     * 标题模糊匹配
     */
    private Boolean titleLike;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Boxed, so an unset flag stays null rather than defaulting to false.
     */
    public Boolean getTitleLike() {
        return titleLike;
    }

    public void setTitleLike(Boolean titleLike) {
        this.titleLike = titleLike;
    }
}
