/*
 * Shows a medical worker's profile for the id passed in the intent extra "medical_worker_id".
 * onCreate binds the views, attaches the member organization list from MembershipHelper, and
 * fetches the worker through UserHelper. onSuccess stores the worker and fills the header, profile
 * fields, certificate images and consult/chat visibility. The stored worker and workerName are
 * shared with onClick and onTitleChanged, so actions that need the worker act only after a
 * successful fetch. onClick handles back, the consult route, the hospital route and starting an IM
 * chat.
 */
package com.calvera.medical.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.baselibrary.utils.PhoneUtil;
import com.calvera.baselibrary.utils.ToastUtils;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.user.entity.MedicalWorker;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.model.user.qo.UserQO;
import com.calvera.baselibrary.store.AppGlobals;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.baselibrary.view.RoundImageView;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.entry.PackageChecker;
import com.calvera.baseresource.provider.ImHelper;
import com.calvera.baseresource.provider.MembershipHelper;
import com.calvera.baseresource.provider.UserHelper;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.im.common.CCPAppManager;
import com.calvera.medical.R;
import com.fendarel.RouterUtils;
import com.taobao.accs.ACCSManager;

/**
 * 医护人员详情
 *
 */

public class MedicalWorkerDetailActivity extends BaseActivity {

    /**
     * 图片加载器
     */
    private ImageLoader imageLoader;

    /**
     * 返回按钮
     */
    private ImageView backButton;


    /**
     * ListView
     */
    private ListView listView;
    /**
     * ListView 适配器
     */
    BaseListAdapter adapter;
    /**
     * 头像
     */
    RoundImageView headImage;
    /**
     * 医院名称
     */
    TextView hospitalText;
    /**
     * 科室
     */
    TextView officeText;
    /**
     * 专业
     */
    TextView majorText;
    /**
     * 咨询
     */
    TextView consultText;
    /**
     * 即时通信
     */
    TextView chatText;
    /**
     * Gets bottom padding below for newer platform versions.
     */
    private RelativeLayout headContainer;
    TextView hospitalNameText;
    TextView officeNameText;
    TextView professionText;
    TextView titleText;
    TextView creditCardText;
    TextView degreeText;
    TextView majorTypeText;
    ImageView cerImage1View;
    ImageView cerImage2View;
    TextView cerImage1Text;
    TextView cerImage2Text;
    TextView positionText;
    TextView nationText;
    TextView politicalStatusText;
    TextView faithText;

    /**
     * 传过来的医护信息的ID
     */
    private String workerId;

    /**
     * Null until the fetch succeeds. The hospital and chat actions in onClick read it.
     */
    MedicalWorker worker;

    /**
     * Used as the page title. onTitleChanged always shows this value, so it stays "" until a
     * worker with base info is loaded.
     */
    String workerName = "";


    @Override
    protected boolean isBaseViewActivity(){
        return false;
    }

