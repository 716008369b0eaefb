/*
 * Shows one hospital's details. The hospital id comes from the launching intent, and
 * requestDoctorDetail then sends two independent requests through HospitalService: one for the
 * hospital record and one for its online doctors. The hospital callback fills the name, level and
 * address views, builds an image pager with one ImageView per image, and loads the intro HTML into
 * a WebView. The doctor callback sets up the doctor pager and registers this activity as the
 * adapter's listener, so taps reach openDoctorDetail. The fields hospital, doctors and intro are
 * shared by these callbacks and the click handler, so navigation and the expand toggle rely on the
 * hospital response having arrived.
 */
package com.calvera.user.ui.hospital;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.base.entity.EmAddress;
import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.model.hospital.entity.Hospital;
import com.calvera.baselibrary.model.user.entity.Doctor;
import com.calvera.baselibrary.store.AppGlobals;
import com.calvera.baselibrary.utils.ToastUtils;
import com.calvera.baseresource.BaseWebViewClient;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.view.map.MapNavigationPopupWindow;
import com.calvera.user.R;
import com.calvera.user.ui.hospital.adapter.HospitalImageAdapter;
import com.calvera.user.ui.hospital.adapter.HospitalOnlineDoctorAdapter;
import com.calvera.user.ui.hospital.service.HospitalService;
import com.fendarel.RouterUtils;

import java.util.List;

/**
 * 医院详情
 */
@SuppressWarnings("deprecation")
public class HospitalDetailActivity extends BaseActivity implements View.OnClickListener, HospitalOnlineDoctorAdapter.OnHospitalOnlineListener {

    /**
     * 医院名称
     */
    TextView nameText;

    /**
     * 医院电话
     */
    TextView phoneText;

    /**
     * 医院地址
     */
    TextView addressText;

    /**
     * 医院级别
     */
    TextView levelText;

    /**
     * 展开更多
     */
    private TextView spreadText;

    /**
     * 医院图片
     */
    ViewPager imagePager;

    /**
     * 医院图片适配器
     */
    HospitalImageAdapter imageAdapter;

    /**
     * 在线医生
     */
    ViewPager doctorPager;

    /**
     * 在线医生适配器
     */
    HospitalOnlineDoctorAdapter doctorAdapter;

    /**
     * 医院id
     */
    private String hospitalId = "";

    /**
     * 当前医院信息
     */
    Hospital hospital;

    /**
     * 医院服务
     */
    private HospitalService hospitalService;

    /**
     * 在线医生列表
     */
    List<Doctor> doctors;

    /**
     * 医院简介
     */
    private String intro = "";
    /**
     * Its height switches between wrap-content, which shows the full intro, and collapsedHeight,
     * which shows a folded strip.
     */
    private LinearLayout introContainer;
    private WebView introWebView;
    /**
     * Stays null until the first updateIntroView call, which uses it as a flag so the WebView is
     * configured only once.
     */
    private WebSettings webSettings;
    /**
     * Folded height in pixels, 50 scaled by AppGlobals.scaledDensity; with a factor of 3 it is 150
     * px, and the cast drops any fraction. It is evaluated when the activity object is
     * constructed, so the density must already be set by then.
     */
    private int collapsedHeight = (int) (50 * AppGlobals.scaledDensity);

    /**
     * 定位图标
     */
    private ImageView locationIcon;

    /**
     * 地图导航对话框
     */
    private MapNavigationPopupWindow mapNavigator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Every view is looked up after setContentView and before any request starts, because the
        // network callbacks write straight into these fields.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hospital_detail);

        showTitleBack();
        setTitle("医院详情");

        hospitalService = new HospitalService();

        introContainer = findViewById(R.id.container_hospital_intro);

        introWebView = findViewById(R.id.web_hospital_intro);

        spreadText = findViewById(R.id.tv_hospital_spread);
        spreadText.setOnClickListener(HospitalDetailActivity.this);

        imagePager = findViewById(R.id.vpHospital);

        addressText = findViewById(R.id.tvAddr);

        levelText = findViewById(R.id.tvLevel);

        phoneText = findViewById(R.id.tvPhone);

        nameText = findViewById(R.id.tvName);

        doctorPager = findViewById(R.id.vpOnlineDoctor);

        locationIcon = findViewById(R.id.ivLocation);
        locationIcon.setOnClickListener(this);

        // 在线医生滚动
        doctorPager.addOnPageChangeListener(new HospitalDetailPageChangeListener(this));

        // getStringExtra returns null when the extra is absent; the same value feeds both the
        // hospital query and the doctor query.
        hospitalId = getIntent().getStringExtra("hospital_id");

