/*
 * Describes a guest expert of a conference, linked by conferenceId, with the expert's name,
 * professional title, employer, a short bio and a head image.
 */
package com.calvera.conference.model.entity;

import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.model.common.StringIdBaseEntity;

/**
 * 会议嘉宾(专家)。
 */
public class ConferenceExpert extends StringIdBaseEntity {

    /**
     * 会议ID
     */
    private String conferenceId;

    /**
     * 姓名
     */
    private String name;

    /**
     * 职称
     */
    private String title;

    /**
     * 所在单位
     */
    private String hospitalName;

    /**
     * 简介
     */
    private String intro;

    /**
     * 头像
     */
    private Image headImage;

    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    /**
     * title here is the expert's professional title, not the conference title that
     * ConferenceBaseInfo carries.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    /**
     * hospitalName holds the expert's employer, whatever kind of institution it is.
     */
    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public Image getHeadImage() {
        return headImage;
    }

    /**
     * headImage is an Image object rather than a URL string, and it stays null when no picture was
     * given.
     */
    public void setHeadImage(Image headImage) {
        this.headImage = headImage;
    }
}
