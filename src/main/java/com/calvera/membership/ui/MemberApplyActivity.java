/*
 * Shows the membership application screen for medical staff. It fills in the user's name,
 * department, title and profession, shows the local organization's application notes as HTML, and
 * lets the user share an online form link. onCreate first starts a request for the form URL and
 * stores the outcome in formUrl or errorMessage. The upload button reads those fields later, so a
 * tap before the reply arrives falls back to a default error toast. Users who are not logged in,
 * or whose type is neither doctor nor medical_worker, are sent away before the screen is filled.
 * The title bar's right-hand text opens the application records screen.
 */
package com.calvera.membership.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseCommand;
import com.calvera.baselibrary.model.user.entity.MedicalWorker;
import com.calvera.baselibrary.store.AppDataCleaner;
import com.calvera.baselibrary.tools.html.HtmlImageGetter;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.provider.MembershipHelper;
import com.calvera.baseresource.common.share.helper.FormShareHelper;
import com.calvera.membership.MemberUrls;
import com.calvera.membership.R;

/**
 * 会员申请页面
 */
public class MemberApplyActivity extends BaseActivity {

    private Button uploadButton;
    /**
     * Receives the HTML intro from showApplyIntro on success, or the fallback text when the
     * organization request fails.
     */
    TextView orgApplyIntroView;
    private TextView userNameView;
    TextView orgNameView;
    private TextView administrativeOfficeView;
    private TextView titleView;
    private TextView professionView;
    /**
     * 表格提交地址的标题文字
     */
    String uploadAddressText = "入会表格提交地址";
    /**
     * 提交表格的提示文字
     */
    String uploadHintText = "请在电脑浏览器上打开此链接下载表格填写并提交";
    /**
     * 表单在线链接
     */
    String formUrl;
    /**
     * Server message from a failed form-URL request. It stays null until that request fails, and
     * the upload handler replaces a null value with a default text.
     */
    String errorMessage;
    /**
     * 应用图标
     */
    Bitmap logoBitmap;
    /**
     * Created on the first upload tap that has a form URL, then reused for later taps.
     */
    FormShareHelper formShareHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_apply);

        uploadButton = findViewById(R.id.btn_upload_data);
        orgApplyIntroView = findViewById(R.id.tv_org_apply_intro);
        userNameView = findViewById(R.id.tv_user_name);
        orgNameView = findViewById(R.id.tv_org_name);
        administrativeOfficeView = findViewById(R.id.tv_administrativeOffice_name);
        titleView = findViewById(R.id.tv_title);
        professionView = findViewById(R.id.tv_profession_name);

        //更改文字
        setTitleRight("申请记录");
        // The right-hand title text is shrunk to 12 after setTitleRight has set it;
        // TextView.setTextSize(float) takes sp.
        mTitleView.getTitleBar().getRightTextView().setTextSize(12);

        BaseCommand command = new BaseCommand();
        // This request is sent before the login and user-type checks, so it is issued even when
        // the activity then finishes; its callbacks only set fields.
        PostEngine.requestObject(MemberUrls.createUrlPath, command, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                formUrl = (String) jsonResultO.getData();
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                errorMessage = resultO.getMessage();
            }
        });
        //确定是否可以申请入会
        if (!checkLogin()) {
            toLogin();
            finish();
        } else {
            // Only the "doctor" and "medical_worker" types pass; TextUtils.equals handles a null
            // user type, which is rejected here.
            if (!TextUtils.equals(user.getUserType(), "doctor") && !TextUtils.equals(user.getUserType(), "medical_worker")) {
                toast("只有医务人员才能申请会员");
                finish();
            } else {
                String name = "未知";
                // Any exception while reading the name, such as a null base info, keeps the
                // placeholder name.
                try {
                    name = user.getBaseInfo().getName();
                } catch (Exception e) {
                    //do nothing
                }
                userNameView.setText(name);
                //获取地区医会
                MembershipHelper.fetchCurrentCityOrganization(new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO resultObject) {
                        String applyIntro = "暂时没有申请开通会员服务";
                        // The data is cast to String, so a non-string payload would throw here;
                        // null or empty data keeps the fallback message, the same text the failure
                        // branch shows.
                        if (resultObject != null &&
                                resultObject.getData() != null &&
                                !TextUtils.isEmpty((String) resultObject.getData())) {
                            applyIntro = (String) resultObject.getData();
                        }
                        showApplyIntro(applyIntro);
                    }

                    @Override
                    public void onFailed(JSONResultO resultObject) {
                        orgApplyIntroView.setText("暂时没有申请开通会员服务");
                    }
                });

                MedicalWorker medicalUser = null;
                // Both accepted user types read the same stored MedicalWorker; a null result
                // leaves the three detail views at their layout defaults.
                if (TextUtils.equals("doctor", user.getUserType())) {
                    medicalUser = AppDataCleaner.getMedicalWorker(MemberApplyActivity.this);
                } else if(TextUtils.equals("medical_worker", user.getUserType())){
                    //获取具体的用户
                    medicalUser = AppDataCleaner.getMedicalWorker(MemberApplyActivity.this);
                }
                if(medicalUser != null){
                    administrativeOfficeView.setText(medicalUser.getAdministrativeOfficeName());
                    titleView.setText(medicalUser.getTitle());
                    professionView.setText(medicalUser.getProfessionName());

                }
            }
        }

        // Runs on every path, including after finish() has been called above.
        showTitleBack();

        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // formUrl is only set by the asynchronous success callback, so a tap before that
                // reply arrives, or after a failure, takes the else branch.
                if (formUrl != null) {
                    if (logoBitmap == null) {
                        // The launcher icon is decoded once and kept for later taps.
                        logoBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                    }
                    if (formShareHelper == null) {
                        formShareHelper = new FormShareHelper(MemberApplyActivity.this, new QQShareListener(MemberApplyActivity.this));
                    }
                    formShareHelper.share(formUrl);

                } else {
                    if (errorMessage == null) {
                        errorMessage = "网络异常,请稍后重试";
                    }
                    toast(errorMessage);
                }
            }
        });
    }

    @Override
    protected void onTitleRightClicked() {
        Intent intent = new Intent(this, MemberRecodeActivity.class);
        startActivity(intent);
    }

    /**
     * 以HTML显示入会说明
     */
    private void showApplyIntro(String html) {
        // Images in the HTML are resolved through HtmlImageGetter bound to the intro view; with a
        // null tag handler, unknown tags get no special handling.
        Spanned spanned = Html.fromHtml(html, new HtmlImageGetter(orgApplyIntroView), null);
        orgApplyIntroView.setText(spanned);
    }
}
