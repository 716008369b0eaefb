/*
 * Area lookup by city: getAreas nests a CityQO holding only the city id inside an AreaQO, asks for
 * a list result and posts it to QUERY_AREA through PostEngine.requestObject.
 */
package com.calvera.baselibrary.manager;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.model.base.qo.AreaQO;
import com.calvera.baselibrary.model.base.qo.CityQO;
import com.calvera.baselibrary.model.common.BaseQO;

/**
 * 地区(区县)查询
 */
public final class AreaApi {

    /**
     * 地区查询路径
     */
    public static final String QUERY_AREA = "/address/area/query";

    private AreaApi() {
    }

    /**
     * 查询城市下的全部地区，结果为Area列表
     *
     * @param cityId   城市id
     * @param listener 结果回调
     */
    public static void getAreas(String cityId, NetResponseListener listener) {
        CityQO cityQO = new CityQO();
        cityQO.setId(cityId);
        AreaQO areaQO = new AreaQO();
        // RESULT_TYPE_LIST (2) asks for a list, not one object or a page.
        areaQO.setResultType(BaseQO.RESULT_TYPE_LIST);
        areaQO.setCityQO(cityQO);
        PostEngine.requestObject(QUERY_AREA, areaQO, listener);
    }
}
