/*
 * Query object for lesson-resource links, extending BaseQO with String ids. It nests a KBLessonQO
 * and a KBResourceQO as conditions on each side, plus a nullable flag asking for the linked
 * resource.
 */
package com.calvera.baselibrary.model.knowledge.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 课程与资源关联 QO
 */
public class KBResourceLessonLinkQO extends BaseQO<String> {

    /**
     * 课程条件
     */
    private KBLessonQO kbLessonQO;

    /**
     * 资源条件
     */
    private KBResourceQO kbResourceQO;

    /**
     * 是否获取资源
     */
    private Boolean fetchResource;

    public KBLessonQO getKbLessonQO() {
        return kbLessonQO;
    }

    public void setKbLessonQO(KBLessonQO kbLessonQO) {
        this.kbLessonQO = kbLessonQO;
    }

    public KBResourceQO getKbResourceQO() {
        return kbResourceQO;
    }

    /**
     * Stores the nested query by reference, without copying.
     */
    public void setKbResourceQO(KBResourceQO kbResourceQO) {
        this.kbResourceQO = kbResourceQO;
    }

    public Boolean getFetchResource() {
        return fetchResource;
    }

    public void setFetchResource(Boolean fetchResource) {
        this.fetchResource = fetchResource;
    }
}
