/*
 * Holds the relative endpoint paths of the knowledge module as static strings, most of them built
 * from basePath. The lesson screen passes lessonQueryUrl to the post engine. Each derived path is
 * joined once, when the class is first initialized.
 */
package com.calvera.knowledge;

/**
 * Knowledge接口路径
 */
public final class KnowledgeApiPaths {

    /**
     * Knowledge模块接口基本地址
     */
    public static String basePath = "/knowledge";

    /**
     * For example, basePath "/knowledge" gives "/knowledge/permission/query".
     */
    public static String permissionQueryUrl = basePath+"/permission/query";
    public static String repositoryQueryUrl = basePath+"/repository/query";
    public static String lessonQueryUrl = basePath+"/lesson/query";
    public static String resourceQueryUrl = basePath+"/resource/query";
    public static String fileQueryUrl = basePath+"/file/query";
    public static String articleQueryUrl = basePath+"/article/query";

    /** 问卷预览接口 **/
    public static String questionnairePreviewUrl = basePath + "/questionnaire/preview";

    /** 创建订单地址 **/
    public static String saleOrderCreateUrl = basePath + "/sale_order/create";
    /** 支付订单地址 **/
    public static String saleOrderPayUrl = basePath + "/sale_order/pay";
    /** 查询订单地址 **/
    public static String saleOrderQueryUrl = basePath + "/sale_order/query";
    /** 取消订单地址 **/
    public static String saleOrderRemoveUrl = basePath + "/sale_order/remove";

    /**联盟申请**/
    public static String allianceAuthRecordApplyUrl = "/allianceAuthApplyRecord/apply";
    /**
     * Like the apply path above, this path is not prefixed with basePath, so it stays
     * "/allianceAuthApplyRecord/query" as written.
     */
    public static String allianceAuthRecordQueryUrl = "/allianceAuthApplyRecord/query";
}
