/*
 * Collects a credit application from a logged-in doctor or medical worker and posts it to the
 * apply-credit endpoint. A click on a form row opens a picker or dialog. That dialog's callback
 * stores the value in a field and echoes it into the row's label. Each of the three image slots
 * uploads one chosen picture and keeps the returned Image record. The title-bar button runs
 * validateForm, which reads and checks those fields in a fixed order. Only then does submitApply
 * send them, and a successful submission closes the screen.
 */
package com.calvera.credit.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.ProgressHandler;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.store.AppDataCleaner;
import com.calvera.baselibrary.utils.NetworkUtil3;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.utils.upload.UploadFileData;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.common.image_selector.ImageSelector;
import com.calvera.baseresource.view.ItemView;
import com.calvera.baseresource.view.NumberInputDialog;
import com.calvera.baseresource.view.dialog.date.DatePickerDialog;
import com.calvera.credit.CreditApi;
import com.calvera.credit.R;
import com.calvera.credit.model.command.OutCreditApplyCommand;
import com.calvera.credit.model.entity.CreditProjectType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 申请学分
 */
public class CreditApplyActivity extends BaseActivity {
    /**
     * Labels show only year and month, though the gain-date picker also lets the user pick a day;
     * the full Date is what gets submitted.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月");
    /**
     * The three proof slots; their order in proofImageViews matches the slot index 0–2 that
     * onClick stores in imageIndex and the upload callback reads.
     */
    private ImageView proofImageView1, proofImageView2, proofImageView3;
    /**
     * 影像资料list
     */
    List<ImageView> proofImageViews;
    /**
     * 已上传的影像图片资料 list
     */
    List<Image> proofImages;
    /**
     * Uploaded image currently shown in each proof slot, by slot index
     */
    private Image[] slotImages = new Image[3];
    /**
     * Ids of proofImages in list order, rebuilt by validateForm on each check; left null when no
     * image has been uploaded, and submitted as is.
     */
    private List<String> imageIds;
    /**
     * 所在影像图片索引
     */
    private int imageIndex;
    private ItemView typeView, amountView, medicalTitleView, gainDateView;
    private EditText gainSourceEdit;
    /**
     * 申请的学分项目类型
     */
    private CreditProjectType projectType;
    /**
     * Stays 0 until the amount dialog gets a positive number; unparsable input resets it to 0, and
     * validateForm rejects any value that is not above 0.
     */
    double amount;
    /**
     * 职称
     */
    String professionalTitle;
    /**
     * 获得时间
     */
    Date gainDate;
    /**
     * 学分来源
     */
    private String scoreOrigin;
    /**
     * 学分类型id
     */
    private String projectTypeId;
    private NumberInputDialog titleDialog, amountDialog;
    private DatePickerDialog gainDateDialog;

