/*
 * Carries the filters for an organization search, covering a name with a fuzzy-match switch, a
 * type or a search-every-type flag, two flags asking for area and group data, and nested province,
 * city and area conditions. Every field starts null and is set through plain setters. Nothing here
 * checks that the fields agree, for example orgType alongside searchAllOrg.
 */
package com.calvera.baselibrary.model.organization.qo;

import com.calvera.baselibrary.model.base.qo.AreaQO;
import com.calvera.baselibrary.model.base.qo.CityQO;
import com.calvera.baselibrary.model.base.qo.ProvinceQO;
import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 机构查询
 */
public class OrganizationQO extends BaseQO<String> {

    /**
     * 机构名
     */
    private String name;

    /**
     * 机构名是否模糊匹配
     */
    private Boolean nameLike;

    /**
     * 机构类型
     */
    private String orgType;

    /**
     * 是否查询所有类型的机构
     */
    private Boolean searchAllOrg;

    /**
     * 是否查询所在区县
     */
    private Boolean fetchArea;

    /**
     * 是否查询机构的群组
     */
    private Boolean fetchGroup;

    /**
     * 所在省份条件
     */
    private ProvinceQO provinceQO;

    /**
     * 所在城市条件
     */
    private CityQO cityQO;

    /**
     * 所在区县条件
     */
    private AreaQO areaQO;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the wrapper Boolean as set, which is null when unset. So if (qo.getNameLike())
     * throws NullPointerException, while Boolean.TRUE.equals(qo.getNameLike()) reads null as
     * false.
     */
    public Boolean getNameLike() {
        return nameLike;
    }

    public void setNameLike(Boolean nameLike) {
        this.nameLike = nameLike;
    }

    public String getOrgType() {
        return orgType;
    }

    public void setOrgType(String orgType) {
        this.orgType = orgType;
    }

    public Boolean getSearchAllOrg() {
        return searchAllOrg;
    }

    public void setSearchAllOrg(Boolean searchAllOrg) {
        this.searchAllOrg = searchAllOrg;
    }

    public Boolean getFetchArea() {
        return fetchArea;
    }

    public void setFetchArea(Boolean fetchArea) {
        this.fetchArea = fetchArea;
    }

    public Boolean getFetchGroup() {
        return fetchGroup;
    }

    public void setFetchGroup(Boolean fetchGroup) {
        this.fetchGroup = fetchGroup;
    }

    /**
     * Returns the same ProvinceQO instance that was set, not a copy, so later changes to it also
     * change this query.
     */
    public ProvinceQO getProvinceQO() {
        return provinceQO;
    }

    public void setProvinceQO(ProvinceQO provinceQO) {
        this.provinceQO = provinceQO;
    }

    public CityQO getCityQO() {
        return cityQO;
    }

    public void setCityQO(CityQO cityQO) {
        this.cityQO = cityQO;
    }

    public AreaQO getAreaQO() {
        return areaQO;
    }

    public void setAreaQO(AreaQO areaQO) {
        this.areaQO = areaQO;
    }
}
