/*
 * Bottom popup offering three map apps (Baidu, Amap, Google) as navigation targets for one
 * destination. The constructor fills the inherited grid adapter with ImageItems whose id is the
 * app package name. openNavigation stores the destination and shows the popup, and a grid click
 * passes the stored coordinates and the clicked item's id to openMapPage, which launches the app
 * or a web page. Any exception that escapes openMapPage becomes a toast.
 */
package com.calvera.baseresource.view.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;

import com.calvera.baselibrary.utils.ToastUtils;
import com.calvera.baselibrary.utils.coordinate.CoordinateConverter;
import com.calvera.baseresource.view.popup.ImageGridPopupWindow;
import com.calvera.baseresource.view.recyclerview.listener.OnItemClickListener;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 地图导航框
 *
 */
public final class MapNavigationPopupWindow extends ImageGridPopupWindow {

    /**
     * Destination read by the click listener; only openNavigation writes these, so a click before
     * any openNavigation call uses 0.0 and null.
     */
    private double destLat;
    private double destLng;
    private String destName;
    /**
     * The click listener indexes this list by adapter position, so it must stay the same list, in
     * the same order, that is handed to adapter.setDataList.
     */
    private List<ImageItem> items = new ArrayList<>();

    public MapNavigationPopupWindow(Activity activity) {
        super(activity);
        ImageItem baiduItem = new ImageItem();
        baiduItem.setId("com.baidu.BaiduMap");
        baiduItem.setTitle("百度地图");
        baiduItem.setImgUrl("assets://map/ic_baidu_map.png");
        items.add(baiduItem);
        ImageItem amapItem = new ImageItem();
        amapItem.setId("com.autonavi.minimap");
        amapItem.setTitle("高德地图");
        amapItem.setImgUrl("assets://map/ic_gaode_map.png");
        items.add(amapItem);
        ImageItem googleItem = new ImageItem();
        googleItem.setId("com.google.android.apps.maps");
        googleItem.setTitle("谷歌地图");
        googleItem.setImgUrl("assets://map/ic_google_map.png");
        items.add(googleItem);
        // adapter was already created by RecyclerPopupWindow's constructor, so it is non-null
        // here.
        adapter.setDataList(items);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, int position) {
                ImageItem item = items.get(position);
                String id = item.getId();
                // Exceptions thrown out of openMapPage, such as ActivityNotFoundException from a
                // web intent, end in the toast below instead of propagating.
                try {
                    openMapPage(MapNavigationPopupWindow.this.activity, destLat, destLng, destName, id);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(MapNavigationPopupWindow.this.activity, "暂无具体位置,无法导航");
                }
            }
        });
    }

    /**
     * Takes longitude before latitude, the reverse of openMapPage's order; the fields are set
     * before showing so a later click reads this destination.
     */
    public void openNavigation(double lng, double lat, String desc) {
        this.destLng = lng;
        this.destLat = lat;
        this.destName = desc;
        // Anchors at the bottom of the activity content view, then applyDim darkens the activity
        // window.
        showAtPosition(Gravity.BOTTOM).applyDim();
    }


    /**
     * Each package name is tested in its own if, so an unknown name launches nothing and returns
     * normally. The coordinate parameters are reassigned only locally, leaving the caller's fields
     * unchanged, and exceptions not caught inside propagate to the caller.
     */
    public static void openMapPage(Context context, double destLat, double destLon, String destName, String packageName) throws Exception {
        if (TextUtils.equals(packageName, "com.baidu.BaiduMap")) {
            if (AppInstallUtils.isAppInstalled(context, "com.baidu.BaiduMap")) {
                try {
                    Intent intent = new Intent();
                    //启动调用
                    intent.setData(Uri.parse("baidumap://map/direction?mode=driving&destination=" + "latlng:" + destLat + "," + destLon + "|name:" + destName));
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.getMessage();
                }
            } else {
                //没有安装
                String requestString = "http://api.map.baidu.com/direction?mode=driving&output=html&destination=latlng:" + destLat + "," + destLon + "|name:" + destName + "&src=示例应用";
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(requestString)));
            }

        }
        if (TextUtils.equals(packageName, "com.autonavi.minimap")) {
            // Amap and Google receive CoordinateConverter.convert output, with index 0 taken as
            // latitude and index 1 as longitude; the Baidu branch above does not convert.
            double[] converted = CoordinateConverter.convert(destLat, destLon);
            destLat = converted[0];
            destLon = converted[1];
            if (AppInstallUtils.isAppInstalled(context, "com.autonavi.minimap")) {
                Intent intent = null;
                try {
                    // Intent.getIntent parses the string as an intent URI; its URISyntaxException
                    // is caught here and does not reach the caller.
                    intent = Intent.getIntent("androidamap://route/plan/?sourceApplication=示例应用&dname=" + destName + "&dlat=" + destLat + "&dlon=" + destLon + "&t=0&dev=0");
                    context.startActivity(intent);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            } else {
                //没有安装此应用,打开网页导航
                String url = "http://uri.amap.com/navigation?src=示例应用&to=" + destLat + "," + destLon + "," + destName + "&mode=car&callnative=0";


                // Fallback opens the web page with ACTION_VIEW; the to parameter is lat,lon,name,
                // e.g. 39.9,116.4,A.
                Intent webIntent = new Intent(Intent.ACTION_VIEW);
                webIntent.setData(Uri.parse(url));
                context.startActivity(webIntent);
            }
        }
        if (TextUtils.equals(packageName, "com.google.android.apps.maps")) {
            double[] converted = CoordinateConverter.convert(destLat, destLon);
            destLat = converted[0];
            destLon = converted[1];
            if (AppInstallUtils.isAppInstalled(context, "com.google.android.apps.maps")) {
                Uri navigationUri = Uri.parse("google.navigation:q=" + destLat + "," + destLon + ", + Sydney +Australia");
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, navigationUri);
                // Restricts the intent to the Google Maps package checked above.
                mapIntent.setPackage("com.google.android.apps.maps");
                context.startActivity(mapIntent);
            } else {
                // This branch has no web fallback, only a toast.
                ToastUtils.showToast(context, "未检测到谷歌地图");
            }
        }
    }
}
