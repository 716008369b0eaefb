/*
 * Describes one honoraria order by composing three parts: the amount and message in
 * HonorariaOrderBaseInfo, the recipient in HonorariaDoctorUserInfo and the payment in
 * PaymentOrder. The id comes from StringIdBaseEntity, and a success flag and creation time sit
 * beside these parts.
 */
package com.calvera.baselibrary.model.user.honoraria.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;
import com.calvera.baselibrary.model.va.entity.PaymentOrder;

/**
 * 心愿(稿酬)订单：用户向医务人员赠送的心愿
 */
public class HonorariaOrder extends StringIdBaseEntity {
    /**
     * 金额、心愿、备注
     */
    private HonorariaOrderBaseInfo baseInfo;
    /**
     * 收受的医务人员
     */
    private HonorariaDoctorUserInfo doctorUserInfo;
    /**
     * 是否支付成功，失败的记录可删除
     */
    private Boolean isSuccess;
    /**
     * 支付单
     */
    private PaymentOrder paymentOrder;
    /**
     * 创建时间(毫秒)
     */
    private Long createDate;

    public HonorariaOrderBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(HonorariaOrderBaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public HonorariaDoctorUserInfo getDoctorUserInfo() {
        return doctorUserInfo;
    }

    public void setDoctorUserInfo(HonorariaDoctorUserInfo doctorUserInfo) {
        this.doctorUserInfo = doctorUserInfo;
    }

    /**
     * isSuccess is a Boolean wrapper, so it can be null as well as true or false; unboxing a null
     * value into a boolean throws NullPointerException.
     */
    public Boolean getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(Boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public PaymentOrder getPaymentOrder() {
        return paymentOrder;
    }

    public void setPaymentOrder(PaymentOrder paymentOrder) {
        this.paymentOrder = paymentOrder;
    }

    /**
     * Held as a millisecond count in a Long, and null until set.
     */
    public Long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }
}
