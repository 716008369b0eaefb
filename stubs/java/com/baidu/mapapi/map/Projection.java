// Stand-in for the Baidu map SDK (not available here): converts between coordinates and view pixels (Web Mercator
// around the map status centre, 256 px tiles, as the SDK's map does).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {

    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng latLng) {
        MapStatus status = map.getMapStatus();
        double world = 256 * Math.pow(2, status.zoom);
        double x = worldX(latLng.longitude, world) - worldX(status.target.longitude, world);
        double y = worldY(latLng.latitude, world) - worldY(status.target.latitude, world);
        return new Point((int) Math.round(map.width() / 2.0 + x), (int) Math.round(map.height() / 2.0 + y));
    }

    private static double worldX(double longitude, double world) {
        return (longitude + 180) / 360 * world;
    }

    private static double worldY(double latitude, double world) {
        double lat = Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude)));
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * world;
    }
}
