/*
 * Lets the user pick a province, then a city, then an area from three side-by-side lists, each
 * filled from the server. The three picks from the launching intent arrive as JSON, and each level
 * is restored by matching its id against the freshly loaded list. Each level's request runs only
 * after the level above has a selection with an id, so loading cascades from provinces to cities
 * to areas, both on launch and on each click. Index 0 of every list is an id-less entry created
 * here; selecting it hides the levels below it and resizes the remaining panels. Confirming
 * returns the three current selections as JSON extras with RESULT_OK and finishes.
 */
package com.calvera.user.ui.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.base.entity.Area;
import com.calvera.baselibrary.model.base.entity.City;
import com.calvera.baselibrary.model.base.entity.Province;
import com.calvera.baselibrary.model.base.qo.CityQO;
import com.calvera.baselibrary.model.base.qo.ProvinceQO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.store.AddressRequests;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.user.R;
import com.calvera.user.ui.hospital.adapter.AreaAdapter;
import com.calvera.user.ui.hospital.adapter.CityAdapter;
import com.calvera.user.ui.hospital.adapter.ProvinceAdapter;

import java.util.ArrayList;
import java.util.List;

public class DoctorCityActivity extends BaseActivity {
    /**
     * Containers around the three lists; updateCityPanel and updateAreaPanel change their
     * visibility and layout weights.
     */
    private FrameLayout provinceLayout;
    private FrameLayout cityLayout;
    private FrameLayout areaLayout;
    ListView provinceList;
    ListView cityList;
    ListView areaList;

    ProvinceAdapter provinceAdapter;
    CityAdapter cityAdapter;
    AreaAdapter areaAdapter;

    /**
     * Each list is replaced whenever its response arrives, and the same list object is handed to
     * its adapter, so a clicked position indexes both. Index 0 is always the id-less entry
     * inserted here. Each list stays null until its first response.
     */
    List<Province> provinces;
    List<City> cities;
    List<Area> areas;

    /**
     * Seeded from the intent and overwritten as lists load or items are clicked. On each reload
     * the id is used to find the matching row again, and confirmation serializes these three
     * values as they stand.
     */
    Province selectedProvince;
    City selectedCity;
    Area selectedArea;

