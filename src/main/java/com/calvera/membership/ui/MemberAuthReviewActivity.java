/*
 * Shows one submitted medical-worker authentication application as a read-only screen. onCreate
 * decodes the record from the "record" JSON extra, copies its text fields into the labels, loads
 * its four photos and attaches a full-size viewer to each photo row. Name, phone, email,
 * education, unit, work years and remark come from the record, while the ID number and gender come
 * from the inherited user object. The four URL fields are written while the photos load and are
 * read later by the click listeners, so a photo that failed to load leaves its row inert. The
 * title's right action opens MemberAuthActivity for a new submission.
 */
package com.calvera.membership.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.model.user.entity.MedicalWorkerAuthApplyRecord;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.common.photoview.PhotoViewer;
import com.calvera.membership.R;

public class MemberAuthReviewActivity extends BaseActivity {
    /**
     * 申请备注
     */
    private TextView applyRemark;
    /**
     * 申请人姓名
     */
    private TextView realName;
    /**
     * 申请人联系电话
     */
    private TextView mobile;
    /**
     * 申请人身份证
     */
    private TextView idCard;
    /**
     * 申请人性别
     */
    private TextView gender;
    /**
     * 申请人邮箱
     */
    private TextView email;
    /**
     * 申请人学历
     */
    private TextView education;
    /**
     * 申请人工作时长
     */
    private TextView workYears;
    /**
     * 申请人工作单位
     */
    private TextView unitName;
    /**
     * 申请人个人照片
     */
    private ImageView personalPhoto;
    /**
     * 申请人学历证明照片
     */
    private ImageView educationPhoto;
    /**
     * 申请人身份证照片
     */
    private ImageView idCardPhoto;
    /**
     * 申请人工作照片
     */
    private ImageView workPhoto;


    /**
     * Clickable rows that wrap the four photos; each row's listener reads the matching URL field,
     * not the ImageView.
     */
    private RelativeLayout personalPhotoLayout;
    private RelativeLayout educationPhotoLayout;
    private RelativeLayout idCardPhotoLayout;
    private RelativeLayout workPhotoLayout;
    /**
     * 申请人个人照片
     */
    String personalPhotoUrl;
    /**
     * 申请人学历证明照片
     */
    String educationPhotoUrl;
    /**
     * 申请人身份证照片
     */
    String idCardPhotoUrl;
    /**
     * 申请人工作照片
     */
    String workPhotoUrl;

    /**
     * 审核记录对象
     */
    private MedicalWorkerAuthApplyRecord applyRecord;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById call below depends on this layout being set first.
        setContentView(R.layout.activity_member_auth_review);
        applyRemark = findViewById(R.id.tv_apply_remark);
        realName = findViewById(R.id.tv_name);
        mobile = findViewById(R.id.tv_number);
        idCard = findViewById(R.id.tv_id_card);
        gender = findViewById(R.id.tv_sex);
        email = findViewById(R.id.tv_email);
        education = findViewById(R.id.tv_degree);
        workYears = findViewById(R.id.tv_work_time);
        unitName = findViewById(R.id.tv_company);
        personalPhoto = findViewById(R.id.iv_personal_photo);
        educationPhoto = findViewById(R.id.iv_degree_photo);
        idCardPhoto = findViewById(R.id.iv_id_card_photo);
        workPhoto = findViewById(R.id.iv_work_photo);

