/*
 * Shows one personal certificate: name, occupation with level, code, issue date and its images.
 * onCreate reads the id from the personal_id extra and, unless the personal field is already set,
 * posts a unique-result query to /certificate/query. Success parses the result into Personal,
 * stores it and calls showPersonal; failure calls showPersonal(null). showPersonal either hides
 * the content block or fills the text views, then rebuilds the image list from each image's
 * default spec URL.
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
import com.calvera.certificate.model.entity.Personal;
import com.calvera.certificate.model.qo.CertificateQO;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 个人证书详情
 */
public class PersonalDetailActivity extends BaseActivity {
    private TextView nameView;
    private TextView levelView;
    private TextView codeView;
    private TextView dateView;
    private LinearLayout imageContainer;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

    Personal personal;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cert_activity_person_detail);
        showTitleBack();
        Intent intent = getIntent();
        final String id = intent.getStringExtra("personal_id");

        // 初始化元素
        nameView = findViewById(R.id.cert_detail_person_tv_name);
        levelView = findViewById(R.id.cert_detail_person_tv_level);
        codeView = findViewById(R.id.cert_detail_person_tv_code);
        dateView = findViewById(R.id.cert_detail_person_tv_date);
        imageContainer = findViewById(R.id.cert_detail_person_img_container);

        if (personal != null) {
            showPersonal(personal);
        } else {
            CertificateQO certificateQO = new CertificateQO();
            certificateQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
            // RESULT_TYPE_UNIQUE with the id asks for a single record, read back through
            // getObject.
            certificateQO.setId(id);

            PostEngine.requestObject("/certificate/query", certificateQO, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO jsonResult) {
                    personal = jsonResult.getObject(Personal.class);
                    showPersonal(personal);
                }

                @Override
                public void onFailed(JSONResultO jsonResult) {
                    showPersonal(null);
                }
            });
        }
    }

    /**
     * Null hides the image container's parent, the content block, and returns; non-null makes it
     * visible again before filling it.
     */
    final void showPersonal(Personal personal) {
        // 是否显示内容区块
        if (personal == null) {
            ((View) imageContainer.getParent()).setVisibility(View.GONE);
            return;
        }
        ((View) imageContainer.getParent()).setVisibility(View.VISIBLE);

        String name = personal.getUserName();
        String career = personal.getOccupation();
        String jobClass = personal.getLevel();
        String code = personal.getCode();
        // Only the issue date is shown, formatted as yyyy.MM.dd.
        String issueDate = dateFormat.format(personal.getIssueDate());

        // 设置数据
        nameView.setText(name);
        // Occupation and level are joined with no separator between them.
        levelView.setText("职业及等级:" + career + jobClass);
        codeView.setText("证书编号:" + code);
        dateView.setText("获得时间:" + issueDate);

        List<Image> images = personal.getImages();
        // 填充图片
        imageContainer.removeAllViews();
        // One params object is shared by every image view: full width, height fitting the image.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 指定分辨率
        String specUrl;
        for (Image image : images) {
            specUrl = null;
            try {
                // A failure reading the default key, such as a null map, is logged and treated
                // like a missing URL, so only that image is skipped.
                specUrl = image.getSpecImageMap().get("default");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(specUrl)) {
                continue;
            }

            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(params);
            imageContainer.addView(imageView);
            ImageLoader.getInstance().displayImage(specUrl, imageView);
        }
    }
}
