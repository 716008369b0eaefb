/*
 * Drives the home screen through a HomeView. start picks the saved or located city, begins
 * location updates and pushes the configured entries. It then loads recommended hospitals and,
 * when a news entry is configured, headline news. Location fixes look up the city by its location
 * code, and switchCity, also called from the screen, stores the new city and reloads both rows.
 * release stops location and drops the listener and the application reference, which pending city
 * lookups check before acting.
 */
package com.calvera.home.ui.main.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.base.entity.City;
import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.model.base.qo.CityQO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baselibrary.model.hospital.entity.Hospital;
import com.calvera.baselibrary.store.ConfigPrefs;
import com.calvera.baselibrary.store.LocationCityListener;
import com.calvera.baselibrary.store.HospitalQuery;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.base.BaseApplicationRes;
import com.calvera.baseresource.base.helper.LifecycleHelper;
import com.calvera.baseresource.caller.ProviderNewsForBase;
import com.calvera.baseresource.provider.NewsHelper;
import com.calvera.home.ui.main.recycler.item.BannerItem;
import com.fendarel.ProtocolUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */

public final class HomePresenter extends LifecycleHelper<HomeView> {

    /**
     * 当前城市
     * 切换到不同城市时写入缓存
     */
    City city;
    /**
     * 应用上下文
     */
    BaseApplicationRes app;
    /**
     * 第1部分：医院条目
     */
    List<BannerItem> hospitalItems;
    /**
     * 第2部分：新闻
     */
    List<View> newsViews;
    /**
     * 新闻插入位置
     */
    int newsPosition = -1;
    /**
     * 是否正在加载 医院推荐列表
     */
    boolean loading = false;
    private boolean locating = false;
    /**
     * 定位客户端
     */
    LocationClient locationClient = null;
    /**
     * 第3部分：首页入口
     */
    private List<MainEntry> entries;
    /**
     * Passed to scrollToEntry; at its initial -1 the screen's range check skips scrolling.
     */
    private int scrollPosition = -1;

    public HomePresenter(HomeView homeView) {
        super(homeView);
    }

    public final void start(Context context, View contentView) {
        this.app = (BaseApplicationRes) context.getApplicationContext();

        // A city saved by the user takes precedence over the last located city; both may be null.
        this.city = ConfigPrefs.getCity(context);
        if (this.city == null) {
            this.city = ConfigPrefs.getLocationCity(context);
        }

        //开启定位
        this.locationClient = this.app.mLocationClient;
        // The shared location client is created on demand, so later presenters reuse the one held
        // by the application.
        if (this.locationClient == null) {
            this.app.initBDLocation();
            this.locationClient = this.app.mLocationClient;
        }
        LocationClientOption locationOption = new LocationClientOption();
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationOption.setCoorType("bd09ll");
        // With a nonzero scan span, fixes keep arriving until stop() is called, either here or in
        // release.
        locationOption.setScanSpan(1000);
        locationOption.setIsNeedAddress(true);
        this.locationClient.setLocOption(locationOption);
        this.locationClient.start();
        // 位置变动监听
        this.app.setOnLocationChangeListener(new BaseApplicationRes.LocationChangeListener() {
            @Override
            public void onLocationChanged(BDLocation location) {
                BDLocation currentLocation = BaseApplicationRes.getInstance().getLocation();
                //之前没有位置或地址有变化时更新位置；地址相同则停止定位
                if (currentLocation == null || !TextUtils.equals(currentLocation.getAddrStr(), location.getAddrStr())) {
                    BaseApplicationRes.getInstance().setLocation(location);
                    // A lookup is needed only when the located city code differs from the current
                    // city's location code, or when there is no city yet.
                    if (HomePresenter.this.city == null || !TextUtils.equals(location.getCityCode(), HomePresenter.this.city.getBdCode())) {
                        // 按百度城市编码查询城市
                        NetResponseListener cityListener = new NetResponseListener() {
                            @Override
                            public void onSuccess(JSONResultO jsonResultO) {
                                if (HomePresenter.this.app == null) {
                                    return;
                                }
                                // A city the user saved is not overridden by the located one; only
                                // when none is saved does the location choose the city.
                                if (ConfigPrefs.getCity(HomePresenter.this.app) == null) {
                                    City locationCity = jsonResultO.getObject(City.class);
                                    HomePresenter.this.switchCity(locationCity);
                                }
                                HomePresenter.this.locationClient.stop();
                            }

                            @Override
                            public void onFailed(JSONResultO jsonResultO) {
                                //获取城市失败，什么都不做
                            }
                        };
                        CityQO cityQO = new CityQO();
                        cityQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
                        cityQO.setBdCode(location.getCityCode());
                        cityQO.setFetchProvince(true);
                        PostEngine.requestObject("/address/city/query", cityQO, new LocationCityListener(HomePresenter.this.app.getApplicationContext(), cityListener));
                    }
                } else {
                    HomePresenter.this.locationClient.stop();
                }
            }
        });

        // 填入默认选项
        //配置中读取
        this.entries = ConfigPrefs.getEntryList(context, "secondly_entry");
        // Position 2 places news after the hospital row (0) and the first-entries row (1). This
        // scan must run before showEntries, which removes the news entry from this same list.
        for (int i = 0; i < this.entries.size(); i++) {
            if (TextUtils.equals(this.entries.get(i).getKey(), "news")) {
                this.newsPosition = 2;
                i = this.entries.size();
            }
        }
        this.view.showEntries(contentView, entries);
        //地址条目
        if (this.city != null) {
            this.view.setCityName(this.city.getBdName());
        }
        this.view.scrollToEntry(this.scrollPosition);

        //医院推荐
        loadHospitals();
        //头条新闻
        loadNews();
    }

