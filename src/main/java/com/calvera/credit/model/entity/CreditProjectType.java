/*
 * A credit project type. It pairs the name of its credit category with the project's title, and it
 * is what OutCreditApplyRecord holds and OutCreditApplyCommand refers to by id.
 */
package com.calvera.credit.model.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;

/**
 * 学分项目类型
 */
public class CreditProjectType extends StringIdBaseEntity {

    /**
     * 学分类型名称
     */
    private String scoreName;

    /**
     * 项目名称
     */
    private String title;

    public String getScoreName() {
        return scoreName;
    }

    public void setScoreName(String scoreName) {
        this.scoreName = scoreName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
