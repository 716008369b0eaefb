/*
 * Holds a lesson's status values: creation date, removed and selling flags, buyer count and
 * resource count, each behind a plain getter and setter. Every field is an object or boxed type,
 * so each getter returns null until its setter is called.
 */
package com.calvera.baselibrary.model.knowledge.entity.lesson;

import java.util.Date;

public class KBLessonStatus {

    /**
     * 创建时间
     */
    private Date createDate;

    /**
     * 是否已经删除
     */
    private Boolean remove;

    /**
     * 是否销售
     */
    private Boolean selling;

    /**
     * 购买人数
     */
    private Integer buyNum;

    /**
     * 资源数
     */
    private Integer resoureNum;

    /**
     * Returns the stored Date itself. Date is mutable, so changing the result alters this status.
     */
    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Boolean getRemove() {
        return remove;
    }

    public void setRemove(Boolean remove) {
        this.remove = remove;
    }

    public Boolean getSelling() {
        return selling;
    }

    public void setSelling(Boolean selling) {
        this.selling = selling;
    }

    public Integer getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(Integer buyNum) {
        this.buyNum = buyNum;
    }

    public Integer getResoureNum() {
        return resoureNum;
    }

    public void setResoureNum(Integer resoureNum) {
        this.resoureNum = resoureNum;
    }
}
