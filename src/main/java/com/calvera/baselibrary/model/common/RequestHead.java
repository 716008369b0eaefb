/*
 * Header sent with every BaseCommand and BaseQO: client type and key, a millisecond timestamp,
 * current city and province ids, device and user ids, and client version. Every field is a String
 * or boxed number, so any of them is null when unset.
 */
package com.calvera.baselibrary.model.common;

/**
 * 请求报文头，随每个命令/查询发送(字段 "head")
 */
public class RequestHead {

    /**
     * 客户端类型，如 "android"
     */
    private String clientType;

    /**
     * 客户端密钥
     */
    private String clientKey;

    /**
     * 请求时间戳(毫秒)
     */
    private Long timestamp;

    /**
     * 当前城市ID
     */
    private String currentCityId;

    /**
     * 当前省份ID
     */
    private String currentProvinceId;

    /**
     * 设备ID(推送注册ID)
     */
    private String deviceId;

    /**
     * 当前登录用户ID
     */
    private String currentUserId;

    /**
     * 客户端版本号
     */
    private Integer version;

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getClientKey() {
        return clientKey;
    }

    /**
     * A credential sent with each request; keep it out of logs and toString output.
     */
    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    /**
     * Milliseconds, as System.currentTimeMillis() returns; leave it null to send no timestamp.
     */
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getCurrentCityId() {
        return currentCityId;
    }

    public void setCurrentCityId(String currentCityId) {
        this.currentCityId = currentCityId;
    }

    public String getCurrentProvinceId() {
        return currentProvinceId;
    }

    public void setCurrentProvinceId(String currentProvinceId) {
        this.currentProvinceId = currentProvinceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Holds the device's push registration id.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    /**
     * Null when no user is logged in.
     */
    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    public Integer getVersion() {
        return version;
    }

    /**
     * A boxed Integer version number, separate from the version string in CommonConfig.
     */
    public void setVersion(Integer version) {
        this.version = version;
    }
}
