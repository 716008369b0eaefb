/*
 * Payment record that ties one business order, by id and type, to its cash and point amounts, its
 * channel and status, and the charge object created for third-party channels.
 */
package com.calvera.baselibrary.model.va.entity;

import java.io.Serializable;

/**
 * 支付单：一个业务订单(会议、学习、知识、考试、心愿、充值)的付款记录
 * <p>
 * 以Serializable形式在支付页面间传递，所以自带id而不继承StringIdBaseEntity
 */
public class PaymentOrder implements Serializable {

    /**
     * Fixed version number for Java serialization: a serialized instance reads back only into a
     * class whose serialVersionUID matches, and otherwise InvalidClassException is thrown.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 支付单ID
     */
    private String id;
    /**
     * 业务订单ID
     */
    private String businessOrderId;
    /**
     * 业务订单类型：co_conference_sale、cl_learning_sale、kb_lesson_market_sale、ex_offline_exam_sale、honoraria、recharge...
     */
    private String businessOrderType;
    /**
     * 现金金额(元)
     */
    private Double amount;
    /**
     * 积分金额
     */
    private Double pointAmount;
    /**
     * 支付渠道：alipay、wx、alipay_wap、wx_wap、upacp、balance、point
     */
    private String payChannel;
    /**
     * 支付状态：un_pay、pay_success、pay_fail
     */
    private String status;
    /**
     * 备注(业务名称)
     */
    private String remark;
    /**
     * Ping++的Charge对象，第三方渠道支付时由服务端生成
     */
    private Object charge;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBusinessOrderId() {
        return businessOrderId;
    }

    public void setBusinessOrderId(String businessOrderId) {
        this.businessOrderId = businessOrderId;
    }

    public String getBusinessOrderType() {
        return businessOrderType;
    }

    public void setBusinessOrderType(String businessOrderType) {
        this.businessOrderType = businessOrderType;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    /**
     * Kept in its own field beside the cash amount; this class does not derive either amount from
     * the other.
     */
    public Double getPointAmount() {
        return pointAmount;
    }

    public void setPointAmount(Double pointAmount) {
        this.pointAmount = pointAmount;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    /**
     * A plain String; the class does not enforce the listed un_pay, pay_success and pay_fail
     * values.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Typed as Object, so callers cast it; because the class is Serializable, serializing a
     * PaymentOrder throws NotSerializableException if the charge held here is not itself
     * Serializable.
     */
    public Object getCharge() {
        return charge;
    }

    public void setCharge(Object charge) {
        this.charge = charge;
    }
}
