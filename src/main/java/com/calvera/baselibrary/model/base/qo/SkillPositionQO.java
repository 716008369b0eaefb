/*
 * Skill position query by name; nameLike asks for a fuzzy instead of an exact match.
 */
package com.calvera.baselibrary.model.base.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 专业技能 QO
 */
public class SkillPositionQO extends BaseQO<String> {

    /**
     * 名称
     */
    private String name;

    /**
     * 名称是否模糊匹配
     */
    private Boolean nameLike;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getNameLike() {
        return nameLike;
    }

    /**
     * Null leaves the match mode unset.
     */
    public void setNameLike(Boolean nameLike) {
        this.nameLike = nameLike;
    }
}
