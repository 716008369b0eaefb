/*
 * Holds the query conditions for questionnaire templates by title, with a boxed flag that chooses
 * fuzzy matching of that title. The class only carries the values.
 */
package com.calvera.question.model.qo.diagnose;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 问诊单模板查询
 */
public class DiagnoseQuestionnaireTemplateQO extends BaseQO<String> {

    /**
     * 标题
     */
    private String title;

    /**
     * 标题是否模糊匹配
     */
    private Boolean titleLike;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Boolean getTitleLike() {
        return titleLike;
    }

    public void setTitleLike(Boolean titleLike) {
        this.titleLike = titleLike;
    }
}
