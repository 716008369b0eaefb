/*
 * Query object for policy articles: it filters by type (country or local) and by title, with a
 * flag for fuzzy title matching.
 */
package com.calvera.policy.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 政策法规文章查询
 */
public class WebArticleQO extends BaseQO<String> {

    /**
     * 类型：country/local
     */
    private String articleType;

    /**
     * 标题
     */
    private String title;

    /**
     * 标题模糊匹配
     */
    private Boolean titleLike;

    /**
     * Plain string, not checked against the two type values here.
     */
    public String getArticleType() {
        return articleType;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Boxed flag read together with title; null when unset.
     */
    public Boolean getTitleLike() {
        return titleLike;
    }

    public void setTitleLike(Boolean titleLike) {
        this.titleLike = titleLike;
    }
}
