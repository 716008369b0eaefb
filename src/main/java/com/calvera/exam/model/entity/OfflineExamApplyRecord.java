/*
 * Holds one application to an offline exam as returned from the server: who applied, the personal
 * and work details from the form, the five uploaded images as Image objects, and the review
 * outcome. It has every field of ApplyJoinOfflineExamCommand, with the images turned from ids into
 * objects. It adds mobile, status, remark and createDate, and it can also carry the full
 * OfflineExam.
 */
package com.calvera.exam.model.entity;

import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.model.common.StringIdBaseEntity;
import java.util.Date;

/**
 * 线下考试报名记录
 */
public class OfflineExamApplyRecord extends StringIdBaseEntity {

    /**
     * 考试ID
     */
    private String offlineExamId;

    /**
     * 考试（查询时fetchOfflineExam为true才带回）
     */
    private OfflineExam offlineExam;

    /**
     * 报名用户ID
     */
    private String userId;

    /**
     * 姓名
     */
    private String userName;

    /**
     * 手机号
     */
    private String mobile;

    /**
     * 身份证号
     */
    private String idCard;

    /**
     * 性别
     */
    private String gender;

    /**
     * 邮箱
     */
    private String email;

    /**
     * 学历
     */
    private String education;

    /**
     * 工作年限
     */
    private Double workTime;

    /**
     * 工作单位
     */
    private String workUnit;

    /**
     * 个人照片
     */
    private Image realImage;

    /**
     * 学历证书照片
     */
    private Image degreeImage;

    /**
     * 身份证照片
     */
    private Image idCardImage;

    /**
     * 工作证明照片
     */
    private Image workImage;

    /**
     * 其他附件
     */
    private Image otherImage;

    /**
     * 报名状态：wait待审核、approved已通过、disapproved未通过、cancel已取消、finish已考、quit弃考
     */
    private String status;

    /**
     * 审核不通过的理由
     */
    private String remark;

    /**
     * 报名时间
     */
    private Date createDate;

    public String getOfflineExamId() {
        return offlineExamId;
    }

    public void setOfflineExamId(String offlineExamId) {
        this.offlineExamId = offlineExamId;
    }

    /**
     * When offlineExam is absent, offlineExamId still identifies the exam.
     */
    public OfflineExam getOfflineExam() {
        return offlineExam;
    }

    public void setOfflineExam(OfflineExam offlineExam) {
        this.offlineExam = offlineExam;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * ApplyJoinOfflineExamCommand does not send a mobile number, so this field is not filled from
     * the apply form.
     */
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public Double getWorkTime() {
        return workTime;
    }

    public void setWorkTime(Double workTime) {
        this.workTime = workTime;
    }

    public String getWorkUnit() {
        return workUnit;
    }

    public void setWorkUnit(String workUnit) {
        this.workUnit = workUnit;
    }

    /**
     * Each of the five images may be null independently of the others.
     */
    public Image getRealImage() {
        return realImage;
    }

    public void setRealImage(Image realImage) {
        this.realImage = realImage;
    }

    public Image getDegreeImage() {
        return degreeImage;
    }

    public void setDegreeImage(Image degreeImage) {
        this.degreeImage = degreeImage;
    }

    public Image getIdCardImage() {
        return idCardImage;
    }

    public void setIdCardImage(Image idCardImage) {
        this.idCardImage = idCardImage;
    }

    public Image getWorkImage() {
        return workImage;
    }

    public void setWorkImage(Image workImage) {
        this.workImage = workImage;
    }

    public Image getOtherImage() {
        return otherImage;
    }

    public void setOtherImage(Image otherImage) {
        this.otherImage = otherImage;
    }

    /**
     * status holds one of the six codes listed on the field; code that branches on it should treat
     * null or an unlisted value as unknown.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Like the remark in CheckOfflineExamApplyCommand, this holds the reason for a refusal.
     */
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * The getter returns the same mutable Date object, so a caller who changes it also changes
     * this record.
     */
    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
