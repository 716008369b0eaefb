// Stand-in for the Baidu map SDK (not available here): a view that renders the map model it holds (no tiles): a
// plain background, a dot per marker and the device position, and the info window's view at its point. A tap on a
// marker goes to the map's marker click listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

/**
 * Renders its BaiduMap without tiles: a plain background chosen by map type, markers in zIndex
 * order, the device position as a blue dot, and the info window's view centred above its point and
 * raised by yOffset. A lifted touch near a visible marker goes to the marker click listener.
 */
public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View infoView;
    private boolean paused;
    private boolean destroyed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setClickable(true);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        paused = false;
        invalidate();
    }

    public void onPause() {
        paused = true;
    }

    public void onDestroy() {
        destroyed = true;
        map.clear();
    }

    void showInfoView(InfoWindow window) {
        if (infoView != null) {
            removeView(infoView);
            infoView = null;
        }
        if (window != null && window.view != null) {
            infoView = window.view;
            if (infoView.getParent() instanceof ViewGroup) {
                ((ViewGroup) infoView.getParent()).removeView(infoView);
            }
            addView(infoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow window = map.infoWindow();
        if (infoView != null && window != null && window.position != null && map.getMapStatus().target != null) {
            Point p = map.getProjection().toScreenLocation(window.position);
            int w = infoView.getMeasuredWidth();
            int h = infoView.getMeasuredHeight();
            int l = p.x - w / 2;
            int t = p.y - h - window.yOffset;
            infoView.layout(l, t, l + w, t + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (destroyed || paused) {
            return;
        }
        canvas.drawColor(map.getMapType() == BaiduMap.MAP_TYPE_SATELLITE ? Color.rgb(60, 80, 60) : Color.rgb(236, 233, 226));
        if (map.getMapStatus().target == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        // Each marker is drawn as a plain red dot at its position. Its icon, title and anchor are
        // not drawn, unlike the SDK, which draws the icon image.
        for (Marker marker : map.markers()) {
            Point p = map.getProjection().toScreenLocation(marker.position);
            paint.setColor(Color.rgb(229, 57, 53));
            paint.setAlpha((int) (255 * Math.max(0f, Math.min(1f, marker.alpha))));
            canvas.drawCircle(p.x, p.y, 8 * density, paint);
        }
        MyLocationData location = map.getLocationData();
        if (map.isMyLocationEnabled() && location != null) {
            Point p = map.getProjection().toScreenLocation(new LatLng(location.latitude, location.longitude));
            paint.setColor(Color.rgb(30, 136, 229));
            paint.setAlpha(255);
            canvas.drawCircle(p.x, p.y, 6 * density, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && map.getMapStatus().target != null) {
            float radius = 16 * getResources().getDisplayMetrics().density;
            if (map.dispatchTap(event.getX(), event.getY(), radius)) {
                return true;
            }
        }
        return super.onTouchEvent(event) || event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }
}
