package com.calvera.exam.offline;

/**
 * 考核练习接口路径（相对服务器地址，交给PostEngine.requestObject）
 */
public final class ExamOfflineApi {

    /**
     * 考核练习查询（按标签、技能岗位筛选，分页）
     */
    public static String QUERY_PRACTICE = "/exam/practice/query";
}
