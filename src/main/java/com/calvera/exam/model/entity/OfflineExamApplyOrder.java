/*
 * Describes one fee order for an exam application, linking the exam, the apply record and the user
 * by id. The amount and channel sit in the nested BaseInfo, the payer's name in UserInfo and the
 * payment itself in a PaymentOrder. payType and status are plain strings whose values are listed
 * on their fields.
 */
package com.calvera.exam.model.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;
import com.calvera.baselibrary.model.va.entity.PaymentOrder;

/**
 * 线下考试报名缴费订单
 */
public class OfflineExamApplyOrder extends StringIdBaseEntity {

    /**
     * 考试ID
     */
    private String offlineExamId;

    /**
     * 对应的报名记录ID
     */
    private String offlineExamApplyRecordId;

    /**
     * 下单用户ID
     */
    private String userId;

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

    public String getOfflineExamId() {
        return offlineExamId;
    }

    public void setOfflineExamId(String offlineExamId) {
        this.offlineExamId = offlineExamId;
    }

    public String getOfflineExamApplyRecordId() {
        return offlineExamApplyRecordId;
    }

    public void setOfflineExamApplyRecordId(String offlineExamApplyRecordId) {
        this.offlineExamApplyRecordId = offlineExamApplyRecordId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * payType names the kind of payment, while BaseInfo.payChannel names the concrete channel, so
     * balance and point appear in both value lists.
     */
    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    /**
     * status is an unchecked String; a value outside the two listed codes is stored as it is.
     */
    public String getStatus() {
        return status;
    }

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
     * 订单金额与支付渠道
     */
    public static class BaseInfo {

        /**
         * 金额（元）
         */
        private Double amount;

        /**
         * 积分数量
         */
        private Double pointAmount;

        /**
         * 支付渠道：alipay、wx、balance、point、china_union_pay
         */
        private String payChannel;

        /**
         * amount is in yuan and stored as a Double, so a sum such as 0.1 plus 0.2 is not exact;
         * round it before display or comparison.
         */
        public Double getAmount() {
            return amount;
        }

        public void setAmount(Double amount) {
            this.amount = amount;
        }

        /**
         * The point price is kept apart from the yuan amount; both are boxed and may be null.
         */
        public Double getPointAmount() {
            return pointAmount;
        }

        public void setPointAmount(Double pointAmount) {
            this.pointAmount = pointAmount;
        }

        /**
         * Unlike the outer payType, this lists specific third-party channels such as alipay and
         * wx.
         */
        public String getPayChannel() {
            return payChannel;
        }

        public void setPayChannel(String payChannel) {
            this.payChannel = payChannel;
        }
    }

    /**
     * 下单用户
     */
    public static class UserInfo {

        /**
         * 用户姓名
         */
        private String userName;

        /**
         * UserInfo holds only the name; the user id is kept on the outer order.
         */
        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
