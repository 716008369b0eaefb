/*
 * Entity with its own inherited String id that links to one KBResource; the lesson side of the
 * link is not held in this class.
 */
package com.calvera.baselibrary.model.knowledge.entity.lesson;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;
import com.calvera.baselibrary.model.knowledge.entity.resource.KBResource;

/**
 * 课程与资源的关联
 */
public class KBResourceLessonLink extends StringIdBaseEntity {

    /**
     * 关联的资源
     */
    private KBResource resource;

    public KBResource getResource() {
        return resource;
    }

    public void setResource(KBResource resource) {
        this.resource = resource;
    }
}
