/*
 * Shows one alliance authentication record read-only. onCreate binds the detail views, reads the
 * record id from the launching intent and posts a unique-result query for it. The success callback
 * stores the returned record in authRecord, fills the text rows and loads each document image from
 * its default spec URL. Empty optional fields get a fixed placeholder. When the intent carries no
 * id, nothing is requested and the views keep their layout state.
 */
package com.calvera.knowledge.alliance.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.view.ScaleImageView;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.knowledge.KnowledgeUrls;
import com.calvera.knowledge.R;
import com.calvera.knowledge.alliance.model.entity.AllianceAuthRecord;
import com.calvera.knowledge.alliance.model.qo.AllianceAuthRecordQO;
import com.calvera.doctor.ui.view.ItemApplyView;

import java.util.Map;

/**
 * 详情页面
 */
public class TechIDDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Rows and image views are bound once in onCreate from activity_id_detail. The response
     * callback writes into them, so they must be assigned before the request is sent.
     */
    ItemApplyView docNameView;
    ItemApplyView contactPhoneView;
    ItemApplyView hospitalView;
    ItemApplyView agencyCodeView;
    ItemApplyView licenseCodeView;
    TextView unitIntroView;
    ScaleImageView idCardImageView;
    ScaleImageView licenseImageView;
    /**
     * Record id taken from the intent extra identify_record; a null value skips the query
     * entirely.
     */
    private String recordId;
    /**
     * Record returned by the query. It stays null before a response arrives, or when the response
     * holds no object.
     */
    AllianceAuthRecord authRecord;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_detail);
        docNameView = findViewById(R.id.item_doc_name);
        contactPhoneView = findViewById(R.id.item_contact_phone);
        hospitalView = findViewById(R.id.item_apply_edit_hospital);
        agencyCodeView = findViewById(R.id.item_apply_edit_num);
        licenseCodeView = findViewById(R.id.item_apply_edit_register);
        unitIntroView = findViewById(R.id.edt_unit_intro);
        idCardImageView = findViewById(R.id.img_apply_photo_cert1);
        licenseImageView = findViewById(R.id.img_apply_photo_cert2);

        showTitleBack();
        setTitle("申请详情");
        // The extra key must match the one used by whoever starts this activity, or recordId is
        // null and the page stays blank.
        recordId = getIntent().getStringExtra("identify_record");
        ImageLoader.prepare();
        ImageLoader.refresh();
        if (recordId != null) {
            AllianceAuthRecordQO qo = new AllianceAuthRecordQO();
            qo.setId(recordId);
            // Uses the unique result type, which matches onSuccess reading a single object with
            // getObject instead of a list.
            qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
            PostEngine.requestObject(KnowledgeUrls.allianceAuthRecordQueryUrl, qo, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO resultO) {
                    // If getObject yields null, no view is touched.
                    authRecord = resultO.getObject(AllianceAuthRecord.class);
                    if (authRecord != null) {
                        AllianceAuthRecord record = authRecord;
                        // Name and mobile are set as given with no empty check, unlike the rows
                        // below that fall back to the placeholder.
                        docNameView.setText(record.getName());
                        contactPhoneView.setText(record.getMobile());
                        // Each optional text field follows the same rule. TextUtils.isEmpty treats
                        // null and empty alike, so a null or empty agency name both render as the
                        // placeholder.
                        if (!TextUtils.isEmpty(record.getAgencyName())) {
                            hospitalView.setText(record.getAgencyName());
                        } else {
                            hospitalView.setText("未提交");
                        }
                        if (!TextUtils.isEmpty(record.getAgencyCode())) {
                            agencyCodeView.setText(record.getAgencyCode());
                        } else {
                            agencyCodeView.setText("未提交");
                        }

                        if (!TextUtils.isEmpty(record.getLicenseCode())) {
                            licenseCodeView.setText(record.getLicenseCode());
                        } else {
                            licenseCodeView.setText("未提交");
                        }
                        if (!TextUtils.isEmpty(record.getAgencyIntro())) {
                            unitIntroView.setText(record.getAgencyIntro());
                        } else {
                            unitIntroView.setText("未提交");
                        }
                        // Both images follow one rule. A present image loads the URL stored under
                        // key default in its spec map. A null map or an empty default URL hides
                        // the view with INVISIBLE, which keeps its layout space. A null image
                        // leaves the view untouched.
                        Image idCardImage = record.getIdCardImage();
                        Image licenseImage = record.getLicenseImage();
                        if (idCardImage != null) {
                            Map<String, String> spec = idCardImage.getSpecImageMap();
                            if (spec != null) {
                                if (!TextUtils.isEmpty(spec.get("default"))) {
                                    ImageLoader.displayImage(spec.get("default"), idCardImageView);
                                } else {
                                    idCardImageView.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                idCardImageView.setVisibility(View.INVISIBLE);
                            }
                        }

                        // Same handling as the ID card image, applied to the license image view.
                        if (licenseImage != null) {
                            Map<String, String> spec = licenseImage.getSpecImageMap();
                            if (spec != null) {
                                if (!TextUtils.isEmpty(spec.get("default"))) {
                                    ImageLoader.displayImage(spec.get("default"), licenseImageView);
                                } else {
                                    licenseImageView.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                licenseImageView.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }

                // On failure, every view keeps its layout state and authRecord keeps its previous
                // value.
                @Override
                public void onFailed(JSONResultO resultO) {
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
    }
}
