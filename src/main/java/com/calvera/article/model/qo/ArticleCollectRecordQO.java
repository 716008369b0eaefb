/*
 * Filters collection records by user and chooses whether each record carries its article.
 */
package com.calvera.article.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 文章收藏记录查询
 */
public class ArticleCollectRecordQO extends BaseQO<String> {

    /**
     * 收藏用户
     */
    private String userId;

    /**
     * 结果中带出文章
     */
    private Boolean fetchArticle;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * True asks for ArticleCollectRecord.article to be filled in the results.
     */
    public Boolean getFetchArticle() {
        return fetchArticle;
    }

    public void setFetchArticle(Boolean fetchArticle) {
        this.fetchArticle = fetchArticle;
    }
}
