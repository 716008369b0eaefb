/*
 * Wraps another NetResponseListener so that a location-city response is saved before the caller
 * sees it. On success, the City in the result is written as JSON under "location_city_id" in the
 * shared ConfigPrefs file, or the key is removed when there is no City, and then the wrapped
 * listener receives the same result. Failures are passed straight through.
 */
package com.calvera.baselibrary.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.base.entity.City;

/**
 * 保存定位城市后转发请求结果
 */
public final class LocationCityListener extends NetResponseListener {
    final Context context;
    final NetResponseListener listener;

    public LocationCityListener(final Context context, final NetResponseListener netResponseListener) {
        this.context = context;
        this.listener = netResponseListener;
    }

    @Override
    public final void onFailed(final JSONResultO value) {
        this.listener.onFailed(value);
    }

    @Override
    public final void onSuccess(JSONResultO o) {
        City city = o.getObject(City.class);
        // Same lazy open as ConfigPrefs, with the same private mode, so both use one "config_base"
        // file.
        if (ConfigPrefs.preferences == null) {
            ConfigPrefs.preferences = this.context.getSharedPreferences("config_base", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = ConfigPrefs.preferences.edit();
        if (city == null) {
            editor.remove("location_city_id").apply();
        } else {
            editor.putString("location_city_id", JsonUtils.toJson(city)).apply();
        }
        // This call comes after apply, so ConfigPrefs.getLocationCity already sees the new city
        // from inside the wrapped onSuccess.
        listener.onSuccess(o);
    }
}
