/*
 * Holds one learning item as received from the server: its base info, a LearningStatus object, and
 * three status strings (learning status, sale method and order status). The public string
 * constants name status and sale values. For example, AccountGradeActivity sets the order status
 * to PAY_SUCCESS after a successful payment.
 */
package com.calvera.learning.model.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;

public class Learning extends StringIdBaseEntity {

    public static final String UN_PAY = "un_pay";
    public static final String PAY_SUCCESS = "pay_success";
    public static final String PAY_FAIL = "pay_fail";
    public static final String NOT_APPLY = "not_apply";
    public static final String LEARNING = "learning";
    public static final String NOT_ORDER = "not_order";
    public static final String SUCCESS = "success";
    public static final String WAIT = "wait";
    public static final String SALE_BEFORE = "sale_before";
    public static final String SALE_AFTER = "sale_after";
    public static final String SALE_FREE = "sale_free";

    private LearningBaseInfo baseInfo;

    /**
     * Adds joinNum to the join count held in status, so a negative value lowers it. Example: a
     * count of 12 with addJoinNum(1) becomes 13. status must be set first; otherwise getStatus()
     * returns null and this call throws a NullPointerException.
     */
    public void addJoinNum(int joinNum){
        getStatus().setJoinNum(getStatus().getJoinNum()+joinNum);
    }

    /**
     * 学习状态
     */
    private LearningStatus status;

    private String learningStatus;

    private String saleMethod;

    private String learningOrderStatus;

    public LearningBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(LearningBaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public LearningStatus getStatus() {
        return status;
    }

    public void setStatus(LearningStatus status) {
        this.status = status;
    }


    public String getLearningStatus() {
        return learningStatus;
    }

    public void setLearningStatus(String learningStatus) {
        this.learningStatus = learningStatus;
    }

    public String getSaleMethod() {
        return saleMethod;
    }

    public void setSaleMethod(String saleMethod) {
        this.saleMethod = saleMethod;
    }

    public String getLearningOrderStatus() {
        return learningOrderStatus;
    }

    public void setLearningOrderStatus(String learningOrderStatus) {
        this.learningOrderStatus = learningOrderStatus;
    }

}
