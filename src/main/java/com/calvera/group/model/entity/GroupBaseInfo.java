/*
 * Descriptive data for a group: name, intro, type code and title images. Images are keyed by size
 * name, with "default" as the standard one, and the map or that key may be absent. groupType is a
 * raw code compared as a string.
 */
package com.calvera.group.model.entity;

import java.util.Map;

/**
 * 圈子基本信息
 */
public class GroupBaseInfo {

    /**
     * 名称
     */
    private String name;

    /**
     * 简介
     */
    private String intro;

    /**
     * 标题图片各规格地址，"default"为默认规格
     */
    private Map<String, String> titleSpecImageMap;

    /**
     * 圈子类型，如 "operating_agency_medical_worker"
     */
    private String groupType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public Map<String, String> getTitleSpecImageMap() {
        return titleSpecImageMap;
    }

    public void setTitleSpecImageMap(Map<String, String> titleSpecImageMap) {
        this.titleSpecImageMap = titleSpecImageMap;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }
}
