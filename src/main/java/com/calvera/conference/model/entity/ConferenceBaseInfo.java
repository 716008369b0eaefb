/*
 * Holds the descriptive and pricing data of a conference. Three ways to take part are priced in
 * parallel: on-site attendance, live viewing and credit. Each has a sale flag, a fee in yuan, a
 * fee in points and a flag for paying both together. For live conferences, liveStatus chooses
 * between the live address, the intro clip and the playback address. Flags and amounts are boxed,
 * so any of them can be null, and callers must check before unboxing.
 */
package com.calvera.conference.model.entity;

import com.calvera.baselibrary.model.base.entity.EmAddress;
import com.calvera.baselibrary.model.organization.entity.group.Group;
import java.util.Date;

/**
 * 会议基本信息。
 */
public class ConferenceBaseInfo {

    /**
     * 会议标题
     */
    private String title;

    /**
     * 发布时间
     */
    private Date createDate;

    /**
     * 主办单位
     */
    private String sponsor;

    /**
     * 会议地点
     */
    private EmAddress address;

    /**
     * 举办开始时间
     */
    private Date beginDate;

    /**
     * 举办结束时间
     */
    private Date endDate;

    /**
     * 学分类型
     */
    private String scoreType;

    /**
     * 可获学分
     */
    private Double score;

    /**
     * 会议介绍(HTML)
     */
    private String intro;

    /**
     * 现场参会是否线上销售；null表示免费
     */
    private Boolean onlineSale;

    /**
     * 现场参会报名费用(元)
     */
    private Double tuitionFee;

    /**
     * 现场参会报名所需积分
     */
    private Double tuitionFeePoint;

    /**
     * 现场参会是否需同时支付金额和积分
     */
    private Boolean multi;

    /**
     * 是否直播会议
     */
    private Boolean live;

    /**
     * 直播状态：not_start、start、pause、end
     */
    private String liveStatus;

    /**
     * 观看直播是否线上销售
     */
    private Boolean liveOnlineSale;

    /**
     * 观看直播报名费用(元)
     */
    private Double live_tuitionFee;

    /**
     * 观看直播报名所需积分
     */
    private Double live_tuitionFeePoint;

    /**
     * 观看直播是否需同时支付金额和积分
     */
    private Boolean liveMulti;

    /**
     * 学分是否线上销售
     */
    private Boolean creditOnlineSale;

    /**
     * 申请学分费用(元)
     */
    private Double credit_tuitionFee;

    /**
     * 申请学分所需积分
     */
    private Double credit_tuitionFeePoint;

    /**
     * 申请学分是否需同时支付金额和积分
     */
    private Boolean creditMulti;

    /**
     * 直播地址
     */
    private String rtmpUrl;

    /**
     * 直播未开始或暂停时播放的片头地址
     */
    private String filmHeadUrl;

    /**
     * 直播结束后的回放地址
     */
    private String playBackUrl;

    /**
     * 直播讨论区
     */
    private Group group;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public EmAddress getAddress() {
        return address;
    }

    public void setAddress(EmAddress address) {
        this.address = address;
    }

