package com.calvera;

import com.calvera.baselibrary.config.BaseConfig;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.store.AppGlobals;
import com.calvera.baselibrary.store.ConfigPrefs;
import com.calvera.baselibrary.store.DeviceIdUtils;
import com.calvera.baselibrary.store.UserPrefs;

/**
 * The application under Robolectric (robolectric.properties). Each test gets a new application,
 * but the app's static caches outlive it inside one class loader; they are cleared first, as a
 * new process would have them, then MyApplication starts as usual.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        ConfigPrefs.preferences = null;
        UserPrefs.preferences = null;
        DeviceIdUtils.sharedPreferences = null;
        BaseConfig.preferences = null;
        AppGlobals.commonConfig = null;
        PostEngine.setCurrentCityId(null);
        PostEngine.setCurrentProvinceId(null);
        AppHost.reset();
        super.onCreate();
    }
}
