/*
 * Collects a demonstration-base application and submits it. Applicant, hospital and address are
 * edited through input dialogs, the reason and unit introduction through text fields, and up to
 * three certificate images come from the camera or the album. A tap on an image slot sets
 * certIndex and certFileName. The photo popup, onActivityResult, showPhoto and the upload then all
 * read these fields, so each result lands in that slot. Each successful upload stores its server
 * Image in one of three fields. The title-bar submit button checks the three required texts,
 * builds the apply command with any uploaded image ids, and posts it to
 * "/demonstrationbase/apply".
 */
package com.calvera.demonstration.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import okhttp3.Call;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.calvera.baselibrary.store.AppGlobals;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.baselibrary.utils.FileOpenUtil;
import com.calvera.baselibrary.utils.WindowAlphaUtil;
import com.calvera.baselibrary.utils.NetworkUtil2;
import com.calvera.baselibrary.utils.NetworkUtil3;
import com.calvera.baselibrary.utils.ToastUtils;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.utils.upload.UploadFileData;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.progress.listener.impl.UIProgressListener;
import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.view.ScaleImageView;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.view.NumberInputDialog;
import com.calvera.certificate.R;
import com.calvera.demonstration.model.command.CreateDemonstrationBaseApplyRecordCommand;
import com.calvera.demonstration.ui.view.ItemApplyView;

import java.io.File;

/**
 * 申请示范基地Activity
 * <p>
 * <p>
 * 逻辑流程
 * 1:进入申请的Activity
 * 2:弹出申请输入弹出框
 */

public class DemonstrateApplyActivity extends BaseActivity {
    /**
     * 默认申请人名称,从用户基本信息获取
     */
    private ItemApplyView docNameItem;
    /**
     * These rows show their prompt string resource until the user enters text. showEditDialog and
     * the getters compare the row text with that same resource and treat a match as empty.
     */
    private ItemApplyView hospitalItem;
    private ItemApplyView addressItem;
    private EditText reasonEdit;
    private EditText introEdit;
    /**
     * The three image slots, in order, are the ones selected by certIndex 1, 2 and 3. Each one
     * shows its picture and sends its upload result to jobCertImage, doctorCertImage or
     * licenseImage.
     */
    private ScaleImageView jobCertView;
    private ScaleImageView photoCert1View;
    private ScaleImageView photoCert2View;
    private ItemApplyView recordItem;

    // 判断图片的类型 1:从业资格证，2:医生资格证   3:营业执照
    private int certIndex = 1;

    /**
     * The popup is created on first use by showPhotoPopup and reused afterwards. Its three
     * TextViews send clicks to this activity's onClick.
     */
    private PopupWindow photoPopup;
    private TextView cameraText;
    private TextView albumText;
    private TextView cancelText;
    //证书图片文件的名字
    private String certFileName = "demonstrateCert1.jpg";
    //拍照临时文件
    private File tempPhotoFile;

    /**
     * 视图
     */
    private LayoutInflater inflater;

