/*
 * Lets the user pick a workplace hospital in the current city and returns it to the caller as JSON
 * under "hospital_data". Loading uses two chained requests: first the city's areas, then the
 * city's hospitals, which are grouped by area into AreaHospitalGroup entries for the main list.
 * Typing in the name box searches the hospitals already loaded and, on any match, swaps the main
 * list for a recommendation list. The title's right button opens DoctorCityActivity to change
 * province, city and area, and its result reloads everything. A hospital is returned by tapping
 * one in either list, or by submitting a typed name, which creates a Hospital holding only that
 * name.
 */
package com.calvera.user.ui.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.manager.AreaApi;
import com.calvera.baselibrary.config.BaseConfig;
import com.calvera.baselibrary.manager.ResponseListenerWrapper;
import com.calvera.baselibrary.model.base.entity.Area;
import com.calvera.baselibrary.model.base.entity.City;
import com.calvera.baselibrary.model.base.entity.Province;
import com.calvera.baselibrary.model.base.qo.CityQO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.hospital.entity.Hospital;
import com.calvera.baselibrary.model.hospital.qo.HospitalQO;
import com.calvera.baselibrary.utils.ToastUtils;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.user.R;
import com.calvera.user.ui.hospital.adapter.AreaHospitalGroup;
import com.calvera.user.ui.hospital.adapter.HospitalListAdapter;
import com.calvera.user.ui.hospital.adapter.HospitalRecommendAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HospitalSearchActivity extends BaseActivity
        implements View.OnClickListener, HospitalListAdapter.OnHospitalSelectListener, HospitalListAdapter.OnAreaSelectListener {

    private ProgressBar progressBar;
    private EditText nameInput;
    ImageView clearButton;
    private TextView submitButton;
    PullToRefreshListView refreshListView;
    private ListView listView;

    HospitalListAdapter adapter;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Rebuilt from scratch on each successful hospital load, with one group per area in the order
     * the server returned the areas.
     */
    List<AreaHospitalGroup> areaGroups = new ArrayList<>();
    List<Area> areas = new ArrayList<>();
    private Province province;
    private City city;
    private Area area;
    /**
     * All hospitals of the city from the last load. The text search runs over this list locally,
     * so it finds nothing until a load has succeeded.
     */
    List<Hospital> hospitals;
    List<Hospital> searchResults;
    ListView recommendListView;
    HospitalRecommendAdapter recommendAdapter;
    // 当前选中的区域的下标,-1为没有区域
    private int selectedAreaIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_search);
        setTitleRight("切换城市");
        setTitle("单位");
        showTitleBack();
        // Starts from the city stored in BaseConfig; a later city choice only changes this field.
        city = BaseConfig.getCurrentCity(this);
        progressBar = findViewById(R.id.progress_hospital);
        nameInput = findViewById(R.id.edt_hospital_name);
        clearButton = findViewById(R.id.img_hospital_name_clear);
        submitButton = findViewById(R.id.tv_hospital_submit);
        clearButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        refreshListView = findViewById(R.id.list_hospital_search);
        // Both pull directions just rerun loadAreas, and finishLoading always reports no more
        // data, so the list is never paged.
        refreshListView.setScrollLoadEnabled(true);
        refreshListView.setPullRefreshEnabled(true);
        listView = refreshListView.getRefreshableView();
        adapter = new HospitalListAdapter(this, this, this);
        listView.setAdapter(adapter);
        // The first load starts before the refresh listener is attached.
        loadAreas();
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                loadAreas();
            }

            @Override
            public void onPullUpToRefresh() {
                loadAreas();
            }
        });

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit first restores the main list and empties the recommendations. They
                // reappear only if this edit produces matches.
                recommendListView.setVisibility(View.GONE);
                refreshListView.setVisibility(View.VISIBLE);
                recommendAdapter.clear();

                if (s.toString().length() > 0) {
                    // 清除按钮
                    clearButton.setVisibility(View.VISIBLE);

                    // 根据输入匹配医院
                    String key = s.toString();
                    List<Hospital> matches = null;
                    // With no loaded hospitals no search runs, so searchResults becomes null and
                    // the main list stays visible.
                    if (hospitals != null && hospitals.size() != 0 && !TextUtils.isEmpty(key)) {
                        // 依次截短输入的前缀和后缀，与医院名互相包含即匹配，匹配到即停止
                        matches = new ArrayList<>();
                        // For key "abc" the passes compare left/right pieces "abc"/"abc", then
                        // "ab"/"bc", then "a"/"c". A name matches if it contains the piece or the
                        // piece contains the name, so a hospital named "ab" matches on the first
                        // pass. The first pass with any match ends the search, so longer pieces
                        // win, and the else-if adds each hospital at most once per pass.
                        for (int i = 0; i < key.length(); i++) {
                            String left = key.substring(0, key.length() - i);
                            String right = key.substring(i, key.length());

                            for (int m = 0; m < hospitals.size(); m++) {
                                Hospital check = hospitals.get(m);
                                String checkName = check.getName();
                                if (!TextUtils.isEmpty(checkName)) {
                                    if (checkName.contains(left) || left.contains(checkName)) {
                                        matches.add(check);
                                    } else if (checkName.contains(right) || right.contains(checkName)) {
                                        matches.add(check);
                                    }
                                }
                            }

                            if (matches.size() > 0) {
                                break;
                            }
                        }
                    }

                    searchResults = matches;
                    if (searchResults != null && searchResults.size() > 0) {
                        recommendListView.setVisibility(View.VISIBLE);
                        refreshListView.setVisibility(View.GONE);
                        recommendAdapter.setData(searchResults);
                    }
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });

        recommendListView = findViewById(R.id.list_hospital_recommend);
        // The recommendation adapter is created here only when none exists yet.
        if (recommendAdapter == null) {
            recommendAdapter = new HospitalRecommendAdapter(this);
        }
        recommendListView.setAdapter(recommendAdapter);
        recommendListView.setVisibility(View.GONE);
        recommendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from recommendAdapter, which holds the results of the last search.
                Hospital selectHospital = (Hospital) recommendAdapter.getItem(position);
                returnHospital(selectHospital);
            }
        });
    }

    @Override
    protected void onTitleRightClicked() {
        super.onTitleRightClicked();
        Intent intent = new Intent(this, DoctorCityActivity.class);
        // The current province, city and area go to the picker as JSON, under the same keys that
        // onActivityResult reads back for request code 0x111.
        intent.putExtra("PROVINCE_KEY", JsonUtils.toJson(province));
        intent.putExtra("city_data", JsonUtils.toJson(city));
        intent.putExtra("area_data", JsonUtils.toJson(area));
        startActivityForResult(intent, 0x111);
    }

    /**
     * load all areas of the city, then its hospitals
     */
    final void loadAreas() {
        // Without a city id no request is made. A toast asks the user to choose a city, and the
        // loading indicators are stopped.
        if (city == null || TextUtils.isEmpty(city.getId())) {
            ToastUtils.show(this, "请选择您所在的城市!");
            finishLoading();
            return;
        }

        // load areas
        if (area == null || TextUtils.isEmpty(area.getId())) {
            // Resets the index when no area is chosen; the area response sets it again anyway.
            selectedAreaIndex = 0;
        }

        NetResponseListener responseListener = new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                // area load success
                areas = jsonResultO.getList(Area.class);
                // Each area response starts from 0 and moves to the area whose id matches the
                // chosen one. If no id matches, or no area was chosen, index 0 stays.
                selectedAreaIndex = 0;
                // Hospitals are requested only when at least one area came back.
                if (areas != null && areas.size() > 0) {
                    for (int i = 0; i < areas.size(); i++) {
                        Area checkArea = areas.get(i);
                        if (area != null) {
                            if (TextUtils.equals(checkArea.getId(), area.getId())) {
                                selectedAreaIndex = i;
                            }
                        }
                    }
                    // load hospitals even if no area is seleted.
                    if (city == null || TextUtils.isEmpty(city.getId())) {
                        ToastUtils.show(HospitalSearchActivity.this, "请选择您所在的城市!");
                        finishLoading();
                        return;
                    }
                    String cityId = city.getId();

                    NetResponseListener responseListener = new NetResponseListener() {
                        @Override
                        public void onSuccess(JSONResultO jsonResultO) {
                            hospitals = jsonResultO.getList(Hospital.class);
                            // Groups are built only when both hospitals and areas are present;
                            // otherwise the list is cleared.
                            if (hospitals != null && areas != null && areas.size() > 0) {
                                areaGroups = new ArrayList<AreaHospitalGroup>();
                                for (Area area : areas) {
                                    AreaHospitalGroup group = new AreaHospitalGroup();
                                    List<Hospital> saveHospitals = new ArrayList<Hospital>();
                                    for (Hospital hospital : hospitals) {
                                        // A hospital whose address chain throws, e.g. through a
                                        // null address or area, is skipped. Such a hospital, like
                                        // one whose area id matches none of the areas, appears in
                                        // no group.
                                        try {
                                            if (TextUtils.equals(hospital.getAddress().getArea().getId(), area.getId())) {
                                                saveHospitals.add(hospital);
                                            }
                                        } catch (Exception e) {

                                        }

                                    }
                                    // An area with no hospitals still gets a group, with an empty
                                    // list.
                                    group.area = area;
                                    group.hospitals = saveHospitals;
                                    areaGroups.add(group);
                                }
                                adapter.setData(areaGroups);
                            } else {
                                adapter.clear();
                            }
                            finishLoading();
                        }

                        @Override
                        public void onFailed(JSONResultO jsonResultO) {
                            adapter.clear();
                            finishLoading();
                        }
                    };

                    // The query asks for a plain, unpaged list of the city's hospitals, sorted
                    // descending by the sort field, with city data fetched. The response passes
                    // through ResponseListenerWrapper before it reaches the listener above.
                    CityQO cityQO = new CityQO();
                    cityQO.setId(cityId);
                    HospitalQO hospitalQO = new HospitalQO();
                    hospitalQO.setResultType(BaseQO.RESULT_TYPE_LIST);
                    hospitalQO.setFromDataBase(true);
                    hospitalQO.setOrderBySort(BaseQO.ORDER_DESC);
                    hospitalQO.setCityQO(cityQO);
                    hospitalQO.setFetchCity(true);
                    PostEngine.requestObject("/hospital/query", hospitalQO, new ResponseListenerWrapper(responseListener));
                }
            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {
                // area load failed
                finishLoading();
            }
        };

        // Starts the chain. Hospitals are requested only from inside the area success callback.
        AreaApi.getAreas(city.getId(), responseListener);


    }

    /**
     * The result is the hospital serialized as JSON, and the activity closes right after.
     */
    final void returnHospital(Hospital hospital) {
        Intent data = new Intent();
        data.putExtra("hospital_data", JsonUtils.toJson(hospital));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.img_hospital_name_clear) {
            // Clearing the text also triggers afterTextChanged, which hides the clear button and
            // restores the main list.
            nameInput.setText("");
        } else if (id == R.id.tv_hospital_submit) {
            // 手动输入的医院
            String name = nameInput.getText().toString();
            if (TextUtils.isEmpty(name)) {
                ToastUtils.show(this, "请输入您所在的单位名称!");
            } else {
                // A typed name becomes a Hospital with only its name set and no id.
                Hospital hospital = new Hospital();
                hospital.setName(name);
                returnHospital(hospital);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick leaves province, city and area unchanged.
        if (resultCode == RESULT_OK && null != data) {
            switch (requestCode) {
                case 0x111:
                    // All three values are replaced from the result. Then the progress bar is
                    // shown and loading restarts with the new city.
                    province = JsonUtils.fromJson(data.getStringExtra("PROVINCE_KEY"), Province.class);
                    city = JsonUtils.fromJson(data.getStringExtra("city_data"), City.class);
                    area = JsonUtils.fromJson(data.getStringExtra("area_data"), Area.class);
                    progressBar.setVisibility(View.VISIBLE);
                    loadAreas();
                    break;
            }
        }
    }

    /**
     * Shared end of every load path. It hides the progress bar, reapplies the selected area, stops
     * both indicators and blocks pull-up loading.
     */
    final void finishLoading() {
        progressBar.setVisibility(View.GONE);
        adapter.setSelectedPosition(selectedAreaIndex);
        refreshListView.completeRefresh();
        refreshListView.completeLoadMore();
        refreshListView.setHasMoreData(false);

        // update refresh label time
        long updateAt = System.currentTimeMillis();
        String label = 0 == updateAt ? "" : dateFormat.format(new Date(updateAt));
        refreshListView.setLastUpdatedLabel(label);
    }

    @Override
    public final void onHospitalSelected(Hospital hospital) {
        returnHospital(hospital);
    }

    @Override
    public final void onAreaSelected(int position) {
        // Tapping the selected area again deselects it (-1), and tapping another one selects it.
        // For example, with index 2 selected, tapping 2 gives -1, and then tapping 3 gives 3.
        if (position == selectedAreaIndex) {
            selectedAreaIndex = -1;
            adapter.setSelectedPosition(-1);
        } else {
            selectedAreaIndex = position;
            adapter.setSelectedPosition(position);
        }
    }
}
