/*
 * Carries a user's edits to their own profile, made up of the user id plus nickname, real name,
 * gender, birthday and head image id. Because only changed fields are sent, a null field is how an
 * unchanged value appears.
 */
package com.calvera.baselibrary.model.user.command;

import com.calvera.baselibrary.model.common.BaseCommand;
import java.util.Date;

/**
 * 用户修改本人信息Command(只发送有改动的字段)
 */
public class ModifyUserBySelfCommand extends BaseCommand {

    /**
     * 平台用户ID
     */
    private String userId;

    /**
     * 昵称
     */
    private String nickName;

    /**
     * 真实姓名
     */
    private String name;

    /**
     * 性别：male/female
     */
    private String gender;

    /**
     * 生日
     */
    private Date birthday;

    /**
     * 头像图片ID
     */
    private String headImageId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public Date getBirthday() {
        return birthday;
    }

    /**
     * Stores the Date reference as given, not a copy, so later changes to the caller's Date object
     * show through here.
     */
    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    /**
     * An image id string, whereas UserBaseInfo holds a full Image object for the head image.
     */
    public String getHeadImageId() {
        return headImageId;
    }

    public void setHeadImageId(String headImageId) {
        this.headImageId = headImageId;
    }
}
