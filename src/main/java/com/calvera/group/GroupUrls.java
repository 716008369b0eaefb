/*
 * Path constants for group endpoints. Several names are aliases of one path, so changing a base
 * constant moves all of its aliases with it. The private constructor prevents instances.
 */
package com.calvera.group;

/**
 * 圈子(圈子、关注、帖子、回复)的接口地址，拼在 api 地址之后
 */
public final class GroupUrls {

    private GroupUrls() {
    }

    /**
     * 圈子查询(单个、列表、分页)
     */
    public static final String groupDetailUrl = "/group/query";
    /**
     * Alias of groupDetailUrl, used for list queries.
     */
    public static final String QUERY_GROUP_LIST = groupDetailUrl;

    /**
     * 推荐圈子(按关注数，换一批时不再推荐上一批)
     */
    public static final String queryRecommendGroup = "/group/recommend/query";

    /**
     * 关注/取消关注圈子
     */
    public static final String watchGroupUrl = "/group/watch";

    /**
     * 关注圈子记录查询(分页、计数)
     */
    public static final String queryWatchGroupRecord = "/group/watch_record/query";
    /**
     * Alias: counting watch records uses the same path as paging them.
     */
    public static final String watchRecordCountUrl = queryWatchGroupRecord;

    /**
     * 帖子查询(单个、分页)
     */
    public static final String QUERY_POST = "/group/post/query";
    /**
     * These three names are aliases of QUERY_POST and all resolve to one path.
     */
    public static final String queryPost = QUERY_POST;
    public static final String postListUrl = QUERY_POST;
    public static final String QUERY_POST_LIST = QUERY_POST;

    /**
     * 发表帖子
     */
    public static final String CREATE_POST = "/group/post/create";

    /**
     * 删除自己的帖子
     */
    public static final String REMOVE_POST = "/group/post/remove";

    /**
     * 帖子回复查询
     */
    public static final String QUERY_POST_REPLY = "/group/post/reply/query";

    /**
     * 回复帖子或楼层
     */
    public static final String CREATE_POST_REPLY = "/group/post/reply/create";
}
