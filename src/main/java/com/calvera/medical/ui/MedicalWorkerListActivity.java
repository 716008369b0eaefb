/*
 * Shows a paged, pull-to-refresh list of medical workers filtered by keyword, area, hospital and
 * office, and lets the user open a worker's profile or start a chat with them. The office and
 * keyword filters come in through the intent and the city comes from saved prefs. Three picker
 * screens change the filters, and their results arrive in onActivityResult, which restarts loading
 * at page 1. loadPage builds a MedicalWorkerQO from the current filter fields, posts it and fills
 * the adapter, and finishLoad then closes both refresh indicators and tells the list view whether
 * more pages exist. pageNo, hasMoreData and selectedPosition are shared by the refresh callbacks,
 * the scroll listener and the response handler.
 */
package com.calvera.medical.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.calvera.baselibrary.utils.ToastUtils;
import com.calvera.baselibrary.utils.PhoneUtil;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.store.ConfigPrefs;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.base.entity.City;
import com.calvera.baselibrary.model.base.qo.CityQO;
import com.calvera.baselibrary.model.base.qo.ProvinceQO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.hospital.entity.AdministrativeOffice;
import com.calvera.baselibrary.model.hospital.entity.Hospital;
import com.calvera.baselibrary.model.user.entity.MedicalWorker;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.model.user.qo.MedicalWorkerQO;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshBase;
import com.calvera.baseresource.view.pullrefresh.PullToRefreshListView;
import com.calvera.im.common.CCPAppManager;
import com.calvera.medical.MedicalWorkerURL;
import com.calvera.medical.R;
import com.calvera.medical.adapter.DoctorSearchAdapter2;
import com.fendarel.RouterUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 医务人员列表
 */

public class MedicalWorkerListActivity extends BaseActivity implements View.OnClickListener {
    // 返回顶部
    ImageButton toTopButton;
    
    // 列表视图(专家列表)
    ListView listView;
    DoctorSearchAdapter2 adapter;
    /**
     * Index of the first visible row, updated on every scroll; -1 means none. A pull-down refresh
     * and an empty page 1 set it back to -1, and a non-empty page 1 sets it to 0.
     */
    int selectedPosition = -1;
    /**
     * Last page requested; pull-up increments it before loading, and loadPage stores the page it
     * was called with.
     */
    int pageNo = 1;
    private int pageSize = 10;
    /**
     * Becomes false once the server reports the last page or a request fails; a load of page 1
     * resets it to true, and while it is false every later page load returns at once.
     */
    private boolean hasMoreData = true;

    private TextView areaView;      // 选择城市
    private TextView hospitalView;  // 选择医院
    private TextView officeView;   // 选择科室
    /**
     * Text of the office filter as laid out, restored when the office picker returns no child
     * office.
     */
    private CharSequence officeDefaultLabel;

    private City city;
    private Hospital hospital;
    private AdministrativeOffice parentOffice;// 一级科室分类
    private AdministrativeOffice childOffice;// 科室
    private String keyword;

