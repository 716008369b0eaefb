/*
 * Aggregates everything known about one conference: base info, registration settings, admin info,
 * flow rule, status, three separate payment info slots, live and credit info, managers, images,
 * the buttons to display, and sign-in entries. It is a plain holder whose fields all start null
 * and are stored by reference. Readers such as the price text helpers must tolerate missing parts.
 */
package com.calvera.conference.model.entity;

import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.model.base.entity.MultiPayInfo;
import com.calvera.baselibrary.model.base.entity.OperatingAgencyDataEntity;

import java.util.List;

/**
 * 会议信息。
 */
public class Conference extends OperatingAgencyDataEntity {

    /**
     * Fixed serialization version id. Keep it in step with field changes if serialized instances
     * must still be readable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 会议基本信息
     */
    private ConferenceBaseInfo baseInfo;

    /**
     * 申请信息
     */
    private ConferenceApplyInfo applyInfo;

    /**
     * 管理信息
     */
    private ConferenceAdminInfo adminInfo;

    /**
     * 会议流程
     */
    private ConferenceFlowRule flowRule;

    /**
     * 会议状态
     */
    private ConferenceStatus status;

    /**
     * 缴费信息
     */
    private MultiPayInfo multiPayInfo;

    /**
     * 直播费用信息。
     */
    private MultiPayInfo multiLiveInfo;

    /**
     * 学分费用信息。
     */
    private MultiPayInfo multiCreditInfo;

    /**
     * 会议直播信息。
     */
    private ConferenceLiveInfo liveInfo;

    /**
     * 授予学分信息。
     */
    private ConferenceCreditInfo creditInfo;

    /**
     * 会议管理者信息。
     */
    private List<ConferenceManager> managers;

    /**
     * 会议图片。
     */
    private List<Image> images;

    /**
     * 功能按钮展示
     */
    private List<ConferenceButtonDTO> conferenceButtonDTOList;

    /**
     * 签到信息
     */
    private List<ConferenceSignDTO> conferenceSignDTOList;

    /**
     * May return null. The price text helpers catch the resulting exception and fall back to their
     * defaults.
     */
    public ConferenceBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(ConferenceBaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public ConferenceApplyInfo getApplyInfo() {
        return applyInfo;
    }

    public void setApplyInfo(ConferenceApplyInfo applyInfo) {
        this.applyInfo = applyInfo;
    }

    public ConferenceAdminInfo getAdminInfo() {
        return adminInfo;
    }

    public void setAdminInfo(ConferenceAdminInfo adminInfo) {
        this.adminInfo = adminInfo;
    }

    public ConferenceFlowRule getFlowRule() {
        return flowRule;
    }

    public void setFlowRule(ConferenceFlowRule flowRule) {
        this.flowRule = flowRule;
    }

    public ConferenceStatus getStatus() {
        return status;
    }

    public void setStatus(ConferenceStatus status) {
        this.status = status;
    }

    /**
     * On-site payment info, separate from the live and credit slots below. The price text helpers
     * read fees from base info, not from these three objects.
     */
    public MultiPayInfo getMultiPayInfo() {
        return multiPayInfo;
    }

    public void setMultiPayInfo(MultiPayInfo multiPayInfo) {
        this.multiPayInfo = multiPayInfo;
    }

    public MultiPayInfo getMultiLiveInfo() {
        return multiLiveInfo;
    }

    public void setMultiLiveInfo(MultiPayInfo multiLiveInfo) {
        this.multiLiveInfo = multiLiveInfo;
    }

    public MultiPayInfo getMultiCreditInfo() {
        return multiCreditInfo;
    }

    public void setMultiCreditInfo(MultiPayInfo multiCreditInfo) {
        this.multiCreditInfo = multiCreditInfo;
    }

    public ConferenceLiveInfo getLiveInfo() {
        return liveInfo;
    }

    public void setLiveInfo(ConferenceLiveInfo liveInfo) {
        this.liveInfo = liveInfo;
    }

    public ConferenceCreditInfo getCreditInfo() {
        return creditInfo;
    }

    public void setCreditInfo(ConferenceCreditInfo creditInfo) {
        this.creditInfo = creditInfo;
    }

    /**
     * Returned as stored and may be null; callers should check before iterating.
     */
    public List<ConferenceManager> getManagers() {
        return managers;
    }

    public void setManagers(List<ConferenceManager> managers) {
        this.managers = managers;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    /**
     * Each entry's type, name and click type are meant to match the constants in
     * ConferenceButtonDTO.
     */
    public List<ConferenceButtonDTO> getConferenceButtonDTOList() {
        return conferenceButtonDTOList;
    }

    public void setConferenceButtonDTOList(List<ConferenceButtonDTO> conferenceButtonDTOList) {
        this.conferenceButtonDTOList = conferenceButtonDTOList;
    }

    /**
     * Sign-in entries held as a separate list; nothing here links them to the sign-in dates in
     * applyInfo.
     */
    public List<ConferenceSignDTO> getConferenceSignDTOList() {
        return conferenceSignDTOList;
    }

    public void setConferenceSignDTOList(List<ConferenceSignDTO> conferenceSignDTOList) {
        this.conferenceSignDTOList = conferenceSignDTOList;
    }
}
