/*
 * Job title query that can narrow the results to one profession id.
 */
package com.calvera.baselibrary.model.base.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 职称查询
 */
public class TitleQO extends BaseQO<String> {

    /**
     * 所属专业ID
     */
    private String professionId;

    public String getProfessionId() {
        return professionId;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }
}
