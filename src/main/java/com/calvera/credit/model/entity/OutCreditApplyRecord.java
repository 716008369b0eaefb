/*
 * A stored outside-credit application: what was asked for (amount, origin, project type,
 * professional title, date earned and proof images) plus the category name, review status,
 * reviewer remark and creation time. It mirrors OutCreditApplyCommand but holds the project type
 * and images as objects rather than ids.
 */
package com.calvera.credit.model.entity;

import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.model.common.StringIdBaseEntity;

import java.util.Date;
import java.util.List;

/**
 * 外部学分申请记录
 */
public class OutCreditApplyRecord extends StringIdBaseEntity {

    /**
     * 学分类型名称
     */
    private String scoreName;

    /**
     * 申请的学分
     */
    private Double amount;

    /**
     * 审核状态：wait 待审核，approved 已通过，disapproved 未通过，cancle 已取消
     */
    private String currentStatus;

    /**
     * 审核意见
     */
    private String remark;

    /**
     * 申请时间
     */
    private Date createDate;

    /**
     * 学分来源
     */
    private String scoreOrigin;

    /**
     * 学分项目类型
     */
    private CreditProjectType projectType;

    /**
     * 获得学分时的职称
     */
    private String professionalTitle;

    /**
     * 获得学分时间
     */
    private Date scoreDate;

    /**
     * 凭证图片
     */
    private List<Image> images;

    public String getScoreName() {
        return scoreName;
    }

    public void setScoreName(String scoreName) {
        this.scoreName = scoreName;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    /**
     * A plain string whose values are wait, approved, disapproved and cancle. Compare against
     * these exact spellings, since no constant or enum checks the value here.
     */
    public void setCurrentStatus(String currentStatus) {
        this.currentStatus = currentStatus;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getScoreOrigin() {
        return scoreOrigin;
    }

    public void setScoreOrigin(String scoreOrigin) {
        this.scoreOrigin = scoreOrigin;
    }

    /**
     * Holds the whole project type object, not the id the command sends; it is null until set.
     */
    public CreditProjectType getProjectType() {
        return projectType;
    }

    public void setProjectType(CreditProjectType projectType) {
        this.projectType = projectType;
    }

    public String getProfessionalTitle() {
        return professionalTitle;
    }

    public void setProfessionalTitle(String professionalTitle) {
        this.professionalTitle = professionalTitle;
    }

    public Date getScoreDate() {
        return scoreDate;
    }

    public void setScoreDate(Date scoreDate) {
        this.scoreDate = scoreDate;
    }

    /**
     * Returns the stored list itself and is null until set. OutCreditApplyRecordQO's fetchImages
     * flag asks for the images to be included.
     */
    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }
}
