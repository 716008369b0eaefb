/*
 * Lists medical organizations for one area. A fixed two-level tree of organization types fills
 * orgRecycler, and picking a type fetches that type's organizations for the area into the
 * AHAdapter. Typing a keyword swaps in searchRecycler and runs a name-like query. Both paths go
 * through queryOrganizations. Which list a response fills depends on searchRecycler's visibility
 * when the response arrives. Choosing an organization opens the hospital detail route or the
 * organization detail route, depending on its orgType.
 */
package com.calvera.user.ui.hospital;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.base.entity.Area;
import com.calvera.baselibrary.model.base.entity.City;
import com.calvera.baselibrary.model.base.qo.AreaQO;
import com.calvera.baselibrary.model.base.qo.CityQO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.organization.entity.Organization;
import com.calvera.baselibrary.model.organization.qo.OrganizationQO;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.base.BaseSearchActivity;
import com.calvera.baseresource.view.recyclerview.IRecyclerView;
import com.calvera.baseresource.view.recyclerview.listener.OnItemClickListener;
import com.calvera.user.R;
import com.calvera.user.ui.hospital.adapter.AHAdapter;
import com.calvera.user.ui.hospital.adapter.OrgAdapter;
import com.fendarel.RouterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区机构列表页
 */
public class OrganizationNearbyActivity extends BaseSearchActivity implements AHAdapter.OnOrganizationSelectListener {

    /**
     * Both come from JSON intent extras; if either parses to null, the activity finishes in
     * onCreate.
     */
    private Area area;
    private City city;

    private IRecyclerView orgRecycler;
    /**
     * 已选择的机构类型位置。
     */
    int selectedTypePosition = 0;
    /**
     * 机构类型列表
     */
    private List<AHAdapter.AreaGroup> typeItems = new ArrayList<>();
    /**
     * Holds the type tree. Organizations fetched for each type are added into it, so it also works
     * as a per-type cache.
     */
    AHAdapter typeAdapter;

    private IRecyclerView searchRecycler;
    OrgAdapter searchAdapter;

    private TextView searchEntry;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        area = JsonUtils.fromJson(getIntent().getStringExtra("area_data"), Area.class);
        city = JsonUtils.fromJson(getIntent().getStringExtra("city_data"), City.class);
        if (area == null || city == null) {
            toast("需指定地区");
            finish();
            return;
        }
        setContentView(R.layout.activity_organization_nearby);

        showTitleBack();
        String title = "市直医院";
        // The fallback title 市直医院 is kept only if area.getName() throws.
        try {
            title = area.getName() + "医院";
        } catch (Exception ignore) {
        }
        setTitle(title);
        hideTitleRightText();

        // 机构类型列表控件。
        orgRecycler = findViewById(R.id.loc_recycler_organization);
        orgRecycler.setEnableLoadMore(false);
        orgRecycler.setEnableRefresh(false);

