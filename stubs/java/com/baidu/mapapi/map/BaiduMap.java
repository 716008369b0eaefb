// Stand-in for the Baidu map SDK (not available here): the map model behind a MapView. It keeps the overlays, the
// info window, the device position and the map status it is given, has its MapView draw them, and passes taps on a
// marker to the marker click listener.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NONE = 3;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }

    private final MapView view;
    private final List<Overlay> overlays = new ArrayList<>();
    private final Projection projection = new Projection(this);
    /** The SDK starts centred on Beijing at zoom 12. */
    private MapStatus status = new MapStatus(new LatLng(39.914935, 116.403119), 12);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private MyLocationData locationData;
    private InfoWindow infoWindow;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
        view.invalidate();
    }

    public int getMapType() {
        return mapType;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update == null || update.status == null) {
            return;
        }
        // A missing centre or zoom keeps the current one, as the SDK does.
        LatLng target = update.status.target != null ? update.status.target : status.target;
        float zoom = update.status.zoom > 0 ? Math.max(3f, Math.min(21f, update.status.zoom)) : status.zoom;
        status = new MapStatus(target, zoom);
        view.requestLayout();
        view.invalidate();
    }

    /** There is no animation here: the map moves at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public Projection getProjection() {
        return projection;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
        view.invalidate();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        this.locationData = data;
        view.invalidate();
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        view.invalidate();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        overlay.map = null;
        view.invalidate();
    }

    /** The markers on the map, lowest zIndex first (the drawing order). */
    List<Marker> markers() {
        List<Marker> markers = new ArrayList<>();
        for (Overlay o : overlays) {
            if (o instanceof Marker) {
                markers.add((Marker) o);
            }
        }
        Collections.sort(markers, new Comparator<Marker>() {
            @Override
            public int compare(Marker a, Marker b) {
                return a.zIndex - b.zIndex;
            }
        });
        return markers;
    }

    public void showInfoWindow(InfoWindow window) {
        this.infoWindow = window;
        view.showInfoView(window);
    }

    public void hideInfoWindow() {
        this.infoWindow = null;
        view.showInfoView(null);
    }

    InfoWindow infoWindow() {
        return infoWindow;
    }

    public void clear() {
        for (Overlay o : new ArrayList<>(overlays)) {
            o.map = null;
        }
        overlays.clear();
        hideInfoWindow();
        view.invalidate();
    }

    int width() {
        return view.getWidth();
    }

    int height() {
        return view.getHeight();
    }

    /** A tap at (x, y): the topmost visible marker within radius px of it gets the marker click listener. */
    boolean dispatchTap(float x, float y, float radius) {
        List<Marker> markers = markers();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (marker.alpha <= 0f) {
                continue;
            }
            Point p = projection.toScreenLocation(marker.position);
            if (Math.hypot(p.x - x, p.y - y) <= radius) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(marker);
                }
                return true;
            }
        }
        return false;
    }
}
