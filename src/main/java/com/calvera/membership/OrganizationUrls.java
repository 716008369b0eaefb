package com.calvera.membership;

/**
 * 机构接口路径
 */

public final class OrganizationUrls {

    /**
     * 查询
     */
    public static String queryPath = "/organization/query";

    /**
     * 查询机构列表
     */
    public static String queryOrganizationList = "/organization/query_list";

}
