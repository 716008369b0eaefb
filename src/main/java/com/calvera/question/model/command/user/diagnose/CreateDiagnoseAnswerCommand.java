/*
 * Carries one answer within a questionnaire submission, keyed by the question id, with free text,
 * chosen option keys, or both.
 */
package com.calvera.question.model.command.user.diagnose;

import com.calvera.baselibrary.model.common.BaseCommand;
import java.util.List;

/**
 * 问诊单中一道题的答案
 */
public class CreateDiagnoseAnswerCommand extends BaseCommand {

    /**
     * 题目id
     */
    private String diagnoseQuestionId;

    /**
     * 填写的内容(填空题，或选择"其他"时的内容)
     */
    private String content;

    /**
     * 选中选项的key
     */
    private List<String> answerOptionKeys;

    public String getDiagnoseQuestionId() {
        return diagnoseQuestionId;
    }

    public void setDiagnoseQuestionId(String diagnoseQuestionId) {
        this.diagnoseQuestionId = diagnoseQuestionId;
    }

    /**
     * Kept as given, with no trimming or length check.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the stored key list itself without copying, or null when it was never set.
     */
    public List<String> getAnswerOptionKeys() {
        return answerOptionKeys;
    }

    public void setAnswerOptionKeys(List<String> answerOptionKeys) {
        this.answerOptionKeys = answerOptionKeys;
    }
}
