/*
 * Constants for the credit module's request paths: account totals, the statement, project types,
 * and creating and listing outside-credit applications.
 */
package com.calvera.credit;

/**
 * 学分管理接口路径（相对服务器地址，交给PostEngine.requestObject）
 */
public final class CreditApi {

    /**
     * 学分账户汇总：某用户某年某类学分的合计
     */
    public static final String CREDIT_ACCOUNT_QUERY = "/credit/account/query";

    /**
     * 学分对账单：当前登录用户的学分增减记录
     */
    public static final String CREDIT_TRADE_QUERY = "/credit/trade/query";

    /**
     * 学分项目类型
     */
    public static final String CREDIT_PROJECT_TYPE_QUERY = "/credit/project_type/query";

    /**
     * 申请（录入）外部学分
     */
    public static final String APPLY_CREDIT = "/credit/out_apply_record/create";

    /**
     * 外部学分申请记录
     */
    public static final String QUERY_APPLY_RECORD = "/credit/out_apply_record/query";

    /**
     * The private constructor keeps this a holder of constants only, with no instances.
     */
    private CreditApi() {
    }
}
