package com.calvera.article;

/**
 * 医学资讯数据路径
 */
public final class ArticleUrls {

    /**
     * 查询资讯文章
     */
    public static String QUERY_ARTICLE = ArticleApi.queryArticle;

    /**
     * 查询文章收藏记录
     */
    public static String QUERY_COLLECT_RECORD = "/article/collect/query";
}
