/*
 * Request body for creating a payment order for a conference. businessType chooses between on-site
 * attendance, live viewing and credit application, and the order also carries the user and the
 * accommodation note.
 */
package com.calvera.conference.model.command.user;

import com.calvera.baselibrary.model.common.BaseCommand;

/**
 * 创建会议订单。
 */
public class CreateConferenceOrderCommand extends BaseCommand {

    /**
     * 会议ID
     */
    private String conferenceId;

    /**
     * 下单用户ID
     */
    private String userId;

    /**
     * 业务类型：scene现场参会、live直播、credit学分
     */
    private String businessType;

    /**
     * 住宿情况
     */
    private String staySituation;

    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBusinessType() {
        return businessType;
    }

    /**
     * Accepted values are scene, live or credit, the same strings that ConferenceApplyOrder
     * reports back as its businessType.
     */
    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getStaySituation() {
        return staySituation;
    }

    public void setStaySituation(String staySituation) {
        this.staySituation = staySituation;
    }
}
