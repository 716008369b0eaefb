/*
 * Holds one questionnaire question: its text, its type string, its choices, and the answer given,
 * if any. The same class is listed by both DiagnoseQuestionnaireTemplate and
 * DiagnoseQuestionnaire, so the answer field exists in both places.
 */
package com.calvera.question.model.entity.diagnose;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;
import java.util.List;

/**
 * 问诊题目
 */
public class DiagnoseQuestion extends StringIdBaseEntity {

    /**
     * 题目内容
     */
    private String content;

    /**
     * 题型："content" 填空，"single_select" 单选，"select_with_other" 单选带其他，"multi_select" 多选
     */
    private String type;

    /**
     * 选项
     */
    private List<DiagnoseAnswerOption> options;

    /**
     * 已提交的答案，未作答时为null
     */
    private DiagnoseAnswer answer;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The type is a free string, and nothing here rejects values outside the listed ones.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the stored list itself, in the order it was set.
     */
    public List<DiagnoseAnswerOption> getOptions() {
        return options;
    }

    public void setOptions(List<DiagnoseAnswerOption> options) {
        this.options = options;
    }

    public DiagnoseAnswer getAnswer() {
        return answer;
    }

    public void setAnswer(DiagnoseAnswer answer) {
        this.answer = answer;
    }
}
