/*
 * Carries one practice answer for a learning resource: the resource id, the question id, and the
 * chosen option as a string such as "A". The fields are plain getters and setters, and nothing
 * here checks for null or empty values.
 */
package com.calvera.learning.model.command;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 作答学习资源的练习题
 */
public class AnswerLearningQuestionCommand extends BaseCommand {

    /**
     * 学习资源id
     */
    private String learningResourceId;

    /**
     * 题目id
     */
    private String questionId;

    /**
     * 所选选项，如 "A"
     */
    private String answer;

    public String getLearningResourceId() {
        return learningResourceId;
    }

    public void setLearningResourceId(String learningResourceId) {
        this.learningResourceId = learningResourceId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
