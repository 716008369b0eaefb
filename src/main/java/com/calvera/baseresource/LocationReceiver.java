/*
 * Receives Baidu location fixes and forwards each one to the single
 * BaseApplicationRes.LocationChangeListener held in the callback field, then formats a text report
 * of that fix. setOnLocationListener writes the field and onReceiveLocation reads it on every fix,
 * so a listener set later only sees fixes delivered after it is stored. The report always starts
 * with time, location type code, latitude, longitude and radius, adds lines chosen by the location
 * type, and ends with the location description and the POI list.
 */
package com.calvera.baseresource;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.Poi;
import com.calvera.baseresource.base.BaseApplicationRes;

import java.util.List;

public final class LocationReceiver implements BDLocationListener {

    /**
     * 百度地图定位回调
     */
    BaseApplicationRes.LocationChangeListener callback;

    /**
     * Runs once per fix that the Baidu client delivers, and forwards before it formats anything.
     */
    @Override
    public final void onReceiveLocation(BDLocation location) {
        // With no listener stored the fix is not forwarded, but the report below is still built.
        if (callback != null) {
            callback.onLocationChanged(location);
        }

        // The buffer starts at 256 chars and grows on its own when a long POI list makes the text
        // longer.
        StringBuffer sb = new StringBuffer(256);
        sb.append("time : ");
        sb.append(location.getTime());
        sb.append("\nerror code : ");
        sb.append(location.getLocType());
        sb.append("\nlatitude : ");
        sb.append(location.getLatitude());
        sb.append("\nlontitude : ");
        sb.append(location.getLongitude());
        sb.append("\nradius : ");
        sb.append(location.getRadius());
        // At most one branch runs, picked by getLocType(). A type code not listed here adds no
        // describe line and goes straight to the common tail.
        if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
            sb.append("\nspeed : ");
            sb.append(location.getSpeed());
            sb.append("\nsatellite : ");
            sb.append(location.getSatelliteNumber());
            sb.append("\nheight : ");
            sb.append(location.getAltitude());
            sb.append("\ndirection : ");
            sb.append(location.getDirection());
            sb.append("\naddr : ");
            sb.append(location.getAddrStr());
            sb.append("\ndescribe : ");
            sb.append("gps定位成功");

        } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
            sb.append("\naddr : ");
            sb.append(location.getAddrStr());
            sb.append("\noperationers : ");
            sb.append(location.getOperators());// 运营商信息
            sb.append("\ndescribe : ");
            sb.append("网络定位成功");
        } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
            sb.append("\ndescribe : ");
            sb.append("离线定位成功，离线定位结果也是有效的");
        } else if (location.getLocType() == BDLocation.TypeServerError) {
            sb.append("\ndescribe : ");
            sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
        } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
            sb.append("\ndescribe : ");
            sb.append("网络不同导致定位失败，请检查网络是否通畅");
        } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
            sb.append("\ndescribe : ");
            sb.append(
                    "无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成"
                            + "这种结果，可以试着重启手机");
        }
        sb.append("\nlocationdescribe : ");
        sb.append(location.getLocationDescribe());// 位置语义化信息
        List<Poi> poiList = location.getPoiList();// POI信息
        // getPoiList() can give null, and then neither the size nor any poi line is added. An
        // empty list adds size 0 and no poi lines.
        if (poiList != null) {
            sb.append("\npoilist size = : ");
            sb.append(poiList.size());
            for (Poi poi : poiList) {
                sb.append("\npoi= : ");
                // Each POI adds one line with its id, name and rank, separated by single spaces.
                sb.append(poi.getId() + " " + poi.getName() + " " + poi.getRank());
            }
        }
        new StringBuilder("onReceiveLocation==").append(sb.toString());
    }

    /**
     * Replaces any earlier listener. Passing null stops forwarding, while fixes are still
     * formatted.
     */
    public final void setOnLocationListener(BaseApplicationRes.LocationChangeListener listener) {
        this.callback = listener;
    }
}
