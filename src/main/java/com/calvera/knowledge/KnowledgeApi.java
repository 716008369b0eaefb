/*
 * Older-named constants that alias KnowledgeApiPaths; their values are taken when this class is
 * initialised.
 */
package com.calvera.knowledge;

/**
 * Knowledge接口(旧名称)，与 KnowledgeApiPaths 中的路径相同
 */
public final class KnowledgeApi {

    /**
     * 查询文件
     */
    public static final String QUERY_FILE = KnowledgeApiPaths.fileQueryUrl;

    /**
     * 查询课程与资源的关联(带资源)
     */
    public static final String QUERY_RESOURCE_LESSON_LINK = KnowledgeApiPaths.resourceQueryUrl;

    private KnowledgeApi() {
    }
}
