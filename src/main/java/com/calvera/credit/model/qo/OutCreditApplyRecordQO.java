/*
 * Query for outside-credit applications by applicant id, with a flag asking for the proof images
 * to be included.
 */
package com.calvera.credit.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 外部学分申请记录查询
 */
public class OutCreditApplyRecordQO extends BaseQO<String> {

    /**
     * 申请人ID
     */
    private String userId;

    /**
     * 是否带出凭证图片
     */
    private Boolean fetchImages;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Boxed, so null leaves the flag unset, which differs from false.
     */
    public Boolean getFetchImages() {
        return fetchImages;
    }

    public void setFetchImages(Boolean fetchImages) {
        this.fetchImages = fetchImages;
    }
}
