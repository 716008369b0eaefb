/*
 * Names, by id, the learning whose credit is being claimed. The single field is null until set.
 */
package com.calvera.learning.model.command;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 学完后申领学分
 */
public class ApplyPointCommand extends BaseCommand {

    /**
     * 学习id
     */
    private String learningId;

    public String getLearningId() {
        return learningId;
    }

    public void setLearningId(String learningId) {
        this.learningId = learningId;
    }
}
