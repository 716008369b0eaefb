/*
 * Holds server paths as mutable static strings. They cover member application, cancellation,
 * member and application-record queries, link creation and member authentication.
 */
package com.calvera.membership;

/**
 * 会员接口路径
 */

public final class MemberUrls {

    /**
     * 申请
     */
    public static String applyPath = "/member/apply";

    /**
     * 取消
     */
    public static String cancelPath = "/member/cancel";

    /**
     * 查询
     */
    public static String queryMemberPath = "/member/queryMember";

    /**
     * 查询申请记录
     */
    public static String queryApplyPath = "/member/queryApply";

    /**
     * 创建链接
     */
    public static String createUrlPath = "/member/createUrl";

    /**
     * 提交认证 memberAuth
     */
    public static String authApplyPath = "/memberAuth/apply";
    /**
     * Query counterpart of authApplyPath.
     */
    public static String authQueryPath = "/memberAuth/query";

}
