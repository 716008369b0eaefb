/*
 * Command body that records a policy article being read; it carries only the article id, plus
 * BaseCommand's fields.
 */
package com.calvera.policy.model.command;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 记录政策文章阅读
 */
public class WebArticleCommand extends BaseCommand {

    /**
     * 文章id
     */
    private String articleId;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }
}
