/*
 * District query that filters through a nested CityQO.
 */
package com.calvera.baselibrary.model.base.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 区县查询
 */
public class AreaQO extends BaseQO<String> {

    /**
     * 城市条件
     */
    private CityQO cityQO;

    public CityQO getCityQO() {
        return cityQO;
    }

    public void setCityQO(CityQO cityQO) {
        this.cityQO = cityQO;
    }
}
