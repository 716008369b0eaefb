/*
 * Shows one medical-worker authorisation apply record and lets the user resubmit it. onCreate
 * parses the record passed as JSON under "RECORD_DATA_KEY", takes its id, binds the views, then
 * queries QUERY_APPLY_RECORD for that single record with its images and user; a non-null reply
 * replaces the record and fills the views. The title's right button sends whichever record is held
 * at that moment to ApplyEditActivity in the same JSON form, so it carries the server copy once
 * the query has succeeded and the intent copy before that.
 */
package com.calvera.doctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.user.entity.MedicalWorkerAuthApplyRecord;
import com.calvera.baselibrary.model.user.qo.MedicalWorkerAuthApplyRecordQO;
import com.calvera.baselibrary.view.ScaleImageView;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.entry.PackageChecker;
import com.calvera.doctor.ApiUrls;
import com.calvera.doctor.R;
import com.calvera.doctor.ui.view.ItemApplyView;

/**
 * 申请记录 详细信息
 */
public class ApplyRecordActivity extends BaseActivity {
    ItemApplyView nameItem;
    ItemApplyView hospitalItem;
    ItemApplyView officeItem;
    ItemApplyView professionItem;
    ItemApplyView titleItem;
    ItemApplyView creditCardNoItem;
    ItemApplyView majorTypeItem;
    TextView scheduleView;
    TextView skillView;
    TextView introView;
    TextView reasonView;
    TextView remarkView;
    ScaleImageView headPhotoView;
    ScaleImageView cert1PhotoView;
    ScaleImageView cert2PhotoView;

