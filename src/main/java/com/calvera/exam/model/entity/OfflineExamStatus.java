/*
 * Status snapshot of one offline exam as seen by the current user: applicant and approved counts,
 * whether the exam has finished and whether sign-in is open, plus that user's join and payment
 * status strings. It is a plain holder with boxed fields, so every value can be null besides its
 * normal range. The status strings are not checked against the listed values.
 */
package com.calvera.exam.model.entity;

/**
 * 线下考试状态
 */
public class OfflineExamStatus {

    /**
     * 报名人数
     */
    private Integer applyNum;

    /**
     * 参考人数（审核通过）
     */
    private Integer joinNum;

    /**
     * 考试是否已结束
     */
    private Boolean finish;

    /**
     * 签到是否开放
     */
    private Boolean signInOpen;

    /**
     * 当前用户的报名状态：not_apply、apply_wait、apply_approved、apply_disapproved、apply_cancel、sign_in、un_sign_in
     */
    private String myJoinStatus;

    /**
     * 当前用户的缴费状态：un_pay未支付、pay_success已支付，无订单时为空
     */
    private String payStatus;

    public Integer getApplyNum() {
        return applyNum;
    }

    public void setApplyNum(Integer applyNum) {
        this.applyNum = applyNum;
    }

    public Integer getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(Integer joinNum) {
        this.joinNum = joinNum;
    }

    public Boolean getFinish() {
        return finish;
    }

    public void setFinish(Boolean finish) {
        this.finish = finish;
    }

    public Boolean getSignInOpen() {
        return signInOpen;
    }

    public void setSignInOpen(Boolean signInOpen) {
        this.signInOpen = signInOpen;
    }

    public String getMyJoinStatus() {
        return myJoinStatus;
    }

    public void setMyJoinStatus(String myJoinStatus) {
        this.myJoinStatus = myJoinStatus;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }
}
