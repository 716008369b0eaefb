package com.calvera.learning;

/**
 * 学习(继续教育)模块的接口路径
 */
public class LearningConstants {

    /**
     * 学习
     */
    public static final String LEARNING = "/learning";

    /**
     * 学习列表(分页)
     */
    public static final String LEARNING_URL = LEARNING + "/query";

    /**
     * 查询学习
     */
    public static final String QUERY_LEARNING = LEARNING + "/query";

    /**
     * 查询学习资源(课)
     */
    public static final String QUERY_LEARNING_RESOURCE = LEARNING + "/resource/query";

    /**
     * 作答学习资源的练习题
     */
    public static final String ANSWER_LEARNING_QUESTION = LEARNING + "/resource/answer";

    /**
     * 学习资源播放完毕
     */
    public static final String FINISH_LEARNING_RESOURCE = LEARNING + "/resource/finish";

    /**
     * 查询用户学习进度
     */
    public static final String QUERY_USER_LEARNING_SCHEDULE = LEARNING + "/user_schedule/query";

    /**
     * 申请学习
     */
    public static final String APPLY_JOIN_LEARNING = LEARNING + "/apply/join";

    /**
     * 查询学习申请记录(分页)
     */
    public static final String QUERY_LEARNING_APPLY_RECORD = LEARNING + "/apply/query";

    /**
     * 查询学习申请记录(单个)
     */
    public static final String QUERY_APPLY_RECORD = QUERY_LEARNING_APPLY_RECORD;

    /**
     * 生成学习订单
     */
    public static final String CREATE_LEARNING_ORDER = LEARNING + "/order/create";

    /**
     * 申领学分
     */
    public static final String APPLY_POINT = LEARNING + "/apply_point";
}
