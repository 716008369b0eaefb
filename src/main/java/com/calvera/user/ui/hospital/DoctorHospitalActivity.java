/*
 * Shows a paged, pull-to-refresh list of hospitals filtered by the province, city and area ids
 * received as JSON intent extras, and returns the chosen hospital. A pull-down reloads page 1 and
 * rebuilds the list with an id-less entry at index 0, then restores the previous choice by id. A
 * pull-up requests the next page and appends it, stopping once pageIndex would pass totalPages,
 * which every response recomputes. Confirming returns the current selection as JSON with
 * RESULT_OK.
 */
package com.calvera.user.ui.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.base.entity.Area;
import com.calvera.baselibrary.model.base.entity.City;
import com.calvera.baselibrary.model.base.entity.Province;
import com.calvera.baselibrary.model.hospital.entity.Hospital;
import com.calvera.baselibrary.store.HospitalQuery;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.user.R;
import com.calvera.user.ui.hospital.adapter.HospitalAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DoctorHospitalActivity extends BaseActivity {
    PullToRefreshListView pullListView;
    ListView listView;
    HospitalAdapter adapter;
    /**
     * Rebuilt only when page 1 loads, with the id-less entry at index 0. Later pages are passed
     * only to adapter.addData.
     */
    List<Hospital> hospitals;
    private Province province;
    private City city;
    private Area area;
    Hospital selectedHospital;
    /**
     * Each id stays null when its extra yields no object. All three are passed unchanged as
     * filters to every page query.
     */
    String provinceId;
    String cityId;
    String areaId;
    /**
     * The 1-based number of the last page requested. A pull-down resets it to 1, and a pull-up
     * increments it before the limit check.
     */
    int pageIndex = 1;
    private int pageSize = 10;
    int totalPages = 20;
    /**
     * Reflects isLastPage from the latest successful response and is handed to the list view after
     * each request finishes.
     */
    boolean hasMoreData = true;
    /**
     * Formats the time shown in the pull-to-refresh label as month-day hour:minute.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_hospital);
        showTitleBack();
        setTitle("单位");
        setTitleRight("确定");

        Intent intent = getIntent();
        province = JsonUtils.fromJson(intent.getStringExtra("PROVINCE_KEY"), Province.class);
        city = JsonUtils.fromJson(intent.getStringExtra("city_data"), City.class);
        area = JsonUtils.fromJson(intent.getStringExtra("area_data"), Area.class);
        selectedHospital = JsonUtils.fromJson(intent.getStringExtra("hospital_data"), Hospital.class);
        // When the intent has no hospital, this selects the same kind of id-less entry that index
        // 0 of the list holds, so confirmation always has an object to serialize.
        if (selectedHospital == null) {
            selectedHospital = new Hospital();
            selectedHospital.setName("所有单位");
        }
        if (province != null) {
            provinceId = province.getId();
        }
        if (city != null) {
            cityId = city.getId();
        }
        if (area != null) {
            areaId = area.getId();
        }

        pullListView = findViewById(R.id.list_hospital);
        // Enables both directions: pull-down for reloading and scrolling to the end for loading
        // more.
        pullListView.setScrollLoadEnabled(true);
        pullListView.setPullRefreshEnabled(true);
        listView = pullListView.getRefreshableView();
        // adapter is always null in onCreate, so this always creates it and asks the view to begin
        // a pull-down refresh with a delay of 0.
        if (adapter == null) {
            adapter = new HospitalAdapter(this);
            pullListView.doPullRefreshing(true, 0);
        }
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes hospitals, the list given to the adapter by the last page-1
                // load.
                selectedHospital = hospitals.get(position);
                listView.setSelection(position);
                adapter.setSelectedPosition(position);
            }
        });

        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                hasMoreData = true;
                // A pull-down always starts from page 1. Because totalPages is at least 1, the
                // limit check never blocks it.
                int page = 1;

                pageIndex = page;
                if (pageIndex > totalPages) {
                    pageIndex = totalPages;
                    return;
                }
                if (page == 1) {
                    adapter.clear();
                }
                // The ids may be null when the intent carried no matching region.
                HospitalQuery.queryHospitals(page, provinceId, cityId, areaId, new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO resultO) {
                        PaginationO paginationO = resultO.getObject(PaginationO.class);
                        // The limit checked before each request is the page count of the latest
                        // response, at least 1 so page 1 can always be reloaded. It starts at 20
                        // before any response arrives.
                        totalPages = Math.max(1, (paginationO.getTotalCount() + paginationO.getPageSize() - 1) / paginationO.getPageSize());
                        List<Hospital> data = paginationO.getList(Hospital.class);
                        if (data == null) {
                            data = new ArrayList<>();
                        }
                        // Only page 1 rebuilds the list and restores the selection. Larger pages
                        // are appended.
                        if (page > 1) {
                            adapter.addData(data);
                        } else {
                            hospitals = new ArrayList<>();
                            Hospital hospital = new Hospital();
                            hospital.setName("所有单位");
                            hospitals.add(hospital);
                            hospitals.addAll(data);
                            adapter.setData(hospitals);

                            int offset = 0;
                            for (int i = 1; i < hospitals.size(); i++) {
                                // Skips index 0, and the last matching id wins. With no match,
                                // offset 0 selects the id-less entry.
                                if (selectedHospital != null && selectedHospital.getId() != null && selectedHospital.getId().equals(hospitals.get(i).getId())) {
                                    offset = i;
                                }
                            }
                            listView.setSelection(offset);
                            adapter.setSelectedPosition(offset);

                            selectedHospital = hospitals.get(offset);
                        }
                        // Both refresh indicators are completed whichever direction started the
                        // request.
                        hasMoreData = !paginationO.isLastPage();
                        pullListView.onPullDownRefreshComplete();
                        pullListView.onPullUpRefreshComplete();
                        pullListView.setHasMoreData(hasMoreData);
                        updateLastUpdatedTime();
                    }

                    @Override
                    public void onFailed(JSONResultO resultO) {
                        // On failure pageIndex and hasMoreData keep their values and only the
                        // indicators and the label are updated.
                        pullListView.onPullDownRefreshComplete();
                        pullListView.onPullUpRefreshComplete();
                        pullListView.setHasMoreData(hasMoreData);
                        updateLastUpdatedTime();
                    }
                });
            }

            @Override
            public void onPullUpToRefresh() {
                // Example: with totalPages 3 and pageIndex 3, page becomes 4, so pageIndex is set
                // back to 3 and no request is made.
                int page = pageIndex + 1;
                pageIndex = page;
                if (pageIndex > totalPages) {
                    pageIndex = totalPages;
                    return;
                }
                if (page == 1) {
                    adapter.clear();
                }
                HospitalQuery.queryHospitals(page, provinceId, cityId, areaId, new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO resultO) {
                        PaginationO paginationO = resultO.getObject(PaginationO.class);
                        // Ceiling division, for example totalCount 25 and pageSize 10 give (25 +
                        // 9) / 10 = 3 pages. totalCount 0 gives 0, raised to 1.
                        totalPages = Math.max(1, (paginationO.getTotalCount() + paginationO.getPageSize() - 1) / paginationO.getPageSize());
                        List<Hospital> data = paginationO.getList(Hospital.class);
                        if (data == null) {
                            data = new ArrayList<>();
                        }
                        if (page > 1) {
                            adapter.addData(data);
                        } else {
                            hospitals = new ArrayList<>();
                            Hospital hospital = new Hospital();
                            hospital.setName("所有单位");
                            hospitals.add(hospital);
                            hospitals.addAll(data);
                            adapter.setData(hospitals);

                            int offset = 0;
                            for (int i = 1; i < hospitals.size(); i++) {
                                if (selectedHospital != null && selectedHospital.getId() != null && selectedHospital.getId().equals(hospitals.get(i).getId())) {
                                    offset = i;
                                }
                            }
                            listView.setSelection(offset);
                            adapter.setSelectedPosition(offset);

                            selectedHospital = hospitals.get(offset);
                        }
                        // The server's isLastPage flag decides whether further pull-ups are
                        // offered, not the computed totalPages.
                        hasMoreData = !paginationO.isLastPage();
                        pullListView.onPullDownRefreshComplete();
                        pullListView.onPullUpRefreshComplete();
                        pullListView.setHasMoreData(hasMoreData);
                        updateLastUpdatedTime();
                    }

                    @Override
                    public void onFailed(JSONResultO resultO) {
                        pullListView.onPullDownRefreshComplete();
                        pullListView.onPullUpRefreshComplete();
                        pullListView.setHasMoreData(hasMoreData);
                        updateLastUpdatedTime();
                    }
                });
            }
        });
        // Sets the label once before any response has arrived.
        updateLastUpdatedTime();
    }

    @Override
    protected void onTitleRightClicked() {
        // The result may be the id-less entry carrying only a name, and it uses the same key that
        // onCreate reads.
        Intent intent = new Intent();
        intent.putExtra("hospital_data", JsonUtils.toJson(selectedHospital));
        setResult(RESULT_OK, intent);
        finish();
    }

    final void updateLastUpdatedTime() {
        long currentTimeMillis = System.currentTimeMillis();
        // Formats the current device time with dateFormat. The 0 comparison picks an empty label
        // only when the clock reads exactly 0.
        String formatDateTime = 0 == currentTimeMillis ? "" : dateFormat.format(new Date(currentTimeMillis));
        pullListView.setLastUpdatedLabel(formatDateTime);
    }
}
