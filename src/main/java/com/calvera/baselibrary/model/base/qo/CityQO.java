/*
 * City query filtering by bdCode or a nested ProvinceQO; fetchProvince asks for the province to be
 * included.
 */
package com.calvera.baselibrary.model.base.qo;

import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 城市查询
 */
public class CityQO extends BaseQO<String> {

    /**
     * 百度地图城市编码
     */
    private String bdCode;

    /**
     * 是否查询所属省份
     */
    private Boolean fetchProvince;

    /**
     * 省份条件
     */
    private ProvinceQO provinceQO;

    public String getBdCode() {
        return bdCode;
    }

    public void setBdCode(String bdCode) {
        this.bdCode = bdCode;
    }

    public Boolean getFetchProvince() {
        return fetchProvince;
    }

    /**
     * Boxed, so null leaves the option unset rather than sending false.
     */
    public void setFetchProvince(Boolean fetchProvince) {
        this.fetchProvince = fetchProvince;
    }

    public ProvinceQO getProvinceQO() {
        return provinceQO;
    }

    public void setProvinceQO(ProvinceQO provinceQO) {
        this.provinceQO = provinceQO;
    }
}
