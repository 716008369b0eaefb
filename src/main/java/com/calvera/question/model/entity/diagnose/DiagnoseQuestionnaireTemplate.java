/*
 * Holds a reusable questionnaire: its title, introduction, questions and creation time. A
 * CreateDiagnoseQuestionnaireCommand names one by templateId, and each DiagnoseQuestionnaire keeps
 * a reference to its template.
 */
package com.calvera.question.model.entity.diagnose;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;
import java.util.Date;
import java.util.List;

/**
 * 问诊单模板
 */
public class DiagnoseQuestionnaireTemplate extends StringIdBaseEntity {

    /**
     * 标题
     */
    private String title;

    /**
     * 简介
     */
    private String intro;

    /**
     * 题目
     */
    private List<DiagnoseQuestion> questions;

    /**
     * 创建时间
     */
    private Date createDate;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    /**
     * Returns the stored list itself without copying, so editing it changes the template for every
     * holder of this object.
     */
    public List<DiagnoseQuestion> getQuestions() {
        return questions;
    }

    public void setQuestions(List<DiagnoseQuestion> questions) {
        this.questions = questions;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
