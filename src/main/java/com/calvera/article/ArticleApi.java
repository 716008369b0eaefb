/*
 * Collects relative article request paths in static fields; they are not final, so they can be
 * reassigned.
 */
package com.calvera.article;

/**
 * 医学资讯接口路径(相对服务器地址，交给 PostEngine.requestObject)
 */
public final class ArticleApi {

    /**
     * 查询资讯频道
     */
    public static String queryArticleChannel = "/article/channel/query";

    /**
     * 查询资讯文章
     */
    public static String queryArticle = "/article/query";

    /**
     * Alias captured from queryArticle at class initialization; reassigning queryArticle later
     * does not change it.
     */
    public static String QUERY_ARTICLE = queryArticle;

    /**
     * 记录文章阅读
     */
    public static String readArticle = "/article/read";

    /**
     * 收藏/取消收藏文章
     */
    public static String collectArticle = "/article/collect";

    /**
     * 点赞/取消点赞文章
     */
    public static String praiseArticle = "/article/praise";
}
