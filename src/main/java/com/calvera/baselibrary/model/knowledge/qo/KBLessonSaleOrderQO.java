/*
 * Query object for lesson sale orders, extending BaseQO with String ids. It carries status and
 * source type codes, a buyer id, and a flag asking for the lesson to be loaded.
 */
package com.calvera.baselibrary.model.knowledge.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 课程订单 QO
 */
public class KBLessonSaleOrderQO extends BaseQO<String> {

    /**
     * 订单状态：un_pay，pay_success，permission_invalid
     */
    private String status;

    /**
     * 来源类型：market，recovery
     */
    private String type;

    /**
     * 购买人(用户)ID
     */
    private String buyerInfoId;

    /**
     * 是否获取课程
     */
    private Boolean fetchKBLesson;

    public String getStatus() {
        return status;
    }

    /**
     * Any String is accepted; a code outside the listed statuses is not rejected here.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBuyerInfoId() {
        return buyerInfoId;
    }

    public void setBuyerInfoId(String buyerInfoId) {
        this.buyerInfoId = buyerInfoId;
    }

    public Boolean getFetchKBLesson() {
        return fetchKBLesson;
    }

    public void setFetchKBLesson(Boolean fetchKBLesson) {
        this.fetchKBLesson = fetchKBLesson;
    }
}
