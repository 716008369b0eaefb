/*
 * Holds the server paths for querying policy articles and for recording that one was read.
 */
package com.calvera.policy;

/**
 * 政策法规接口路径
 */
public final class PolicyApi {

    /**
     * 查询政策法规文章(列表、搜索、详情)
     */
    public static String QUERY_ARTICLE = "/web_article/query";

    /**
     * Alias: both names send requests to the same path.
     */
    public static String QUERY_WEB_ARTICLE = QUERY_ARTICLE;

    /**
     * 记录政策法规文章阅读
     */
    public static String COMMAND_WEB_ARTICLE = "/web_article/read";
}
