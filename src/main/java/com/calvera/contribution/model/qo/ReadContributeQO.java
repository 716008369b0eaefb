/*
 * Query for review records. It filters by status and author name, and can ask for the reviewed
 * manuscript to be included in each result.
 */
package com.calvera.contribution.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 稿件审阅记录查询
 */
public class ReadContributeQO extends BaseQO<String> {

    /**
     * 状态：wait/replied
     */
    private String status;

    /**
     * 结果中带出稿件
     */
    private Boolean fetchContribution;

    /**
     * 作者名模糊匹配
     */
    private Boolean userNameLike;

    /**
     * 作者名
     */
    private String userName;

    /**
     * Meant to hold wait or replied, but any string is accepted here.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Boolean getFetchContribution() {
        return fetchContribution;
    }

    public void setFetchContribution(Boolean fetchContribution) {
        this.fetchContribution = fetchContribution;
    }

    /**
     * Boxed, so null leaves the flag unset, which differs from false. The flag says whether
     * userName is used as a fuzzy match.
     */
    public Boolean getUserNameLike() {
        return userNameLike;
    }

    public void setUserNameLike(Boolean userNameLike) {
        this.userNameLike = userNameLike;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
