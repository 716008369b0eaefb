/*
 * Shows hospitals of the user's current or default city on a Baidu map, together with a bottom
 * popup that lists them. onCreate finishes at once when there is no network. Otherwise it centres
 * the map, starts the application's shared location client and posts a hospital query. The success
 * callback turns each hospital into a list item, with a distance measured from currentLatLng, and
 * into a marker that carries the Hospital in its extra bundle. It then builds the popup.
 * updateLocation draws the location marker and sets currentLatLng, which the distance text reads.
 * Marker taps and the popup header both depend on popup, which exists only after a successful
 * response.
 */
package com.calvera.user.ui.hospital;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.base.entity.City;
import com.calvera.baselibrary.model.base.qo.CityQO;
import com.calvera.baselibrary.model.base.qo.ProvinceQO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.hospital.entity.Hospital;
import com.calvera.baselibrary.model.hospital.qo.HospitalQO;
import com.calvera.baselibrary.utils.NetworkUtil3;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.store.ConfigPrefs;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.base.BaseApplicationRes;
import com.calvera.baseresource.common.SearchActivity;
import com.calvera.user.R;
import com.calvera.user.ui.hospital.model.HospitalItem;
import com.calvera.user.ui.hospital.adapter.HospitalPopupAdapter;
import com.calvera.user.ui.hospital.overlay.BaseOverlayManager;
import com.calvera.user.ui.hospital.popup.HospitalListPopup;

import java.util.ArrayList;
import java.util.List;

/**
 *  医院地图类。
 */