    /**
     * Each field stays null until its upload succeeds. The image-id getters turn null into a null
     * id, so a missing image just leaves that id out of the command.
     */
    private Image jobCertImage;
    private Image doctorCertImage;
    private Image licenseImage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demonstrate_apply);
        // 布局
        docNameItem = findViewById(R.id.item_doc_name);
        hospitalItem = findViewById(R.id.item_apply_edit_hospital);
        addressItem = findViewById(R.id.item_apply_edit_address);

        reasonEdit = findViewById(R.id.edt_apply_reason);
        introEdit = findViewById(R.id.edt_unit_intro);

        jobCertView = findViewById(R.id.img_apply_job_certification);
        photoCert1View = findViewById(R.id.img_apply_photo_cert1);
        photoCert2View = findViewById(R.id.img_apply_photo_cert2);

        recordItem = findViewById(R.id.item_apply_edit_record);

        docNameItem.setOnClickListener(this);
        hospitalItem.setOnClickListener(this);
        addressItem.setOnClickListener(this);
        jobCertView.setOnClickListener(this);
        photoCert1View.setOnClickListener(this);
        photoCert2View.setOnClickListener(this);
        recordItem.setOnClickListener(this);

        // 默认申请人为用户本人
        // The applicant defaults to the user's own name and can still be edited through the
        // dialog.
        docNameItem.setText(UserPrefs.getUser(this).getBaseInfo().getName());

        // showPhotoPopup inflates the popup with this inflater, so it must be set before any image
        // slot can be tapped.
        inflater = LayoutInflater.from(this);

        // 标题栏
        setTitle("申请示范基地");
        showTitleBack();

        // Tapping this right title action calls onTitleRightClicked, which validates the form and
        // submits it.
        setTitleRight("提交");

    }

    /**
     * Handles the form's own views and also the popup's camera, album and cancel entries, because
     * showPhotoPopup registers this activity as their listener.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.item_doc_name) {
            showEditDialog(docNameItem, R.string.title_demon_write_apply_name);
        } else if (id == R.id.item_apply_edit_hospital) {
            showEditDialog(hospitalItem, R.string.title_demon_chose_hospital_name);
        } else if (id == R.id.item_apply_edit_address) {
            showEditDialog(addressItem, R.string.toast_demon_apply_address);
        } else if (id == R.id.img_apply_job_certification) {
            // The file name and index are set before the popup opens. The camera writes to that
            // name, and onActivityResult and showPhoto use the index. Example: tapping
            // photoCert1View sets 2, so the picture shows in photoCert1View and the upload result
            // goes to doctorCertImage.
            certFileName = "demonstrateCert1.jpg";
            certIndex = 1;
            showPhotoPopup();
        } else if (id == R.id.img_apply_photo_cert1) {
            certFileName = "demonstrateCert2.jpg";
            certIndex = 2;
            showPhotoPopup();
        } else if (id == R.id.img_apply_photo_cert2) {
            certFileName = "demonstrateCert3.jpg";
            certIndex = 3;
            showPhotoPopup();
        } else if (id == R.id.item_apply_edit_record) {
            // 跳转
            Intent recordIntent = new Intent(this, DemonstrationApplyRecordListActivity.class);
            startActivity(recordIntent);
        } else if (id == R.id.tv_popup_album) {
            // 图片上传选取工具
            if (NetworkUtil3.canOpenAlbum(this)) {
                // Request code 0x1003 marks an album pick. onActivityResult resolves the returned
                // content URI to a file path.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 0x1003);
            }
            // The popup closes whether or not the album could be opened.
            photoPopup.dismiss();

        } else if (id == R.id.tv_popup_camera) {
            // 拍照
            if (NetworkUtil3.canOpenCamera(this)) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (isSdCardMounted()) {
                    //创建临时路径
                    tempPhotoFile = new File(StorageUtils.getOwnCacheDirectory(this, "yangzhou/tempCache"), certFileName);
                    if (tempPhotoFile != null && tempPhotoFile.exists()) {
                        try {
                            tempPhotoFile.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The camera is asked to write the full image to the temp file. Without
                    // mounted storage no output is set, and onActivityResult then only shows a
                    // toast.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempPhotoFile));
                }
                // Request code 0x1002 marks a camera capture.
                startActivityForResult(intent, 0x1002);
            }
            photoPopup.dismiss();

        } else if (id == R.id.tv_popup_cancel) {
            // 图片选取取消
            photoPopup.dismiss();
        }
    }

    /**
     * 信息编辑弹窗
     */
    private void showEditDialog(final ItemApplyView itemApplyView, int titleResId) {
        // When the row still shows its prompt, the dialog starts with an empty input instead of
        // the prompt text. The prompt string is also used as the dialog title.
        String name = itemApplyView.getText().toString();
        if (TextUtils.equals(name, getString(titleResId))) {
            name = "";
        }
        NumberInputDialog inputDialog = new NumberInputDialog(this, name, getString(titleResId),
                new NumberInputDialog.InputConfirmListener()
                {
                    @Override
                    public void onConfirm(String input) {
                        itemApplyView.setText(input);
                    }
                });
        inputDialog.showDialog();
    }

    /**
     * True only when the external storage state equals MEDIA_MOUNTED.
     */
    private static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 图片选择器
     */
    private void showPhotoPopup() {
        // The first call builds and shows the popup. Later calls only dim the window and show it
        // again.
        if (photoPopup == null) {
            View contentView = inflater.inflate(R.layout.popup_demon_pick_photo_selector, null);

            cameraText = contentView.findViewById(R.id.tv_popup_camera);
            albumText = contentView.findViewById(R.id.tv_popup_album);
            cancelText = contentView.findViewById(R.id.tv_popup_cancel);

            // 监听器设置
            cameraText.setOnClickListener(this);
            albumText.setOnClickListener(this);
            cancelText.setOnClickListener(this);

            photoPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            photoPopup.setTouchable(true);
            // Outside touches, focus and a background drawable are set together so the popup can
            // react to taps outside it and close.
            photoPopup.setOutsideTouchable(true);
            photoPopup.setFocusable(true);
            photoPopup.setBackgroundDrawable(new BitmapDrawable());
            // The window is dimmed to 0.2 while the popup is shown. The dismiss listener restores
            // it to 1.0, which is why the reuse branch dims it again each time.
            WindowAlphaUtil.setBackgroundAlpha(0.2f, this);
            photoPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            photoPopup.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A touch outside the popup closes it and consumes the event. All other
                    // touches pass through to the popup's views.
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        photoPopup.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            photoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowAlphaUtil.setBackgroundAlpha(1.0f, DemonstrateApplyActivity.this);
                }
            });
        } else {
            // The dismiss listener set on first creation restored full alpha, so the window is
            // dimmed again before each reshow.
            WindowAlphaUtil.setBackgroundAlpha(0.2f, this);
            photoPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 显示图像
     */
    private void showPhoto(File file) {
        // 图片设置
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        // Loading, empty and failed states all show the upload placeholder. Caching is turned off
        // because each slot reuses one camera file name, so a cached copy of that path could show
        // an older picture.
        optionsBuilder.showImageOnLoading(R.drawable.ic_def_photo_upload);
        optionsBuilder.showImageForEmptyUri(R.drawable.ic_def_photo_upload);
        optionsBuilder.showImageOnFail(R.drawable.ic_def_photo_upload);
        optionsBuilder.cacheInMemory(false);
        optionsBuilder.cacheOnDisk(false);
        DisplayImageOptions displayOptions = optionsBuilder.build();
        // All three cases do the same work for their own slot. A null file or a rejected format
        // resets the slot to the placeholder. A valid file is shown, its upload size is set to
        // AppGlobals.uploadImageSize for both dimensions, and it is passed on for upload with the
        // current certIndex.
        switch (certIndex) {
            case 1:
                if (null != file) {
                    UploadFileData fileData = new UploadFileData(new File(file.getAbsolutePath()));
                    //判定筛选出的文件有效(只支持jpg或png)
                    if (checkImageFormat(fileData)) {
                        ImageLoader.getInstance();
                        ImageLoader.displayImage("file://" + file.getAbsolutePath(), jobCertView, displayOptions);
                        fileData.setImageSize(AppGlobals.uploadImageSize, AppGlobals.uploadImageSize);
                        // 网络确认
                        checkNetworkThenUpload(fileData, certIndex);
                    } else {
                        jobCertView.setImageResource(R.drawable.ic_def_photo_upload);
                    }
                } else {
                    jobCertView.setImageResource(R.drawable.ic_def_photo_upload);
                }
                break;
            case 2:
                if (null != file) {
                    UploadFileData fileData = new UploadFileData(new File(file.getAbsolutePath()));
                    //判定筛选出的文件有效(只支持jpg或png)
                    if (checkImageFormat(fileData)) {
                        ImageLoader.getInstance();
                        ImageLoader.displayImage("file://" + file.getAbsolutePath(), photoCert1View, displayOptions);
                        fileData.setImageSize(AppGlobals.uploadImageSize, AppGlobals.uploadImageSize);
                        // 网络确认
                        checkNetworkThenUpload(fileData, certIndex);
                    } else {
                        photoCert1View.setImageResource(R.drawable.ic_def_photo_upload);
                    }
                } else {
                    photoCert1View.setImageResource(R.drawable.ic_def_photo_upload);
                }
                break;
            case 3:
                if (null != file) {
                    UploadFileData fileData = new UploadFileData(new File(file.getAbsolutePath()));
                    //判定筛选出的文件有效(只支持jpg或png)
                    if (checkImageFormat(fileData)) {
                        ImageLoader.getInstance();
                        ImageLoader.displayImage("file://" + file.getAbsolutePath(), photoCert2View, displayOptions);
                        fileData.setImageSize(AppGlobals.uploadImageSize, AppGlobals.uploadImageSize);
                        // 网络确认
                        checkNetworkThenUpload(fileData, certIndex);
                    } else {
                        photoCert2View.setImageResource(R.drawable.ic_def_photo_upload);
                    }
                } else {
                    photoCert2View.setImageResource(R.drawable.ic_def_photo_upload);
                }
                break;
        }

    }

    /**
     * 判定筛选出的文件有效(只支持jpg或png)
     */
    private boolean checkImageFormat(UploadFileData fileData) {
        // Only these four exact endings are accepted, so the check is case-sensitive. For example,
        // "a.jpg" and "a.PNG" pass, while "a.Jpg" and "a.jpeg" are rejected with a toast. A null
        // path is not rejected here.
        String path = fileData.getFilePath();
        if (null != path &&
                !path.endsWith(".jpg") &&
                !path.endsWith(".png") &&
                !path.endsWith(".JPG") &&
                !path.endsWith(".PNG")) {
            ToastUtils.show(this, "请上传格式为jpg或png的图片!");
            return false;
        }
        return true;
    }

    /**
     * 上传确认
     */
    private void checkNetworkThenUpload(final UploadFileData fileData, final int index) {
        // NETWORK_NONE stops with a toast. Any type above NETWORK_WIFI counts as mobile data and
        // asks for confirmation first. WiFi uploads straight away.
        int networkType = NetworkUtil2.getNetworkType(this);
        // 0:无网络  1:wifi  其余:非wifi
        if (networkType == NetworkUtil2.NETWORK_NONE) {
            ToastUtils.show(this, "当前无网络!");
        } else if (networkType > NetworkUtil2.NETWORK_WIFI) {
            new AlertDialog.Builder(this).
                    setTitle("网络类型").
                    setMessage("现在是非wifi环境，是否继续上传照片！").
                    setPositiveButton(
                            "继续上传", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Continue uploads with the index captured when the dialog was
                                    // built, not with the current certIndex.
                                    uploadImage(fileData, index);
                                }
                            }
                    ).setNegativeButton(
                    "取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            jobCertView.setImageResource(R.drawable.ic_def_photo_upload);
                            photoCert1View.setImageResource(R.drawable.ic_def_photo_upload);
                            photoCert2View.setImageResource(R.drawable.ic_def_photo_upload);
                            showPhoto(null);
                        }
                    }
            ).create().show();
        } else {
            uploadImage(fileData, index);
        }
    }

    private void uploadImage(final UploadFileData uploadFileData, final int type) {
        // The progress dialog is dismissed in both onSuccess and onFailed, so every finished
        // request closes it.
        showProgressDialog("图片上传中...");

        PostEngine.uploadData(
                uploadFileData,
                new UIProgressListener() {
                    @Override
                    public void onUIProgress(long currentBytes, long contentLength, boolean done) {
                        // 上传进度
                        StringBuilder progressText = new StringBuilder();
                        progressText.append("currentBytes==").append(currentBytes).append("\n contentLength=")
                                .append("=").append(contentLength).append("\n done=").append("=").append(done);
                    }
                },
                new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO jsonResultO) {
                        dismissProgressDialog();
                        toast("图片上传成功，请确认提交！");

                        // type is the certIndex passed through checkNetworkThenUpload. It picks
                        // which Image field receives the server object: 1 for the job certificate,
                        // 2 for the doctor certificate, 3 for the licence.
                        switch (type) {
                            case 1:
                                jobCertImage = jsonResultO.getObject(Image.class);
                                toast("从业资格证书上传成功");
                                break;
                            case 2:
                                doctorCertImage = jsonResultO.getObject(Image.class);
                                toast("医生资格证书上传成功");
                                break;
                            case 3:
                                licenseImage = jsonResultO.getObject(Image.class);
                                toast("营业执照上传成功");
                                break;
                        }

                        StringBuilder resultText = new StringBuilder();
                        resultText.append("response data==").append(JsonUtils.toJson(jsonResultO.getData()));
                    }

                    @Override
                    public void onFailed(JSONResultO jsonResultO) {
                        dismissProgressDialog();
                        // On failure the stored Image for that slot is left unchanged. The slot
                        // may still show the newly picked picture even though nothing new was
                        // uploaded.
                        toast(jsonResultO.getMessage());
                    }
                },
                new PostEngine.OnCallListener() {
                    @Override
                    public void onListenCall(Call call) {
                    }
                }
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // resultCode is not checked. For the camera, what matters is whether the temp file exists.
        // For the album, what matters is whether a result Intent with a URI came back.
        switch (requestCode) {
            case 0x1002:
                if (isSdCardMounted()) {
                    // Because the file was deleted before capture, a cancelled capture leaves no
                    // file, and showPhoto(null) resets the slot to the placeholder.
                    if (tempPhotoFile != null && tempPhotoFile.exists()) {
                        showPhoto(tempPhotoFile);
                    } else {
                        showPhoto(null);
                    }
                } else {
                    ToastUtils.show(this, "未找到存储卡，无法存储照片！");
                }
                break;
            case 0x1003:
                if (result != null) {
                    Uri uri = result.getData();
                    String[] strings = new String[]{MediaStore.Images.Media.DATA};
                    if (uri != null) {
                        // The DATA column is queried to turn the picked URI into a file path, and
                        // the cursor is closed in finally. A missing column or an empty cursor
                        // leaves path null, which resets the slot. A null cursor does nothing.
                        Cursor cursor = getContentResolver().query(uri, strings, null, null, null);
                        if (cursor != null) {
                            String path = null;
                            try {
                                int columnIndex = cursor.getColumnIndex(strings[0]);
                                if (columnIndex >= 0 && cursor.moveToFirst()) {
                                    path = cursor.getString(columnIndex);
                                }
                            } finally {
                                cursor.close();
                            }
                            if (path == null) {
                                showPhoto(null);
                            } else if (FileOpenUtil.isNotImage(path)) {
                                ToastUtils.show(this, "图片格式不正确，请重新选择!");
                            } else {
                                showPhoto(new File(path));
                            }
                        }
                    }
                } else {
                    showPhoto(null);
                }
                break;
        }
    }


    @Override
    protected void onTitleRightClicked() {
        super.onTitleRightClicked();

        // 参数校验
        boolean valid = false;
        // Checks run in a fixed order: name, hospital, address. Only the first empty field is
        // reported, and its prompt string is used as the toast.
        if (TextUtils.isEmpty(getApplyName())) {
            toast(getString(R.string.title_demon_write_apply_name));
        } else if (TextUtils.isEmpty(getHospitalName())) {
            toast(getString(R.string.title_demon_chose_hospital_name));
        } else if (TextUtils.isEmpty(getAddress())) {
            toast(getString(R.string.toast_demon_apply_address));
        } else {
            valid = true;
        }

        if (valid) {
            // 参数校验成功后,提交服务端

            // 申请模型
            CreateDemonstrationBaseApplyRecordCommand command = new CreateDemonstrationBaseApplyRecordCommand();

            // 用户ID
            command.setUserId(user.getId());

            // 医院名称
            command.setInstitution(getHospitalName());

            // 用户姓名
            command.setName(getApplyName());

            // 地址
            command.setAddress(getAddress());

            // 申请理由
            command.setApplyReason(reasonEdit.getText().toString());

            // 所属医院
            if (!TextUtils.isEmpty(getHospitalName())) {
                // Each optional field is set only when non-empty, so blank introductions and
                // images that were never uploaded are left unset on the command.
                command.setInstitution(getHospitalName());
            }

            // 单位介绍
            if (!TextUtils.isEmpty(getInstitutionDescription())) {
                command.setInstitutionDescription(getInstitutionDescription());
            }

            // 从业资格证书
            if (!TextUtils.isEmpty(getCertificateImageId())) {
                // The three certificate images are optional for submission. Their ids are null
                // until the matching upload succeeds.
                command.setCertificateImageId(getCertificateImageId());
            }

            // 行医资格证书
            if (!TextUtils.isEmpty(getDoctorCertificateImageId())) {
                command.setDoctorCertificateImageId(getDoctorCertificateImageId());
            }

            // 营业执照
            if (!TextUtils.isEmpty(getLicenseImageId())) {
                command.setLicenseImageId(getLicenseImageId());
            }

            // 提交申请
            PostEngine.requestObject("/demonstrationbase/apply", command, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO jsonResultO) {
                    // The success dialog's OK button also finishes this activity.
                    final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(DemonstrateApplyActivity.this);
                    dialogBuilder.setTitle("申请提交成功，申请结果请在下方审核记录列表内查看!").
                            setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });

                    dialogBuilder.create().show();
                }

                @Override
                public void onFailed(JSONResultO jsonResultO) {
                    // On failure the server's message is shown and the form stays as it was, so
                    // the user can resubmit.
                    toast(jsonResultO.getMessage());
                }
            });

        }

    }

    /**
     * Returns an empty string while the row still shows its prompt. For example, an untouched row
     * holding R.string.title_demon_write_apply_name gives "", which fails validation.
     */
    private String getApplyName() {
        String name = docNameItem.getText().toString();
        if (TextUtils.equals(name, getString(R.string.title_demon_write_apply_name))) {
            name = "";
        }
        return name;
    }

    private String getHospitalName() {
        String hospitalName = hospitalItem.getText().toString();
        if (TextUtils.equals(hospitalName, getString(R.string.title_demon_chose_hospital_name))) {
            hospitalName = "";
        }
        return hospitalName;
    }

    private String getAddress() {
        String address = addressItem.getText().toString();
        if (TextUtils.equals(address, getString(R.string.toast_demon_apply_address))) {
            address = "";
        }
        return address;
    }

    /**
     * There is no placeholder check here: the introduction comes directly from the EditText and
     * may be empty.
     */
    private String getInstitutionDescription() {
        return introEdit.getText().toString();
    }

    /**
     * If the image was never uploaded, jobCertImage is null and the call throws. The catch turns
     * that into a null id, which the submit code skips.
     */
    private String getCertificateImageId() {
        try {
            return jobCertImage.getId();
        } catch (Exception e) {
            return null;
        }
    }

    private String getDoctorCertificateImageId() {
        try {
            return doctorCertImage.getId();
        } catch (Exception e) {
            return null;
        }
    }

    private String getLicenseImageId() {
        try {
            return licenseImage.getId();
        } catch (Exception e) {
            return null;
        }
    }
}