    /**
     * Weight 1 for every visible panel gives equal widths. Weight 2 is given to the province panel
     * only when the area panel is hidden, so province and city share the space 2:1.
     */
    LinearLayout.LayoutParams weightOneParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
    LinearLayout.LayoutParams weightTwoParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT, 2.0f);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_city);
        setTitle("区域");
        showTitleBack();
        setTitleRight("确定");

        Intent intent = getIntent();
        // Uses the same extra keys that onTitleRightClicked writes, so a returned result can be
        // passed back in on a later launch.
        selectedProvince = JsonUtils.fromJson(intent.getStringExtra("PROVINCE_KEY"), Province.class);
        selectedCity = JsonUtils.fromJson(intent.getStringExtra("city_data"), City.class);
        selectedArea = JsonUtils.fromJson(intent.getStringExtra("area_data"), Area.class);


        provinceLayout = findViewById(R.id.flayout_province);
        cityLayout = findViewById(R.id.flayout_city);
        areaLayout = findViewById(R.id.flayout_area);

        provinceList = findViewById(R.id.list_province);
        cityList = findViewById(R.id.list_city);
        areaList = findViewById(R.id.list_area);

        cityAdapter = new CityAdapter(this);
        provinceAdapter = new ProvinceAdapter(this);
        areaAdapter = new AreaAdapter(this);

        provinceList.setAdapter(provinceAdapter);
        cityList.setAdapter(cityAdapter);
        areaList.setAdapter(areaAdapter);

        //省监听函数
        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into provinces because provinceAdapter holds that
                // same list. Position 0 is the id-less entry and takes the else branch below.
                selectedProvince = provinces.get(position);
                provinceList.setSelection(position);
                provinceAdapter.setSelectedPosition(position);


                // Only a real province, one with an id, can be used to query cities.
                if (selectedProvince != null && selectedProvince.getId() != null) {
                    updateCityPanel(true);
                    updateCityPanel(true);

                    String provinceId = selectedProvince.getId();
                    ProvinceQO provinceQO = new ProvinceQO();
                    provinceQO.setId(provinceId);
                    CityQO cityQO = new CityQO();
                    cityQO.setResultType(BaseQO.RESULT_TYPE_LIST);
                    cityQO.setProvinceQO(provinceQO);
                    // The request body is a CityQO asking for a list, with a nested ProvinceQO
                    // that carries only the province id.
                    PostEngine.requestObject("/address/city/query", cityQO, new NetResponseListener() {
                        @Override
                        public void onSuccess(JSONResultO resultO) {
                            // A null list becomes empty, so the inserted entry below always exists
                            // and cities.get(0) is always valid.
                            cities = resultO.getList(City.class);
                            if (cities == null) {
                                cities = new ArrayList<>();
                            }
                            City city = new City();
                            // This id-less entry stands for the whole province and is named by
                            // prefixing the province name.
                            city.setName("全" + selectedProvince.getName());
                            cities.add(0, city);
                            cityAdapter.setData(cities);

                            if (provinces.size() > 0) {
                                int offset = 0;
                                // The search starts at 1 to skip the id-less entry, and the last
                                // matching id wins. Example: if the previous city's id equals
                                // cities.get(3).getId(), offset is 3 and that city is reselected.
                                // If the new province does not contain it, offset stays 0 and the
                                // whole-province entry is chosen.
                                for (int i = 1; i < cities.size(); i++) {
                                    if (selectedCity != null && selectedCity.getId() != null && selectedCity.getId().equals(cities.get(i).getId())) {
                                        offset = i;
                                    }
                                }
                                cityList.setSelection(offset);
                                cityAdapter.setSelectedPosition(offset);

                                // Replaces the previous city with the object from the new list, so
                                // confirmation returns the server's copy or the id-less entry.
                                selectedCity = cities.get(offset);
                                // At offset 0 the id-less entry has no id, so there are no areas
                                // to load and the area panel is hidden.
                                if (selectedCity != null && selectedCity.getId() != null) {
                                    CityQO areaQO = new CityQO();
                                    areaQO.setId(selectedCity.getId());
                                    updateAreaPanel(true);

                                    // Loads the areas of the chosen city. The callback rebuilds
                                    // the area list in the same way as the cities.
                                    AddressRequests.queryAreas(selectedCity.getId(), new NetResponseListener() {
                                        @Override
                                        public void onSuccess(JSONResultO resultO) {
                                            // As with cities, a null result becomes an empty list
                                            // so that index 0 always holds the id-less whole-city
                                            // entry.
                                            areas = resultO.getList(Area.class);
                                            if (areas == null) {
                                                areas = new ArrayList<>();
                                            }
                                            Area area = new Area();
                                            area.setName("全" + selectedCity.getName());
                                            areas.add(0, area);
                                            areaAdapter.setData(areas);

                                            int offset = 0;
                                            for (int i = 1; i < areas.size(); i++) {
                                                // Skips index 0 and matches the previously selected
                                                // area by id. With no match, offset 0 selects the
                                                // whole-city entry.
                                                if (selectedArea != null && selectedArea.getId() != null && selectedArea.getId().equals(areas.get(i).getId())) {
                                                    offset = i;
                                                }
                                            }
                                            areaList.setSelection(offset);
                                            areaAdapter.setSelectedPosition(offset);

                                            // Stores the list's object, or the id-less entry, as
                                            // the value that confirmation will return.
                                            selectedArea = areas.get(offset);
                                        }

                                        @Override
                                        public void onFailed(JSONResultO resultO) {
                                        }
                                    });
                                } else {
                                    //区不存在
                                    updateAreaPanel(false);
                                }
                            }
                        }

                        @Override
                        public void onFailed(JSONResultO resultO) {
                        }
                    });
                } else {
                    //无市
                    updateCityPanel(false);
                    updateAreaPanel(false);
                }
            }
        });

        // Reloads areas for the clicked city. Position 0 is the id-less whole-province entry,
        // which hides the area panel instead.
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cityList.setSelection(position);
                cityAdapter.setSelectedPosition(position);
                // The position indexes cities, the list cityAdapter was given in the last city
                // response.
                selectedCity = cities.get(position);
                if (selectedCity != null && selectedCity.getId() != null) {
                    CityQO areaQO = new CityQO();
                    // The areas are fetched with AddressRequests.queryAreas, which takes only the
                    // city id.
                    areaQO.setId(selectedCity.getId());
                    updateAreaPanel(true);

                    AddressRequests.queryAreas(selectedCity.getId(), new NetResponseListener() {
                        @Override
                        public void onSuccess(JSONResultO resultO) {
                            areas = resultO.getList(Area.class);
                            if (areas == null) {
                                areas = new ArrayList<>();
                            }
                            Area area = new Area();
                            area.setName("全" + selectedCity.getName());
                            areas.add(0, area);
                            // The area adapter gets the rebuilt list, whose index 0 is the
                            // whole-city entry.
                            areaAdapter.setData(areas);

                            int offset = 0;
                            for (int i = 1; i < areas.size(); i++) {
                                if (selectedArea != null && selectedArea.getId() != null && selectedArea.getId().equals(areas.get(i).getId())) {
                                    offset = i;
                                }
                            }
                            // Keeps the area selection if its id appears in the new city's areas;
                            // otherwise index 0 is highlighted.
                            areaList.setSelection(offset);
                            areaAdapter.setSelectedPosition(offset);

                            selectedArea = areas.get(offset);
                        }

                        @Override
                        public void onFailed(JSONResultO resultO) {

                        }
                    });
                } else {
                    //区不存在
                    updateAreaPanel(false);
                }

                if (selectedCity != null && selectedCity.getId() != null) {
                    updateAreaPanel(true);

                    CityQO areaQO = new CityQO();
                    areaQO.setId(selectedCity.getId());
                    updateAreaPanel(true);
                    AddressRequests.queryAreas(selectedCity.getId(), new NetResponseListener() {
                        @Override
                        public void onSuccess(JSONResultO resultO) {
                            areas = resultO.getList(Area.class);
                            if (areas == null) {
                                areas = new ArrayList<>();
                            }
                            Area area = new Area();
                            area.setName("全" + selectedCity.getName());
                            areas.add(0, area);
                            areaAdapter.setData(areas);

                            int offset = 0;
                            for (int i = 1; i < areas.size(); i++) {
                                if (selectedArea != null && selectedArea.getId() != null && selectedArea.getId().equals(areas.get(i).getId())) {
                                    offset = i;
                                }
                            }
                            areaList.setSelection(offset);
                            areaAdapter.setSelectedPosition(offset);

                            selectedArea = areas.get(offset);
                        }

                        @Override
                        public void onFailed(JSONResultO resultO) {
                        }
                    });
                } else {
                    //区不存在
                    updateAreaPanel(false);
                }
            }
        });
        areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Areas are the last level, so a click only records the choice and highlights it.
                selectedArea = areas.get(position);
                areaList.setSelection(position);
                areaAdapter.setSelectedPosition(position);
            }
        });
        // Starts the initial cascade when the activity is created. Provinces are requested as a
        // list with no filter.
        ProvinceQO provinceQO = new ProvinceQO();
        provinceQO.setResultType(BaseQO.RESULT_TYPE_LIST);
        PostEngine.requestObject("/address/province/query", provinceQO, new AddressRequests.ResponseListenerWrapper(new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                provinces = resultO.getList(Province.class);
                if (provinces == null) {
                    provinces = new ArrayList<>();
                }
                Province province = new Province();
                // An id-less entry at index 0; selecting it hides the city and area panels.
                province.setName("全国");
                provinces.add(0, province);
                provinceAdapter.setData(provinces);

                // Restores the province from the intent by id, skipping index 0. With no match, or
                // no province in the intent, offset 0 selects the id-less entry.
                int offset = 0;
                for (int i = 1; i < provinces.size(); i++) {
                    if (selectedProvince != null && selectedProvince.getId() != null && selectedProvince.getId().equals(provinces.get(i).getId())) {
                        offset = i;
                    }
                }
                provinceList.setSelection(offset);
                provinceAdapter.setSelectedPosition(offset);

                selectedProvince = provinces.get(offset);

                // Continues the restore: cities of the restored province are loaded and matched
                // against the intent's city, then areas against the intent's area. These are the
                // same steps that a province click and a city click take.
                Province restoredProvince = provinces.get(offset);
                if (restoredProvince != null && restoredProvince.getId() != null) {
                    updateCityPanel(true);

                    String provinceId = restoredProvince.getId();
                    ProvinceQO provinceQO = new ProvinceQO();
                    provinceQO.setId(provinceId);
                    CityQO cityQO = new CityQO();
                    cityQO.setResultType(BaseQO.RESULT_TYPE_LIST);
                    cityQO.setProvinceQO(provinceQO);
                    PostEngine.requestObject("/address/city/query", cityQO, new NetResponseListener() {
                        @Override
                        public void onSuccess(JSONResultO resultO) {
                            cities = resultO.getList(City.class);
                            if (cities == null) {
                                cities = new ArrayList<>();
                            }
                            City city = new City();
                            // The name comes from selectedProvince, which was set to the restored
                            // province just before this request.
                            city.setName("全" + selectedProvince.getName());
                            cities.add(0, city);
                            cityAdapter.setData(cities);

                            if (provinces.size() > 0) {
                                int offset = 0;
                                for (int i = 1; i < cities.size(); i++) {
                                    // selectedCity still holds the intent's value here, so the
                                    // launch-time city is the one matched.
                                    if (selectedCity != null && selectedCity.getId() != null && selectedCity.getId().equals(cities.get(i).getId())) {
                                        offset = i;
                                    }
                                }
                                cityList.setSelection(offset);
                                cityAdapter.setSelectedPosition(offset);

                                selectedCity = cities.get(offset);
                                if (selectedCity != null && selectedCity.getId() != null) {
                                    CityQO areaQO = new CityQO();
                                    areaQO.setId(selectedCity.getId());
                                    // Shows the area panel and clears stale rows before the area
                                    // request returns.
                                    updateAreaPanel(true);

                                    AddressRequests.queryAreas(selectedCity.getId(), new NetResponseListener() {
                                        @Override
                                        public void onSuccess(JSONResultO resultO) {
                                            areas = resultO.getList(Area.class);
                                            if (areas == null) {
                                                areas = new ArrayList<>();
                                            }
                                            Area area = new Area();
                                            area.setName("全" + selectedCity.getName());
                                            areas.add(0, area);
                                            areaAdapter.setData(areas);

                                            int offset = 0;
                                            for (int i = 1; i < areas.size(); i++) {
                                                // Matches the area from the intent, skipping index
                                                // 0.
                                                if (selectedArea != null && selectedArea.getId() != null && selectedArea.getId().equals(areas.get(i).getId())) {
                                                    offset = i;
                                                }
                                            }
                                            areaList.setSelection(offset);
                                            areaAdapter.setSelectedPosition(offset);

                                            selectedArea = areas.get(offset);
                                        }

                                        @Override
                                        public void onFailed(JSONResultO resultO) {
                                        }
                                    });
                                } else {
                                    //区不存在
                                    updateAreaPanel(false);
                                }
                            }
                        }

                        @Override
                        public void onFailed(JSONResultO resultO) {
                        }
                    });
                } else {
                    //无市
                    updateCityPanel(false);
                }
            }

            @Override
            public void onFailed(JSONResultO resultO) {
            }
        }));
    }

    @Override
    protected void onTitleRightClicked() {
        // Any level can come back as an id-less entry carrying only a name. For city and area,
        // that happens when the whole-parent choice was selected or when the level was hidden.
        super.onTitleRightClicked();
        Intent intent = new Intent();
        // Keys match those read in onCreate.
        intent.putExtra("PROVINCE_KEY", JsonUtils.toJson(selectedProvince));
        intent.putExtra("city_data", JsonUtils.toJson(selectedCity));
        intent.putExtra("area_data", JsonUtils.toJson(selectedArea));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 更新市的状态
     */
    final void updateCityPanel(boolean hasCityList) {
        // Clearing first keeps the previous province's cities off screen while the new request is
        // pending. The else branch reads selectedProvince.getName(), so it needs selectedProvince
        // to be non-null.
        cityAdapter.clear();
        if (hasCityList) {
            cityLayout.setVisibility(View.VISIBLE);
        } else {
            cityLayout.setVisibility(View.GONE);
            areaLayout.setVisibility(View.GONE);
            // The id-less city stands for the whole province. It is what confirmation returns, and
            // updateAreaPanel(false) derives the area name from it.
            selectedCity = new City();
            selectedCity.setName("全" + selectedProvince.getName());
        }
    }

    /**
     * 更新区的状态
     */
    final void updateAreaPanel(boolean hasAreaList) {
        // Clearing first drops the previous city's areas until the new response arrives.
        areaAdapter.clear();
        if (hasAreaList) {
            areaLayout.setVisibility(View.VISIBLE);
            // Layout for three visible panels: all take weight 1. The city and area containers
            // share the same params instance.
            cityLayout.setLayoutParams(weightOneParams);
            areaLayout.setLayoutParams(weightOneParams);
            provinceLayout.setLayoutParams(weightOneParams);
        } else {
            areaLayout.setVisibility(View.GONE);
            // Layout for two visible panels: province at weight 2 and city at weight 1.
            cityLayout.setLayoutParams(weightOneParams);
            provinceLayout.setLayoutParams(weightTwoParams);
            selectedArea = new Area();
            // Needs selectedCity to be non-null. Callers either set it from the city list or have
            // just replaced it through updateCityPanel(false).
            selectedArea.setName("全" + selectedCity.getName());
        }
    }
}
