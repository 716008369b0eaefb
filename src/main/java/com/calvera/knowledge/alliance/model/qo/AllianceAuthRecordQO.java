/*
 * Query object for alliance application records, filtered by applicant id; all other query options
 * come from BaseQO<String>.
 */
package com.calvera.knowledge.alliance.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 技术联盟认证申请记录 QO
 */
public class AllianceAuthRecordQO extends BaseQO<String> {

    /**
     * 申请人ID
     */
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
