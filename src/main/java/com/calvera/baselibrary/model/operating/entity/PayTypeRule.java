/*
 * Pairs one business type with one payment channel, an allow flag and a description, with string
 * constants for five business types and six channels. The fields are plain strings, so nothing
 * ties businessType or payChannel to those constants; any value, including null, is stored as
 * given.
 */
package com.calvera.baselibrary.model.operating.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;

/**
 * 业务关联的支付渠道
 */
public class PayTypeRule extends StringIdBaseEntity {
    /**
     * 学分业务渠道类型
     */
    public static final String BIZ_TYPE_LEARNING_PAY = "learning";
    /**
     * 会议业务渠道类型
     */
    public static final String BIZ_TYPE_CONFERENCE_PAY = "conference";
    /**
     * 酬金业务渠道类型
     */
    public static final String BIZ_TYPE_HONORARIA_PAY = "honoraria";

    /**
     * 线下考试支付渠道
     */
    public static final String BIZ_TYPE_OFFLINE_EXAM_PAY = "offline_exam";

    /**
     * 知识支付渠道类型
     */
    public static final String BIZ_TYPE_KNOWLEDGE_PAY = "knowledge";

    /**
     * 支付宝
     */
    public static final String PAY_CHANNEL_ALIPAY = "alipay";
    /**
     * A distinct value from PAY_CHANNEL_ALIPAY; exact string comparison treats the two as
     * different channels.
     */
    public static final String PAY_CHANNEL_ALIPAY_WAP = "alipay_wap";
    /**
     * 微信
     */
    public static final String PAY_CHANNEL_WX = "wx";
    /**
     * Separate from PAY_CHANNEL_WX in the same way.
     */
    public static final String PAY_CHANNEL_WX_WAP = "wx_wap";

    /**
     * 积分支付
     */
    public static final String PAY_CHANNEL_POINT = "point";

    /**
     * 余额支付
     */
    public static final String PAY_CHANNEL_BALANCE = "balance";


    /**
     * 业务类型
     */
    private String businessType;
    /**
     * 是否允许支付
     */
    private Boolean allow;
    /**
     * 业务描述
     */
    private String description;
    /**
     * 支付渠道
     */
    private String payChannel;

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    /**
     * Returns null when allow was never set, so unboxing it to boolean throws
     * NullPointerException.
     */
    public Boolean getAllow() {
        return allow;
    }

    public void setAllow(Boolean allow) {
        this.allow = allow;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

}
