/*
 * Holds the details of who wrote a question or reply, and is embedded in both Question and
 * QuestionReply. It covers ids, user type and member mark, names, gender, phone, and avatar
 * images. It has no id of its own and does not extend StringIdBaseEntity, unlike the records that
 * contain it. Every field is a plain string or map, kept as set and null until set.
 */
package com.calvera.question.model.entity;

import java.util.Map;

/**
 * 发帖(提问、回复)作者信息
 */
public class PostAuthorInfo {

    /**
     * 作者用户id
     */
    private String userId;

    /**
     * 作者用户类型，如 "user"、"doctor"
     */
    private String userType;

    /**
     * 作者会员标识，如 "director"
     */
    private String memberMark;

    /**
     * 作者姓名
     */
    private String userName;

    /**
     * 作者昵称
     */
    private String userNickName;

    /**
     * 作者性别："male"、"female"
     */
    private String authorGender;

    /**
     * 作者手机号(IM 账号)
     */
    private String mobile;

    /**
     * 头像：规格 -> 地址
     */
    private Map<String, String> headSpecImageMap;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * A free-form string, so values other than the examples are accepted.
     */
    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getMemberMark() {
        return memberMark;
    }

    public void setMemberMark(String memberMark) {
        this.memberMark = memberMark;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getAuthorGender() {
        return authorGender;
    }

    public void setAuthorGender(String authorGender) {
        this.authorGender = authorGender;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Keys are image size specs and values are image addresses. The stored map itself is returned,
     * so a caller's edits change this author's data.
     */
    public Map<String, String> getHeadSpecImageMap() {
        return headSpecImageMap;
    }

    public void setHeadSpecImageMap(Map<String, String> headSpecImageMap) {
        this.headSpecImageMap = headSpecImageMap;
    }
}
