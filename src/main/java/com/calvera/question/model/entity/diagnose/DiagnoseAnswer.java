/*
 * Holds the saved answer to one questionnaire question, as text and chosen option keys, and is
 * attached through DiagnoseQuestion.answer. Unlike CreateDiagnoseAnswerCommand, it carries no
 * question id, since it sits inside its question.
 */
package com.calvera.question.model.entity.diagnose;

import java.util.List;

/**
 * 问诊题目已提交的答案
 */
public class DiagnoseAnswer {

    /**
     * 填写的内容
     */
    private String content;

    /**
     * 选中选项的key
     */
    private List<String> answerOptionKeys;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getAnswerOptionKeys() {
        return answerOptionKeys;
    }

    public void setAnswerOptionKeys(List<String> answerOptionKeys) {
        this.answerOptionKeys = answerOptionKeys;
    }
}
