/*
 * Holds a user's base profile, reached through User.baseInfo, covering names, gender, birthday, ID
 * card number, head image and device id. ModifyUserBySelfCommand has matching nickName, name,
 * gender and birthday fields. ChangeUserDeviceCommand and CreateVisitorCommand carry the same kind
 * of device id.
 */
package com.calvera.baselibrary.model.user.entity;

import com.calvera.baselibrary.model.base.entity.Image;
import java.util.Date;

/**
 * 用户基本信息
 */
public class UserBaseInfo {
    /**
     * 登录名
     */
    private String loginName;

    /**
     * 真实姓名
     */
    private String name;

    /**
     * 昵称
     */
    private String nickName;

    /**
     * 性别
     */
    private String gender;

    /**
     * 生日
     */
    private Date birthday;

    /**
     * 身份证号
     */
    private String idCard;

    /**
     * 头像
     */
    private Image headImage;

    /**
     * 设备ID
     */
    private String deviceId;

    /**
     * A single string that, going by UserLoginCommand, may be a mobile number, ID card number or
     * member number; this class does not record which.
     */
    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Returns the stored Date reference, not a copy.
     */
    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public Image getHeadImage() {
        return headImage;
    }

    public void setHeadImage(Image headImage) {
        this.headImage = headImage;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
