/*
 * Shows a paged doctor list filtered by location, hospital, office, sort order and an optional
 * search key, and opens detail or chat screens from it. onCreate reads the office and key extras,
 * fills placeholder location objects, wires the list's pull, scroll, touch and item listeners,
 * then requests page 1. loadDoctors builds a MedicalWorkerQO from the shared filter fields and
 * either replaces or appends adapter data, tracking pageNo and hasNextPage across calls. The four
 * filter labels open picker screens, and onActivityResult stores the returned JSON into the same
 * fields, refreshes the labels and reloads from page 1.
 */
package com.calvera.doctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.base.entity.Area;
import com.calvera.baselibrary.model.base.entity.City;
import com.calvera.baselibrary.model.base.entity.Province;
import com.calvera.baselibrary.model.base.qo.AreaQO;
import com.calvera.baselibrary.model.base.qo.CityQO;
import com.calvera.baselibrary.model.base.qo.ProvinceQO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.hospital.entity.AdministrativeOffice;
import com.calvera.baselibrary.model.hospital.entity.Hospital;
import com.calvera.baselibrary.model.user.entity.MedicalWorker;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.model.user.qo.MedicalWorkerQO;
import com.calvera.baselibrary.store.ConfigPrefs;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.baselibrary.utils.PhoneUtil;
import com.calvera.baselibrary.utils.ToastUtils;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.view.recyclerview.BaseRefreshAndLoadRecyclerView;
import com.calvera.baseresource.view.recyclerview.IRecyclerView;
import com.calvera.doctor.ApiUrls;
import com.calvera.doctor.R;
import com.calvera.doctor.ui.adapter.DoctorSearchAdapter;
import com.calvera.im.common.CCPAppManager;
import com.fendarel.RouterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生页
 */