    LinearLayout doctorContainer;
    /**
     * Starts as the copy parsed from the intent and is replaced by the server reply in onSuccess;
     * onTitleRightClicked serialises whichever copy is current.
     */
    MedicalWorkerAuthApplyRecord record;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_record);
        setTitleRight("重新提交");
        setTitle("申请记录");
        showTitleBack();

        // The extra must hold JSON that JsonUtils maps onto MedicalWorkerAuthApplyRecord; its id
        // drives the query below.
        record = JsonUtils.fromJson(getIntent().getStringExtra("RECORD_DATA_KEY"), MedicalWorkerAuthApplyRecord.class);
        recordId = record.getId();

        nameItem = findViewById(R.id.item_apply_name);
        hospitalItem = findViewById(R.id.item_apply_hospital);
        officeItem = findViewById(R.id.item_apply_office);
        professionItem = findViewById(R.id.item_apply_profession);

        titleItem = findViewById(R.id.item_apply_title);
        creditCardNoItem = findViewById(R.id.item_apply_edit_creditCardNo);
        majorTypeItem = findViewById(R.id.item_apply_major_type);
        scheduleView = findViewById(R.id.tv_apply_schedule);
        skillView = findViewById(R.id.tv_apply_skill);
        introView = findViewById(R.id.tv_apply_intro);

        reasonView = findViewById(R.id.tv_apply_reason);
        remarkView = findViewById(R.id.tv_apply_remark);

        headPhotoView = findViewById(R.id.img_apply_photo_head);
        cert1PhotoView = findViewById(R.id.img_apply_photo_cert1);
        cert2PhotoView = findViewById(R.id.img_apply_photo_cert2);

        doctorContainer = findViewById(R.id.llayout_apply_doctor_container);

        // Without an id no request is made and the views keep their layout contents.
        if (recordId != null) {
            MedicalWorkerAuthApplyRecordQO qo = new MedicalWorkerAuthApplyRecordQO();
            qo.setId(recordId);
            // RESULT_TYPE_UNIQUE asks for one object rather than a page, and the two fetch flags
            // ask for the record's images and user in the same reply.
            qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
            qo.setFetchApplyRecordImages(true);
            qo.setFetchUser(true);

            PostEngine.requestObject(ApiUrls.QUERY_APPLY_RECORD, qo, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO resultO) {
                    MedicalWorkerAuthApplyRecord result = resultO.getObject(MedicalWorkerAuthApplyRecord.class);
                    // A null reply leaves the intent copy in place, both for display and for
                    // resubmission.
                    if (result != null) {
                        record = result;
                        nameItem.setText(record.getName());
                        hospitalItem.setText(record.getHospitalName());
                        officeItem.setText(record.getOfficeName());
                        professionItem.setText(record.getMedicalWorkerProfessionName());
                        titleItem.setText(record.getTitle());
                        // The credit-card row is shown only when PackageChecker.isNotYangzhouApp
                        // returns true for this context; otherwise it is hidden.
                        boolean creditCardNoEnabled = PackageChecker.isNotYangzhouApp(ApplyRecordActivity.this);
                        if (creditCardNoEnabled) {
                            creditCardNoItem.setVisibility(View.VISIBLE);
                            // A stored number equal to the text of
                            // R.string.toast_apply_credit_card_no is not written into the row,
                            // which then keeps its existing text.
                            if (!TextUtils.equals(record.getCreditCardNo(), getString(R.string.toast_apply_credit_card_no))) {
                                creditCardNoItem.setText(record.getCreditCardNo());
                            }
                        } else {
                            creditCardNoItem.setVisibility(View.GONE);
                        }
                        reasonView.setText(record.getApplyReason());
                        // A null remark leaves remarkView as laid out, while the reason is passed
                        // to setText even when null.
                        if (record.getRemark() != null) {
                            String remarkStr = record.getRemark();
                            remarkView.setText(remarkStr);
                        }

                        boolean isDoctor = false;
                        if (record != null && record.getMedicalWorkerProfessionId() != null) {
                            // The match is exact and case-sensitive, so any other profession id,
                            // including "Doctor", hides the doctor section.
                            isDoctor = record.getMedicalWorkerProfessionId().equals("doctor");
                        }

                        //医生
                        if (isDoctor) {
                            // Only the doctor section carries major type, schedule, skill, intro
                            // and the three photos.
                            doctorContainer.setVisibility(View.VISIBLE);

                            majorTypeItem.setText(record.getDoctorMajorTypeName());
                            scheduleView.setText(record.getExpertsScheduleIntro());
                            skillView.setText(record.getSkillIntro());
                            introView.setText(record.getPersonIntro());

                            ImageLoader.getInstance();
                            // Each photo comes from the "default" entry of its spec image map; a
                            // missing image or map skips that view, while a map lacking that key
                            // still passes null to displayImage.
                            if (record.getHeadImage() != null && record.getHeadImage().getSpecImageMap() != null) {
                                ImageLoader.displayImage(record.getHeadImage().getSpecImageMap().get("default"), headPhotoView);
                            }
                            if (record.getCerImage1() != null && record.getCerImage1().getSpecImageMap() != null) {
                                ImageLoader.displayImage(record.getCerImage1().getSpecImageMap().get("default"), cert1PhotoView);
                            }
                            if (record.getCerImage2() != null && record.getCerImage2().getSpecImageMap() != null) {
                                ImageLoader.displayImage(record.getCerImage2().getSpecImageMap().get("default"), cert2PhotoView);
                            }
                        } else {
                            doctorContainer.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailed(JSONResultO jsonResultO) {

                }
            });
        }
    }

    /**
     * Id of the record being shown, read from the intent copy in onCreate and used only to build
     * the query.
     */
    private String recordId;

    @Override
    protected void onTitleRightClicked() {
        super.onTitleRightClicked();
        Intent editIntent = new Intent(this, ApplyEditActivity.class);
        // The edit screen receives the record under the same key and in the same JSON form this
        // screen reads in onCreate.
        editIntent.putExtra("RECORD_DATA_KEY", JsonUtils.toJson(record));
        startActivity(editIntent);
        addActivities(ApplyRecordActivity.this);
    }

}
