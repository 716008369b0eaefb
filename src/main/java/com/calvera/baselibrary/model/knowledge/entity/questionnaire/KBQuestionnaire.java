/*
 * Entity for a questionnaire with an inherited String id, a title, a question count and a total
 * score.
 */
package com.calvera.baselibrary.model.knowledge.entity.questionnaire;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;

/**
 * 试卷（问卷）
 */
public class KBQuestionnaire extends StringIdBaseEntity {

    /**
     * 试卷标题
     */
    private String title;

    /**
     * 题目数量
     */
    private Integer questionNum;

    /**
     * 总分
     */
    private Double totalScore;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getQuestionNum() {
        return questionNum;
    }

    /**
     * Count and score are stored as given; for example, questionNum 20 and totalScore 100.0 are
     * not checked against each other or against any list of questions.
     */
    public void setQuestionNum(Integer questionNum) {
        this.questionNum = questionNum;
    }

    public Double getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(Double totalScore) {
        this.totalScore = totalScore;
    }
}