    /**
     * 已选择的图片路径
     */
    private ArrayList<String> selectedImagePaths = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Users who are not logged in, and users whose type is neither doctor nor medical_worker,
        // get the same toast. The activity then finishes before any layout is set, so no view
        // field is assigned for them.
        if (!checkLogin()) {
            toast("只有医务人员才可以进入学分管理模块");
            finish();
        } else if (!TextUtils.equals(user.getUserType(), "doctor") && !TextUtils.equals(user.getUserType(), "medical_worker")) {
            toast("只有医务人员才可以进入学分管理模块");
            finish();
        } else {
            setContentView(R.layout.credit_activity_apply);
            showTitleBack();
            setTitle("录入学分");
            setTitleRight("提交");
            typeView = findViewById(R.id.credit_apply_type);
            amountView = findViewById(R.id.credit_apply_amount);
            medicalTitleView = findViewById(R.id.credit_apply_medical_title);
            gainDateView = findViewById(R.id.credit_apply_gain_date);
            gainSourceEdit = findViewById(R.id.credit_edt_gain_src);
            proofImageView1 = findViewById(R.id.credit_apply_img_1);
            proofImageView2 = findViewById(R.id.credit_apply_img_2);
            proofImageView3 = findViewById(R.id.credit_apply_img_3);
            //添加点击事件
            typeView.setOnClickListener(this);
            amountView.setOnClickListener(this);
            medicalTitleView.setOnClickListener(this);
            gainDateView.setOnClickListener(this);
            proofImageView1.setOnClickListener(this);
            proofImageView2.setOnClickListener(this);
            proofImageView3.setOnClickListener(this);
            proofImageViews = new ArrayList<>();
            proofImageViews.add(proofImageView1);
            proofImageViews.add(proofImageView2);
            proofImageViews.add(proofImageView3);
            //设置默认职称
            if (TextUtils.equals(user.getUserType(), "doctor")) {
                try {
                    professionalTitle = AppDataCleaner.getUserInfo(this).getTitle().trim();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (TextUtils.equals(user.getUserType(), "medical_worker")) {
                try {
                    professionalTitle = AppDataCleaner.getUserInfo(this).getTitle().trim();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            medicalTitleView.setSecTitle(professionalTitle);
        }
    }

    @Override
    protected void onTitleRightClicked() {
        // Submission happens here only when every check passes and at least one proof image
        // exists; the no-image case submits from its confirmation dialog instead.
        if (validateForm()) {
            submitApply();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of CreditProjectListActivity under request code 256; only the presence of data is
        // checked, not the result code. JSON that yields no project or no name leaves the label as
        // 未知, and validateForm rejects the missing id later.
        if (requestCode == 256 && data != null) {
            String json = data.getStringExtra("project_data");
            projectType = JsonUtils.fromJson(json, CreditProjectType.class);
            String typeName = "未知";
            try {
                typeName = projectType.getScoreName().trim();
            } catch (Exception e) {
                e.printStackTrace();
            }
            typeView.setSecTitle(typeName);
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            ArrayList<String> selectedPictures = data.getStringArrayListExtra("select_result");
            // 上传第一张选中的图片
            UploadFileData fileData = new UploadFileData(new File(selectedPictures.get(0)));
            // The slot index is captured now, so a click on another slot while the upload runs
            // does not change where this image lands.
            final int index = imageIndex;

            // The activity's own progress dialog covers the upload; both ProgressHandler instances
            // passed below have empty bodies, so only the listener callbacks dismiss it.
            showProgressDialog();
            PostEngine.uploadData(fileData, new ProgressHandler() {
                @Override
                public void showProgressDialog() {

                }

                @Override
                public void onProgress(long progress, long max, boolean done) {

                }

                @Override
                public void dismissProgressDialog() {

                }

                @Override
                public void onError() {

                }
            }, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO resultO) {
                    CreditApplyActivity.this.dismissProgressDialog();
                    Image image = resultO.getObject(Image.class);
                    if (image != null) {
                        if (proofImages == null) {
                            proofImages = new ArrayList<>();
                        }
                        // Removing the slot's earlier Image before adding keeps at most one entry
                        // per slot. Uploading twice into the second slot leaves one entry for it,
                        // not two, and the replacement moves to the end of the list, so ids follow
                        // upload order rather than slot order.
                        if (slotImages[index] != null) {
                            proofImages.remove(slotImages[index]);
                        }
                        slotImages[index] = image;
                        proofImages.add(image);
                        try {
                            // The "default" entry of the spec map is the path shown in the slot. A
                            // failure here is caught, and the Image still counts toward submission
                            // because it was already added.
                            String imagePath = image.getSpecImageMap().get("default");
                            ImageLoader.getInstance().displayImage(imagePath, proofImageViews.get(index));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailed(JSONResultO resultO) {
                    // On failure the slot keeps its previous image and the server message is
                    // shown.
                    CreditApplyActivity.this.dismissProgressDialog();
                    CreditApplyActivity.this.toast(resultO.getMessage());
                }
            }, new ProgressHandler() {
                @Override
                public void showProgressDialog() {

                }

                @Override
                public void onProgress(long progress, long max, boolean done) {

                }

                @Override
                public void dismissProgressDialog() {

                }

                @Override
                public void onError() {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Request code 256 has to match the check in onActivityResult.
        if (id == R.id.credit_apply_type) {
            Intent intent = new Intent(CreditApplyActivity.this, CreditProjectListActivity.class);
            startActivityForResult(intent, 256);
        } else if (id == R.id.credit_apply_amount) {
            if (amountDialog == null) {
                amountDialog = new NumberInputDialog(this, 277, "", "请输入学分", new NumberInputDialog.InputConfirmListener() {
                    @Override
                    public void onConfirm(String content) {
                        // Example: input 2.5 gives amount 2.5 and the label 2.5学分. Input 0, -1 or
                        // text that fails to parse gives 0 and an empty label.
                        try {
                            amount = Double.parseDouble(content);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            amount = 0;
                        }
                        if (amount <= 0) {
                            amountView.setSecTitle("");
                        } else {
                            amountView.setSecTitle(content + "学分");
                        }

                    }
                });
            }
            amountDialog.show();
        } else if (id == R.id.credit_apply_medical_title) {
            if (titleDialog == null) {
                titleDialog = new NumberInputDialog(this, 281, "", "请输入您获得学分时的职称", new NumberInputDialog.InputConfirmListener() {
                    @Override
                    public void onConfirm(String input) {
                        // The typed title goes into the label untrimmed; validateForm later reads
                        // it back from the label and trims it.
                        professionalTitle = input;
                        medicalTitleView.setSecTitle(professionalTitle);
                    }
                });
                titleDialog.title = "职称";
            }
            titleDialog.show();
        } else if (id == R.id.credit_apply_gain_date) {
            if (gainDateDialog == null) {
                gainDateDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSelectListener() {
                    @Override
                    public void onDateSet(Date date) {
                        // gainDate keeps the picked Date even if formatting the label fails, so
                        // the check in validateForm still sees it.
                        gainDate = date;
                        String result = "";
                        try {
                            result = dateFormat.format(gainDate).trim();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        gainDateView.setSecTitle(result);
                    }
                });
                gainDateDialog.setShowDay(true);
            }
            // The dialog receives the current gainDate, which is null until a date has been
            // picked.
            gainDateDialog.setDate(gainDate);
        } else if (id == R.id.credit_apply_img_1) {
            // Each slot click records its index before opening the selector; that index is read
            // when the selector result arrives.
            imageIndex = 0;
            openImageSelector();
        } else if (id == R.id.credit_apply_img_2) {
            imageIndex = 1;
            openImageSelector();
        } else if (id == R.id.credit_apply_img_3) {
            imageIndex = 2;
            openImageSelector();

        }
    }

    /**
     * Checks fields in a fixed order and stops at the first failure with a toast and false:
     * project type id, amount, title, gain date, source, then proof images. Along the way it sets
     * projectTypeId, professionalTitle, scoreOrigin and imageIds, which submitApply reads, so it
     * has to run first.
     */
    private boolean validateForm() {
        try {
            // A missing projectType or id throws here; the catch turns that into null so the empty
            // check below handles it.
            projectTypeId = projectType.getId().trim();
        } catch (Exception e) {
            projectTypeId = null;
        }
        if (TextUtils.isEmpty(projectTypeId)) {
            toast("请先选择学分类型");
            return false;
        }
        if (amount <= 0) {
            toast("请输入学分");
            return false;
        }
        try {
            // The label, not the dialog callback, is the source of the submitted title, so the
            // default set in onCreate counts too. If the read throws, the earlier value is kept.
            professionalTitle = medicalTitleView.getSecTitle().trim();
        } catch (Exception e) {
            // 保留原值
        }
        if (TextUtils.isEmpty(professionalTitle)) {
            toast("请输入您获得学分时的职称");
            return false;
        }
        if (gainDate == null) {
            toast("请选择获得学分时间");
            return false;
        }
        try {
            scoreOrigin = gainSourceEdit.getText().toString().trim();
        } catch (Exception e) {
            // 保留原值
        }
        if (TextUtils.isEmpty(scoreOrigin)) {
            toast("请输入学分来源");
            return false;
        }
        // Ids are collected in the order the images were uploaded.
        if (proofImages != null && proofImages.size() > 0) {
            imageIds = new ArrayList<>();
            for (int i = 0; i < proofImages.size(); i++) {
                imageIds.add(proofImages.get(i).getId());
            }
        } else {
            imageIds = null;
        }
        // With no ids this returns false, so the title-bar handler does not submit. Choosing 继续申请
        // calls submitApply itself with imageIds null, and 去上传 only closes the dialog.
        if (imageIds == null || imageIds.size() == 0) {
            new AlertDialog.Builder(this)
                    .setTitle("温馨提示")
                    .setMessage("您未上传相关凭证照片, 可能无法通过审核")
                    .setPositiveButton("继续申请", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            submitApply();
                        }
                    })
                    .setNegativeButton("去上传", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
            return false;
        }
        return true;
    }

    /**
     * Relies on the fields validateForm has just set. On success the screen closes; on failure it
     * stays open with the entered data and shows the server message.
     */
    private void submitApply() {
        OutCreditApplyCommand command = new OutCreditApplyCommand();
        command.setAmount(amount);
        command.setScoreDate(gainDate);
        command.setProfessionalTitle(professionalTitle);
        command.setProjectTypeId(projectTypeId);
        command.setScoreOrigin(scoreOrigin);
        command.setImageIds(imageIds);
        showProgressDialog();
        PostEngine.requestObject(CreditApi.APPLY_CREDIT, command, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                dismissProgressDialog();
                finish();
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                dismissProgressDialog();
                CreditApplyActivity.this.toast(resultO.getMessage());
            }
        });
    }

    // 打开相册，选择图片
    private void openImageSelector() {
        // Nothing happens unless the permission check passes. A later grant for the permission
        // request calls this method again.
        if (NetworkUtil3.checkPermission(this)) {
            // Opens single-picture mode with the camera option, under request code 2 to match
            // onActivityResult; selectedImagePaths is passed as the preselection.
            ImageSelector selector = ImageSelector.create();
            selector.showCamera();
            selector.count(1);
            selector.single();
            selector.origin(selectedImagePaths);
            selector.start(this, 2);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the permission request reopens the selector, and only when the first permission
        // was granted. Other codes go to the base class.
        if (requestCode == NetworkUtil3.REQUEST_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openImageSelector();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