    private PullToRefreshListView refreshListView;// 下拉刷新 滑动列表名称
    /**
     * Formats the last-updated label as month-day hour:minute.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.medical_activity_list);

        showTitleBack();

        //获得科室
        Intent intent = getIntent();
        // The office filter is passed in as JSON; the same extra keys are used when sending to and
        // reading back from MedicalWorkerOfficeActivity.
        parentOffice = JsonUtils.fromJson(intent.getStringExtra("office_parent"), AdministrativeOffice.class);
        childOffice = JsonUtils.fromJson(intent.getStringExtra("office_child"), AdministrativeOffice.class);

        // 关键词
        keyword = getIntent().getStringExtra("key");
        // A non-empty keyword is shown in the title and later sent as the search text.
        if (!TextUtils.isEmpty(keyword)) {
            setTitle("搜索\"" + keyword + "\"");
        }

        //获得城市
        if (this.city == null) {
            // The city falls back to the one saved in ConfigPrefs; it may still be null, which
            // means no area filter and the whole-province label.
            this.city = ConfigPrefs.getCity(this);
        }

        //返回顶部
        toTopButton = findViewById(R.id.iv_to_top);
        toTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.setSelection(0);
            }
        });

        // 返回列表视图
        refreshListView = findViewById(R.id.list_doctor_search);
        refreshListView.setScrollLoadEnabled(true);
        refreshListView.setPullRefreshEnabled(true);
        listView = refreshListView.getRefreshableView();

        // 自定义适配器，首次创建时自动下拉刷新
        if (this.adapter == null) {
            this.adapter = new DoctorSearchAdapter2(this);
            // A fresh adapter means nothing is loaded yet, so a pull-down refresh is started at
            // once as the first load of page 1.
            refreshListView.doPullRefreshing(true, 0L);
        }
        adapter.listener = new DoctorSearchAdapter2.OnChatClickListener() {
            @Override
            public void onChatClick(User user) {
                // Opens a chat with the tapped worker. A logged-out user is sent to login, and
                // tapping one's own entry does nothing. A blank name becomes null, and so does a
                // phone that fails the number check. Any exception thrown along the way is caught
                // and shown as the not-registered message.
                try{
                    String userId = UserPrefs.getUser(MedicalWorkerListActivity.this).getId();
                    if (TextUtils.isEmpty(userId)){
                        toLogin();
                        return;
                    }
                    if (TextUtils.equals(user.getId(),userId))return;
                    String title = user.getBaseInfo().getName().trim();
                    String phone = user.getContactInfo().getMobile();
                    if (TextUtils.isEmpty(title)){
                        title = null;
                    }
                    if (!PhoneUtil.isPhoneNumber(phone)){
                        phone = null;
                    }
                    CCPAppManager.startChattingAction(MedicalWorkerListActivity.this, phone.trim(), title, true);
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtils.showToast(MedicalWorkerListActivity.this,"对不起！\n当前医务人员还未注册，您可以先咨询其他医务人员!");
                }
            }
        };
        listView.setAdapter(adapter);
        // Restores the scroll position when one has been recorded.
        if (this.selectedPosition >= 0) {
            listView.setSelection(this.selectedPosition);
        }

        // 获取筛选标题
        areaView = findViewById(R.id.tv_doctor_area);
        hospitalView = findViewById(R.id.tv_doctor_hospital);
        officeView = findViewById(R.id.tv_doctor_office);
        officeDefaultLabel = officeView.getText();

        areaView.setOnClickListener(this);
        hospitalView.setOnClickListener(this);
        officeView.setOnClickListener(this);

        updateAreaLabel();

        // Only the labels are set here; the filter values themselves are read by loadPage.
        if(childOffice!=null){
            officeView.setText(childOffice.getName());
        }
        if(hospital!=null){
            hospitalView.setText(hospital.getName());
        }

        // 列表事件监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                /**
                 * 跳转地址
                 */
                switch (adapter.getItem(position).getAuthRealm()){
                    // Base-realm workers open the basic info page and professional-realm workers
                    // open the other info page, both keyed by the worker id; any other realm does
                    // nothing.
                    case MedicalWorker.AUTH_REALM_BASE:
                        RouterUtils.getInstance().openUri(RouterPaths.userMedicalWorkerInfo + "?action_type=open_medical_user_info" + "&medical_worker_id=" + adapter.getItem(position).getId());
                        break;
                    case MedicalWorker.AUTH_REALM_PROFESSIONAL:
                        RouterUtils.getInstance().openUri(RouterPaths.userMedicalWorkerZCInfo + "?action_type=open_medical_user_info" + "&medical_worker_id=" + adapter.getItem(position).getId());
                        break;
                    default:
                        break;
                }
            }
        });

        // 加载专家列表
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh() {
                // Pull-down reloads from page 1, which also re-enables paging.
                loadPage(1);
                MedicalWorkerListActivity.this.selectedPosition = -1;
            }

            @Override
            public void onPullUpToRefresh() {
                // Pull-up asks for the page after the last one requested.
                MedicalWorkerListActivity.this.pageNo++;
                loadPage(MedicalWorkerListActivity.this.pageNo);
            }
        });

        // 滑动监听
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The back-to-top button shows once the first row has scrolled off.
                if (firstVisibleItem > 0) {
                    toTopButton.setVisibility(View.VISIBLE);
                } else {
                    toTopButton.setVisibility(View.GONE);
                }
                MedicalWorkerListActivity.this.selectedPosition = firstVisibleItem;
            }
        });

        updateRefreshTime();

    }

    /**
     * 更新区域显示
     */
    private void updateAreaLabel() {
        // A missing city, or a city without a name, shows the whole-province text.
        String area = "全省";
        if (this.city != null && !TextUtils.isEmpty(this.city.getName())) {
            area = this.city.getName();
        }
        areaView.setText(area);
    }

    /**
     * 更新医院显示
     */
    private void updateHospitalLabel() {
        // A null hospital is replaced by a placeholder that has only a name and no id, so loadPage
        // still skips the hospital filter and falls back to city or province.
        if (this.hospital == null) {
            // 全部医院
            this.hospital = new Hospital();
            this.hospital.setName("所有单位");
        }
        hospitalView.setText(this.hospital.getName());
    }

    /**
     * 加载专家列表
     *
     * @param pageNo 页码
     */
    final void loadPage(final int pageNo) {

        // Loading page 1 is a fresh start, so paging is allowed again whatever the last response
        // said.
        if (pageNo == 1) {
            this.hasMoreData = true;
        }

        // When no more data is expected the request is skipped, but the refresh indicators are
        // still closed and the time label is updated.
        if (!this.hasMoreData) {
            finishLoad();
            return;
        }

        this.pageNo = pageNo;

        //加载功能
        MedicalWorkerQO medicalWorkerQO = new MedicalWorkerQO();
        medicalWorkerQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        medicalWorkerQO.setPageNo(pageNo);
        medicalWorkerQO.setPageSize(pageSize);

        medicalWorkerQO.setFetchOnlineStatus(true);

        if (!TextUtils.isEmpty(this.keyword)) {
            medicalWorkerQO.setEsSearchContent(this.keyword);
        }


        //设置医院，未选医院时按城市或省份筛选
        if (this.hospital != null && this.hospital.getId() != null) {
            medicalWorkerQO.setHospitalId(this.hospital.getId());
        } else if (this.city != null && !TextUtils.isEmpty(this.city.getId())) {
            medicalWorkerQO.setFetchCity(true);
            CityQO cityQO = new CityQO();
            cityQO.setId(this.city.getId());
            medicalWorkerQO.setCityQO(cityQO);
        } else if (this.city != null && this.city.getProvince() != null && !TextUtils.isEmpty(city.getProvince().getId())) {
            medicalWorkerQO.setFetchProvince(true);
            ProvinceQO provinceQO = new ProvinceQO();
            provinceQO.setId(this.city.getProvince().getId());
            medicalWorkerQO.setProvinceQO(provinceQO);
        }

        //设置科室
        if (this.childOffice != null && this.childOffice.getId() != null) {
            medicalWorkerQO.setAdministrativeOfficeId(this.childOffice.getId());
        }

        PostEngine.requestObject(MedicalWorkerURL.QUERY_MEDICAL_WORKER, medicalWorkerQO, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                PaginationO medicalWorkerPaginationO = jsonResultO.getObject(PaginationO.class);
                List<MedicalWorker> items = medicalWorkerPaginationO.getList(MedicalWorker.class);
                // A response with no list counts as an empty page, so page 1 still clears the old
                // rows.
                if (items == null) {
                    items = new ArrayList<>();
                }
                // Uses the page this request asked for. Pages above 1 append, and page 1 replaces the
                // list and resets the saved position to 0, or -1 when the list is empty.
                if (pageNo > 1) {
                    adapter.addItems(items);
                } else {
                    adapter.setItems(items);
                    if (items.size() > 0) {
                        selectedPosition = 0;
                    } else {
                        selectedPosition = -1;
                    }
                }
                // The next pull-up is allowed only if this page was not the last.
                hasMoreData = !medicalWorkerPaginationO.isLastPage();
                finishLoad();
            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {
                // A failed request stops further paging until the next page-1 load.
                hasMoreData = false;
                finishLoad();
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int vid = v.getId();
        // Each filter label opens its picker with the current value as JSON; request codes 17
        // (area), 18 (hospital) and 406 (office) are matched in onActivityResult.
        if (vid == R.id.tv_doctor_area) {
            // 选择区域
            Intent intent = new Intent();
            intent.putExtra("city_data", JsonUtils.toJson(this.city));
            RouterUtils.getInstance().openUriForResult(this, RouterPaths.userLocationChange + "?action_type=select_city", 17, intent);
        } else if (vid == R.id.tv_doctor_hospital) {
            // 选择机构
            Intent intent = new Intent();
            // Province and city are added only when known, while the hospital extra is always
            // added.
            if (this.city != null && this.city.getProvince() != null) {
                intent.putExtra("PROVINCE_KEY", JsonUtils.toJson(this.city.getProvince()));
            }
            if (this.city != null && !TextUtils.isEmpty(this.city.getId())) {
                intent.putExtra("city_data", JsonUtils.toJson(this.city));
            }
            intent.putExtra("hospital_data", JsonUtils.toJson(this.hospital));
            RouterUtils.getInstance().openUriForResult(this, RouterPaths.userHospitalDoctor, 18, intent);
        } else if (vid == R.id.tv_doctor_office) {
            // 选择科室
            Intent intent = new Intent(this, MedicalWorkerOfficeActivity.class);
            intent.putExtra("office_child", JsonUtils.toJson(this.childOffice));
            intent.putExtra("office_parent", JsonUtils.toJson(this.parentOffice));
            startActivityForResult(intent, 406);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or data-less results change nothing. Any other OK result, whatever its request
        // code, reloads from page 1 with the updated filters.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 406:
                    // 科室改变
                    this.childOffice = JsonUtils.fromJson(data.getStringExtra("office_child"), AdministrativeOffice.class);
                    this.parentOffice = JsonUtils.fromJson(data.getStringExtra("office_parent"), AdministrativeOffice.class);
                    // A null office result drops the office filter and restores the default label.
                    if (this.childOffice != null) {
                        officeView.setText(this.childOffice.getName());
                    } else {
                        officeView.setText(officeDefaultLabel);
                    }
                    break;
                case 17:
                    // 地区改变
                    this.city = JsonUtils.fromJson(data.getStringExtra("city_data"), City.class);
                    updateAreaLabel();
                    // 地区改变机构置空
                    this.hospital = null;
                    updateHospitalLabel();
                    break;
                case 18:
                    // 医院改变
                    this.hospital = JsonUtils.fromJson(data.getStringExtra("hospital_data"), Hospital.class);
                    updateHospitalLabel();
                    break;
            }
            loadPage(1);
        }
    }

    /**
     * Ends both pull directions because the same path serves refresh and load-more, then passes
     * hasMoreData on to the list view.
     */
    private void finishLoad() {
        this.refreshListView.onPullDownRefreshComplete();
        this.refreshListView.onPullUpRefreshComplete();
        this.refreshListView.setHasMoreData(this.hasMoreData);
        updateRefreshTime();
    }

    private void updateRefreshTime() {
        long currentTime = System.currentTimeMillis();
        String timeStr = 0L == currentTime ? "" : this.dateFormat.format(new Date(currentTime));
        this.refreshListView.setLastUpdatedLabel(timeStr);
    }

}
