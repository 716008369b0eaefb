package com.calvera.exam.online;

/**
 * 线上考试接口路径（相对服务器地址，交给PostEngine.requestObject）
 */
public final class ExamApi {

    /**
     * 报名记录查询：待考、已考、弃考的考试即审核通过、已考、弃考的报名记录
     */
    public static String offlineExamApplyRecordUrl = "/exam/apply/query";

    /**
     * 查询试卷下的题目（分页结构，一次带回全部题目）
     */
    public static String QUERY_QUESTIONNAIRE_QUESTIONS = "/exam/questionnaire/question/query";

    /**
     * 交卷：提交作答，服务器判分
     */
    public static String ASSIGN_OFFLINE_EXAM = "/exam/assign/submit";

    /**
     * 查询当前用户某场考试的答卷记录（进度、分数）
     */
    public static String QUERY_OFFLINE_EXAM_ASSIGN_RECORD = "/exam/assign/query";

    /**
     * 记录进入、离开答题页
     */
    public static String CREATE_EXIT_RECORD = "/exam/exit_record/create";
}
