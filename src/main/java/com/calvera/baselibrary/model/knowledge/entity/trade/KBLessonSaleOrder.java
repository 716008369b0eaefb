/*
 * Entity for one lesson sale order. It holds an inherited String id, base info naming the lesson,
 * a status code, a source type code, a yuan amount, a points amount, a linked PaymentOrder and the
 * order date. Status and type are free Strings and every field is set independently. Moving
 * between statuses such as un_pay and pay_success is therefore left to the code that calls these
 * setters.
 */
package com.calvera.baselibrary.model.knowledge.entity.trade;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;
import com.calvera.baselibrary.model.va.entity.PaymentOrder;
import java.util.Date;

/**
 * 课程销售订单
 */
public class KBLessonSaleOrder extends StringIdBaseEntity {

    /**
     * 基本信息
     */
    private KBLessonSaleOrderBaseInfo baseInfo;

    /**
     * 订单状态：un_pay 未支付，pay_success 支付成功，permission_invalid 已失效
     */
    private String status;

    /**
     * 来源类型：market 医学超市，recovery 康复
     */
    private String type;

    /**
     * 金额(元)
     */
    private Double amount;

    /**
     * 积分
     */
    private Double pointAmount;

    /**
     * 支付单
     */
    private PaymentOrder paymentOrder;

    /**
     * 下单时间
     */
    private Date createDate;

    public KBLessonSaleOrderBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(KBLessonSaleOrderBaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Double getAmount() {
        return amount;
    }

    /**
     * Amount and pointAmount are separate Doubles; either may be null, and no rule here relates
     * them.
     */
    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public Double getPointAmount() {
        return pointAmount;
    }

    public void setPointAmount(Double pointAmount) {
        this.pointAmount = pointAmount;
    }

    public PaymentOrder getPaymentOrder() {
        return paymentOrder;
    }

    public void setPaymentOrder(PaymentOrder paymentOrder) {
        this.paymentOrder = paymentOrder;
    }

    public Date getCreateDate() {
        return createDate;
    }

    /**
     * Stores the Date reference as given, so changing that Date object later changes this order.
     */
    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
