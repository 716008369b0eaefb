/*
 * Application base that, after the parent's onCreate, sets up networking with apiBase, routing and
 * image loading, then creates the Baidu location client. Location results go to one
 * LocationReceiver, which passes them to the listener given through setOnLocationChangeListener.
 * That method depends on initBDLocation having run, because locationReceiver stays null until
 * then.
 */
package com.calvera.baseresource.base;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.calvera.baselibrary.base.BaseApplicationLib;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baseresource.LocationReceiver;
import com.fendarel.RouterUtils;

/**
 * 应用的Application父类：启动时初始化网络、路由和定位，子类在super.onCreate()前设置isDebug与apiBase
 */
public class BaseApplicationRes extends BaseApplicationLib {

    /**
     * 服务端接口根地址
     */
    public String apiBase;

    /**
     * 百度定位客户端，由initBDLocation创建
     */
    public LocationClient mLocationClient;

    private LocationReceiver locationReceiver;

    public interface LocationChangeListener {
        void onLocationChanged(BDLocation location);
    }

    public static BaseApplicationRes getInstance() {
        return (BaseApplicationRes) BaseApplicationLib.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // apiBase is read here, so a subclass must assign it before calling super.onCreate();
        // otherwise null is passed on.
        PostEngine.initNet(this, apiBase, "android", getPackageName());
        RouterUtils.init(this, "calvera://", new String[]{"App"});
        ImageLoader.init();
        initBDLocation();
    }

    /**
     * 创建定位客户端并接收定位结果，定位由使用者设置参数后启动
     */
    public void initBDLocation() {
        mLocationClient = new LocationClient(getApplicationContext());
        locationReceiver = new LocationReceiver();
        mLocationClient.registerLocationListener(locationReceiver);
    }

    /**
     * 设置定位结果监听，后设置的替换先设置的
     */
    public void setOnLocationChangeListener(LocationChangeListener listener) {
        // Requires initBDLocation to have run first, since it is what creates locationReceiver.
        locationReceiver.setOnLocationListener(listener);
    }
}
