/*
 * Read-only holder for the server's common configuration: server time, addresses, entry and
 * pay-type lists, version info and third-party app ids. It has no setters or constructor
 * arguments, so its fields can only be filled by something that writes them directly, such as a
 * JSON deserializer.
 */
package com.calvera.baselibrary.model.base.entity;

import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baselibrary.model.operating.entity.PayTypeRule;

import java.util.List;

/**
 * 通用配置(/common/config/query 的结果)
 */
public class CommonConfig {

    /**
     * 服务器当前时间(毫秒)
     */
    private long currentTime;

    /**
     * 接口地址(https)
     */
    private String apiAddressSSL;

    /**
     * 图片地址前缀
     */
    private String imagePrefix;

    /**
     * 七牛上传 Token
     */
    private String qiniuToken;

    /**
     * 功能入口列表
     */
    private List<MainEntry> mainEntryList;

    /**
     * 支付方式规则列表
     */
    private List<PayTypeRule> payTypeRules;

    /**
     * Android 最新版本
     */
    private String androidVersion;

    /**
     * Android 最新版本说明
     */
    private String androidVersionRemark;

    /**
     * Android 安装包下载地址
     */
    private String androidDownloadUrl;

    /**
     * 应用分享地址
     */
    private String appShareAddress;

    /**
     * 酬金上限金额
     */
    private Double honorariaLimitAmount;

    /**
     * 短信渠道
     */
    private String smsChannel;

    /**
     * 微信 AppID
     */
    private String wxAppID;

    /**
     * 微信 AppSecret
     */
    private String wxAppSecret;

    /**
     * QQ AppID
     */
    private String qqAppID;

    /**
     * QQ AppKey
     */
    private String qqAppKey;

    /**
     * A primitive long, so an absent value reads as 0 rather than null; the unit is milliseconds.
     */
    public long getCurrentTime() {
        return currentTime;
    }

    public String getApiAddressSSL() {
        return apiAddressSSL;
    }

    public String getImagePrefix() {
        return imagePrefix;
    }

    public String getQiniuToken() {
        return qiniuToken;
    }

    /**
     * The stored list is returned as is, so it is null if it was never filled.
     */
    public List<MainEntry> getMainEntryList() {
        return mainEntryList;
    }

    public List<PayTypeRule> getPayTypeRules() {
        return payTypeRules;
    }

    /**
     * Kept as text; comparing it with the installed version is up to the caller.
     */
    public String getAndroidVersion() {
        return androidVersion;
    }

    public String getAndroidVersionRemark() {
        return androidVersionRemark;
    }

    public String getAndroidDownloadUrl() {
        return androidDownloadUrl;
    }

    public String getAppShareAddress() {
        return appShareAddress;
    }

    /**
     * A boxed Double that stays null when unset; unboxing it into a double without a null check
     * throws NullPointerException.
     */
    public Double getHonorariaLimitAmount() {
        return honorariaLimitAmount;
    }

    public String getSmsChannel() {
        return smsChannel;
    }

    public String getWxAppID() {
        return wxAppID;
    }

    public String getWxAppSecret() {
        return wxAppSecret;
    }

    public String getQqAppID() {
        return qqAppID;
    }

    public String getQqAppKey() {
        return qqAppKey;
    }
}
