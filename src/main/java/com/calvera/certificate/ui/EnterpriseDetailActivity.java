/*
 * Shows one enterprise certificate: unit name, level, representative, address, code, validity
 * range and its images. onCreate reads the id from the enterprise_id extra and, unless the
 * enterprise field is already set, posts a unique-result query to /certificate/query. Success
 * parses the result into Enterprise, stores it and calls showEnterprise; failure calls
 * showEnterprise(null), which hides the content block. showEnterprise fills the text views and
 * rebuilds the image list from each image's default spec URL.
 */
package com.calvera.certificate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.certificate.R;
import com.calvera.certificate.model.entity.Enterprise;
import com.calvera.certificate.model.qo.CertificateQO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 单位证书详情
 */
public class EnterpriseDetailActivity extends BaseActivity {
    private TextView unitNameView;
    private TextView levelView;
    private TextView representativeView;
    private TextView addressView;
    private TextView codeView;
    private TextView validateDateView;
    private LinearLayout imageContainer;

    /**
     * Formats both ends of the validity range.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

    Enterprise enterprise;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cert_activity_enterprise_detail);
        showTitleBack();

        Intent intent = getIntent();
        final String id = intent.getStringExtra("enterprise_id");

        // 初始化界面元素
        unitNameView = findViewById(R.id.cert_detail_enterprise_tv_unit_name);
        levelView = findViewById(R.id.cert_detail_enterprise_tv_level);
        representativeView = findViewById(R.id.cert_detail_enterprise_tv_representative);
        addressView = findViewById(R.id.cert_detail_enterprise_tv_address);
        codeView = findViewById(R.id.cert_detail_enterprise_tv_code);
        validateDateView = findViewById(R.id.cert_detail_enterprise_tv_validate_date);
        imageContainer = findViewById(R.id.cert_detail_enterprise_img_container);

        if (enterprise != null) {
            showEnterprise(enterprise);
        } else {
            CertificateQO certificateQO = new CertificateQO();
            // RESULT_TYPE_UNIQUE with the id asks for a single record, read back through
            // getObject.
            certificateQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
            certificateQO.setId(id);

            PostEngine.requestObject("/certificate/query", certificateQO, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO jsonResult) {
                    enterprise = jsonResult.getObject(Enterprise.class);
                    showEnterprise(enterprise);
                }

                @Override
                public void onFailed(JSONResultO jsonResult) {
                    showEnterprise(null);
                }
            });
        }
    }

    /**
     * Null hides the image container's parent, the content block, and returns; non-null makes it
     * visible again, so a later successful call restores it.
     */
    final void showEnterprise(Enterprise enterprise) {
        // 是否显示内容区块
        if (enterprise == null) {
            ((View) imageContainer.getParent()).setVisibility(View.GONE);
            return;
        }
        ((View) imageContainer.getParent()).setVisibility(View.VISIBLE);

        String unitName = enterprise.getUnitName();
        String level = enterprise.getLevel();
        String representative = enterprise.getRepresentative();
        String address = enterprise.getAddress().getDetail();
        String code = enterprise.getCode();
        Date beginDate = enterprise.getBeginDate();
        Date endDate = enterprise.getEndDate();
        String beginDateStr = dateFormat.format(beginDate);
        String endDateStr = dateFormat.format(endDate);
        // Joins the two formatted dates with a hyphen, giving yyyy.MM.dd-yyyy.MM.dd.
        String validateDate = beginDateStr + "-" + endDateStr;
        List<Image> images = enterprise.getImages();
        // 填充图片
        imageContainer.removeAllViews();
        // One params object is shared by every image view: full width, height fitting the image.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置默认展示分辨率图片显示
        String specUrl;
        for (Image image : images) {
            specUrl = null;
            // A failure reading the default key, such as a null map, is logged and treated like a
            // missing URL, so only that image is skipped and the loop goes on.
            try {
                specUrl = image.getSpecImageMap().get("default");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(specUrl)) {
                continue;
            }

            // Views are appended in list order and ImageLoader fills each one; the text fields are
            // set only after this loop.
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(params);
            imageContainer.addView(imageView);
            ImageLoader.getInstance().displayImage(specUrl, imageView);
        }

        unitNameView.setText(unitName);
        levelView.setText(level);
        representativeView.setText("负责人:" + representative);
        addressView.setText("单位地址:" + address);
        codeView.setText("证书编号:" + code);
        validateDateView.setText("有效期限:" + validateDate);
    }
}
