/*
 * City entity: a name, bdName and bdCode, and the Province it belongs to, with a string id
 * inherited from StringIdBaseEntity.
 */
package com.calvera.baselibrary.model.base.entity;

import com.calvera.baselibrary.model.common.StringIdBaseEntity;

/**
 * 城市
 */
public class City extends StringIdBaseEntity {
    /**
     * 城市名
     */
    private String name;

    /**
     * 百度地图中的城市名
     */
    private String bdName;

    /**
     * 百度地图中的城市编码
     */
    private String bdCode;

    /**
     * 所属省份
     */
    private Province province;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBdName() {
        return bdName;
    }

    public void setBdName(String bdName) {
        this.bdName = bdName;
    }

    public String getBdCode() {
        return bdCode;
    }

    public void setBdCode(String bdCode) {
        this.bdCode = bdCode;
    }

    public Province getProvince() {
        return province;
    }

    /**
     * The province may be null when it wasn't fetched, for example when a CityQO left
     * fetchProvince unset.
     */
    public void setProvince(Province province) {
        this.province = province;
    }
}
