/*
 * Query object extending BaseQO with String ids, with the same two fields as KBFileQO: a nullable
 * removal flag and a resource type String.
 */
package com.calvera.baselibrary.model.knowledge.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 题库(问卷) QO
 */
public class KBQuestionnaireQO extends BaseQO<String> {

    /**
     * 是否逻辑删除的；null不过滤
     */
    private Boolean remove;

    /**
     * 资源类型
     */
    private String resourceType;

    public Boolean getRemove() {
        return remove;
    }

    public void setRemove(Boolean remove) {
        this.remove = remove;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }
}
