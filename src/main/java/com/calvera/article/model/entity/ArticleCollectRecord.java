/*
 * Records that a user collected an article, keeping the user id, the article id, the collection
 * time and, optionally, the article itself.
 */
package com.calvera.article.model.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;
import java.util.Date;

/**
 * 文章收藏记录
 */
public class ArticleCollectRecord extends StringIdBaseEntity {

    /**
     * 收藏用户
     */
    private String userId;

    /**
     * 文章id
     */
    private String articleId;

    /**
     * 收藏的文章(fetchArticle时带出)
     */
    private Article article;

    /**
     * 收藏时间
     */
    private Date createDate;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    /**
     * Filled only when the query set fetchArticle, per the field comment; otherwise expect null
     * and fall back to articleId.
     */
    public Article getArticle() {
        return article;
    }

    public void setArticle(Article article) {
        this.article = article;
    }

    /**
     * The time of collecting, returned as the same Date instance.
     */
    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
