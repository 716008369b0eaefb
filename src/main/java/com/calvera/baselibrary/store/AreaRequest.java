/*
 * A single static call that forwards a city id and listener to AreaApi.getAreas, the same call as
 * AddressRequests.queryAreas.
 */
package com.calvera.baselibrary.store;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.manager.AreaApi;

/**
 * 区县列表请求
 */
public final class AreaRequest {

    private AreaRequest() {
    }

    /**
     * 查询城市下的全部区县，结果为Area列表
     */
    public static void requestAreaList(String cityId, NetResponseListener listener) {
        AreaApi.getAreas(cityId, listener);
    }
}
