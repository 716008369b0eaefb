package com.calvera.school;

/**
 * 健康讲堂(专家讲堂)接口路径
 */
public class ApiUrls {

    /**
     * 专题
     */
    public static final String HEALTH_SPECIAL = "/health_special";

    /**
     * 课程
     */
    public static final String HEALTH_LESSON = "/health_lesson";

    /**
     * 查询专题
     */
    public static final String QUERY_HEALTH_SPECIAL = HEALTH_SPECIAL + "/query";

    /**
     * 新增专题
     */
    public static final String CREATE_HEALTH_SPECIAL = HEALTH_SPECIAL + "/create";

    /**
     * 修改专题
     */
    public static final String MODIFY_HEALTH_SPECIAL = HEALTH_SPECIAL + "/modify";

    /**
     * 删除专题
     */
    public static final String REMOVE_HEALTH_SPECIAL = HEALTH_SPECIAL + "/remove";

    /**
     * 收藏/取消收藏专题
     */
    public static final String COLLECT_HEALTH_SPECIAL = HEALTH_SPECIAL + "/collect";

    /**
     * 查询专题收藏记录
     */
    public static final String QUERY_HEALTH_SPECIAL_COLLECT = HEALTH_SPECIAL + "/collect/query";

    /**
     * 查询课程
     */
    public static final String QUERY_HEALTH_LESSON = HEALTH_LESSON + "/query";

    /**
     * 新增课程
     */
    public static final String CREATE_HEALTH_LESSON = HEALTH_LESSON + "/create";

    /**
     * 修改课程
     */
    public static final String MODIFY_HEALTH_LESSON = HEALTH_LESSON + "/modify";

    /**
     * 删除课程
     */
    public static final String REMOVE_HEALTH_LESSON = HEALTH_LESSON + "/remove";

    /**
     * 隐藏课程
     */
    public static final String HIDE_HEALTH_LESSON = HEALTH_LESSON + "/hide";

    /**
     * 展示课程
     */
    public static final String SHOW_HEALTH_LESSON = HEALTH_LESSON + "/show";

    /**
     * 点赞/取消点赞课程
     */
    public static final String PRAISE_HEALTH_LESSON = HEALTH_LESSON + "/praise";

    /**
     * 课程媒体播放计数
     */
    public static final String PLAY_HEALTH_LESSON_MEDIA_COUNT = HEALTH_LESSON + "/play_media_count";

    /**
     * 查询课程项(媒体)
     */
    public static final String QUERY_HEALTH_LESSON_ITEMS = HEALTH_LESSON + "/item/query";

    /**
     * 讲堂首页：热门专题
     */
    public static final String healthSpecialUrl = QUERY_HEALTH_SPECIAL;

    /**
     * 讲堂首页：最新课程
     */
    public static final String healthLessonUrl = QUERY_HEALTH_LESSON;

    /**
     * 课程详情
     */
    public static final String LESSON_DETAIL_URL = QUERY_HEALTH_LESSON;

    /**
     * 课程项列表
     */
    public static final String LESSON_ITEM_LIST_URL = QUERY_HEALTH_LESSON_ITEMS;

    /**
     * 课程点赞
     */
    public static final String PRAISE_LESSON_URL = PRAISE_HEALTH_LESSON;

    /**
     * 课程播放计数
     */
    public static final String PLAY_COUNT_URL = PLAY_HEALTH_LESSON_MEDIA_COUNT;
}
