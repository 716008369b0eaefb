/*
 * Describes one candidate in a vote activity: the activity it belongs to, its number, name, unit,
 * introduction and avatar, its vote count and its rank by votes. The numeric fields are boxed
 * Integers, so each stays null until set, and unboxing an unset one throws NullPointerException.
 * Per VoteApiPaths, a successful vote returns this entity with the updated count.
 */
package com.calvera.vote.model.entity;

import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.model.common.StringIdBaseEntity;

/**
 * 投票活动的候选人
 */
public class Candidate extends StringIdBaseEntity {

    /**
     * 所属投票活动id
     */
    private String activityId;

    /**
     * 编号
     */
    private Integer code;

    /**
     * 姓名
     */
    private String name;

    /**
     * 单位
     */
    private String unitName;

    /**
     * 简介
     */
    private String intro;

    /**
     * 头像
     */
    private Image image;

    /**
     * 得票数
     */
    private Integer voteNum;

    /**
     * 按得票数的排名，从1开始
     */
    private Integer rankings;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    /**
     * Boxed value: check for null before doing arithmetic or comparisons with it.
     */
    public Integer getVoteNum() {
        return voteNum;
    }

    public void setVoteNum(Integer voteNum) {
        this.voteNum = voteNum;
    }

    public Integer getRankings() {
        return rankings;
    }

    public void setRankings(Integer rankings) {
        this.rankings = rankings;
    }
}
