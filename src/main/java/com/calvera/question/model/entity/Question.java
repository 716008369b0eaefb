/*
 * Holds one free consultation question. Its title and description live in QuestionContent, its
 * counters and flags in QuestionStatus, and its asker in PostAuthorInfo. It also holds patient
 * gender and age, images, an optional target doctor, a sort weight and the time it was asked. The
 * id comes from StringIdBaseEntity. It is a plain holder with no logic, and QuestionCollectRecord
 * and QuestionReplyRecord each hold one as a field.
 */
package com.calvera.question.model.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;
import com.calvera.baselibrary.model.base.entity.Image;
import java.util.Date;
import java.util.List;

/**
 * 问题(免费咨询)
 */
public class Question extends StringIdBaseEntity {

    /**
     * 内容
     */
    private QuestionContent content;

    /**
     * 状态
     */
    private QuestionStatus status;

    /**
     * 提问者
     */
    private PostAuthorInfo authorInfo;

    /**
     * 患者性别："male"、"female"
     */
    private String gender;

    /**
     * 患者年龄
     */
    private Integer age;

    /**
     * 图片
     */
    private List<Image> images;

    /**
     * 向指定医生提问时的医生用户id
     */
    private String targetDoctorUserId;

    /**
     * 推荐排序值，越大越靠前
     */
    private Integer sort;

    /**
     * 提问时间
     */
    private Date createDate;

    /**
     * Content and status are separate objects, so a new Question has both null, and callers must
     * create them before setting a title or counts.
     */
    public QuestionContent getContent() {
        return content;
    }

    public void setContent(QuestionContent content) {
        this.content = content;
    }

    public QuestionStatus getStatus() {
        return status;
    }

    public void setStatus(QuestionStatus status) {
        this.status = status;
    }

    public PostAuthorInfo getAuthorInfo() {
        return authorInfo;
    }

    public void setAuthorInfo(PostAuthorInfo authorInfo) {
        this.authorInfo = authorInfo;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    /**
     * Returns the stored list itself, without copying.
     */
    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public String getTargetDoctorUserId() {
        return targetDoctorUserId;
    }

    public void setTargetDoctorUserId(String targetDoctorUserId) {
        this.targetDoctorUserId = targetDoctorUserId;
    }

    /**
     * As an Integer, sort may be null, which a reader must treat separately from 0 when ranking.
     */
    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
