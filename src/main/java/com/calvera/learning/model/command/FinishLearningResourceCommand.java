/*
 * Names, by id, the single learning resource whose playback has finished. The field is null until
 * set.
 */
package com.calvera.learning.model.command;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 学习资源播放完毕
 */
public class FinishLearningResourceCommand extends BaseCommand {

    /**
     * 学习资源id
     */
    private String learningResourceId;

    public String getLearningResourceId() {
        return learningResourceId;
    }

    public void setLearningResourceId(String learningResourceId) {
        this.learningResourceId = learningResourceId;
    }
}
