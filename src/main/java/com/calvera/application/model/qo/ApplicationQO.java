/*
 * Filters application lookups by client key and by name, exact or fuzzy, on top of the shared
 * string-keyed query object.
 */
package com.calvera.application.model.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 应用查询
 */
public class ApplicationQO extends BaseQO<String> {

    /**
     * 客户端标识，如 calvera-android
     */
    private String clientKey;

    /**
     * 名称
     */
    private String name;

    /**
     * 名称模糊匹配
     */
    private Boolean nameLike;

    public String getClientKey() {
        return clientKey;
    }

    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Applies only to name; true asks for fuzzy matching, and null means the flag was never set.
     */
    public Boolean getNameLike() {
        return nameLike;
    }

    public void setNameLike(Boolean nameLike) {
        this.nameLike = nameLike;
    }
}
