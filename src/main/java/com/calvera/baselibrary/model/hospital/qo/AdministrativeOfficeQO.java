/*
 * Query object, typed on String through BaseQO, carrying two nullable Boolean options: whether
 * child offices are to be loaded and which removal state to match.
 */
package com.calvera.baselibrary.model.hospital.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 科室查询
 */
public class AdministrativeOfficeQO extends BaseQO<String> {

    /**
     * 是否查询子科室
     */
    private Boolean fetchChildOffices;

    /**
     * 是否已删除
     */
    private Boolean remove;

    /**
     * Returns a Boolean wrapper that may be null, so unboxing it directly would throw
     * NullPointerException.
     */
    public Boolean getFetchChildOffices() {
        return fetchChildOffices;
    }

    public void setFetchChildOffices(Boolean fetchChildOffices) {
        this.fetchChildOffices = fetchChildOffices;
    }

    public Boolean getRemove() {
        return remove;
    }

    public void setRemove(Boolean remove) {
        this.remove = remove;
    }
}