        personalPhotoLayout = findViewById(R.id.rl_personal_photo);
        educationPhotoLayout = findViewById(R.id.rl_degree_photo);
        idCardPhotoLayout = findViewById(R.id.rl_id_card_photo);
        workPhotoLayout = findViewById(R.id.rl_work_photo);
        showTitleBack();
        // Adds a right title action labelled 重新提交 (resubmit); its click is handled in
        // onTitleRightClicked.
        setTitleRight("重新提交");
        Intent intent = getIntent();
        // The record arrives as a JSON string. An absent or empty extra leaves applyRecord null,
        // so the whole fill-in block is skipped and the labels keep their layout text. The photo
        // listeners are still attached, but their URLs stay null and taps do nothing.
        String jsonRocord = intent.getStringExtra("record");
        if (!TextUtils.isEmpty(jsonRocord)) {
            applyRecord = JsonUtils.fromJson(jsonRocord, MedicalWorkerAuthApplyRecord.class);
        }
        if (applyRecord != null) {
            String name = applyRecord.getName();
            // Mobile and email both hang off user.contactInfo, so one check covers both lookups.
            // If either link is missing, both values become null and both labels are left
            // unchanged.
            boolean hasContactInfo = applyRecord.getUser() != null && applyRecord.getUser().getContactInfo() != null;
            String mobileal = hasContactInfo ? applyRecord.getUser().getContactInfo().getMobile() : null;
            String emailal = hasContactInfo ? applyRecord.getUser().getContactInfo().getEmail() : null;
            String degree = applyRecord.getEducation();
            String companyName = applyRecord.getUnitName();
            // Each label is overwritten only when its value is non-empty, so null or "" keeps
            // whatever text the layout provides.
            if (!TextUtils.isEmpty(name)) {
                realName.setText(name);
            }
            if (!TextUtils.isEmpty(mobileal)) {
                mobile.setText(mobileal);
            }
            if (!TextUtils.isEmpty(emailal)) {
                email.setText(emailal);
            }
            if (!TextUtils.isEmpty(degree)) {
                education.setText(degree);
            }

            if (!TextUtils.isEmpty(companyName)) {
                unitName.setText(companyName);
            }
            // The ID number is read from the inherited user's base info, not from applyRecord.
            if (user != null) {
                if (user.getBaseInfo() != null && !TextUtils.isEmpty(user.getBaseInfo().getIdCard())) {
                    idCard.setText(user.getBaseInfo().getIdCard());
                }
            }
            // Work years is a nullable object that is printed as is; a value of 5 shows as "5".
            if (applyRecord.getWorkYears() != null) {
                workYears.setText(String.valueOf(applyRecord.getWorkYears()));
            }
            if (!TextUtils.isEmpty(applyRecord.getRemark())) {
                applyRemark.setText(applyRecord.getRemark());
            }
            // Gender also comes from the user's base info. "male" shows 男 and "female" shows 女;
            // any other non-empty value leaves the label untouched.
            if (user.getBaseInfo() != null && !TextUtils.isEmpty(user.getBaseInfo().getGender())) {
                if (TextUtils.equals(user.getBaseInfo().getGender(), "male")) {
                    gender.setText("男");
                } else if (TextUtils.equals(user.getBaseInfo().getGender(), "female")) {
                    gender.setText("女");
                }
            }
            // Initialises the loader once, before the four photo loads that follow.
            ImageLoader.init();
            // Each photo uses the "default" entry of its image's spec map. If the image object or
            // its map is null, the chain throws NullPointerException before the assignment, so the
            // URL field keeps its earlier value (null on a fresh activity) and the view is loaded
            // with null. A map without a "default" key returns null without throwing and takes the
            // normal path.
            try {
                personalPhotoUrl = applyRecord.getHeadImage().getSpecImageMap().get("default");
                ImageLoader.load(personalPhotoUrl, personalPhoto);
            } catch (NullPointerException e) {
                e.printStackTrace();
                ImageLoader.load(null, personalPhoto);
            }

            // The education certificate photo follows the same lookup-then-fallback pattern; the
            // ID card and work photos below repeat it.
            try {
                educationPhotoUrl = applyRecord.getEducationImage().getSpecImageMap().get("default");
                ImageLoader.load(educationPhotoUrl, educationPhoto);
            } catch (NullPointerException e) {
                e.printStackTrace();
                ImageLoader.load(null, educationPhoto);
            }

            try {
                idCardPhotoUrl = applyRecord.getIdCardImage().getSpecImageMap().get("default");
                ImageLoader.load(idCardPhotoUrl, idCardPhoto);
            } catch (NullPointerException e) {
                e.printStackTrace();
                ImageLoader.load(null, idCardPhoto);
            }
            try {
                workPhotoUrl = applyRecord.getWorkImage().getSpecImageMap().get("default");
                ImageLoader.load(workPhotoUrl, workPhoto);
            } catch (NullPointerException e) {
                e.printStackTrace();
                ImageLoader.load(null, workPhoto);
            }

        }


        //查看大图
        personalPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is checked for null or empty first, so taps are ignored when there is no
                // record or the photo lookup failed.
                if (!TextUtils.isEmpty(personalPhotoUrl)) {
                    PhotoViewer.show(MemberAuthReviewActivity.this, personalPhotoUrl);
                }
            }
        });

        educationPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(educationPhotoUrl)) {
                    PhotoViewer.show(MemberAuthReviewActivity.this, educationPhotoUrl);
                }
            }
        });

        idCardPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(idCardPhotoUrl)) {
                    PhotoViewer.show(MemberAuthReviewActivity.this, idCardPhotoUrl);
                }
            }
        });
        workPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(workPhotoUrl)) {
                    PhotoViewer.show(MemberAuthReviewActivity.this, workPhotoUrl);
                }
            }
        });



    }

    /**
     * Starts MemberAuthActivity on top of this screen once the base class has handled the click;
     * this method does not finish the current activity.
     */
    @Override
    protected void onTitleRightClicked() {
        super.onTitleRightClicked();
        startActivity(new Intent(this, MemberAuthActivity.class));
    }
}
