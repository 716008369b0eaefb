/*
 * Describes a payment order for a conference, tied to one registration record and tagged with what
 * it buys: on-site attendance, live viewing or credit. Amounts and channel sit in the nested
 * BaseInfo, the buyer's name and accommodation in UserInfo, and the underlying payment in
 * PaymentOrder. status separates unpaid from paid orders, and payType together with BaseInfo's
 * payChannel says how the order was paid.
 */
package com.calvera.conference.model.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;
import com.calvera.baselibrary.model.va.entity.PaymentOrder;

/**
 * 会议订单：报名、直播或学分的缴费订单。
 */
public class ConferenceApplyOrder extends StringIdBaseEntity {

    /**
     * 会议ID
     */
    private String conferenceId;

    /**
     * 对应的报名记录ID
     */
    private String applyRecordId;

    /**
     * 业务类型：scene现场参会、live直播、credit学分
     */
    private String businessType;

    /**
     * 支付方式：3rd第三方、balance余额、point积分
     */
    private String payType;

    /**
     * 支付状态：un_pay未支付、pay_success已支付
     */
    private String status;

    /**
     * 订单金额信息
     */
    private BaseInfo baseInfo;

    /**
     * 下单用户信息
     */
    private UserInfo userInfo;

    /**
     * 支付订单
     */
    private PaymentOrder paymentOrder;

    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    /**
     * Points back to the ConferenceApplyRecord this order pays for.
     */
    public String getApplyRecordId() {
        return applyRecordId;
    }

    public void setApplyRecordId(String applyRecordId) {
        this.applyRecordId = applyRecordId;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Status strings are un_pay or pay_success and must be compared as exact strings.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public BaseInfo getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(BaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public PaymentOrder getPaymentOrder() {
        return paymentOrder;
    }

    public void setPaymentOrder(PaymentOrder paymentOrder) {
        this.paymentOrder = paymentOrder;
    }

    /**
     * 订单金额信息
     */
    public static class BaseInfo {

        /**
         * 实付金额(元)
         */
        private Double amount;

        /**
         * 支付积分
         */
        private Double pointAmount;

        /**
         * 支付渠道：alipay、wx、balance、point、china_union_pay
         */
        private String payChannel;

        /**
         * The amount is in yuan and boxed, so null means no amount was given, not zero.
         */
        public Double getAmount() {
            return amount;
        }

        public void setAmount(Double amount) {
            this.amount = amount;
        }

        /**
         * pointAmount counts points spent. With a combined payment, amount and pointAmount can
         * both be set, for example 50 yuan plus 200 points.
         */
        public Double getPointAmount() {
            return pointAmount;
        }

        public void setPointAmount(Double pointAmount) {
            this.pointAmount = pointAmount;
        }

        /**
         * payChannel is finer than the order's payType. A 3rd payType pairs with alipay, wx or
         * china_union_pay, while balance and point appear under both fields.
         */
        public String getPayChannel() {
            return payChannel;
        }

        public void setPayChannel(String payChannel) {
            this.payChannel = payChannel;
        }
    }

    /**
     * 下单用户信息
     */
    public static class UserInfo {

        /**
         * 用户姓名
         */
        private String userName;

        /**
         * 住宿情况
         */
        private String staySituation;

        public String getUserName() {
            return userName;
        }

        /**
         * The buyer's name travels with the order itself, together with the accommodation note
         * that the order request carried.
         */
        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getStaySituation() {
            return staySituation;
        }

        public void setStaySituation(String staySituation) {
            this.staySituation = staySituation;
        }
    }
}
