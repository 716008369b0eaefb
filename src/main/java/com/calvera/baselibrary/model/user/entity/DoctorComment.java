/*
 * Stores one comment on a doctor, made up of the commenting User, the text, an Integer star score
 * and the Date it was made.
 */
package com.calvera.baselibrary.model.user.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;
import java.util.Date;

/**
 * 医生评价
 */
public class DoctorComment extends StringIdBaseEntity {

    /**
     * 评价用户
     */
    private User user;

    /**
     * 评价内容
     */
    private String content;

    /**
     * 评分(星数)
     */
    private Integer score;

    /**
     * 评价时间
     */
    private Date createDate;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    /**
     * Returns the stored Date reference itself, so a caller that modifies the returned object also
     * changes this comment's time.
     */
    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
