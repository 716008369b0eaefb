/*
 * Holds the order for an application record: the record by id and as an optional object, the
 * ordering user, the amounts in yuan and in points, a status string, and the linked payment order.
 * All fields are nullable wrappers or references with plain getters and setters. status is a raw
 * string, so code comparing it must use the exact values, such as "un_pay".
 */
package com.calvera.learning.model.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;
import com.calvera.baselibrary.model.va.entity.PaymentOrder;

/**
 * 学习订单：申请记录的支付订单
 */
public class LearningApplyOrder extends StringIdBaseEntity {

    /**
     * 申请记录id
     */
    private String applyRecordId;

    /**
     * 申请记录
     */
    private LearningApplyRecord applyRecord;

    /**
     * 下单人id
     */
    private String userId;

    /**
     * 金额(元)
     */
    private Double amount;

    /**
     * 金额(积分)
     */
    private Double pointAmount;

    /**
     * 订单状态：un_pay 未支付，pay_success 已支付
     */
    private String status;

    /**
     * 支付单
     */
    private PaymentOrder paymentOrder;

    public String getApplyRecordId() {
        return applyRecordId;
    }

    public void setApplyRecordId(String applyRecordId) {
        this.applyRecordId = applyRecordId;
    }

    /**
     * A separate field from applyRecordId, so either one can be set while the other is null.
     */
    public LearningApplyRecord getApplyRecord() {
        return applyRecord;
    }

    public void setApplyRecord(LearningApplyRecord applyRecord) {
        this.applyRecord = applyRecord;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Boxed Double that is null when absent. Check it before unboxing to double; the same applies
     * to getPointAmount.
     */
    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public Double getPointAmount() {
        return pointAmount;
    }

    public void setPointAmount(Double pointAmount) {
        this.pointAmount = pointAmount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public PaymentOrder getPaymentOrder() {
        return paymentOrder;
    }

    public void setPaymentOrder(PaymentOrder paymentOrder) {
        this.paymentOrder = paymentOrder;
    }
}
