/*
 * Carries a new comment on a doctor, made up of the commenter, the doctor's id, the text and a
 * star score, matching the content and score fields of DoctorComment.
 */
package com.calvera.baselibrary.model.user.command.comment;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 创建医生评价Command
 */
public class CreateDoctorCommentCommand extends BaseCommand {

    /**
     * 评价用户ID(游客为设备ID)
     */
    private String userId;

    /**
     * 被评价医生ID
     */
    private String doctorId;

    /**
     * 评价内容
     */
    private String content;

    /**
     * 评分(星数)
     */
    private Integer score;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * An Integer, so an unset score is null and unboxing it to int throws NullPointerException.
     * The setter accepts any value, including zero or negatives.
     */
    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }
}
