/*
 * Carries the changes an asker submits for their own question: title, description, patient age and
 * gender, and image ids to add. The setters store values unchecked, so any field left unset is
 * null, and age accepts any Integer, including a negative one or null.
 */
package com.calvera.question.model.command.user;

import com.calvera.baselibrary.model.common.BaseCommand;
import java.util.List;

/**
 * 提问者修改自己的问题
 */
public class ModifyQuestionBySelfCommand extends BaseCommand {

    /**
     * 问题id
     */
    private String questionId;

    /**
     * 标题
     */
    private String title;

    /**
     * 病情描述
     */
    private String situation;

    /**
     * 年龄
     */
    private Integer age;

    /**
     * 性别："male"、"female"
     */
    private String gender;

    /**
     * 追加的图片id
     */
    private List<String> addImageIds;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSituation() {
        return situation;
    }

    public void setSituation(String situation) {
        this.situation = situation;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes to it are seen
     * by later readers of this command.
     */
    public List<String> getAddImageIds() {
        return addImageIds;
    }

    public void setAddImageIds(List<String> addImageIds) {
        this.addImageIds = addImageIds;
    }
}
