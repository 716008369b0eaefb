package com.calvera.periodical;

/**
 * 期刊与投稿接口路径
 */
public final class PeriodicalApi {

    /**
     * 查询期刊
     */
    public static String QUERY_PERIODICAL = "/periodical/query";

    /**
     * 查询期刊的期
     */
    public static String QUERY_PERIODICAL_ISSUE = "/periodical/issue/query";

    /**
     * 查询期刊文章
     */
    public static String queryArticlePath = "/periodical/article/query";

    /**
     * 记录期刊文章阅读
     */
    public static String readArticlePath = "/periodical/article/read";

    /**
     * 期刊文章点赞/取消点赞
     */
    public static String praiseArticlePath = "/periodical/article/praise";

    /**
     * 查询征稿活动
     */
    public static String QUERY_CONTRIBUTE = "/contribute/query";

    /**
     * 生成征稿活动的投稿链接
     */
    public static String CREATE_CONTRIBUTE_URL = "/contribute/create_url";

    /**
     * 查询稿件(投稿记录)
     */
    public static String QUERY_CONTRIBUTION = "/contribution/query";

    /**
     * 查询稿件审阅记录
     */
    public static String QUERY_READ_CONTRIBUTE = "/contribute/read/query";

    /**
     * 审阅(评价)稿件
     */
    public static String REPLY_CONTRIBUTE = "/contribute/read/modify";
}
