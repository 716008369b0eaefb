/*
 * Removes Baidu's fixed offset, then corrects the polar radius and angle with small sinusoidal
 * terms before returning to latitude and longitude.
 */
package com.calvera.baselibrary.utils.coordinate;

/**
 * 坐标转换：百度坐标(BD-09)转国测局坐标(GCJ-02，高德/谷歌中国地图使用)
 */
public final class CoordinateConverter {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    private CoordinateConverter() {
    }

    /**
     * @return {纬度, 经度}
     */
    public static double[] convert(double bdLat, double bdLon) {
        // Example: bdLat 0.006 and bdLon 0.0065 give x = y = 0, so z = 0 and the result is {0, 0}.
        double x = bdLon - 0.0065;
        double y = bdLat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }
}
