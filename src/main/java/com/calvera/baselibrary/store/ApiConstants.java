/*
 * Holds the API paths and server addresses shared across the app. apiAddress, imagePrefix,
 * BASE_URL, IMAGE_BASE_URL and apiPath are public non-final statics, so any code can reassign them
 * and every reader sees the latest value; apiAddress and imagePrefix start as null. OFFICE_QUERY
 * and QUERY_ADMINISTRATIVE_OFFICE hold the same path.
 */
package com.calvera.baselibrary.store;

/**
 * 接口地址常量及运行时地址(由通用配置更新)
 */
public final class ApiConstants {

    /**
     * 当前接口地址，读取通用配置后更新
     */
    public static String apiAddress;

    /**
     * 图片地址前缀，读取通用配置后更新
     */
    public static String imagePrefix;

    /**
     * 本站资源(如内容中的图片)地址前缀；为空时匹配任意地址
     */
    public static String BASE_URL = "";

    /**
     * 内容中图片地址的前缀，拼在图片默认规格的地址之前；服务器给出的图片地址已是完整地址，故为空
     */
    public static String IMAGE_BASE_URL = "";

    /**
     * 安装包下载路径，拼在默认下载地址之后
     */
    public static String apiPath = "";

    /**
     * 创建酬金订单
     */
    public static final String CREATE_HONORARIA_ORDER = "/honoraria_order/create";

    /**
     * 查询科室
     */
    public static final String OFFICE_QUERY = "/administrative_office/query";

    /**
     * 查询科室(同 OFFICE_QUERY)
     */
    public static final String QUERY_ADMINISTRATIVE_OFFICE = "/administrative_office/query";

    /**
     * 机构详情(按 ID 查询单个机构)
     */
    public static final String ORGANIZATION_DETAIL = "/organization/query";

    /**
     * Never instantiated; only the static members are used.
     */
    private ApiConstants() {
    }
}
