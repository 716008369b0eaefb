/*
 * Query for practice items by skill position ID and a tag list. The list is stored by reference,
 * and a null list and an empty one are distinct values here.
 */
package com.calvera.exam.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;
import java.util.List;

/**
 * 考核练习查询
 */
public class PracticeQO extends BaseQO<String> {

    /**
     * 标签（包含其中任一即可）
     */
    private List<String> practiceTagNames;

    /**
     * 技能岗位ID
     */
    private String skillPositionId;

    public List<String> getPracticeTagNames() {
        return practiceTagNames;
    }

    public void setPracticeTagNames(List<String> practiceTagNames) {
        this.practiceTagNames = practiceTagNames;
    }

    public String getSkillPositionId() {
        return skillPositionId;
    }

    public void setSkillPositionId(String skillPositionId) {
        this.skillPositionId = skillPositionId;
    }
}
