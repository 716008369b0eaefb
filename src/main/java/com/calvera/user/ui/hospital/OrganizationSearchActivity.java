/*
 * Lets the user pick an organization and returns it to the caller as JSON under "hospital_data"
 * with RESULT_OK. On start and after each region change, setupResultList installs adapters and
 * loadOrganizations fetches every organization for the current city, or for the province when no
 * city id is known. The organizations are zipped with that city's areas or that province's cities
 * into groups for AHAdapter. Typing a keyword swaps the grouped list for a flat list of name
 * matches. Tapping a match, or submitting the typed text as a bare name, ends the activity. City
 * id "410700" gets a three-row layout whose second and third rows list organizations split by
 * their area and country hospital flags.
 */
package com.calvera.user.ui.hospital;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvera.baselibrary.utils.ToastUtils;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.base.entity.Area;
import com.calvera.baselibrary.model.base.entity.City;
import com.calvera.baselibrary.model.base.entity.Province;
import com.calvera.baselibrary.model.base.qo.AreaQO;
import com.calvera.baselibrary.model.base.qo.CityQO;
import com.calvera.baselibrary.model.base.qo.ProvinceQO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.organization.entity.Organization;
import com.calvera.baselibrary.model.organization.qo.OrganizationQO;
import com.calvera.baselibrary.store.ConfigPrefs;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.view.recyclerview.BaseRefreshAndLoadRecyclerView;
import com.calvera.baseresource.view.recyclerview.IRecyclerView;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.listener.OnItemClickListener;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.user.R;
import com.calvera.user.ui.hospital.adapter.AHAdapter;
import com.calvera.user.ui.hospital.adapter.HospitalRecommendAdapter;
import com.calvera.user.ui.hospital.adapter.OrgAdapter;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class OrganizationSearchActivity extends BaseActivity {

    /**
     * Current region selection, sent to the city picker and replaced from its result. Only city is
     * seeded in onCreate; province and area stay null until the picker returns.
     */
    private Province province;
    private City city;
    private Area area;

    private EditText hospitalNameEdit;
    ImageView clearButton;
    private TextView submitButton;

    /**
     * Hosts either the grouped AHAdapter list or, for the special city id, the three-row group
     * list. It is hidden while keyword matches are shown.
     */
    IRecyclerView resultList;
    AHAdapter cityAdapter;
    //新乡专用
    IAdapter groupAdapter;
    /**
     * Created only in the special-city branch of setupResultList and filled in loadOrganizations.
     * Being non-null is what lets the organization stream split the results into these two lists.
     */
    IAdapter areaHospitalAdapter;
    IAdapter countryHospitalAdapter;
    /**
     * 查询到的全部单位
     */
    List<Organization> allOrganizations;

    /**
     * Latest result of filterOrganizations. It is null when nothing is loaded or the text is
     * empty, and empty when no name matched.
     */
    List<Organization> filteredOrganizations;
    /**
     * Flat list of keyword matches. It is visible only while filteredOrganizations is non-empty,
     * and resultList is hidden during that time.
     */
    ListView recommendList;
    HospitalRecommendAdapter recommendAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organization_search);
        setTitleRight("切换城市");
        setTitle("单位");
        showTitleBack();

        city = ConfigPrefs.getCity(this);

        hospitalNameEdit = findViewById(R.id.edt_hospital_name);
        clearButton = findViewById(R.id.img_hospital_name_clear);
        submitButton = findViewById(R.id.tv_hospital_submit);

        clearButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        resultList = findViewById(R.id.list_hospital_search);

        // 搜索框变化监听器
        hospitalNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // recommendList and recommendAdapter are assigned further down in onCreate. This works
            // because text change events only arrive after onCreate has returned.
            @Override
            public void afterTextChanged(Editable s) {

                // 每次都将结果列表显示出来,并重置搜索对应的原有列表
                recommendList.setVisibility(View.GONE);
                // Resets to the grouped view first, so an empty keyword or a keyword with no
                // matches always ends with resultList showing.
                resultList.setVisibility(View.VISIBLE);
                recommendAdapter.clearItems();

                if (s.toString().length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);

                    // Filters only allOrganizations, which is filled by the last query that
                    // returned results. Before the first load this returns null and the grouped
                    // list stays visible.
                    filteredOrganizations = filterOrganizations(s.toString());
                    if (filteredOrganizations != null && filteredOrganizations.size() > 0) {
                        recommendList.setVisibility(View.VISIBLE);
                        resultList.setVisibility(View.GONE);
                        recommendAdapter.setItems(filteredOrganizations);
                    }
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });

        // Runs before recommendList is set up. That is fine because setupResultList only touches
        // resultList and the adapters.
        setupResultList();

        recommendList = findViewById(R.id.list_hospital_recommend);
        if (recommendAdapter == null) {
            recommendAdapter = new HospitalRecommendAdapter(this);
        }
        recommendList.setAdapter(recommendAdapter);
        recommendList.setVisibility(View.GONE);
        // Positions come from the ListView, so they index into filteredOrganizations as handed to
        // the adapter.
        recommendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Organization organization = (Organization) recommendAdapter.getItem(position);
                finishWithOrganization(organization);
            }
        });
    }

    @Override
    protected void onTitleRightClicked() {
        super.onTitleRightClicked();

        // Passes the current selection under the same three keys that onActivityResult reads back.
        // Request code 273 links the two.
        Intent intent = new Intent(OrganizationSearchActivity.this, DoctorCityActivity.class);
        intent.putExtra("PROVINCE_KEY", JsonUtils.toJson(province));
        intent.putExtra("city_data", JsonUtils.toJson(city));
        intent.putExtra("area_data", JsonUtils.toJson(area));

        startActivityForResult(intent, 273);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or empty results keep the previous region and list.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 273:

                    // All three values are replaced together. A missing extra leaves whatever
                    // JsonUtils.fromJson yields for it, and loadOrganizations later falls back
                    // from city to province.
                    province = JsonUtils.fromJson(data.getStringExtra("PROVINCE_KEY"), Province.class);
                    city = JsonUtils.fromJson(data.getStringExtra("city_data"), City.class);
                    area = JsonUtils.fromJson(data.getStringExtra("area_data"), Area.class);

                    // Rebuilds the adapters and reloads for the new region. The branch taken
                    // depends on the new city id.
                    setupResultList();

                    break;
            }
        }
    }

    /**
     * Runs on the main thread. loadOrganizations is called before the adapters are created, but
     * its results are posted back to the main thread through observeOn, so they arrive after this
     * method has assigned cityAdapter and areaHospitalAdapter.
     */
    private void setupResultList() {

        String cityId = city.getId();

        // Starts the network load. Its observer writes into cityAdapter whenever results arrive,
        // so a newer setup call replaces the target before older results land.
        loadOrganizations();

        // 新乡
        if (TextUtils.equals(cityId, "410700")) {

            cityAdapter = new AHAdapter(this, new AHAdapter.OnOrganizationSelectListener() {
                @Override
                public void onOrganizationSelect(Organization organization) {
                    finishWithOrganization(organization);
                }
            });
            areaHospitalAdapter = new OrgAdapter(this);
            countryHospitalAdapter = new OrgAdapter(this);

            // Fixed three-row list. Each row holds its own nested list with its own adapter and
            // click listener, and only the row at selectedGroupIndex shows its nested list
            // expanded.
            groupAdapter = new IAdapter() {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return IViewHolder.create(OrganizationSearchActivity.this, parent, R.layout.item_list_area_hospital);
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    IViewHolder iViewHolder = (IViewHolder) holder;
                    TextView areaNameText = iViewHolder.getView(R.id.tv_area_name);
                    IRecyclerView hospitalList = iViewHolder.getView(R.id.lv_area_hospital);
                    // The nested lists are configured again on every bind, so a rebind after
                    // refreshItem applies the current visibility and adapter.
                    hospitalList.setLayoutManager(new LinearLayoutManager(OrganizationSearchActivity.this));
                    hospitalList.setEnableRefresh(false);
                    hospitalList.setEnableLoadMore(false);
                    String names = "新乡区";
                    // Row 0 holds the AHAdapter groups, row 1 the area hospitals and row 2 the
                    // country hospitals. The "新乡区" default only shows for a position outside 0 to
                    // 2, which getItemCount never produces.
                    switch (position) {
                        case 0:
                            names = "新乡市";
                            hospitalList.setAdapter(cityAdapter);
                            hospitalList.setOnDataItemClickListener(cityClickListener);
                            break;
                        case 1:
                            names = "县级医院";
                            hospitalList.setAdapter(areaHospitalAdapter);
                            hospitalList.setOnDataItemClickListener(organizationClickListener);
                            break;
                        case 2:
                            names = "村级医院";
                            hospitalList.setAdapter(countryHospitalAdapter);
                            hospitalList.setOnDataItemClickListener(organizationClickListener);
                            break;
                    }
                    areaNameText.setText(names);
                    areaNameText.setTextColor(ContextCompat.getColor(OrganizationSearchActivity.this, R.color.colorPrimary));

                    if (selectedGroupIndex == position) {
                        hospitalList.setVisibility(View.VISIBLE);
                    } else {
                        hospitalList.setVisibility(View.GONE);
                    }
                }

                @Override
                public int getItemViewType(int position) {
                    // Each row gets its own view type, so RecyclerView never recycles one row's
                    // holder, with its nested list, for another row.
                    return position;
                }

                @Override
                public int getItemCount() {
                    // Always three rows, matching the three cases in onBindViewHolder.
                    return 3;
                }
            };
            resultList.setAdapter(groupAdapter);
            resultList.setLayoutManager(new LinearLayoutManager(this));
            resultList.setEnableRefresh(false);
            resultList.setEnableLoadMore(false);
            resultList.setOnDataItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.Adapter adapter, int position) {
                    // Toggles which row is expanded. Tapping the open row collapses it to -1, and
                    // tapping another row moves the expansion there. The rebind from refreshItem
                    // runs on a later layout pass, so it sees the new selectedGroupIndex.
                    int oldGroup = selectedGroupIndex;
                    groupAdapter.refreshItem(oldGroup);
                    if (selectedGroupIndex == position) {
                        selectedGroupIndex = -1;
                    } else {
                        selectedGroupIndex = position;
                        groupAdapter.refreshItem(selectedGroupIndex);
                    }
                }
            });

        } else {
            // Outside the special city the AHAdapter fills resultList directly. Pull-to-refresh
            // stays enabled here, while load-more is turned off.
            cityAdapter = new AHAdapter(this, new AHAdapter.OnOrganizationSelectListener() {
                @Override
                public void onOrganizationSelect(Organization organization) {
                    finishWithOrganization(organization);
                }
            });
            resultList.setAdapter(cityAdapter);
            resultList.setLayoutManager(new LinearLayoutManager(this));
            resultList.setEnableLoadMore(false);
            resultList.setOnDataItemClickListener(cityClickListener);

        }

        // Refresh and load-more both re-run the full query. There is no paging, so each pull
        // replaces the whole data set.
        resultList.setOnPullActionListener(new BaseRefreshAndLoadRecyclerView.OnPullActionListener() {
            @Override
            public void onRefresh() {
                loadOrganizations();
            }

            @Override
            public void onLoadMore() {
                loadOrganizations();
            }
        });

    }

    // 点击市
    private int selectedCityIndex = 0;
    /**
     * selectedCityIndex starts at 0, so the first tap on row 0 clears the selection to -1, while a
     * tap on any other row selects it.
     */
    OnItemClickListener cityClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.Adapter adapter, int position) {
            // Tapping the already selected group collapses it. Any other tap moves the selection
            // to that group.
            if (position == selectedCityIndex) {
                selectedCityIndex = -1;
                cityAdapter.setSelectedPosition(-1);
            } else {
                selectedCityIndex = position;
                cityAdapter.setSelectedPosition(selectedCityIndex);
            }
        }
    };

    // 点击区医院
    OnItemClickListener organizationClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.Adapter adapter, int position) {
            // Only the nested OrgAdapter lists lead to a result. A tap from any other adapter type
            // is ignored.
            if (adapter instanceof OrgAdapter) {
                OrgAdapter orgAdapter = (OrgAdapter) adapter;
                Organization organization = orgAdapter.getItem(position);
                finishWithOrganization(organization);
            }
        }
    };
    // 点击区组别
    int selectedGroupIndex = -1;

    /**
     * 加载数据
     */
    private void loadOrganizations() {

        // Exactly one of cityQO and provinceQO ends up non-null, and that choice decides whether
        // organizations are grouped by area or by city below.
        ProvinceQO provinceQO = null;
        CityQO cityQO = null;
        AreaQO areaQO;
        String provinceId=null, cityId = null;
        // Both lookups are wrapped so that a null city or a city without a province leaves the id
        // null and lets the fallback below decide.
        try {
            cityId = city.getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            provinceId = city.getProvince().getId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Falls back to the province chosen in the picker when the city carries no province id.
        if (TextUtils.isEmpty(provinceId)) {
            provinceId = province.getId();
        }

        // A city id wins over a province id. For example, city "410700" with province "41" queries
        // by city only.
        if (!TextUtils.isEmpty(cityId)) {
            cityQO = new CityQO();
            cityQO.setId(cityId);
        } else if (!TextUtils.isEmpty(provinceId)) {
            provinceQO = new ProvinceQO();
            provinceQO.setId(provinceId);
        } else {
            // With neither id there is nothing to query, so the load indicator is stopped and no
            // request is sent.
            toast("请选择您所在的城市!");
            resultList.finishLoad(true);
            return;
        }

        OrganizationQO organizationQO = new OrganizationQO();
        organizationQO.setResultType(BaseQO.RESULT_TYPE_LIST);
        // Asks for every organization of the region in one list result. This is why refresh and
        // load-more both reload everything.
        organizationQO.setSearchAllOrg(true);
        organizationQO.setProvinceQO(provinceQO);
        organizationQO.setCityQO(cityQO);
        organizationQO.setHead(PostEngine.getRequestHead());
        // Parses on the computation scheduler, then stores and splits the results on the main
        // thread, because that step writes activity fields and adapters.
        Observable<List<Organization>> organizationObservable = PostEngine.getNetPOSTResultObservable("/organization/query",
                JsonUtils.toJson(organizationQO)).observeOn(Schedulers.computation()).map(new Function<Object, List<Organization>>() {
            @Override
            public List<Organization> apply(Object o) {
                JSONResultO posterO = (JSONResultO) o;
                return posterO.getList(Organization.class);
            }
        }).filter(new Predicate<List<Organization>>() {
            @Override
            public boolean test(List<Organization> organizationList) {
                Log.i("PostEngine", "filter size==" + organizationList.size());
                // An empty result emits nothing. The zip further down then completes without
                // onNext, so the existing list is kept and only finishLoad(false) runs.
                return organizationList.size() > 0;
            }
        }).observeOn(AndroidSchedulers.mainThread()).map(new Function<List<Organization>, List<Organization>>() {
            @Override
            public List<Organization> apply(List<Organization> organizationList) {
                // Keeps the full list so the keyword filter works on what this query returned.
                allOrganizations = organizationList;
                if (null != areaHospitalAdapter) {
                    // 新乡
                    if (TextUtils.equals(city.getId(), "410700")) {
                        List<Organization> areaHospitals = new ArrayList<>();
                        List<Organization> countryHospitals = new ArrayList<>();
                        // An organization flagged as an area hospital goes only to the area list,
                        // even if it is also flagged as a country hospital. One with neither flag
                        // goes to neither list, and one whose flag read throws is skipped.
                        for (int i = 0; i < allOrganizations.size(); i++) {
                            Organization organization = allOrganizations.get(i);
                            try {
                                boolean isAreaHospital = organization.getAreaHospital();
                                if (isAreaHospital) {
                                    areaHospitals.add(organization);
                                } else {
                                    boolean isCountryHostpial = organization.getCountryHospital();
                                    if (isCountryHostpial) {
                                        countryHospitals.add(organization);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        areaHospitalAdapter.setDataList(areaHospitals);
                        countryHospitalAdapter.setDataList(countryHospitals);
                    }

                }
                // The full list is passed on to the zip, which groups it for cityAdapter.
                return allOrganizations;
            }
        }).observeOn(Schedulers.io());

        // Both branches build an observer with the same handling. Each casts the zipped value to
        // the AreaGroup list for cityAdapter.
        Observer observer;

        if (TextUtils.equals(cityId, "410700")) {
            observer = new Observer() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Object object) {
                    // The zip emits at most once, so each load replaces cityAdapter's data in one
                    // step.
                    List<AHAdapter.AreaGroup> groupList = (List<AHAdapter.AreaGroup>) object;
                    cityAdapter.setDataList(groupList);

                }

                @Override
                public void onError(Throwable e) {
                    // Network or mapping errors end the load as failed and show the error message.
                    resultList.loadFailed();
                    toast(e.getMessage());
                }

                @Override
                public void onComplete() {
                    // Runs after a successful emission and also after an empty result was filtered
                    // out. Either way the pull indicator is stopped.
                    resultList.finishLoad(false);

                }
            };
        } else {
            observer = new Observer() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Object object) {
                    List<AHAdapter.AreaGroup> groupList = (List<AHAdapter.AreaGroup>) object;
                    cityAdapter.setDataList(groupList);

                }

                @Override
                public void onError(Throwable e) {
                    resultList.loadFailed();
                    toast(e.getMessage());
                }

                @Override
                public void onComplete() {
                    resultList.finishLoad(false);

                }
            };
        }

        // With a city id, the organizations are grouped by that city's areas. Otherwise, with only
        // a province id, they are grouped by that province's cities.
        if (null != cityQO) {
            areaQO = new AreaQO();
            areaQO.setResultType(BaseQO.RESULT_TYPE_LIST);
            areaQO.setCityQO(cityQO);
            areaQO.setHead(PostEngine.getRequestHead());
            Observable<List<Area>> areaObservable = PostEngine.getNetPOSTResultObservable("/address/area/query",
                    JsonUtils.toJson(areaQO)).observeOn(Schedulers.computation()).map(new Function<Object, List<Area>>() {
                @Override
                public List<Area> apply(Object o) {
                    JSONResultO posterO = (JSONResultO) o;
                    return posterO.getList(Area.class);
                }
            }).filter(new Predicate<List<Area>>() {
                @Override
                public boolean test(List<Area> areaList) {
                    return areaList.size() > 0;
                }
            }).map(new Function<List<Area>, List<Area>>() {
                @Override
                public List<Area> apply(List<Area> areaList) {
                    // Adds a synthetic first area with no id, carrying the first area's city.
                    // buildAreaGroups treats an empty id as "organizations in this city with no
                    // area".
                    Area areaZero = areaList.get(0);
                    Area area = new Area();
                    area.setCity(areaZero.getCity());
                    Log.e("PostEngine", "first area==" + JsonUtils.toJson(areaZero));
                    // The synthetic group is named "市直" for city "410700" and takes the city's own
                    // name for any other city.
                    if (TextUtils.equals(areaZero.getCity().getId(), "410700")) {
                        area.setName("市直");
                    } else {
                        area.setName(areaZero.getCity().getName());
                    }

                    // Inserted at index 0, so the city-level group always comes first.
                    areaList.add(0, area);
                    return areaList;
                }
            });
            // Zip waits for one area list and one organization list and pairs them. If either
            // stream was filtered out as empty, no groups are emitted.
            Observable.zip(areaObservable, organizationObservable, new BiFunction<List<Area>, List<Organization>, List<AHAdapter.AreaGroup>>() {
                @Override
                public List<AHAdapter.AreaGroup> apply(List<Area> areas, List<Organization> organizations) {
                    return buildAreaGroups(areas, organizations);

                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

        } else {
            // The province is the only filter here, so the response lists that province's cities.
            CityQO cityQueryQO = new CityQO();
            cityQueryQO.setResultType(BaseQO.RESULT_TYPE_LIST);
            cityQueryQO.setProvinceQO(provinceQO);
            cityQueryQO.setHead(PostEngine.getRequestHead());
            Observable<List<City>> cityObservable = PostEngine.getNetPOSTResultObservable("/address/city/query",
                    JsonUtils.toJson(cityQueryQO)).observeOn(Schedulers.computation()).map(new Function<Object, List<City>>() {
                @Override
                public List<City> apply(Object o) {
                    JSONResultO posterO = (JSONResultO) o;
                    return posterO.getList(City.class);
                }
            }).filter(new Predicate<List<City>>() {
                @Override
                public boolean test(List<City> cityList) {
                    return cityList.size() > 0;
                }
            }).map(new Function<List<City>, List<City>>() {
                @Override
                public List<City> apply(List<City> cityList) {
                    // Adds a synthetic first city with no id, carrying the first city's province
                    // and named after that province. buildCityGroups uses the empty id to collect
                    // organizations that have no city.
                    City cityZero = cityList.get(0);
                    City city = new City();
                    city.setProvince(cityZero.getProvince());
                    city.setName(cityZero.getProvince().getName());
                    city.setBdName(cityZero.getProvince().getName());
                    cityList.add(0, city);
                   return cityList;
                    }
            });
            // Pairs the province's cities with its organizations. The result goes to the same
            // observer as the area branch.
            Observable.zip(cityObservable, organizationObservable, new BiFunction<List<City>, List<Organization>, List<AHAdapter.AreaGroup>>() {
                @Override
                public List<AHAdapter.AreaGroup> apply(List<City> cities, List<Organization> organizations) {
                    return buildCityGroups(cities, organizations);

                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        }
    }

    /**
     * Builds one group per city, in list order, keeping groups that end up empty. For example,
     * cities [synthetic P, A] with orgs x(P, no city) and y(P, A) give P:[x] and A:[y].
     */
    private static List<AHAdapter.AreaGroup> buildCityGroups(List<City> cities, List<Organization> organizations) {

        List<AHAdapter.AreaGroup> groupList = new ArrayList<>();
        for (City city : cities) {
            AHAdapter.AreaGroup areaGroup = new AHAdapter.AreaGroup();
            String cityId = city.getId();
            List<Organization> groupOrganizations = new ArrayList<>();
            for (Organization organization : organizations) {
                // An empty city id marks the synthetic province row. It matches organizations in
                // the same province whose city id is missing or unreadable.
                if (TextUtils.isEmpty(cityId)) {
                    String provinceId = city.getProvince().getId();
                    String orgProId = organization.getAddress().getProvince().getId();
                    String orgCityId = null;
                    try {
                        orgCityId = organization.getAddress().getCity().getId();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Requires a non-empty province id, so two missing ids never count as a match.
                    if (TextUtils.equals(provinceId, orgProId) && !TextUtils.isEmpty(provinceId)
                            && TextUtils.isEmpty(orgCityId)) {
                        groupOrganizations.add(organization);
                    }
                } else {
                    // For a real city, only an exact, non-empty city id match puts an organization
                    // into the group.
                    String orgCityId = organization.getAddress().getCity().getId();
                    if (TextUtils.equals(orgCityId, cityId) && !TextUtils.isEmpty(cityId)) {
                        groupOrganizations.add(organization);
                    }
                }
            }
            try {
                // The synthetic row is labelled with its province name.
                String type = city.getName();
                if (TextUtils.isEmpty(cityId)) {
                    type = city.getProvince().getName();
                }
                areaGroup.setType(type);
                areaGroup.setOrganizationList(groupOrganizations);
                groupList.add(areaGroup);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return groupList;
    }

    /**
     * Builds one group per area, in list order, keeping groups that end up empty. An organization
     * whose address cannot be read is skipped for that group rather than aborting the build.
     */
    private static List<AHAdapter.AreaGroup> buildAreaGroups(List<Area> areas, List<Organization> organizations) {
        List<AHAdapter.AreaGroup> groupList = new ArrayList<>();
        for (int i = 0; i < areas.size(); i++) {
            Area area = areas.get(i);
            AHAdapter.AreaGroup areaGroup = new AHAdapter.AreaGroup();
            String areaId = area.getId();
            List<Organization> groupOrganizations = new ArrayList<>();
            for (Organization organization : organizations) {

                // An empty area id marks the synthetic city-level row. It takes organizations in
                // the same city whose area id is missing or unreadable.
                if (TextUtils.isEmpty(areaId)) {
                    try {
                        String cityId = area.getCity().getId();
                        String orgCityId = organization.getAddress().getCity().getId();
                        String orgAreaId = null;
                        try {
                            orgAreaId = organization.getAddress().getArea().getId();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Requires a non-empty city id, so two missing ids never count as a match.
                        if (TextUtils.equals(cityId, orgCityId)
                                && !TextUtils.isEmpty(cityId)
                                && TextUtils.isEmpty(orgAreaId)) {
                            groupOrganizations.add(organization);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    try {
                        // For a real area, only an exact, non-empty area id match puts an
                        // organization into the group.
                        String orgAreaId = organization.getAddress().getArea().getId();
                        if (TextUtils.equals(orgAreaId, areaId)
                                && !TextUtils.isEmpty(areaId)) {
                            groupOrganizations.add(organization);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            try {
                // The group label is the area name, or for the synthetic row the city-level name
                // chosen when it was inserted.
                areaGroup.setType(area.getName());
                areaGroup.setOrganizationList(groupOrganizations);
                groupList.add(areaGroup);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        return groupList;
    }

    // 根据关键词过滤医院
    private List<Organization> filterOrganizations(String keyword) {
        // Returns null when nothing is loaded or the keyword is empty, so callers check for null
        // as well as for size.
        List<Organization> filteredHospitals = null;
        if (null != allOrganizations && allOrganizations.size() != 0
                && !TextUtils.isEmpty(keyword)) {
            filteredHospitals = new ArrayList<>();
            // Each round drops one more character from each end. For "abc" the rounds test the
            // pairs ("abc","abc"), ("ab","bc") and ("a","c"), and the loop stops at the first
            // round with any match.
            for (int key_i = 0; key_i < keyword.length(); key_i++) {
                // For a round, the prefix keeps the first length minus key_i characters and the
                // suffix drops the first key_i characters. Both are at least one character long.
                String prefix = keyword.substring(0, keyword.length() - key_i);
                String suffix = keyword.substring(key_i, keyword.length());

                for (int i = 0; i < allOrganizations.size(); i++) {
                    Organization organization = allOrganizations.get(i);
                    String hosName = organization.getName();
                    if (!TextUtils.isEmpty(hosName)) {
                        // Matches both ways, so a name shorter than the prefix also matches when the
                        // prefix contains it.
                        if (hosName.contains(prefix) || prefix.contains(hosName)) {
                            filteredHospitals.add(organization);
                        } else if (hosName.contains(suffix) || suffix.contains(hosName)) {
                            filteredHospitals.add(organization);
                        }
                    }

                }
                // Stopping at the first round that matched keeps the list free of duplicates,
                // because the else-if adds each organization at most once per round.
                if (filteredHospitals.size() > 0) {
                    break;
                }

            }

        }

        // An empty list here means no round matched any name.
        return filteredHospitals;
    }

    /**
     * Hands the organization back as JSON under "hospital_data" and closes the activity. Every
     * selection path ends here.
     */
    final void finishWithOrganization(Organization organization) {
        Intent intent = new Intent();
        intent.putExtra("hospital_data", JsonUtils.toJson(organization));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Clearing the text triggers afterTextChanged, which hides the clear button and the match
        // list again.
        if (id == R.id.img_hospital_name_clear) {
            hospitalNameEdit.setText("");

        } else if (id == R.id.tv_hospital_submit) {
            // Submitting free text returns a new Organization with only its name set. An empty
            // field shows a prompt instead.
            String name = hospitalNameEdit.getText().toString();
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showToast(this, "请输入您所在的单位名称!");

            } else {
                Organization organization = new Organization();
                organization.setName(name);
                finishWithOrganization(organization);
            }


        }
    }

}