    public Date getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(Date beginDate) {
        this.beginDate = beginDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getScoreType() {
        return scoreType;
    }

    public void setScoreType(String scoreType) {
        this.scoreType = scoreType;
    }

    public Double getScore() {
        return score;
    }

    /**
     * score is the number of credits granted, of the kind named by scoreType. It is a Double, so
     * fractional credits such as 0.5 fit.
     */
    public void setScore(Double score) {
        this.score = score;
    }

    public String getIntro() {
        return intro;
    }

    /**
     * intro holds HTML markup, so it needs an HTML-capable view rather than plain text.
     */
    public void setIntro(String intro) {
        this.intro = intro;
    }

    public Boolean getOnlineSale() {
        return onlineSale;
    }

    /**
     * A null onlineSale means on-site attendance is free, as the field's note says. Using
     * getOnlineSale() directly in an if would throw on that null, so test for null first.
     */
    public void setOnlineSale(Boolean onlineSale) {
        this.onlineSale = onlineSale;
    }

    public Double getTuitionFee() {
        return tuitionFee;
    }

    /**
     * tuitionFee is in yuan and tuitionFeePoint in points. When multi is true both are charged
     * together, for example 100 yuan plus 50 points.
     */
    public void setTuitionFee(Double tuitionFee) {
        this.tuitionFee = tuitionFee;
    }

    public Double getTuitionFeePoint() {
        return tuitionFeePoint;
    }

    public void setTuitionFeePoint(Double tuitionFeePoint) {
        this.tuitionFeePoint = tuitionFeePoint;
    }

    public Boolean getMulti() {
        return multi;
    }

    public void setMulti(Boolean multi) {
        this.multi = multi;
    }

    public Boolean getLive() {
        return live;
    }

    public void setLive(Boolean live) {
        this.live = live;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    /**
     * Expected strings are not_start, start, pause and end. They matter only when live is true.
     */
    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }

    public Boolean getLiveOnlineSale() {
        return liveOnlineSale;
    }

    public void setLiveOnlineSale(Boolean liveOnlineSale) {
        this.liveOnlineSale = liveOnlineSale;
    }

    public Double getLive_tuitionFee() {
        return live_tuitionFee;
    }

    /**
     * live_tuitionFee and live_tuitionFeePoint price live viewing the same way the on-site pair
     * does, with liveMulti deciding whether both are charged together.
     */
    public void setLive_tuitionFee(Double live_tuitionFee) {
        this.live_tuitionFee = live_tuitionFee;
    }

    public Double getLive_tuitionFeePoint() {
        return live_tuitionFeePoint;
    }

    public void setLive_tuitionFeePoint(Double live_tuitionFeePoint) {
        this.live_tuitionFeePoint = live_tuitionFeePoint;
    }

    public Boolean getLiveMulti() {
        return liveMulti;
    }

    public void setLiveMulti(Boolean liveMulti) {
        this.liveMulti = liveMulti;
    }

    public Boolean getCreditOnlineSale() {
        return creditOnlineSale;
    }

    public void setCreditOnlineSale(Boolean creditOnlineSale) {
        this.creditOnlineSale = creditOnlineSale;
    }

    public Double getCredit_tuitionFee() {
        return credit_tuitionFee;
    }

    /**
     * Credit pricing mirrors the other two: credit_tuitionFee in yuan and credit_tuitionFeePoint
     * in points, both charged together when creditMulti is true.
     */
    public void setCredit_tuitionFee(Double credit_tuitionFee) {
        this.credit_tuitionFee = credit_tuitionFee;
    }

    public Double getCredit_tuitionFeePoint() {
        return credit_tuitionFeePoint;
    }

    public void setCredit_tuitionFeePoint(Double credit_tuitionFeePoint) {
        this.credit_tuitionFeePoint = credit_tuitionFeePoint;
    }

    public Boolean getCreditMulti() {
        return creditMulti;
    }

    public void setCreditMulti(Boolean creditMulti) {
        this.creditMulti = creditMulti;
    }

    public String getRtmpUrl() {
        return rtmpUrl;
    }

    /**
     * rtmpUrl is the stream for start. filmHeadUrl covers not_start and pause. playBackUrl
     * replaces both once liveStatus is end.
     */
    public void setRtmpUrl(String rtmpUrl) {
        this.rtmpUrl = rtmpUrl;
    }

    public String getFilmHeadUrl() {
        return filmHeadUrl;
    }

    public void setFilmHeadUrl(String filmHeadUrl) {
        this.filmHeadUrl = filmHeadUrl;
    }

    public String getPlayBackUrl() {
        return playBackUrl;
    }

    public void setPlayBackUrl(String playBackUrl) {
        this.playBackUrl = playBackUrl;
    }

    public Group getGroup() {
        return group;
    }

    /**
     * group is the discussion area attached to the live stream, and it stays null when none is
     * given.
     */
    public void setGroup(Group group) {
        this.group = group;
    }
}
