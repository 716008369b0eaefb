package com.calvera.news;

/**
 * 资讯相关消息路径。
 *
 */

public final class NewsPaths {
    /**
     * 数据路径
     */
    public static String basePath = "/news";

    /**
     * 查询资讯列表
     */
    public static String queryPath = basePath + "/query";

    /**
     * 记录资讯的阅读
     */
    public static String readPath = basePath + "/read";

}
