/*
 * Practice item shown in the practice list. ExamMainAdapter shows title, questionNum (null shown
 * as 0), createDate formatted by ExamViews.date and practiceTagNames as tag chips, where a null
 * list shows no tags. Clicking the row passes title and the HTML intro to HtmlActivity as the
 * title and content extras.
 */
package com.calvera.exam.model.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;
import java.util.Date;
import java.util.List;

/**
 * 考核练习
 */
public class Practice extends StringIdBaseEntity {

    /**
     * 标题
     */
    private String title;

    /**
     * 练习内容（HTML）
     */
    private String intro;

    /**
     * 标签
     */
    private List<String> practiceTagNames;

    /**
     * 所属技能岗位ID
     */
    private String skillPositionId;

    /**
     * 题目数量
     */
    private Integer questionNum;

    /**
     * 发布时间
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

    public List<String> getPracticeTagNames() {
        return practiceTagNames;
    }

    /**
     * The list is stored by reference, not copied; ExamMainTagItemAdapter reads this same list
     * when a row is bound.
     */
    public void setPracticeTagNames(List<String> practiceTagNames) {
        this.practiceTagNames = practiceTagNames;
    }

    public String getSkillPositionId() {
        return skillPositionId;
    }

    public void setSkillPositionId(String skillPositionId) {
        this.skillPositionId = skillPositionId;
    }

    public Integer getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(Integer questionNum) {
        this.questionNum = questionNum;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