public class HospitalMapActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Cast from getApplication in onCreate. It holds the location client that onCreate configures
     * and starts and that onDestroy stops.
     */
    private BaseApplicationRes application;

    /**
     * 回退按钮
     */
    private ImageView backButton;

    /**
     * 搜索按钮
     */
    private LinearLayout searchLayout;

    /**
     * 地图控件
     */
    private MapView mapView;

    /**
     * 当前可用的市
     */
    private City city;

    /**
     * 默认地址
     */
    private LatLng defaultLatLng = new LatLng(31.496704, 120.318954);

    /**
     * 当前定位信息
     */
    private BDLocation currentLocation;

    /**
     * 地图对象
     */
    BaiduMap baiduMap;

    /**
     * 覆盖物集合
     */
    List<OverlayOptions> overlays = new ArrayList<>();

    /**
     * 医院列表
     */
    List<Hospital> hospitals = new ArrayList<>();

    /**
     * 医院视图列表
     */
    List<HospitalItem> hospitalItems = new ArrayList<>();

    /**
     * 定位坐标
     */
    LatLng currentLatLng;

    /**
     * 弹出窗
     */
    HospitalListPopup popup;

    /**
     * 弹出窗显示状态
     */
    boolean popupShowing;

    /**
     * 列表控件中的按钮监听器
     */
    View.OnClickListener popupClickListener = new View.OnClickListener() {
        // Reacts only to the hospital-count header in the popup. Each tap flips popupShowing and
        // shows or hides listContainer to match.
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_map_hospital_num) {
                if (!popupShowing) {
                    popupShowing = !popupShowing;
                    popup.listContainer.setVisibility(View.VISIBLE);
                } else {
                    popupShowing = !popupShowing;
                    popup.listContainer.setVisibility(View.GONE);
                }
                // Expanded height is 6/10 of the display height, so a display 1920 pixels high
                // gives 1152. Collapsed height is the header's own height, so only the header
                // stays on screen.
                int height = 0;
                if (popupShowing) {
                    height = getWindowManager().getDefaultDisplay().getHeight() * 6 / 10;
                } else {
                    height = popup.headerView.getHeight();
                }
                popup.setHeight(height);
                // The popup is dismissed and shown again so that the new height takes effect. It
                // is re-anchored to the bottom of layout_map_hospital.
                popup.dismiss();
                popup.showAtLocation(findViewById(R.id.layout_map_hospital), Gravity.BOTTOM, 0, 0);
            }
        }
    };

    /**
     * Options for the application's location client. They are filled in and applied in onCreate
     * before the client starts.
     */
    private LocationClientOption locationOption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Assigned before the network check. onDestroy, which still runs after the early finish
        // below, uses it to stop the location client.
        application = (BaseApplicationRes) getApplication();

        //判断网络连接状态
        if (!NetworkUtil3.isNetworkConnected(HospitalMapActivity.this)) {
            // Returns before setContentView, so no views or map exist on this path. That is why
            // onDestroy checks mapView for null.
            this.finish();
            return;
        }

        setContentView(R.layout.activity_map);

        backButton = findViewById(R.id.iv_map_back);
        backButton.setOnClickListener(this);
        searchLayout = findViewById(R.id.ll_map_search);
        searchLayout.setOnClickListener(this);

        mapView = findViewById(R.id.bdMapView);
        // May be null here. It falls back to the default city at the request step further down.
        city = ConfigPrefs.getCurrentCity(HospitalMapActivity.this);
        if (city != null) {
            city.getName();
        }

        // Last location cached by the application. When there is none, currentLatLng stays null
        // until a location update or the fallback branch sets it.
        currentLocation = BaseApplicationRes.getInstance().getLocation();
        if (currentLocation != null) {
            currentLatLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
        }
        if (currentLatLng == null) {
            toast("网络缓慢，暂未获得定位，请稍等");
        }
        // The first map status centres on currentLatLng at zoom 12. updateLocation and the
        // fallback branch change the view later.
        baiduMap = mapView.getMap();
        // 设置地图类型
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        //设置地图状态
        MapStatus mMapStatus = new MapStatus.Builder().target(currentLatLng).zoom(12).build();
        //使用MapStatusUpdateFactory更新地图状态
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        baiduMap.setMapStatus(mMapStatusUpdate);
        // 地图标注覆盖物及标注覆盖物点击事件
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // 获取marker上的信息
                Bundle markerInfo = marker.getExtraInfo();
                // The hospital is read back under the "hospital" key, which the success callback
                // puts into each marker's bundle.
                Hospital hospital = (Hospital) markerInfo.get("hospital");
                // hospitalItems is the shared list, so this tap replaces the full result list with
                // the tapped hospital alone.
                hospitalItems.clear();
                HospitalItem hospitalItem = new HospitalItem();
                hospitalItem.id = hospital.getId();
                hospitalItem.name = hospital.getName();
                hospitalItem.address = hospital.getAddress().getDetail();
                LatLng hospitalLatLng = new LatLng(hospital.getAddress().getLatitude(), hospital.getAddress().getLongitude());
                double distance = DistanceUtil.getDistance(currentLatLng, hospitalLatLng);
                // Distances under 1000 are shown as whole metres: 856.7 becomes "856米". Any other
                // distance is shown in kilometres with one decimal: 2345 becomes "2.3千米". A
                // distance of exactly 0 goes to the kilometre branch and shows "0.0千米".
                if (distance > 0 && distance < 1000) {
                    hospitalItem.distance = String.valueOf((int) distance) + "米";
                } else {
                    hospitalItem.distance = String.format("%.1f", distance / 1000) + "千米";
                }
                hospitalItems.add(hospitalItem);
                // The header is hidden and the height is fixed at 210 pixels to fit one row.
                // popupShowing is not changed here.
                popup.headerView.setVisibility(View.GONE);
                HospitalPopupAdapter adapter = popup.adapter;
                adapter.items = hospitalItems;
                adapter.notifyDataSetChanged();
                popup.setHeight(210);
                popup.showAtLocation(findViewById(R.id.layout_map_hospital), Gravity.BOTTOM, 0, 0);
                // Returning false lets the map carry on with its default marker-click handling.
                return false;
            }
        });

        // 定位SDK 位置信息更新
        locationOption = new LocationClientOption();
        // The client uses GPS and bd09ll coordinates, and scans every 10000 ms in high-accuracy
        // mode. It also asks for the address, a location description and nearby POIs. The options
        // are set before start is called.
        locationOption.setOpenGps(true); // 打开gps
        locationOption.setCoorType("bd09ll");     // 设置坐标类型
        locationOption.setScanSpan(10000);
        locationOption.setIsNeedAddress(true);
        locationOption.setIsNeedLocationDescribe(true);
        locationOption.setIsNeedLocationPoiList(true);
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        application.mLocationClient.setLocOption(locationOption);
        application.mLocationClient.start();

        // Every location update from the application goes to updateLocation, which moves the
        // location marker and refreshes currentLatLng.
        application.setOnLocationChangeListener(new BaseApplicationRes.LocationChangeListener() {
            @Override
            public void onLocationChanged(BDLocation location) {
                String address=location.getAddrStr();//获取详细地址信息
                StringBuilder sb=new StringBuilder();
                sb.append("address== ");
                sb.append(address);
                updateLocation(location);
            }
        });
        // With no cached location, the code checks whether the GPS provider, the network provider
        // or Wi-Fi is available. If any is, updateLocation is called with the null location. It
        // draws nothing, and the listener above handles the first real fix.
        if (currentLocation == null) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // GPS信息提供者
            boolean isGPSEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // 网络位置信息提供者
            boolean isNetWorkEnable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (isGPSEnable || isNetWorkEnable || wifiNetInfo.isConnected()) {
                updateLocation(currentLocation);
            } else {
                // With no location source at all, the location marker goes to fixed coordinates at
                // zoom 18. The drawing steps are the same as in updateLocation.
                Toast.makeText(HospitalMapActivity.this, "获取地理位置失败，默认定位至镇江", Toast.LENGTH_SHORT).show();
                baiduMap.setMyLocationEnabled(true);
                MyLocationData myLocationData = new MyLocationData.Builder()
                        .direction(100.0f).latitude(32.195688).longitude(119.431494)
                        .build();
                baiduMap.setMyLocationData(myLocationData);
                // Set here so that distances computed in the hospital response are measured from
                // this fixed point.
                currentLatLng = new LatLng(32.195688, 119.431494);
                MapStatus mapStatus = new MapStatus.Builder().target(currentLatLng).zoom(18).build();
                //使用MapStatusUpdateFactory更新地图状态
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
                baiduMap.animateMapStatus(mapStatusUpdate);
                View locationView = new View(this);
                // A 60x60 view with the location icon is turned into a bitmap with fromView. The
                // marker is drawn with alpha 0.0f, so it is fully transparent, and the info window
                // "当前位置" marks the spot.
                locationView.setLayoutParams(new ViewGroup.LayoutParams(60, 60));
                locationView.setBackgroundResource(R.drawable.icon_map_location);
                Hospital hospital = new Hospital();
                hospital.setName("默认位置");
                locationView.setTag(hospital);
                // 未缩放的点位置图标
                BitmapDescriptor locationBitmap = BitmapDescriptorFactory.fromView(locationView);
                // 图层覆盖物的选项
                MarkerOptions locationOption = new MarkerOptions().position(currentLatLng)
                        .alpha(0.0f)
                        .anchor(0.5f, 0.5f)
                        .animateType(MarkerOptions.MarkerAnimateType.grow)
                        .icon(locationBitmap);
                baiduMap.addOverlay(locationOption);
                //创建InfoWindow展示的view
                TextView locationPopup = new TextView(this);
                locationPopup.setText("当前位置");
                locationPopup.setPadding(10, 10, 10, 10);
                //定义用于显示该InfoWindow的坐标点
                //创建InfoWindow，传入view， 地理坐标， y轴偏移量
                InfoWindow locationMap = new InfoWindow(locationPopup, currentLatLng, 0);
                //显示InfoWindow
                baiduMap.showInfoWindow(locationMap);
                mapView.refreshDrawableState();
            }
        } else {
            updateLocation(currentLocation);
        }

        // Falls back to the default city. If neither the current nor the default city exists, no
        // query is sent, so no markers or popup appear.
        if (city == null) {
            city = ConfigPrefs.getDefaultCity(HospitalMapActivity.this);
        }
        if (city != null) {
            String cityIdTemp = null;
            String provinceId = null;
            // If city or province lookup throws, the exception is printed and the ids that were
            // not reached stay null. The query is then still built from whatever is set.
            try {
                cityIdTemp = city.getId();
                provinceId = city.getProvince().getId();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Emptied before the request. The success callback replaces the whole list with the
            // response.
            hospitals.clear();

            NetResponseListener listener = new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO resultO) {

                    // May be null. In that case no items, markers or popup are made.
                    hospitals = resultO.getList(Hospital.class);

                    // Cleared so that only this response's markers go to the overlay manager.
                    overlays.clear();
                    if (hospitals != null) {

                        // Every hospital becomes a list item, but only those with both coordinates
                        // get a marker. A hospital without coordinates gets an empty distance
                        // string, so the list can be longer than the marker count.
                        hospitalItems.clear();
                        for (Hospital h : hospitals) {
                            HospitalItem hospitalItem = new HospitalItem();
                            hospitalItem.id = h.getId();
                            hospitalItem.name = h.getName();
                            hospitalItem.address = h.getAddress().getDetail();
                            Double latitude = h.getAddress().getLatitude();
                            Double longitude = h.getAddress().getLongitude();
                            StringBuilder log = new StringBuilder();
                            log.append("纬度-");
                            log.append(latitude);
                            log.append(":经度-");
                            log.append(longitude);
                            if (longitude != null && latitude != null) {
                                LatLng hospitalLatLng = new LatLng(h.getAddress().getLatitude(), h.getAddress().getLongitude());
                                // Measured from currentLatLng as it stands when the response
                                // arrives, whether set from the cache, by updateLocation or by the
                                // fallback branch.
                                double distance = DistanceUtil.getDistance(currentLatLng, hospitalLatLng);
                                if (distance > 0 && distance < 1000) {
                                    hospitalItem.distance = String.valueOf((int) distance) + "米";
                                } else {
                                    hospitalItem.distance = String.format("%.1f", distance / 1000) + "千米";
                                }
                            } else {
                                hospitalItem.distance = "";
                            }

                            hospitalItems.add(hospitalItem);

                            //造点
                            if (h.getAddress().getLongitude() != null && h.getAddress().getLatitude() != null) {
                                LatLng hospitalLatlng = new LatLng(h.getAddress().getLatitude(), h.getAddress().getLongitude());
                                // 医院未缩放的图标
                                BitmapDescriptor hospitalBitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_markh);
                                // 标注窗选项
                                Bundle bundle = new Bundle();
                                // Stored under the same "hospital" key that the marker-click
                                // listener reads back.
                                bundle.putSerializable("hospital", h);
                                // 图层覆盖物的选项
                                OverlayOptions option = new MarkerOptions()
                                        .position(hospitalLatlng)
                                        .icon(hospitalBitmap)
                                        .zIndex(9)
                                        .draggable(false)
                                        .title(h.getId())
                                        .extraInfo(bundle);
                                overlays.add(option);//放到覆盖物集合
                            }
                        }

                        //覆盖物管理
                        BaseOverlayManager overlayManager = new BaseOverlayManager(baiduMap) {
                            @Override
                            public List<OverlayOptions> getOverlayOptions() {
                                return overlays;
                            }

                            @Override
                            public boolean onMarkerClick(Marker marker) {
                                return false;
                            }

                            @Override
                            public boolean onPolylineClick(Polyline polyline) {
                                return false;
                            }
                        };
                        // Adds every option currently in overlays to the map.
                        overlayManager.addToMap();

                        //功能交互地图默认弹出
                        popup = new HospitalListPopup(HospitalMapActivity.this, hospitalItems, popupClickListener);
                        // It opens expanded at 6/10 of the display height, and popupShowing is set
                        // to true to match, so the first header tap collapses it.
                        popup.setHeight(getWindowManager().getDefaultDisplay().getHeight() * 6 / 10);
                        popup.showAtLocation(findViewById(R.id.layout_map_hospital), Gravity.BOTTOM, 0, 0);
                        popupShowing = true;
                    }

                    if (hospitals != null) {
                        StringBuilder lengthtemp = new StringBuilder();
                        lengthtemp.append(hospitals.size());
                        lengthtemp.append("医院长度");
                    }
                }

                @Override
                public void onFailed(JSONResultO resultO) {
                    StringBuilder errMsg = new StringBuilder();
                    errMsg.append("hospital error==");
                    errMsg.append(JsonUtils.getMessage(resultO));
                }
            };

            // The request asks for a list result with images, ordered by level descending, with
            // fromDataBase and remove both false.
            String url = "/hospital/query";
            HospitalQO qo = new HospitalQO();
            qo.setResultType(BaseQO.RESULT_TYPE_LIST);
            qo.setFetchImages(true);
            qo.setOrderByLevel(BaseQO.ORDER_DESC);
            qo.setFromDataBase(false);
            qo.setRemove(false);
            // With no city id, the query filters by province and fetches province data. Otherwise
            // it filters by city and fetches city data.
            if (TextUtils.isEmpty(cityIdTemp)) {
                ProvinceQO provinceQO = new ProvinceQO();
                provinceQO.setId(provinceId);
                qo.setProvinceQO(provinceQO);
                qo.setFetchProvince(true);
            } else {
                CityQO cityQO = new CityQO();
                cityQO.setId(cityIdTemp);
                qo.setCityQO(cityQO);
                qo.setFetchCity(true);
            }
            // The request is asynchronous, so the listener runs after onCreate has returned.
            PostEngine.requestObject(url, qo, listener);
        }
    }

    /**
     * 更新定位信息
     *
     * @param location 定位信息对象
     */
    final void updateLocation(BDLocation location) {
        // Does nothing when location is null or mapView was never set, as after the early finish
        // in onCreate.
        if (location != null && mapView != null) {
            baiduMap.setMyLocationEnabled(true);
            // Accuracy comes from the fix radius. Direction is fixed at 100 degrees clockwise.
            MyLocationData myLocationData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(myLocationData);
            // 改变地图状态
            LatLng locationLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            // Later distance calculations read this field.
            currentLatLng = locationLatLng;//记录定位点
            // The status is built with no target or zoom and then animated.
            MapStatus mMapStatus = new MapStatus.Builder().build();
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            baiduMap.animateMapStatus(mapStatusUpdate);
            View locationView = new View(this);
            locationView.setLayoutParams(new ViewGroup.LayoutParams(60, 60));
            locationView.setBackgroundResource(R.drawable.icon_map_location);
            Hospital hospital = new Hospital();
            hospital.setName("一个医院");
            locationView.setTag(hospital);
            // 未缩放的点位置图标
            BitmapDescriptor locationBitmap = BitmapDescriptorFactory.fromView(locationView);
            // 图层覆盖物的选项
            MarkerOptions locationOption = new MarkerOptions().position(locationLatLng)
                    .alpha(0.0f)
                    .anchor(0.5f, 0.5f)
                    .animateType(MarkerOptions.MarkerAnimateType.grow)
                    .icon(locationBitmap);
            // Adds the transparent location marker at the new fix. The info window below carries
            // the visible label.
            baiduMap.addOverlay(locationOption);
            //创建InfoWindow展示的view
            TextView locationPopup = new TextView(this);
            locationPopup.setText("当前位置");
            locationPopup.setPadding(10, 10, 10, 10);
            //定义用于显示该InfoWindow的坐标点
            //创建InfoWindow，传入view， 地理坐标， y轴偏移量
            InfoWindow locationMap = new InfoWindow(locationPopup, locationLatLng, 0);
            //显示InfoWindow
            baiduMap.showInfoWindow(locationMap);
            mapView.refreshDrawableState();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back icon behaves like the system back key.
        if (id == R.id.iv_map_back) {
            onBackPressed();
        } else if (id == R.id.ll_map_search) {
            // Opens the shared search screen with the hospital keyword-history key.
            // HospitalListActivity is the class passed for results.
            Intent searchIntent = new Intent(this, SearchActivity.class);
            searchIntent.putExtra("SP_HISTORY_KEY", "HISTORY_HOSPITAL_KEYWORD_KEY");
            searchIntent.putExtra("CLASS_TYPE_KEY", HospitalListActivity.class);
            startActivity(searchIntent);
        }
    }

    @Override
    protected boolean isBaseViewActivity() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // mapView is null when onCreate finished early. The location client is stopped on every
        // path, because application is set before the early return.
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        application.mLocationClient.stop();
    }

    @Override
    protected void onResume() {
        // Forwards the activity's resume to the map view.
        super.onResume();
        //在activity执行onResume时调用，重新绘制加载地图
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // Forwards the activity's pause to the map view, which pauses map drawing.
        super.onPause();
        //在activity执行onPause时调用，暂停地图绘制
        mapView.onPause();
    }


}
