/*
 * Older-named address holder that aliases KnowledgeApiPaths. The field is not final, so
 * reassigning it changes only this copy, not KnowledgeApiPaths.
 */
package com.calvera.knowledge;

/**
 * Knowledge接口地址(旧名称)，与 KnowledgeApiPaths 中的路径相同
 */
public final class KnowledgeUrls {

    /**
     * 联盟认证申请记录查询
     */
    public static String allianceAuthRecordQueryUrl = KnowledgeApiPaths.allianceAuthRecordQueryUrl;

    private KnowledgeUrls() {
    }
}