    /**
     * 切换城市
     */
    public final void switchCity(City newCity) {
        if (newCity == null) {
            return;
        }
        // Reselecting the current city by id does nothing, so no reload or save happens.
        if (this.city != null && TextUtils.equals(newCity.getId(), this.city.getId())) {
            return;
        }
        this.city = newCity;

        String newCityId = newCity.getId();
        String newProvinceId = null;
        try {
            newProvinceId = newCity.getProvince().getId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 城市id为空时才使用省份id
        String currentProvinceId = !TextUtils.isEmpty(newCityId) ? "" : newProvinceId;
        PostEngine.setCurrentCityId(newCityId);
        PostEngine.setCurrentProvinceId(currentProvinceId);

        this.view.setCityName(newCity.getBdName());
        //更新缓存的城市
        ConfigPrefs.saveCity(this.app, newCity);

        //刷新数据
        //医院推荐
        loadHospitals();
        //头条新闻
        loadNews();
    }

    /**
     * 加载医院推荐
     */
    private void loadHospitals() {
        // Without a city nothing loads. A city without a province queries with a null province
        // id.
        if (this.city == null) {
            return;
        }
        // 推荐医院
        String provinceId = this.city.getProvince() != null ? this.city.getProvince().getId() : null;
        String cityId = this.city.getId();
        this.loading = true;
        // Requests page 1 of hospitals for the current province and city.
        HospitalQuery.queryHospitals(1, provinceId, cityId, null, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                HomePresenter.this.loading = false;
                PaginationO paginationO = jsonResultO.getObject(PaginationO.class);
                List<Hospital> hospitals = paginationO.getList(Hospital.class);

                // 重组轮播item类型
                HomePresenter.this.hospitalItems = new ArrayList<>();
                for (int i = 0; i < hospitals.size(); i++) {
                    BannerItem bannerItem = new BannerItem();
                    Hospital hospital = hospitals.get(i);
                    String specType = "default";
                    String imgUrl = null;
                    try {
                        // Uses the "default" size of the first image; a missing image or size
                        // leaves the banner with a null URL.
                        imgUrl = hospital.getImages().get(0).getSpecImageMap().get(specType);
                    } catch (Exception e) {
                        //图片没有加载数据
                    }
                    bannerItem.setImgUrl(imgUrl);
                    bannerItem.setTitle(hospital.getName());
                    // Tapping a banner opens hospital detail. For id 42 the route ends in
                    // "?hospital_id=42".
                    bannerItem.setRouterUri(RouterPaths.userHospitalDetail + "?hospital_id=" + hospital.getId());
                    HomePresenter.this.hospitalItems.add(bannerItem);
                }

                // 告诉UI显示
                HomePresenter.this.view.setHospitalItems(HomePresenter.this.hospitalItems);
            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {
                HomePresenter.this.loading = false;
                // On failure the hospital row is still updated, with an empty list, before the
                // message is shown.
                HomePresenter.this.hospitalItems = new ArrayList<>();
                HomePresenter.this.view.setHospitalItems(HomePresenter.this.hospitalItems);
                HomePresenter.this.view.showMessage(jsonResultO.getMessage());

            }
        });
    }

    /**
     * 加载推荐新闻
     */
    private void loadNews() {
        // News loads only if start found a news entry in the configured list, and only once a city
        // is known.
        if (this.newsPosition < 0) {
            return;
        }
        if (this.city == null) {
            return;
        }

        final NetResponseListener responseListener = new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                newsViews = NewsHelper.createNewsViewList(app, jsonResultO);
                view.updateNewsRow(newsViews, newsPosition);
            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {
                view.showMessage(jsonResultO.getMessage());
                newsViews = new ArrayList<>();
                view.updateNewsRow(newsViews, newsPosition);
            }
        };
        try {
            // If the news provider cannot be created, the failure path runs with a local result.
            // The news row is then removed because the list is empty.
            final ProviderNewsForBase newsProvider = ProtocolUtils.getInstance().create(ProviderNewsForBase.class);
            newsProvider.refreshHomeNews(responseListener);
        } catch (Exception e) {
            e.printStackTrace();
            responseListener.onFailed(new JSONResultO("-7", "未加入新闻模块!"));
        }
    }

    @Override
    public final void release() {

        // Location is stopped and the listener cleared so no further fixes reach this presenter.
        super.release();

        if (this.locationClient != null) {
            //停止定位
            this.locationClient.stop();
        }
        this.locationClient = null;

        if (this.app != null) {
            this.app.setOnLocationChangeListener(null);
        }
        // Pending city lookups return early once app is null.
        this.app = null;

    }

}
