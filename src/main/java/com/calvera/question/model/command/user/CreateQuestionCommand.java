/*
 * Command body for asking a question: who asks (a user id, or the device id when logged out),
 * title, description, age, gender, ids of already uploaded images and an optional target doctor.
 */
package com.calvera.question.model.command.user;

import com.calvera.baselibrary.model.common.BaseCommand;
import java.util.List;

/**
 * 用户提问命令
 */
public class CreateQuestionCommand extends BaseCommand {

    /**
     * 提问用户id；未登录时为设备id
     */
    private String userId;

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
     * 已上传图片的id
     */
    private List<String> imageIds;

    /**
     * 向指定医生提问时的医生用户id
     */
    private String targetDoctorUserId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    /**
     * Boxed, so age may be left null.
     */
    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    /**
     * Plain text, "male" or "female" by convention, not checked here.
     */
    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<String> getImageIds() {
        return imageIds;
    }

    public void setImageIds(List<String> imageIds) {
        this.imageIds = imageIds;
    }

    /**
     * Stays null unless set; it is filled only when asking a chosen doctor.
     */
    public String getTargetDoctorUserId() {
        return targetDoctorUserId;
    }

    public void setTargetDoctorUserId(String targetDoctorUserId) {
        this.targetDoctorUserId = targetDoctorUserId;
    }
}
