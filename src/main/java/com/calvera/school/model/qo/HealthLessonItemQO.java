/*
 * Query for lesson items, filtered only through a nested lesson query that can in turn nest a
 * topic query.
 */
package com.calvera.school.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 课程项查询对象
 */
public class HealthLessonItemQO extends BaseQO<String> {

    /**
     * 所属课程条件
     */
    private HealthLessonQO lessonQO;

    public HealthLessonQO getLessonQO() {
        return lessonQO;
    }

    public void setLessonQO(HealthLessonQO lessonQO) {
        this.lessonQO = lessonQO;
    }
}
