/*
 * Paths of the exam module's server endpoints, relative to a base, kept as public static strings
 * and passed to PostEngine.requestObject by the activities.
 */
package com.calvera.exam;

public final class ExamUrls {

    /**
     * The fields are not final. Any code can reassign a path, and every later request that reads
     * it will use the new value.
     */
    public static String examQuery = "/exam/query";
    public static String orderCreate = "/exam/order/create";
    public static String orderPay = "/exam/order/pay";
    public static String applyJoin = "/exam/apply/join";
    public static String applyCheck = "/exam/apply/check";
    public static String applyQuery = "/exam/apply/query";
    public static String applyCancel = "/exam/apply/cancel";
    public static String signIn = "/exam/sign_in";
    public static String signQuery = "/exam/sign/query";
    public static String joinQuery = "/exam/join/query";
    //线下测试 管理员增删查
    public static String managerQuery ="/exam/manager/query";
    public static String managerCreate="/exam/manager/create";
    public static String managerDelete="/exam/manager/delete";
    //订单查询
    public static String orderQuery="/exam/order/query";
   //考试承诺书记录查询
    public static String promiseRecordQuery="/exam/promise_record/query";
}
