/*
 * Request body for liking an article: the article id plus a boxed praise flag.
 */
package com.calvera.periodical.model.command;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 期刊文章点赞：praise 为当前点赞状态，已赞时再次提交即取消
 */
public class PraisePeriodicalArticleCommand extends BaseCommand {

    /**
     * 文章id
     */
    private String articleId;

    /**
     * 当前是否已点赞
     */
    private Boolean praise;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    /**
     * Boxed Boolean: null if never set, so using it directly in a condition would throw on
     * unboxing.
     */
    public Boolean getPraise() {
        return praise;
    }

    public void setPraise(Boolean praise) {
        this.praise = praise;
    }
}
