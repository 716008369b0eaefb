/*
 * Query object for hospitals, extending BaseQO with String as its type argument. It groups name
 * matching (a name plus a like flag), a removal filter, a cache-bypass flag, and three fetch flags
 * for related images, province and city. It also holds nested province, city and area query
 * objects and two Integer sort directions. Each field is a plain nullable wrapper or reference,
 * stored through its setter with no validation, so how null or other values are treated rests with
 * the code that reads this object.
 */
package com.calvera.baselibrary.model.hospital.qo;

import com.calvera.baselibrary.model.base.qo.AreaQO;
import com.calvera.baselibrary.model.base.qo.CityQO;
import com.calvera.baselibrary.model.base.qo.ProvinceQO;
import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 医院查询
 */
public class HospitalQO extends BaseQO<String> {

    /**
     * 医院名
     */
    private String name;

    /**
     * 医院名是否模糊匹配
     */
    private Boolean nameLike;

    /**
     * 是否已删除
     */
    private Boolean remove;

    /**
     * 是否直接查数据库(不走缓存)
     */
    private Boolean fromDataBase;

    /**
     * 是否查询医院图片
     */
    private Boolean fetchImages;

    /**
     * 是否查询所在省份
     */
    private Boolean fetchProvince;

    /**
     * 是否查询所在城市
     */
    private Boolean fetchCity;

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

    /**
     * 级别排序。1:升序;-1:降序
     */
    private Integer orderByLevel;

    /**
     * 排序号排序。1:升序;-1:降序
     */
    private Integer orderBySort;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The like flag only matters together with name, but the two are set independently and nothing
     * here checks that both are present.
     */
    public Boolean getNameLike() {
        return nameLike;
    }

    public void setNameLike(Boolean nameLike) {
        this.nameLike = nameLike;
    }

    public Boolean getRemove() {
        return remove;
    }

    public void setRemove(Boolean remove) {
        this.remove = remove;
    }

    public Boolean getFromDataBase() {
        return fromDataBase;
    }

    public void setFromDataBase(Boolean fromDataBase) {
        this.fromDataBase = fromDataBase;
    }

    public Boolean getFetchImages() {
        return fetchImages;
    }

    public void setFetchImages(Boolean fetchImages) {
        this.fetchImages = fetchImages;
    }

    public Boolean getFetchProvince() {
        return fetchProvince;
    }

    public void setFetchProvince(Boolean fetchProvince) {
        this.fetchProvince = fetchProvince;
    }

    public Boolean getFetchCity() {
        return fetchCity;
    }

    public void setFetchCity(Boolean fetchCity) {
        this.fetchCity = fetchCity;
    }

    public ProvinceQO getProvinceQO() {
        return provinceQO;
    }

    /**
     * Nested condition objects are stored by reference, so changing a ProvinceQO after setting it
     * also changes this query; the same holds for cityQO and areaQO.
     */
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

    public Integer getOrderByLevel() {
        return orderByLevel;
    }

    /**
     * Accepts any Integer, not just 1 or -1, as well as null; no check happens here.
     */
    public void setOrderByLevel(Integer orderByLevel) {
        this.orderByLevel = orderByLevel;
    }

    public Integer getOrderBySort() {
        return orderBySort;
    }

    public void setOrderBySort(Integer orderBySort) {
        this.orderBySort = orderBySort;
    }
}
