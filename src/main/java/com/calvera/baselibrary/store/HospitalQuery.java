/*
 * Builds a paginated hospital query and posts it to "/hospital/query" with the caller's listener.
 * The query asks for ten results per page, ordered by level descending, with the remove flag false
 * and image fetching turned on.
 */
package com.calvera.baselibrary.store;

import android.text.TextUtils;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.model.base.qo.AreaQO;
import com.calvera.baselibrary.model.base.qo.CityQO;
import com.calvera.baselibrary.model.base.qo.ProvinceQO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.hospital.qo.HospitalQO;

/**
 * 医院查询
 */
public final class HospitalQuery {

    /**
     * 按省、市、区分页查询医院（每页10条，级别高的在前），为空的条件不限
     *
     * @param pageNo     页码
     * @param provinceId 省份id
     * @param cityId     城市id
     * @param areaId     区县id
     */
    public static void queryHospitals(int pageNo, String provinceId, String cityId, String areaId, NetResponseListener listener) {
        HospitalQO hospitalQO = new HospitalQO();
        hospitalQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        hospitalQO.setPageNo(pageNo);
        // The page size is fixed at 10, and pageNo is passed through unchanged.
        hospitalQO.setPageSize(10);
        hospitalQO.setOrderByLevel(BaseQO.ORDER_DESC);
        hospitalQO.setRemove(false);
        hospitalQO.setFetchImages(true);
        // Each region filter is attached only when its id is non-empty, so null or "" leaves that
        // level open. The three filters can be combined, for example a province and a city
        // together.
        if (!TextUtils.isEmpty(provinceId)) {
            ProvinceQO provinceQO = new ProvinceQO();
            provinceQO.setId(provinceId);
            hospitalQO.setProvinceQO(provinceQO);
        }
        if (!TextUtils.isEmpty(cityId)) {
            CityQO cityQO = new CityQO();
            cityQO.setId(cityId);
            hospitalQO.setCityQO(cityQO);
        }
        if (!TextUtils.isEmpty(areaId)) {
            AreaQO areaQO = new AreaQO();
            areaQO.setId(areaId);
            hospitalQO.setAreaQO(areaQO);
        }
        PostEngine.requestObject("/hospital/query", hospitalQO, listener);
    }
}
