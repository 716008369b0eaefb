/*
 * Query for manuscripts that adds a boxed flag asking for each result to carry its file; null
 * leaves the flag unset, which differs from false.
 */
package com.calvera.contribution.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 稿件查询
 */
public class ContributionQO extends BaseQO<String> {

    /**
     * 结果中带出稿件文件
     */
    private Boolean fetchMedia;

    public Boolean getFetchMedia() {
        return fetchMedia;
    }

    public void setFetchMedia(Boolean fetchMedia) {
        this.fetchMedia = fetchMedia;
    }
}