    /**
     * 初始化视图
     *
     * @param savedInstanceState 保存实例Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_personal_detail);


        imageLoader = ImageLoader.getInstance();

        // The toolbar and back button are wired only when the layout contains a toolbar.
        View view = findViewById(R.id.toolbar);
        if (view != null) {
            toolbar = (Toolbar) view;
            backButton = findViewById(R.id.img_medical_detail_back);
            backButton.setOnClickListener(this);
            setSupportActionBar(toolbar);
        }

        Intent intent = getIntent();
        // May be null or empty. In that case no fetch runs, but the organization list is still
        // asked to load with it.
        workerId = intent.getStringExtra("medical_worker_id");

        // 机构
        adapter = MembershipHelper.createMedicalWorkerMemberAdapter(this);
        headContainer = findViewById(R.id.rlayout_medical_head_container);
        headImage = findViewById(R.id.img_medical_detail_head);
        officeText = findViewById(R.id.tv_medical_detail_office);
        majorText = findViewById(R.id.tv_medical_detail_major);
        hospitalText = findViewById(R.id.tv_medical_detail_hospital);
        chatText = findViewById(R.id.tv_medical_detail_chat);
        consultText = findViewById(R.id.tv_medical_detail_consult);

        hospitalNameText = findViewById(R.id.tv_hospital_name);
        officeNameText = findViewById(R.id.tv_administrativeOffice_name);
        professionText = findViewById(R.id.tv_profession_name);
        titleText = findViewById(R.id.tv_title);
        creditCardText = findViewById(R.id.tv_credit_cardNo);
        degreeText = findViewById(R.id.tv_degree);
        majorTypeText = findViewById(R.id.tv_major_type_name);
        cerImage1View = findViewById(R.id.iv_cerImage1);
        cerImage2View = findViewById(R.id.iv_cerImage2);
        cerImage1Text = findViewById(R.id.tv_cerImage1);
        cerImage2Text = findViewById(R.id.tv_cerImage2);
        positionText = findViewById(R.id.tv_position);
        nationText = findViewById(R.id.tv_nation);
        politicalStatusText = findViewById(R.id.tv_politicalStatus);
        faithText = findViewById(R.id.tv_faith);

        listView = findViewById(R.id.lv_member_personal_org);
        listView.setAdapter(adapter);

        hospitalText.setOnClickListener(this);
        consultText.setOnClickListener(this);
        chatText.setOnClickListener(this);
        // On KITKAT_WATCH or older, the header has no bottom padding. Newer versions get 20 times
        // the scaled density, for example 20 × 3.0 = 60 px.
        if(android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH){
            headContainer.setPadding(0,0,0,0);
        }else{
            int toolHeight = (int) (AppGlobals.scaledDensity * 20);
            headContainer.setPadding(0,0,0,toolHeight);
        }
        if (!TextUtils.isEmpty(workerId)) {
            UserQO qo = new UserQO();
            qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
            qo.setId(workerId);
            if(TextUtils.equals(this.getPackageName(), "com.calvera.xinxiang")){
                qo.setDataUseScene("xinxiang_user_info");
            }
            // The dialog is closed in both onSuccess and onFailed.
            showProgressDialog();
            UserHelper.fetchUserData(workerId, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO jsonResultO) {
                    dismissProgressDialog();
                    // A null result leaves the page with its empty fields.
                    worker = jsonResultO.getObject(MedicalWorker.class);
                    if (worker != null) {
                        User user = UserPrefs.getUser(MedicalWorkerDetailActivity.this);
                        if(user != null && TextUtils.equals(worker.getId(), user.getId())){
                        }
                        majorText.setText(worker.getMajorTypeName());
                        // workerName stays "" without base info. setTitle then routes through
                        // onTitleChanged, which displays workerName.
                        if(worker.getBaseInfo() != null)
                            workerName = worker.getBaseInfo().getName();
                        setTitle(workerName);

                        officeText.setText(worker.getAdministrativeOfficeName());
                        hospitalText.setText(worker.getHospitalName());

                        String url = null;
                        // Any null link in the chain is caught and printed, leaving url null for
                        // the fallback below.
                        try {
                            url = worker.getBaseInfo().getHeadImage().getSpecImageMap().get("default");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String gender = null;
                        try {
                            gender = worker.getBaseInfo().getGender();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // With no URL, the placeholder follows gender: empty gives the default,
                        // "male" the male and "female" the female placeholder. Any other value
                        // leaves the header image unchanged.
                        if (!TextUtils.isEmpty(url)) {
                            ImageLoader.getInstance().displayImage(url, headImage);
                        } else {
                            if (TextUtils.isEmpty(gender)) {
                                headImage.setImageResource(R.drawable.photo_account_head_default);
                            } else if (TextUtils.equals(gender, "male")) {
                                headImage.setImageResource(R.drawable.photo_account_head_male);
                            } else if (TextUtils.equals(gender, "female")) {
                                headImage.setImageResource(R.drawable.photo_account_head_female);
                            }
                        }


                        // 医院名称
                        String text = nullToEmpty(worker.getHospitalName());
                        hospitalNameText.setText(text);

                        // 行政科室
                        text = nullToEmpty(worker.getAdministrativeOfficeName());
                        officeNameText.setText(text);

                        // 专业
                        text = nullToEmpty(worker.getProfessionName());
                        professionText.setText(text);

                        // 执业证编号
                        View cardNoPrefix = findViewById(R.id.tv_credit_cardNo_prefix);
                        // The licence number row, with its prefix, is shown only when
                        // isNotYangzhouApp returns true. Otherwise both views are hidden.
                        if (PackageChecker.isNotYangzhouApp(MedicalWorkerDetailActivity.this)) {
                            cardNoPrefix.setVisibility(View.VISIBLE);
                            creditCardText.setVisibility(View.VISIBLE);
                            text = nullToEmpty(worker.getCreditCardNo());
                            creditCardText.setText(text);
                        } else {
                            cardNoPrefix.setVisibility(View.GONE);
                            creditCardText.setVisibility(View.GONE);
                        }

                        // 职称
                        text = nullToEmpty(worker.getTitle());
                        titleText.setText(text);

                        // 层级
                        text = nullToEmpty(worker.getDegree());
                        degreeText.setText(text);

                        // 职务类型
                        text = nullToEmpty(worker.getMajorTypeName());
                        majorTypeText.setText(text);

                        // 职务
                        text = nullToEmpty(worker.getPosition());
                        positionText.setText(text);

                        // 民族
                        text = nullToEmpty(worker.getNation());
                        nationText.setText(text);

                        // 政治面貌
                        text = nullToEmpty(worker.getPoliticalStatus());
                        politicalStatusText.setText(text);

                        // 信仰
                        text = nullToEmpty(worker.getFaith());
                        faithText.setText(text);


                        String cerImage1 = null;
                        try {
                            // A missing certificate image or a null image map is caught here,
                            // leaving the URL null.
                            cerImage1 = worker.getCerImage1().getSpecImageMap().get("default");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String cerImage2 = null;
                        try {
                            cerImage2 = worker.getCerImage2().getSpecImageMap().get("default");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Visibility depends only on null. A null URL hides the image and shows
                        // the placeholder text, and any non-null URL is loaded and made tappable.
                        if (cerImage1 != null) {
                            cerImage1View.setVisibility(View.VISIBLE);
                            cerImage1Text.setVisibility(View.GONE);
                            imageLoader.displayImage(cerImage1, cerImage1View);
                            final String cerImage1Url = cerImage1;
                                cerImage1View.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Opens the image viewer route with the URL-encoded
                                        // address as the imageUrl query value, so characters such
                                        // as & or ? in the address cannot split the query.
                                        RouterUtils.getInstance().openUri(RouterPaths.uscImageCheck + "?imageUrl=" + android.net.Uri.encode(cerImage1Url));
                                    }
                                });

                        } else {
                            cerImage1View.setVisibility(View.GONE);
                            cerImage1Text.setVisibility(View.VISIBLE);
                        }

                        if (cerImage2 != null) {
                            cerImage2View.setVisibility(View.VISIBLE);
                            cerImage2Text.setVisibility(View.GONE);
                            imageLoader.displayImage(cerImage2, cerImage2View);
                            final String cerImage2Url = cerImage2;
                                cerImage2View.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        RouterUtils.getInstance().openUri(RouterPaths.uscImageCheck + "?imageUrl=" + android.net.Uri.encode(cerImage2Url));
                                    }
                                });

                        } else {
                            cerImage2View.setVisibility(View.GONE);
                            cerImage2Text.setVisibility(View.VISIBLE);
                        }

                        // 判断是否是管理员
                        if (TextUtils.equals(worker.getMemberMark(), "director")) {
                            consultText.setVisibility(View.VISIBLE);
                            if(ImHelper.shouldShowImInfo(ACCSManager.mContext)){

                                chatText.setVisibility(View.VISIBLE);
                            }else {

                                chatText.setVisibility(View.GONE);
                            }

                        } else {
                            consultText.setVisibility(View.GONE);

                            chatText.setVisibility(View.GONE);

                            ((View)(chatText.getParent())).setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailed(JSONResultO jsonResultO) {
                    // A failure only closes the dialog, and the profile fields stay empty.
                    dismissProgressDialog();
                }
            });
        }

        // 单独加载医院信息
        MembershipHelper.fillMedicalWorkerMemberData(adapter, workerId, this);

        // 列表的点击监听器
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the tapped position to MembershipHelper, which updates that organization
                // row's state in the adapter.
                MembershipHelper.setMedicalOrgItemStatus(adapter, position);
            }
        });
        // Moves the initial focus to the header image.
        headImage.setFocusable(true);
        headImage.setFocusableInTouchMode(true);
        headImage.requestFocus();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        // Ignores the title passed in and always shows workerName, so any setTitle call displays
        // the worker's name.
        super.onTitleChanged(workerName, color);
    }

    static String nullToEmpty(String text) {
        // Both null and "" become "". Any other text is returned unchanged.
        return TextUtils.isEmpty(text) ? "" : text;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.img_medical_detail_back) {
            // 返回
            finish();
        } else if (id == R.id.tv_medical_detail_consult) {
            // 咨询
            if (!TextUtils.isEmpty(workerId)) {
                try {
                    if (TextUtils.equals(worker.getId(), UserPrefs.getUser(this).getId())) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                RouterUtils.getInstance().openUri(RouterPaths.doctorDetail + "?doctor_id=" + workerId);
            }
        } else if (id == R.id.tv_medical_detail_hospital) {
            // 所属医院
            if (worker != null) {
                // Opens the hospital route only after the worker has loaded, using its hospital
                // id.
                RouterUtils.getInstance().openUri(RouterPaths.hospitalDetail + "?hospital_id=" + worker.getHospitalId());
            }
        } else if (id == R.id.tv_medical_detail_chat) {
            try {
                // Tapping chat on the user's own profile does nothing, and a logged-out user is
                // sent to login. A null worker, stored user, base info or contact info throws into
                // the catch, which shows the not-registered message.
                if (!TextUtils.equals(worker.getId(), UserPrefs.getUser(this).getId())) {
                    if (!UserPrefs.isLoggedIn(this)) {
                        toLogin();
                    } else {
                        String name = worker.getBaseInfo().getName();
                        // A null name fails here as well, which also ends in the not-registered
                        // message.
                        name = name.trim();
                        String mobile = worker.getContactInfo().getMobile();
                        // An invalid mobile becomes null. Trimming it below then fails, and the
                        // catch turns that into the not-registered message; an empty name is
                        // passed as null.
                        name = TextUtils.isEmpty(name) ? null : name;
                        mobile = PhoneUtil.isMobile(mobile) ? mobile : null;
                        CCPAppManager.startChattingAction(MedicalWorkerDetailActivity.this, mobile.trim(), name, true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToast(this, "对不起！\n当前专家还未注册，您可以先咨询其他专家!");
            }
        }
    }

}
