// Stand-in for the Baidu map SDK (not available here): a point marker on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    LatLng position;
    BitmapDescriptor icon;
    String title;
    float alpha = 1f;
    boolean draggable;
}