        // The tree is built only once. Each id is the orgType value sent to the server: tapping
        // 二级医疗机构 queries orgType "2", and 乡镇卫生院 queries "town_hospital". The parent groups 一级医疗机构
        // and 其他医疗机构 have no id and carry child types in their orgItemList.
        if (typeAdapter == null) {
            typeAdapter = new AHAdapter(this, this);
            List<AHAdapter.AreaGroup> organizationList;

            AHAdapter.AreaGroup areaGroup = new AHAdapter.AreaGroup();
            areaGroup.setType("一级医疗机构");
            organizationList = new ArrayList<>();

            AHAdapter.AreaGroup areaGroup1 = new AHAdapter.AreaGroup();
            areaGroup1.setType("一级医院");
            areaGroup1.setId("1");
            organizationList.add(areaGroup1);

            AHAdapter.AreaGroup areaGroup2 = new AHAdapter.AreaGroup();
            areaGroup2.setType("社区服务中心");
            areaGroup2.setId("community_service_center");
            organizationList.add(areaGroup2);

            AHAdapter.AreaGroup areaGroup3 = new AHAdapter.AreaGroup();
            areaGroup3.setType("乡镇卫生院");
            areaGroup3.setId("town_hospital");
            organizationList.add(areaGroup3);

            areaGroup.setOrgItemList(organizationList);
            typeItems.add(areaGroup);

            AHAdapter.AreaGroup areaGroup4 = new AHAdapter.AreaGroup();
            areaGroup4.setType("二级医疗机构");
            areaGroup4.setId("2");
            typeItems.add(areaGroup4);

            AHAdapter.AreaGroup areaGroup5 = new AHAdapter.AreaGroup();
            areaGroup5.setId("3");
            areaGroup5.setType("三级医疗机构");
            typeItems.add(areaGroup5);

            AHAdapter.AreaGroup areaGroup6 = new AHAdapter.AreaGroup();
            areaGroup6.setType("其他医疗机构");

            organizationList = new ArrayList<>();

            AHAdapter.AreaGroup community_service_station = new AHAdapter.AreaGroup();
            community_service_station.setType("社区卫生服务站");
            community_service_station.setId("community_service_station");
            organizationList.add(community_service_station);

            AHAdapter.AreaGroup village_clinic = new AHAdapter.AreaGroup();
            village_clinic.setType("村卫生室");
            village_clinic.setId("village_clinic");
            organizationList.add(village_clinic);

            areaGroup6.setOrgItemList(organizationList);
            typeItems.add(areaGroup6);

            AHAdapter.AreaGroup areaGroup7 = new AHAdapter.AreaGroup();
            areaGroup7.setType("疾病预防控制机构");
            areaGroup7.setId("disease_control_prevention");
            typeItems.add(areaGroup7);
            AHAdapter.AreaGroup areaGroup8 = new AHAdapter.AreaGroup();
            areaGroup8.setType("卫生计生监督机构");
            areaGroup8.setId("regulator");
            typeItems.add(areaGroup8);
            AHAdapter.AreaGroup areaGroup9 = new AHAdapter.AreaGroup();
            areaGroup9.setType("其他卫生计生单位");
            areaGroup9.setId("other");
            typeItems.add(areaGroup9);

            typeAdapter.setData(typeItems);
        }
        orgRecycler.setAdapter(typeAdapter);
        orgRecycler.setOnDataItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, int position) {
                // Tapping the selected row again clears the selection without querying.
                if (position == selectedTypePosition) {
                    selectedTypePosition = -1;
                    typeAdapter.setSelectedPosition(-1);
                } else {
                    selectedTypePosition = position;
                    typeAdapter.setSelectedPosition(position);
                    AHAdapter.AreaGroup group = typeAdapter.getItem(position);
                    List<Organization> organizations = group.getOrganizationList();
                    String type = group.getId();
                    // A type is fetched only while it has no organizations yet, so each type loads
                    // once. For a group without an id, queryOrganizations gets two empty arguments
                    // and returns without a request.
                    if (organizations == null || organizations.size() == 0) {
                        queryOrganizations(type, null);
                    }
                }
            }
        });
        // Handles child types picked inside the adapter with the same fetch-once rule. Results are
        // still added at selectedTypePosition.
        typeAdapter.setOnOrgTypeSelected(new AHAdapter.OrgTypeSelectedListener() {
            @Override
            public void onOrgTypeSelected(AHAdapter.AreaGroup group) {
                List<Organization> organizations = group.getOrganizationList();
                String type = group.getId();
                if (organizations == null || organizations.size() == 0) {
                    queryOrganizations(type, null);
                }
            }
        });

        searchRecycler = findViewById(R.id.loc_recycler_organization_search);

        // Search results have their own adapter. Tapping one routes through
        // onOrganizationSelected, the same as picks made in the type adapter.
        if (searchAdapter == null) {
            searchAdapter = new OrgAdapter(this);
        }
        searchRecycler.setAdapter(searchAdapter);
        searchRecycler.setEnableRefresh(false);
        searchRecycler.setOnDataItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, int position) {
                Organization organization = searchAdapter.getItem(position);
                onOrganizationSelected(organization);
            }
        });

        searchEntry = findViewById(R.id.loc_tv_organization_search);
        searchEntry.setOnClickListener(this);
    }

    @Override
    protected final View createSearchView() {
        // Reuses the toolbar's search container instead of inflating a view, and gives it a
        // rounded background on first creation.
        if (searchView == null) {
            // 使用工具栏的搜索框
            searchView = findViewById(R.id.toolbar_search_container);
            // 设置圆角背景
            searchView.setBackgroundResource(R.drawable.base_bg_corner_light);
        }
        return searchView;
    }

    @Override
    protected final boolean isSearchEnabled() {
        return true;
    }

    @Override
    protected final void onSearchClicked() {

    }

    /**
     * A debounced keyword starts a name-like query. An empty keyword sends nothing and leaves the
     * current results in place.
     */
    @Override
    protected final void onDebouncedText(String keyword) {
        super.onDebouncedText(keyword);
        if (!TextUtils.isEmpty(keyword)) {
            queryOrganizations(null,keyword);
        }
    }

    /**
     * The lists swap on every keyword change, before any debounced query. This visibility also
     * decides where later responses go.
     */
    @Override
    protected final void onKeywordChanged(String keyword) {
        super.onKeywordChanged(keyword);

        if (!TextUtils.isEmpty(keyword)) {
            orgRecycler.setVisibility(View.GONE);
            searchRecycler.setVisibility(View.VISIBLE);
        } else {
            orgRecycler.setVisibility(View.VISIBLE);
            searchRecycler.setVisibility(View.GONE);
        }
    }

    @Override
    protected final void onSearch(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            queryOrganizations(null,keyword);
        }
    }

    /**
     * An orgType of "hospital" opens the hospital detail route with hospital_id. Any other type,
     * including null, opens the organization route with organization_id.
     */
    @Override
    public final void onOrganizationSelected(Organization organization) {
        // 跳转到医院或机构详情页。
        if (TextUtils.equals(organization.getOrgType(), "hospital")) {
            RouterUtils.getInstance().openUri(RouterPaths.userHospitalDetail
                    + "?hospital_id=" + organization.getId());
        } else {
            RouterUtils.getInstance().openUri(RouterPaths.userOrganizationDetail
                    + "?organization_id=" + organization.getId());
        }
    }

    /**
     * A non-empty orgType wins, and the keyword is then ignored. With neither set, the method
     * returns before showing the progress dialog. Example: ("2", null) filters by type 2 within
     * the area, and (null, "人民") matches names containing that keyword. The area filter is used
     * when area is set, otherwise the city filter.
     */
    final void queryOrganizations(String orgType, String keyword) {
        OrganizationQO organizationQO = new OrganizationQO();
        organizationQO.setResultType(BaseQO.RESULT_TYPE_LIST);
        if (area != null) {
            AreaQO areaQO = new AreaQO();
            areaQO.setId(area.getId());
            organizationQO.setAreaQO(areaQO);
        } else {
            CityQO cityQO = new CityQO();
            cityQO.setId(city.getId());
            organizationQO.setCityQO(cityQO);
        }
        if (!TextUtils.isEmpty(orgType)) {
            organizationQO.setOrgType(orgType);
        } else if (TextUtils.isEmpty(keyword)) {
            return;
        } else {
            organizationQO.setName(keyword);
            organizationQO.setNameLike(true);
        }
        showProgressDialog();
        PostEngine.requestObject("/organization/org/query", organizationQO, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                dismissProgressDialog();
                List<Organization> organizations = resultO.getList(Organization.class);
                // The target list is chosen by visibility when the response arrives, not when the
                // request was sent.
                if (searchRecycler.getVisibility() == View.VISIBLE) {
                    searchAdapter.setData(organizations);
                    searchRecycler.setLoading(false);
                } else {
                    // Results are added at selectedTypePosition as it stands at response time. A
                    // row tapped while the request is in flight can change which group receives
                    // them.
                    typeAdapter.addOrganizations(selectedTypePosition, organizations);
                }
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                dismissProgressDialog();
                // On failure only the search list's loading state is reset. The server message is
                // toasted for both lists.
                if (searchRecycler.getVisibility() == View.VISIBLE) {
                    searchRecycler.setLoading(false);
                }
                toast(resultO.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The search entry reruns the current keyword from the base class, and onSearch ignores it
        // when it is empty.
        if (v.getId() == R.id.loc_tv_organization_search) {
            onSearch(keyword);
        }
    }
}