public class DoctorListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 地区
     */
    private TextView areaView;

    /**
     * 医院
     */
    private TextView hospitalView;

    /**
     * 科室
     */
    private TextView officeView;

    /**
     * 排序
     */
    private TextView sortView;

    /**
     * 地区
     */
    private Province province;

    /**
     * City and area narrow the province. A value only takes part in filtering or in the area label
     * when its id is non-empty, so the placeholder objects built in onCreate act as no filter.
     */
    private City city;
    private Area area;
    /**
     * 医院
     */
    private Hospital hospital;

    /**
     * 科室
     */
    private AdministrativeOffice parentOffice;
    /**
     * Only the child office's id is sent as a filter; the parent is kept so the office picker can
     * reopen on the same parent.
     */
    private AdministrativeOffice childOffice;

    /**
     * 排序规则
     */
    private String sortOrder;
    /**
     * 医生搜索名字
     */
    private String searchKey;

    /**
     * 返回置顶
     */
    ImageButton toTopButton;

    /**
     * 医生列表
     */
    IRecyclerView recyclerView;
    /**
     * 医生列表适配器
     */
    DoctorSearchAdapter adapter;

    /**
     * 列表grid 到指定位置
     */
    int scrollPosition = -1;

    /**
     * 当前页数
     */
    int pageNo = 1;

    /**
     * 每页条数
     */
    private int pageSize = 10;

    /**
     * 是否还有下一页
     */
    private boolean hasNextPage = true;

    /**
     * 创建Activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_list);
        showTitleBack();

        Intent intent = getIntent();
        // Both extras may be absent. The resulting offices are passed back to the office picker,
        // and the child's id, if any, filters the query.
        parentOffice = JsonUtils.fromJson(intent.getStringExtra("office_parent"), AdministrativeOffice.class);
        childOffice = JsonUtils.fromJson(intent.getStringExtra("office_child"), AdministrativeOffice.class);
        searchKey = intent.getStringExtra("key");

        if (!TextUtils.isEmpty(searchKey)) {
            setTitle("搜索\"" + searchKey + "\"");
        }
        // 地区
        if (city == null) {
            // Falls back to the city saved in ConfigPrefs, then to a placeholder without an id
            // labelled 全省, so city is non-null from here on.
            city = ConfigPrefs.getCity(this);
        }
        if (city == null) {
            city = new City();
            city.setName("全省");
        }
        // A city without an id stands for a whole province: its province is used and shown under
        // the city's BdName. For example, a saved city with an empty id and province P gives
        // province P renamed to that BdName.
        if (TextUtils.isEmpty(city.getId())) {
            province = city.getProvince();
            if (province != null) {
                province.setName(city.getBdName());
            }
        }
        // These placeholders have no id, so showArea treats them as unset and loadDoctors adds no
        // location filter for them.
        if (province == null) {
            province = new Province();
            province.setName("全国");
        }
        if (area == null) {
            area = new Area();
            area.setName("全市");
        }

        toTopButton = findViewById(R.id.iv_to_top);
        toTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.scrollToPosition(0);
            }
        });

        recyclerView = findViewById(R.id.list_doctor_search);
        areaView = findViewById(R.id.tv_doctor_area);
        hospitalView = findViewById(R.id.tv_doctor_hospital);
        officeView = findViewById(R.id.tv_doctor_office);
        sortView = findViewById(R.id.tv_doctor_sort);
        // All four labels share onClick, which branches on the view id.
        areaView.setOnClickListener(this);
        hospitalView.setOnClickListener(this);
        officeView.setOnClickListener(this);
        sortView.setOnClickListener(this);

        showArea();
        if (!TextUtils.isEmpty(sortOrder)) {
            sortView.setText(sortOrder);
        }
        if (childOffice != null) {
            officeView.setText(childOffice.getName());
        }
        if (hospital != null) {
            hospitalView.setText(hospital.getName());
        }

        // The else branch keeps an existing adapter's data and only reapplies the last known
        // load-more state.
        if (adapter == null) {
            adapter = new DoctorSearchAdapter(this);
        } else {
            recyclerView.setLoadMoreEnabled(hasNextPage);
        }
        recyclerView.setAdapter(adapter);
        // Restores the last tracked scroll position only if the adapter still holds that many
        // items.
        if (scrollPosition >= 0 && adapter.getDataCount() > scrollPosition) {
            recyclerView.scrollToPosition(scrollPosition);
        }
        //医生列表项某个控件点击监听器
        adapter.chatListener = new DoctorSearchAdapter.OnDoctorChatListener() {
            @Override
            public void onChat(User user) {
                // An empty logged-in user id sends the user to login, and chatting with oneself
                // does nothing. The doctor's trimmed name is passed as null when blank, and the
                // mobile number is passed only when PhoneUtil accepts it. Any exception raised
                // while reading the profile or starting the chat is caught and reported with the
                // not-registered toast.
                try {
                    String userId = UserPrefs.getUser(DoctorListActivity.this).getId();
                    if (TextUtils.isEmpty(userId)) {
                        toLogin();
                    } else {
                        if (TextUtils.equals(user.getId(), userId)) {
                            return;
                        } else {
                            String name = user.getBaseInfo().getName().trim();
                            String mobile = user.getContactInfo().getMobile();
                            if (TextUtils.isEmpty(name)) {
                                name = null;
                            }
                            String phone = null;
                            if (PhoneUtil.isMobile(mobile)) {
                                phone = mobile;
                            }
                            CCPAppManager.startChattingAction(DoctorListActivity.this, phone.trim(), name, true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(DoctorListActivity.this, "对不起！\n当前医生还未注册，您可以先咨询其他医生!");
                }
            }
        };
        // Item taps open DoctorDetailActivity with the tapped MedicalWorker's id under doctor_id.
        recyclerView.setOnDataItemClickListener(new com.calvera.baseresource.view.recyclerview.listener.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapterItem, int position) {
                Intent intent = new Intent(DoctorListActivity.this, DoctorDetailActivity.class);
                intent.putExtra("doctor_id", ((MedicalWorker) adapter.getItem(position)).getId());
                startActivity(intent);
            }
        });
        // Pull-to-refresh restarts at page 1 and forgets the saved scroll position; load-more asks
        // for the page after the last one requested.
        recyclerView.setOnPullActionListener(new BaseRefreshAndLoadRecyclerView.OnPullActionListener() {
            @Override
            public void onRefresh() {
                loadDoctors(1);
                scrollPosition = -1;
            }

            @Override
            public void onLoadMore() {
                loadDoctors(pageNo + 1);
            }
        });
        // Records the reported last position so onCreate can restore it, and shows the back-to-top
        // button once the list has moved past the first item.
        recyclerView.addOnScrollItemListener(new BaseRefreshAndLoadRecyclerView.OnScrollItemListener() {
            @Override
            public void onScrollItem(int lastPosition, int dx, int dy) {
                scrollPosition = lastPosition;
                if (lastPosition > 0) {
                    toTopButton.setVisibility(View.VISIBLE);
                } else {
                    toTopButton.setVisibility(View.GONE);
                }
            }
        });

        // Slides the back-to-top button by the gap between its top and the list's bottom. An
        // upward swipe hides it below the list and a downward swipe brings it back. Only mostly
        // vertical gestures count, judged from the down and up coordinates.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {

            private float deltaX = 0;
            private float deltaY = 0;
            private float downX = 0;
            private float downY = 0;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                final int scrollDistance = recyclerView.getBottom() - toTopButton.getTop();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        deltaX = event.getX() - downX;
                        deltaY = event.getY() - downY;
                        if (Math.abs(deltaY) > Math.abs(deltaX)) {
                            if (deltaY > 0) {
                                toTopButton.animate().setDuration(300).translationY(0).start();
                            } else {
                                toTopButton.animate().setDuration(300).translationY(scrollDistance).start();
                            }
                        }
                    default:
                        break;
                }
                // Returning false leaves the event to the list, so scrolling still works.
                return false;
            }
        });
        // Initial load with the filters set above.
        loadDoctors(1);

    }

    /**
     * 省市
     */
    private void showArea() {
        // Picks the most specific level that has an id: area, then city, then province, otherwise
        // 全国. For example, a province and city with ids and an area placeholder show the city
        // name.
        String txt = null;
        if (province == null || TextUtils.isEmpty(province.getId())) {
            txt = "全国";
        } else {
            txt = province.getName();
        }
        if (city != null && !TextUtils.isEmpty(city.getId())) {
            txt = city.getName();
        }
        if (area != null && !TextUtils.isEmpty(area.getId())) {
            txt = area.getName();
        }
        areaView.setText(txt);
    }

    /**
     * 医院
     */
    private void showHospital() {
        // A null hospital becomes a placeholder labelled 所有单位 with no id. loadDoctors ignores it,
        // so the location filters apply again.
        if (hospital == null) {
            hospital = new Hospital();
            hospital.setName("所有单位");
        }
        hospitalView.setText(hospital.getName());
    }

    /**
     * 加载医生
     */
    final void loadDoctors(final int page) {
        // Page 1 always resets hasNextPage, so a refresh can reload after the last page was
        // reached. Later pages stop early and disable load-more once the server has reported the
        // last page.
        if (page == 1) {
            hasNextPage = true;
        }
        if (!hasNextPage) {
            recyclerView.setLoadMoreEnabled(false);
            return;
        }
        // pageNo is advanced before the response arrives, so a failed load can roll it back in
        // onFailed.
        pageNo = page;
        MedicalWorkerQO qo = new MedicalWorkerQO();
        qo.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        qo.setPageNo(pageNo);
        qo.setPageSize(pageSize);
        qo.setFetchOnlineStatus(true);
        if (!TextUtils.isEmpty(searchKey)) {
            qo.setEsSearchContent(searchKey);
        }
        // Only the most specific location is sent: a hospital id wins over area, area over city
        // and city over province. With none set, the query has no location filter.
        if (hospital != null && !TextUtils.isEmpty(hospital.getId())) {
            qo.setHospitalId(hospital.getId());
        } else if (area != null && !TextUtils.isEmpty(area.getId())) {
            qo.setFetchArea(true);
            AreaQO areaQO = new AreaQO();
            areaQO.setId(area.getId());
            qo.setAreaQO(areaQO);
        } else if (city != null && !TextUtils.isEmpty(city.getId())) {
            qo.setFetchCity(true);
            CityQO cityQO = new CityQO();
            cityQO.setId(city.getId());
            qo.setCityQO(cityQO);
        } else if (province != null && !TextUtils.isEmpty(province.getId())) {
            qo.setFetchProvince(true);
            ProvinceQO provinceQO = new ProvinceQO();
            provinceQO.setId(province.getId());
            qo.setProvinceQO(provinceQO);
        }

        // The sort text must match the picker's labels exactly; any other value, including null,
        // leaves the server's default order.
        if (TextUtils.equals(sortOrder, "评价最高")) {
            qo.setOrderByAvgScore(BaseQO.ORDER_DESC);
        } else if (TextUtils.equals(sortOrder, "最近回复")) {
            qo.setOrderByLastReplyDate(BaseQO.ORDER_DESC);
        }

        if (childOffice != null && !TextUtils.isEmpty(childOffice.getId())) {
            qo.setAdministrativeOfficeId(childOffice.getId());
        }
        PostEngine.requestObject(ApiUrls.QUERY_MEDICAL_WORKER, qo, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                // The server's last-page flag drives both hasNextPage and the list's load-more
                // switch.
                PaginationO paginationO = jsonResultO.getObject(PaginationO.class);
                hasNextPage = !paginationO.isLastPage();
                recyclerView.setLoadMoreEnabled(hasNextPage);
                List<MedicalWorker> workerList = paginationO.getList(MedicalWorker.class);
                if (workerList == null) {
                    workerList = new ArrayList<>();
                }
                // Later pages append. Page 1 replaces the data and sets scrollPosition to 0 for a
                // non-empty result or -1 for an empty one.
                if (page > 1) {
                    adapter.addData(workerList);
                } else {
                    adapter.setData(workerList);
                    if (workerList.size() > 0) {
                        scrollPosition = 0;
                    } else {
                        scrollPosition = -1;
                    }
                }
            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {
                toast(jsonResultO.getMessage());
                // Rolls pageNo back only if no later request has changed it. For example, a failed
                // request for page 4 while pageNo is still 4 sets it to 3, so the next load-more
                // asks for page 4 again.
                if (page > 1 && pageNo == page) {
                    pageNo = page - 1;
                }
                // Stops the list's pending refresh or load state after a failure.
                recyclerView.finishRefreshAndLoad();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Request codes 17, 18, 406 and 407 must match the cases in onActivityResult. The location
        // and hospital pickers open through the router with the current selection as JSON extras;
        // the office and sort pickers are local activities.
        if (id == R.id.tv_doctor_area) {
            Intent intent = new Intent();
            intent.putExtra("PROVINCE_KEY", JsonUtils.toJson(province));
            intent.putExtra("city_data", JsonUtils.toJson(city));
            intent.putExtra("area_data", JsonUtils.toJson(area));
            RouterUtils.getInstance().openUriForResult(this, RouterPaths.userHospitalCity, 17, intent);
        } else if (id == R.id.tv_doctor_hospital) {
            Intent intent = new Intent();
            intent.putExtra("PROVINCE_KEY", JsonUtils.toJson(province));
            intent.putExtra("city_data", JsonUtils.toJson(city));
            intent.putExtra("area_data", JsonUtils.toJson(area));
            intent.putExtra("hospital_data", JsonUtils.toJson(hospital));
            RouterUtils.getInstance().openUriForResult(this, RouterPaths.userHospitalDoctor, 18, intent);
        } else if (id == R.id.tv_doctor_office) {
            Intent intent = new Intent(this, DoctorOfficeActivity.class);
            intent.putExtra("office_child", JsonUtils.toJson(childOffice));
            intent.putExtra("office_parent", JsonUtils.toJson(parentOffice));
            startActivityForResult(intent, 406);
        } else if (id == R.id.tv_doctor_sort) {
            Intent intent = new Intent(this, DoctorSortActivity.class);
            intent.putExtra("sort", sortOrder);
            startActivityForResult(intent, 407);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without data change nothing. Every other result reloads
        // page 1, even for an unknown request code.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 17:
                    province = JsonUtils.fromJson(data.getStringExtra("PROVINCE_KEY"), Province.class);
                    city = JsonUtils.fromJson(data.getStringExtra("city_data"), City.class);
                    area = JsonUtils.fromJson(data.getStringExtra("area_data"), Area.class);
                    showArea();
                    // A new location clears the hospital, so the hospital label and filter fall
                    // back to the placeholder without an id.
                    hospital = null;
                    showHospital();
                    break;
                case 18:
                    hospital = JsonUtils.fromJson(data.getStringExtra("hospital_data"), Hospital.class);
                    showHospital();
                    break;
                case 406:
                    childOffice = JsonUtils.fromJson(data.getStringExtra("office_child"), AdministrativeOffice.class);
                    parentOffice = JsonUtils.fromJson(data.getStringExtra("office_parent"), AdministrativeOffice.class);
                    // A null child office keeps the old label, while the field itself becomes null
                    // and drops the office filter.
                    if (childOffice != null) {
                        officeView.setText(childOffice.getName());
                    }
                    break;
                case 407:
                    sortOrder = data.getStringExtra("sort");
                    // An empty sort keeps the old label text, but the stored value then matches no
                    // order, so the default order is used.
                    if (!TextUtils.isEmpty(sortOrder)) {
                        sortView.setText(sortOrder);
                    }
                    break;
                default:
                    break;
            }
            loadDoctors(1);
        }
    }

}
