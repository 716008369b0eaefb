package com.calvera.membership;

/**
 * 机构接口路径
 */

public final class OrganizationUrls {

    /**
     * 查询
     */
    public static String queryPath = "/organization/query";

}
