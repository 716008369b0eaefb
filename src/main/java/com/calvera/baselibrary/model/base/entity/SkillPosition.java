/*
 * Skill position with a name and a map from spec name to title image address.
 */
package com.calvera.baselibrary.model.base.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;
import java.util.Map;

/**
 * 专业技能(岗位)
 */
public class SkillPosition extends StringIdBaseEntity {

    /**
     * 名称
     */
    private String name;

    /**
     * 标题图片：规格 -> 地址
     */
    private Map<String, String> titleSpecImageMap;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * May be null, and a missing spec returns null from get.
     */
    public Map<String, String> getTitleSpecImageMap() {
        return titleSpecImageMap;
    }

    public void setTitleSpecImageMap(Map<String, String> titleSpecImageMap) {
        this.titleSpecImageMap = titleSpecImageMap;
    }
}
