/*
 * Groups one lesson's data into separate parts: two repository references, base info, sale info,
 * permission, status and a title image. Each part is a separate object held by reference, and
 * every accessor is a plain get or set. Nothing is created on construction, so every part starts
 * as null.
 */
package com.calvera.baselibrary.model.knowledge.entity.lesson;

import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.model.common.StringIdBaseEntity;

/**
 * 课程。
 */
public class KBLesson extends StringIdBaseEntity {

    /**
     * 资源1
     */
    private KBRepository repository1;

    /**
     * 资源2
     */
    private KBRepository repository2;

    /**
     * 基本信息
     */
    private KBLessonBaseInfo baseInfo;

    /**
     * 售卖信息
     */
    private KBLessonSaleInfo saleInfo;

    /**
     * 权限
     */
    private KBLessonPermission permission;

    /**
     * 状态
     */
    private KBLessonStatus status;

    /**
     * 标题图片
     */
    private Image titleImage;

    /**
     * The two repository slots are independent fields. Setting one never touches the other, and
     * either may be null.
     */
    public KBRepository getRepository1() {
        return repository1;
    }

    public void setRepository1(KBRepository repository1) {
        this.repository1 = repository1;
    }

    public KBRepository getRepository2() {
        return repository2;
    }

    public void setRepository2(KBRepository repository2) {
        this.repository2 = repository2;
    }

    public KBLessonBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(KBLessonBaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public KBLessonSaleInfo getSaleInfo() {
        return saleInfo;
    }

    public void setSaleInfo(KBLessonSaleInfo saleInfo) {
        this.saleInfo = saleInfo;
    }

    /**
     * Returns the status object itself, so updates made to the returned KBLessonStatus change this
     * lesson's status too.
     */
    public KBLessonStatus getStatus() {
        return status;
    }

    public void setStatus(KBLessonStatus status) {
        this.status = status;
    }

    public Image getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(Image titleImage) {
        this.titleImage = titleImage;
    }

    public KBLessonPermission getPermission() {
        return permission;
    }

    public void setPermission(KBLessonPermission permission) {
        this.permission = permission;
    }
}
