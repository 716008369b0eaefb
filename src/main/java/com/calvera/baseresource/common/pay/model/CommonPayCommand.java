/*
 * Request body for a general payment: the channel, a WAP flag, a business type and one id field
 * for each kind of order. Every field is a nullable wrapper or String, so a field that is never
 * set stays null instead of taking a default. The accessors do no validation, and nothing here
 * makes sure that only one order id is filled. payChannel is public as well as having accessors,
 * so callers can write it either way.
 */
package com.calvera.baseresource.common.pay.model;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 通用支付Command
 *
 */
public class CommonPayCommand extends BaseCommand {
    /**
     * As a Boolean, this is null when unset, which is distinct from false.
     */
    private Boolean isWap;
    public String payChannel;
    private String honorariaOrderId;
    private String learningOrderId;
    private String lessonSaleOrderId;
    private String conferenceOrderId;
    private String offlineExamOrderId;
    /**
     * Free-form string; this class does not check it against the order id that is set.
     */
    private String businessType;

    public Boolean getIsWap() {
        return isWap;
    }

    public void setIsWap(Boolean isWap) {
        this.isWap = isWap;
    }

    public String getHonorariaOrderId() {
        return honorariaOrderId;
    }

    public void setHonorariaOrderId(String honorariaOrderId) {
        this.honorariaOrderId = honorariaOrderId;
    }

    public String getLearningOrderId() {
        return learningOrderId;
    }

    public void setLearningOrderId(String learningOrderId) {
        this.learningOrderId = learningOrderId;
    }

    public String getLessonSaleOrderId() {
        return lessonSaleOrderId;
    }

    public void setLessonSaleOrderId(String lessonSaleOrderId) {
        this.lessonSaleOrderId = lessonSaleOrderId;
    }

    public String getConferenceOrderId() {
        return conferenceOrderId;
    }

    public void setConferenceOrderId(String conferenceOrderId) {
        this.conferenceOrderId = conferenceOrderId;
    }

    public String getOfflineExamOrderId() {
        return offlineExamOrderId;
    }

    public void setOfflineExamOrderId(String offlineExamOrderId) {
        this.offlineExamOrderId = offlineExamOrderId;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }
}
