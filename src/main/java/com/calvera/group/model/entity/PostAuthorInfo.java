/*
 * Holds the author of a post or reply as plain data: the user id, the nickname and a map from
 * avatar size keys to image addresses, all read and written only through the accessors.
 */
package com.calvera.group.model.entity;

import java.util.Map;

/**
 * 帖子(回复)作者信息
 */
public class PostAuthorInfo {

    /**
     * 作者用户id
     */
    private String userId;

    /**
     * 作者昵称
     */
    private String userNickName;

    /**
     * 头像各规格地址，"default"为默认规格
     */
    private Map<String, String> headSpecImageMap;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    /**
     * Returns the stored map itself, not a copy, so a caller that changes it changes this object
     * too.
     */
    public Map<String, String> getHeadSpecImageMap() {
        return headSpecImageMap;
    }

    public void setHeadSpecImageMap(Map<String, String> headSpecImageMap) {
        this.headSpecImageMap = headSpecImageMap;
    }
}
