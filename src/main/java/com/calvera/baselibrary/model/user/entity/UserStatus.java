/*
 * Holds a user's forbidden flag, total honoraria amount and online flag under User.status, all as
 * nullable wrappers.
 */
package com.calvera.baselibrary.model.user.entity;

/**
 * 用户状态
 */
public class UserStatus {
    /**
     * 是否禁用
     */
    private Boolean forbidden;

    /**
     * 累计酬金
     */
    private Double totalHonorariaAmount;

    /**
     * 是否在线
     */
    private Boolean onlineStatus;

    /**
     * A null value is neither forbidden nor allowed; Boolean.TRUE.equals(getForbidden()) treats it
     * as not forbidden.
     */
    public Boolean getForbidden() {
        return forbidden;
    }

    public void setForbidden(Boolean forbidden) {
        this.forbidden = forbidden;
    }

    /**
     * Separate from DoctorStatus.totalHonorariaIncome, and nothing in these classes keeps the two
     * totals equal.
     */
    public Double getTotalHonorariaAmount() {
        return totalHonorariaAmount;
    }

    public void setTotalHonorariaAmount(Double totalHonorariaAmount) {
        this.totalHonorariaAmount = totalHonorariaAmount;
    }

    public Boolean getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(Boolean onlineStatus) {
        this.onlineStatus = onlineStatus;
    }
}
