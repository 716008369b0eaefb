/*
 * Request body for collecting an article or, with cancel set to true, removing it from the
 * collection; the user id may be a device id.
 */
package com.calvera.article.model.command;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 收藏(cancel为true时取消收藏)文章
 */
public class CollectArticleCommand extends BaseCommand {

    /**
     * 文章id
     */
    private String articleId;

    /**
     * 用户(或设备)id
     */
    private String userId;

    /**
     * 是否取消
     */
    private Boolean cancel;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Null when never set; only a true value is documented as cancelling.
     */
    public Boolean getCancel() {
        return cancel;
    }

    public void setCancel(Boolean cancel) {
        this.cancel = cancel;
    }
}
