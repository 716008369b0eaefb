/*
 * Holds the paths, relative to the api base address, for every free-consultation request: asking
 * and editing questions, querying them, collecting, replying and follow-ups, praising, per-user
 * reply records and counts, and diagnosis questionnaire templates, creation, answers and doctor
 * read marks. Several names point to the same path, so callers using any of them reach one
 * endpoint.
 */
package com.calvera.question;

/**
 * 免费咨询(问题、回复、收藏、问诊单)的接口地址，拼在 api 地址之后
 */
public final class QuestionApi {

    /**
     * The private constructor keeps this constants holder from being instantiated from outside.
     */
    private QuestionApi() {
    }

    /**
     * 提问
     */
    public static final String CREATE_QUESTION = "/question/create";

    /**
     * 提问者修改自己的问题
     */
    public static final String MODIFY_QUESTION_BY_SELF = "/question/modify_by_self";

    /**
     * 问题查询(单个、列表、分页)
     */
    public static final String URL_QUESTION_QUERY = "/question/query";
    /**
     * Three aliases of URL_QUESTION_QUERY; changing that path moves all four names.
     */
    public static final String queryQuestion = URL_QUESTION_QUERY;
    public static final String QUESTION_DETAIL = URL_QUESTION_QUERY;
    public static final String QUESTIONS_URL = URL_QUESTION_QUERY;

    /**
     * 收藏/取消收藏问题
     */
    public static final String collectQuestion = "/question/collect";

    /**
     * 问题收藏记录查询
     */
    public static final String QUERY_COLLECT_RECORD = "/question/collect/query";

    /**
     * 回复问题
     */
    public static final String createReply = "/question/reply/create";

    /**
     * 回复查询
     */
    public static final String queryReplies = "/question/reply/query";

    /**
     * 回复某条回复(追问)
     */
    public static final String createReplyReply = "/question/reply/reply/create";

    /**
     * 点赞/取消点赞回复
     */
    public static final String praiseReply = "/question/reply/praise";

    /**
     * 用户回复记录查询
     */
    public static final String REPLY_RECORDS_URL = "/question/reply/record/query";

    /**
     * 用户回复记录计数
     */
    public static final String REPLY_RECORD_COUNT = "/question/reply/record/count";

    /**
     * 问诊单模板查询
     */
    public static final String QUERY_DIAGNOSE_TEMPLATE = "/question/diagnose/template/query";
    /**
     * Alias, so the template list and the template query use one request path.
     */
    public static final String DIAGNOSE_TEMPLATE_LIST = QUERY_DIAGNOSE_TEMPLATE;

    /**
     * 问诊单查询
     */
    public static final String QUERY_DIAGNOSE_QUESTIONNAIRE = "/question/diagnose/questionnaire/query";

    /**
     * 按模板创建问诊单
     */
    public static final String CREATE_DIAGNOSE_QUESTIONNAIRE = "/question/diagnose/questionnaire/create";

    /**
     * 提交问诊单答案
     */
    public static final String SUBMIT_QUESTIONNAIRE_ANSWERS = "/question/diagnose/questionnaire/submit_answers";

    /**
     * 医生已读问诊单答案
     */
    public static final String DIAGNOSE_DOCTOR_READ = "/question/diagnose/questionnaire/doctor_read";
    /**
     * Alias of DIAGNOSE_DOCTOR_READ under another naming style.
     */
    public static final String doctorReadQuestionnaireAnswers = DIAGNOSE_DOCTOR_READ;
}
