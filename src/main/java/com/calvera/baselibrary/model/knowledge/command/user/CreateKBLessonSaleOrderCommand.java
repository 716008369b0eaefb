/*
 * Command object, extending BaseCommand, that carries only the String id of the lesson to order;
 * the id is stored unchecked.
 */
package com.calvera.baselibrary.model.knowledge.command.user;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 创建课程订单
 */
public class CreateKBLessonSaleOrderCommand extends BaseCommand {

    /**
     * 课程ID
     */
    private String lessonId;

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }
}
