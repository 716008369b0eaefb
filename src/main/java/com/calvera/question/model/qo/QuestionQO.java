/*
 * Holds the criteria for listing questions. It filters by asker, asker-side status, target doctor,
 * keywords and usage scene, has two sort switches, and has four flags choosing which related data
 * to load. It extends BaseQO with String ids, and QuestionReplyQO nests one to restrict replies by
 * their question. loginUserId is separate from userId: the first names the viewer whose collect
 * state is wanted, the second filters by asker.
 */
package com.calvera.question.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 问题查询
 */
public class QuestionQO extends BaseQO<String> {

    /**
     * 当前登录用户id，用于收藏等状态
     */
    private String loginUserId;

    /**
     * 提问者用户id
     */
    private String userId;

    /**
     * 提问者视角的状态："wait" 待回复
     */
    private String userStatus;

    /**
     * 被提问医生的用户id
     */
    private String targetDoctorUserId;

    /**
     * 关键字
     */
    private String keywords;

    /**
     * 数据使用场景，如 "doctor_not_reply_question_by_office"
     */
    private String dataUseScene;

    /**
     * 推荐排序。1:升序;-1:降序
     */
    private Integer orderBySort;

    /**
     * 回复数排序。1:升序;-1:降序
     */
    private Integer orderByReplyNum;

    /**
     * 是否关联图片
     */
    private Boolean fetchImages;

    /**
     * 是否关联当前用户的收藏状态
     */
    private Boolean fetchCollectStatus;

    /**
     * 是否关联回复用户
     */
    private Boolean fetchReplyUsers;

    /**
     * 是否关联医生的帮助状态
     */
    private Boolean fetchHelpStatus;

    public String getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getTargetDoctorUserId() {
        return targetDoctorUserId;
    }

    public void setTargetDoctorUserId(String targetDoctorUserId) {
        this.targetDoctorUserId = targetDoctorUserId;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    /**
     * The scene is a free string, and values beyond the example are accepted unchanged.
     */
    public String getDataUseScene() {
        return dataUseScene;
    }

    public void setDataUseScene(String dataUseScene) {
        this.dataUseScene = dataUseScene;
    }

    /**
     * The sort switches are Integers, so null or any value other than 1 and -1 falls outside the
     * two listed meanings.
     */
    public Integer getOrderBySort() {
        return orderBySort;
    }

    public void setOrderBySort(Integer orderBySort) {
        this.orderBySort = orderBySort;
    }

    public Integer getOrderByReplyNum() {
        return orderByReplyNum;
    }

    public void setOrderByReplyNum(Integer orderByReplyNum) {
        this.orderByReplyNum = orderByReplyNum;
    }

    /**
     * All four fetch flags are Boolean, so each can be true, false or null.
     */
    public Boolean getFetchImages() {
        return fetchImages;
    }

    public void setFetchImages(Boolean fetchImages) {
        this.fetchImages = fetchImages;
    }

    /**
     * Collect status depends on the viewer, so this flag goes together with loginUserId, matching
     * the note on QuestionStatus.collect.
     */
    public Boolean getFetchCollectStatus() {
        return fetchCollectStatus;
    }

    public void setFetchCollectStatus(Boolean fetchCollectStatus) {
        this.fetchCollectStatus = fetchCollectStatus;
    }

    public Boolean getFetchReplyUsers() {
        return fetchReplyUsers;
    }

    public void setFetchReplyUsers(Boolean fetchReplyUsers) {
        this.fetchReplyUsers = fetchReplyUsers;
    }

    public Boolean getFetchHelpStatus() {
        return fetchHelpStatus;
    }

    public void setFetchHelpStatus(Boolean fetchHelpStatus) {
        this.fetchHelpStatus = fetchHelpStatus;
    }
}
