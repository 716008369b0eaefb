// Stand-in for the Baidu map SDK (not available here): something shown on the map (marker, line).
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {

    BaiduMap map;
    int zIndex;
    Bundle extraInfo;

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    /** Takes the overlay off the map it is on. */
    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
        }
    }
}
