/*
 * Entry point for province, city and district lookups; queryAreas hands the city id and listener
 * straight to AreaApi.getAreas, the same call AreaRequest.requestAreaList makes.
 */
package com.calvera.baselibrary.store;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.manager.AreaApi;

/**
 * 地址(省市区)查询请求
 */
public final class AddressRequests {

    private AddressRequests() {
    }

    /**
     * 查询城市下的全部区县，结果为Area列表
     */
    public static void queryAreas(String cityId, NetResponseListener listener) {
        AreaApi.getAreas(cityId, listener);
    }

    /**
     * 将地址查询结果转交给另一个监听器
     */
    public static final class ResponseListenerWrapper extends com.calvera.baselibrary.manager.ResponseListenerWrapper {

        /**
         * Adds nothing to the parent wrapper; it only passes the listener to the superclass
         * constructor.
         */
        public ResponseListenerWrapper(NetResponseListener listener) {
            super(listener);
        }
    }
}
