/*
 * Request body that records one reading of the article named by articleId; it carries no user
 * field.
 */
package com.calvera.article.model.command;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 记录文章阅读
 */
public class ReadArticleCommand extends BaseCommand {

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
