/*
 * Tracks the overlays it has put on a Baidu map, so they can be replaced or removed as one set.
 * Subclasses supply the overlay options and the click handling. When the map is non-null, addToMap
 * first removes its own previous overlays, so calling it repeatedly refreshes them instead of
 * stacking duplicates.
 */
package com.calvera.user.ui.hospital.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图覆盖物管理：把子类给出的一组覆盖物加到地图上或整体移除。
 * 要让它处理点击，把它设为地图的标注/折线点击监听
 */
public abstract class BaseOverlayManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {

    protected final BaiduMap baiduMap;

    /**
     * 已加到地图上的覆盖物
     */
    protected final List<Overlay> overlayList = new ArrayList<>();

    public BaseOverlayManager(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    /**
     * 要管理的覆盖物选项
     */
    public abstract List<OverlayOptions> getOverlayOptions();

    /**
     * 先移除本管理器此前加的覆盖物，再把getOverlayOptions()的全部加到地图上
     */
    public final void addToMap() {
        // With no map nothing is added, and any overlays added earlier stay in place.
        if (baiduMap == null) {
            return;
        }
        removeFromMap();
        List<OverlayOptions> options = getOverlayOptions();
        if (options != null) {
            for (OverlayOptions option : options) {
                // The returned Overlay handle is kept because removeFromMap needs it to take the
                // overlay off again.
                overlayList.add(baiduMap.addOverlay(option));
            }
        }
    }

    /**
     * 移除本管理器加到地图上的全部覆盖物
     */
    public final void removeFromMap() {
        for (Overlay overlay : overlayList) {
            overlay.remove();
        }
        // Clearing the list after removal stops a second call from removing the same overlays
        // again.
        overlayList.clear();
    }

    @Override
    public abstract boolean onMarkerClick(Marker marker);

    @Override
    public abstract boolean onPolylineClick(Polyline polyline);
}
