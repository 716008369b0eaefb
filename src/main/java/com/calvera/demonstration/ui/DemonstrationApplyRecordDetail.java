/*
 * Shows the details of one demonstration-base application record. onCreate binds the layout's
 * views and reads the record id from the launching intent. When the id is present, it posts a
 * unique-result query to "/demonstrationbase/record/query". The success callback copies the
 * record's five text fields into fields and views, showing a "not submitted" placeholder for any
 * empty value. It then loads each of the three images from the "default" entry of that image's
 * spec map, or hides the image view. Without an id no request is made, and the views keep their
 * layout defaults.
 */
package com.calvera.demonstration.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.view.ScaleImageView;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.certificate.R;
import com.calvera.demonstration.model.entity.DemonstrationBaseApplyRecord;
import com.calvera.demonstration.model.qo.DemonstrationBaseApplyRecordQO;
import com.calvera.demonstration.ui.view.ItemApplyView;

import java.util.Map;

public class DemonstrationApplyRecordDetail extends BaseActivity {
    /**
     * Set only from the intent extra in onCreate; null means the query is never sent.
     */
    private String recordId;
    /**
     * Assigned from the server response in onSuccess; stays null before that and when the request
     * fails.
     */
    DemonstrationBaseApplyRecord applyRecord;

    /**
     * Each of these text fields is assigned in onSuccess just before its value, or the
     * placeholder, is shown.
     */
    String name;
    String institution;
    String address;
    String applyReason;
    String institutionDescription;

    /**
     * Bound in onCreate before the request is sent, so the asynchronous callback can write into
     * them.
     */
    ItemApplyView nameView;
    ItemApplyView institutionView;
    ItemApplyView addressView;
    TextView applyReasonView;
    TextView institutionDescriptionView;

    /**
     * Each image view is set INVISIBLE, keeping its layout space, when its image has no usable
     * default URL.
     */
    ScaleImageView certificateImageView;
    ScaleImageView doctorCertificateImageView;
    ScaleImageView licenseImageView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demonstration_record_detail);
        nameView = findViewById(R.id.item_doc_name);
        institutionView = findViewById(R.id.item_apply_edit_hospital);
        addressView = findViewById(R.id.item_apply_edit_address);
        applyReasonView = findViewById(R.id.edt_apply_reason);
        institutionDescriptionView = findViewById(R.id.edt_unit_intro);

        certificateImageView = findViewById(R.id.img_apply_job_certification);
        doctorCertificateImageView = findViewById(R.id.img_apply_photo_cert1);
        licenseImageView = findViewById(R.id.img_apply_photo_cert2);

        showTitleBack();
        setTitle("申请详情");
        // The key must match the extra the list fragment puts when a row is tapped; without it
        // recordId is null and the query below is skipped.
        recordId = getIntent().getStringExtra("demonstration_apply_record_detail");
        ImageLoader.getInstance();
        ImageLoader.init();
        ImageLoader.getInstance();
        ImageLoader.clearMemoryCache();

        if (recordId != null) {
            DemonstrationBaseApplyRecordQO qo = new DemonstrationBaseApplyRecordQO();
            qo.setId(recordId);
            // A unique result type asks for one object rather than a page, which is why onSuccess
            // reads the response with getObject instead of a list.
            qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
            PostEngine.requestObject("/demonstrationbase/record/query", qo, new NetResponseListener() {
                @Override
                public void onFailed(JSONResultO resultO) {
                    // Failure only shows a short toast; the views keep whatever the layout defined
                    // and applyRecord stays null.
                    Toast.makeText(DemonstrationApplyRecordDetail.this, "加载失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(JSONResultO resultO) {
                    applyRecord = resultO.getObject(DemonstrationBaseApplyRecord.class);
                    // Shared placeholder for every empty text field; TextUtils.isEmpty treats null
                    // and a zero-length string alike, so both show this text.
                    String notSubmitted = "未提交" ;

                    // Same pattern for all five fields: a value with at least one character is
                    // shown as is, while null or "" shows the placeholder.
                    name = applyRecord.getName();
                    if (!TextUtils.isEmpty(name)) {
                        nameView.setText(name);
                    }else {
                        nameView.setText(notSubmitted);
                    }
                    institution = applyRecord.getInstitution();
                    if (!TextUtils.isEmpty(institution)) {
                        institutionView.setText(institution);
                    }else {
                        institutionView.setText(notSubmitted);
                    }
                    address = applyRecord.getAddress();
                    if (!TextUtils.isEmpty(address)) {
                        addressView.setText(address);
                    }else {
                        addressView.setText(notSubmitted);
                    }
                    applyReason = applyRecord.getApplyReason();
                    if (!TextUtils.isEmpty(applyReason)) {
                        applyReasonView.setText(applyReason);
                    }else {
                        applyReasonView.setText(notSubmitted);
                    }
                    institutionDescription = applyRecord.getInstitutionDescription();
                    if (!TextUtils.isEmpty(institutionDescription)) {
                        institutionDescriptionView.setText(institutionDescription);
                    }else {
                        institutionDescriptionView.setText(notSubmitted);
                    }

                    ImageLoader.getInstance();

                    // The three images follow one pattern, each tied to its own view, so one
                    // missing image does not affect the others.
                    Image certificateImageObject = applyRecord.getCertificateImage();
                    Image doctorCertificateImageObject = applyRecord.getDoctorCertificateImage();
                    Image licenseImageObject = applyRecord.getLicenseImage();
                    // Three nested checks on the Image object, its spec map and the map's
                    // "default" URL. Failing any one hides the view instead of loading; only a
                    // non-empty default URL is passed to the loader.
                    if (certificateImageObject != null) {
                        Map<String, String> map = certificateImageObject.getSpecImageMap();
                        if (map != null) {
                            if (!TextUtils.isEmpty(map.get("default"))) {
                                ImageLoader.displayImage(map.get("default"),certificateImageView);
                            }else {
                                certificateImageView.setVisibility(View.INVISIBLE);
                            }
                        }else {
                            certificateImageView.setVisibility(View.INVISIBLE);
                        }
                    }else {
                        certificateImageView.setVisibility(View.INVISIBLE);
                    }
                    // Same three-step check as the certificate image, applied to the doctor
                    // certificate view.
                    if (doctorCertificateImageObject != null) {
                        Map<String, String> map = doctorCertificateImageObject.getSpecImageMap();
                        if (map != null) {
                            if (!TextUtils.isEmpty(map.get("default"))) {
                                ImageLoader.displayImage(map.get("default"),doctorCertificateImageView);
                            }else {
                                doctorCertificateImageView.setVisibility(View.INVISIBLE);
                            }
                        }else {
                            doctorCertificateImageView.setVisibility(View.INVISIBLE);
                        }
                    }else {
                        doctorCertificateImageView.setVisibility(View.INVISIBLE);
                    }
                    // Same three-step check again, for the license view.
                    if (licenseImageObject != null) {
                        Map<String, String> map = licenseImageObject.getSpecImageMap();
                        if (map != null) {
                            if (!TextUtils.isEmpty(map.get("default"))) {
                                ImageLoader.displayImage(map.get("default"),licenseImageView);
                            }else {
                                licenseImageView.setVisibility(View.INVISIBLE);
                            }
                        }else {
                            licenseImageView.setVisibility(View.INVISIBLE);
                        }
                    }else {
                        licenseImageView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }

    }
}
