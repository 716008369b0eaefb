/*
 * Command sent to create an outside-credit application: the amount, when and under which
 * professional title the credit was earned, its project type and origin, and the ids of its proof
 * images. Compare OutCreditApplyRecord, which holds the project type and the images as objects
 * instead of ids.
 */
package com.calvera.credit.model.command;

import com.calvera.baselibrary.model.common.BaseCommand;

import java.util.Date;
import java.util.List;

/**
 * 申请外部学分
 */
public class OutCreditApplyCommand extends BaseCommand {

    /**
     * 申请的学分
     */
    private Double amount;

    /**
     * 获得学分时间
     */
    private Date scoreDate;

    /**
     * 获得学分时的职称
     */
    private String professionalTitle;

    /**
     * 学分项目类型ID
     */
    private String projectTypeId;

    /**
     * 学分来源
     */
    private String scoreOrigin;

    /**
     * 凭证图片ID
     */
    private List<String> imageIds;

    public Double getAmount() {
        return amount;
    }

    /**
     * Boxed Double, so null means no amount was given. No range check is made here, so zero or
     * negative values pass through.
     */
    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public Date getScoreDate() {
        return scoreDate;
    }

    public void setScoreDate(Date scoreDate) {
        this.scoreDate = scoreDate;
    }

    public String getProfessionalTitle() {
        return professionalTitle;
    }

    public void setProfessionalTitle(String professionalTitle) {
        this.professionalTitle = professionalTitle;
    }

    public String getProjectTypeId() {
        return projectTypeId;
    }

    /**
     * Expects the id of a CreditProjectType, not the object.
     */
    public void setProjectTypeId(String projectTypeId) {
        this.projectTypeId = projectTypeId;
    }

    public String getScoreOrigin() {
        return scoreOrigin;
    }

    public void setScoreOrigin(String scoreOrigin) {
        this.scoreOrigin = scoreOrigin;
    }

    public List<String> getImageIds() {
        return imageIds;
    }

    /**
     * Stores the given list itself, so changes the caller makes afterwards show up in the command.
     * Each entry is an image id, not image data.
     */
    public void setImageIds(List<String> imageIds) {
        this.imageIds = imageIds;
    }
}
