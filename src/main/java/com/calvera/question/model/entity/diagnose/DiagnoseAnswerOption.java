/*
 * Holds one choice of a questionnaire question: a key, which answers refer to through
 * answerOptionKeys, and the text shown for it.
 */
package com.calvera.question.model.entity.diagnose;

/**
 * 问诊题目的选项；内容为空的选项需自行填写("其他")
 */
public class DiagnoseAnswerOption {

    /**
     * 选项key
     */
    private String key;

    /**
     * 选项内容
     */
    private String content;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
