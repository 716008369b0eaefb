/*
 * Carries the counts and flags for one conference, together with the state of the logged-in user
 * who ran the query; the my* fields and the three pay-status fields describe that user only. The
 * counts are primitive ints, so they read 0 when never set, while show and remove are boxed and
 * can be null. Payment is tracked separately for on-site joining, live viewing and credits, each
 * as un_pay or pay_success.
 */
package com.calvera.conference.model.entity;

/**
 * 会议状态；my*与*PayStatus是针对查询时登录用户的状态。
 */
public class ConferenceStatus {

    /**
     * 报名人数
     */
    private int applyNum;

    /**
     * 参会人数
     */
    private int joinNum;

    /**
     * 是否显示
     */
    private Boolean show;

    /**
     * 是否已删除
     */
    private Boolean remove;

    /**
     * 我的参会状态：not_apply、apply_wait、apply_approved、apply_disapproved、apply_cancel、sign_in、un_sign_in
     */
    private String myJoinStatus;

    /**
     * 我的参会方式：scene现场、live直播
     */
    private String myJoinType;

    /**
     * 现场参会支付状态：un_pay、pay_success
     */
    private String payStatus;

    /**
     * 直播支付状态：un_pay、pay_success
     */
    private String livePayStatus;

    /**
     * 学分支付状态：un_pay、pay_success
     */
    private String creditPayStatus;

    public int getApplyNum() {
        return applyNum;
    }

    public void setApplyNum(int applyNum) {
        this.applyNum = applyNum;
    }

    public int getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(int joinNum) {
        this.joinNum = joinNum;
    }

    /**
     * Boxed, so callers testing it must handle null as well as true and false; the same applies to
     * getRemove.
     */
    public Boolean getShow() {
        return show;
    }

    public void setShow(Boolean show) {
        this.show = show;
    }

    public Boolean getRemove() {
        return remove;
    }

    public void setRemove(Boolean remove) {
        this.remove = remove;
    }

    /**
     * Returns one of the values in the field comment: not_apply, then the apply_* review states,
     * then sign_in or un_sign_in. It describes the querying user, not the conference.
     */
    public String getMyJoinStatus() {
        return myJoinStatus;
    }

    public void setMyJoinStatus(String myJoinStatus) {
        this.myJoinStatus = myJoinStatus;
    }

    public String getMyJoinType() {
        return myJoinType;
    }

    public void setMyJoinType(String myJoinType) {
        this.myJoinType = myJoinType;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getLivePayStatus() {
        return livePayStatus;
    }

    public void setLivePayStatus(String livePayStatus) {
        this.livePayStatus = livePayStatus;
    }

    public String getCreditPayStatus() {
        return creditPayStatus;
    }

    public void setCreditPayStatus(String creditPayStatus) {
        this.creditPayStatus = creditPayStatus;
    }
}
