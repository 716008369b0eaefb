/*
 * Query conditions for conference orders, narrowed to the order made for one apply record, on top
 * of what BaseQO<String> provides.
 */
package com.calvera.conference.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 会议订单查询条件。
 */
public class ConferenceApplyOrderQO extends BaseQO<String> {

    /**
     * 对应的报名记录ID
     */
    private String applyRecordId;

    public String getApplyRecordId() {
        return applyRecordId;
    }

    public void setApplyRecordId(String applyRecordId) {
        this.applyRecordId = applyRecordId;
    }
}
