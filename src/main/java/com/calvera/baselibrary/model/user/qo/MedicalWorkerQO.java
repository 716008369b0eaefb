/*
 * Extends the user filter with medical-worker conditions: a search keyword, hospital and
 * department ids, an online-status flag, nested area, city and province filters each paired with a
 * fetch flag, and two sort directions. Because it extends UserQO it inherits mobile and
 * dataUseScene, and DoctorQO extends this class in turn.
 */
package com.calvera.baselibrary.model.user.qo;

import com.calvera.baselibrary.model.base.qo.AreaQO;
import com.calvera.baselibrary.model.base.qo.CityQO;
import com.calvera.baselibrary.model.base.qo.ProvinceQO;

/**
 * 医护人员查询
 */
public class MedicalWorkerQO extends UserQO {

    /**
     * 搜索关键字
     */
    private String esSearchContent;

    /**
     * 是否查询在线状态
     */
    private Boolean fetchOnlineStatus;

    /**
     * 所在医院ID
     */
    private String hospitalId;

    /**
     * 所在科室ID
     */
    private String administrativeOfficeId;

    /**
     * 是否按区县查询
     */
    private Boolean fetchArea;

    /**
     * 区县条件
     */
    private AreaQO areaQO;

    /**
     * 是否按城市查询
     */
    private Boolean fetchCity;

    /**
     * 城市条件
     */
    private CityQO cityQO;

    /**
     * 是否按省份查询
     */
    private Boolean fetchProvince;

    /**
     * 省份条件
     */
    private ProvinceQO provinceQO;

    /**
     * 平均评分排序。1:升序;-1:降序
     */
    private Integer orderByAvgScore;

    /**
     * 最近回复时间排序。1:升序;-1:降序
     */
    private Integer orderByLastReplyDate;

    public String getEsSearchContent() {
        return esSearchContent;
    }

    /**
     * Every setter here only stores its argument; no value is trimmed, checked or cleared, and
     * null is kept as null.
     */
    public void setEsSearchContent(String esSearchContent) {
        this.esSearchContent = esSearchContent;
    }

    /**
     * The flags are Boolean wrappers, so each one has three states: true, false and unset (null).
     */
    public Boolean getFetchOnlineStatus() {
        return fetchOnlineStatus;
    }

    public void setFetchOnlineStatus(Boolean fetchOnlineStatus) {
        this.fetchOnlineStatus = fetchOnlineStatus;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getAdministrativeOfficeId() {
        return administrativeOfficeId;
    }

    public void setAdministrativeOfficeId(String administrativeOfficeId) {
        this.administrativeOfficeId = administrativeOfficeId;
    }

    public Boolean getFetchArea() {
        return fetchArea;
    }

    /**
     * A fetch flag and its condition are independent fields: setting areaQO does not turn
     * fetchArea on, so a caller that wants to filter by area sets both; the same holds for city
     * and province.
     */
    public void setFetchArea(Boolean fetchArea) {
        this.fetchArea = fetchArea;
    }

    public AreaQO getAreaQO() {
        return areaQO;
    }

    public void setAreaQO(AreaQO areaQO) {
        this.areaQO = areaQO;
    }

    public Boolean getFetchCity() {
        return fetchCity;
    }

    public void setFetchCity(Boolean fetchCity) {
        this.fetchCity = fetchCity;
    }

    public CityQO getCityQO() {
        return cityQO;
    }

    public void setCityQO(CityQO cityQO) {
        this.cityQO = cityQO;
    }

    public Boolean getFetchProvince() {
        return fetchProvince;
    }

    public void setFetchProvince(Boolean fetchProvince) {
        this.fetchProvince = fetchProvince;
    }

    public ProvinceQO getProvinceQO() {
        return provinceQO;
    }

    public void setProvinceQO(ProvinceQO provinceQO) {
        this.provinceQO = provinceQO;
    }

    /**
     * As documented, 1 sorts ascending and -1 descending; for example 1 puts the lowest average
     * score first. Both sort fields can be set at once, and this class gives neither one
     * precedence.
     */
    public Integer getOrderByAvgScore() {
        return orderByAvgScore;
    }

    public void setOrderByAvgScore(Integer orderByAvgScore) {
        this.orderByAvgScore = orderByAvgScore;
    }

    public Integer getOrderByLastReplyDate() {
        return orderByLastReplyDate;
    }

    public void setOrderByLastReplyDate(Integer orderByLastReplyDate) {
        this.orderByLastReplyDate = orderByLastReplyDate;
    }
}