        requestDoctorDetail(hospitalId);
    }

    /**
     * 加载医院信息及在线医生
     */
    private void requestDoctorDetail(String hospitalId) {
        // requestDoctor runs right after this call without waiting for it, so the hospital and
        // doctor responses may arrive in either order.
        hospitalService.queryHospital(hospitalId, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                hospital = (Hospital) resultO.getData();
                if (hospital != null) {
                    // A level stored as the literal text "null" is treated like a missing level
                    // and shown as unknown.
                    if (hospital.getLevel() == null || TextUtils.equals(hospital.getLevel(), "null")) {
                        levelText.setText("未知");
                    } else {
                        levelText.setText(hospital.getLevelText());
                    }
                    // The address view keeps its layout text when the hospital has no address.
                    if (hospital.getAddress() != null) {
                        addressText.setText(hospital.getAddress().getDetail());
                    }
                    phoneText.setText("");

                    nameText.setText(hospital.getName());

                    if (hospital != null) {
                        // One ImageView is created per hospital image before any image loads, so
                        // the loop below can fill the views by index.
                        List<ImageView> imageIds = HospitalImageAdapter.createImageViews(getApplicationContext(), hospital.getImages().size());
                        imageAdapter = new HospitalImageAdapter(imageIds);
                        imagePager.setAdapter(imageAdapter);

                        imagePager.setCurrentItem(0);
                    }

                    // 加载医院图片
                    if (hospital != null) {
                        List<Image> images = hospital.getImages();
                        if (images.size() == 0) {
                            imageAdapter.imageViews.get(0).setBackgroundResource(R.drawable.ic_default_image);
                        }
                        // Image i goes into view i using the "default" entry of its size map; the
                        // views were created with the same count, so the indexes line up.
                        for (int i = 0; i < images.size(); i++) {
                            String imageUrl = images.get(i).getSpecImageMap().get("default");
                            ImageLoader.getInstance();
                            ImageLoader.displayImage(imageUrl, imageAdapter.imageViews.get(i));
                        }
                        imageAdapter.notifyDataSetChanged();
                    }

                    // 初始化简介
                    updateIntroView(true);
                }
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                // Failure only shows the server message; the views keep their layout defaults.
                ToastUtils.showToast(HospitalDetailActivity.this, resultO.getMessage());
            }
        });

        requestDoctor();

    }

    /**
     * Configures the WebView once and copies a non-empty hospital intro into intro. It then sizes
     * the container: wrap-content when forSpread is true, otherwise collapsedHeight. The expand
     * link is hidden for intros under 10 characters, so a 6-character intro hides it while a
     * 40-character one shows it.
     */
    private void updateIntroView(boolean forSpread) {

        if (webSettings == null) {

            webSettings = introWebView.getSettings();

            webSettings.setDefaultTextEncodingName("UTF-8");  //设置默认为utf-8

            webSettings.setJavaScriptEnabled(true);

            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

            webSettings.setSupportZoom(true);

            webSettings.setLoadsImagesAutomatically(true);

            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

            introWebView.requestFocusFromTouch();

            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);

            introWebView.setWebViewClient(new BaseWebViewClient());
        }

        // intro keeps its last non-empty value or its initial empty string, so it is never null
        // when the length check below runs.
        if (hospital != null && !TextUtils.isEmpty(hospital.getIntro())) {
            intro = hospital.getIntro();
        }

        LinearLayout.LayoutParams introLayoutParams;
        if (forSpread && intro != null) {
            introLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            introLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, collapsedHeight);
        }
        introContainer.setLayoutParams(introLayoutParams);
        if (hospital != null && !TextUtils.isEmpty(hospital.getIntro())) {
            // The null base URL and the text/html type make the intro render as markup rather than
            // plain text.
            introWebView.loadDataWithBaseURL(null, hospital.getIntro(), "text/html", "UTF-8", null);
        }

        if (intro.length() < 10) {
            spreadText.setVisibility(View.GONE);
        } else {
            spreadText.setVisibility(View.VISIBLE);
            introWebView.loadDataWithBaseURL(null, intro, "text/html", "UTF-8", null);
        }
    }

    /**
     * 查找在线医生
     */
    private void requestDoctor() {
        hospitalService.queryDoctor(hospitalId, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                // The list is kept in a field because openDoctorDetail indexes into it by the
                // position the adapter reports.
                doctors = (List<Doctor>) resultO.getData();
                doctorAdapter = new HospitalOnlineDoctorAdapter();
                doctorPager.setAdapter(doctorAdapter);
                // The adapter is attached to the pager first and receives its data and context
                // afterwards.
                doctorAdapter.initData(doctors, getApplicationContext());

                doctorAdapter.setOnHospitalOnlineListener(HospitalDetailActivity.this);

            }

            @Override
            public void onFailed(JSONResultO resultO) {
                ToastUtils.showToast(HospitalDetailActivity.this, resultO.getMessage());
            }
        });
    }

    @Override
    public void openDoctorDetail(int position) {
        // Builds the doctor detail route with the tapped doctor's id as a query parameter; an id
        // of 42 gives doctorDetail + "?doctor_id=42".
        RouterUtils.getInstance().openUri(RouterPaths.doctorDetail + "?doctor_id=" + doctors.get(position).getId());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vId = v.getId();
        if (vId == R.id.ivLocation) {
            // Any exception while reading the coordinates, such as the hospital or its address not
            // being loaded yet, ends in a toast saying no precise location is available.
            try {
                EmAddress emAddress = hospital.getAddress();
                double longitude = emAddress.getLongitude();
                double latitude = emAddress.getLatitude();

                // 地图导航
                if (mapNavigator == null) {
                    // The popup is created on the first tap and reused on later taps.
                    mapNavigator = new MapNavigationPopupWindow(HospitalDetailActivity.this);
                }
                mapNavigator.openNavigation(longitude, latitude, emAddress.getDetail());
            } catch (Exception e) {
                toast("暂无精确位置,无法导航");
                return;
            }
        } else if (vId == R.id.tv_hospital_spread) {
            // The toggle state is read from the link's own text. While it reads 展开更多, the intro is
            // expanded and the label becomes 收起; otherwise the intro collapses and the label
            // switches back.
            if (intro != null && intro.length() > 0) {
                spreadText.setVisibility(View.VISIBLE);
                String text = spreadText.getText().toString();
                if (TextUtils.equals(text, "展开更多")) {
                    updateIntroView(true);
                    spreadText.setText("收起");
                } else {
                    updateIntroView(false);
                    spreadText.setText("展开更多");
                }
            } else {
                spreadText.setVisibility(View.GONE);
            }
        }
    }

}
