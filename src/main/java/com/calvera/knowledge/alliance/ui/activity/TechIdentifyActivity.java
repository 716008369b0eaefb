/*
 * Collects a qualification application made of five text rows edited through input dialogs, an
 * intro field and two photos, then posts it when the title bar's right button is tapped. A photo
 * comes from the camera or the gallery through onActivityResult into showPhoto, which checks its
 * extension, previews it and passes it to checkNetworkAndUpload and then uploadImage. The uploaded
 * Image is kept in idCardImage or licenseImage according to photoType. onTitleRightClicked later
 * reads those image ids together with the text rows into an ApplyAllianceAuthCommand. photoType
 * and tempFileName are set by the photo-view click before the popup opens, because the camera
 * launch and the result handling both read them.
 */
package com.calvera.knowledge.alliance.ui.activity;

import android.content.ContentResolver;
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
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.progress.listener.impl.UIProgressListener;
import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.store.AppGlobals;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.baselibrary.utils.FileOpenUtil;
import com.calvera.baselibrary.utils.NetworkUtil2;
import com.calvera.baselibrary.utils.NetworkUtil3;
import com.calvera.baselibrary.utils.ToastUtils;
import com.calvera.baselibrary.utils.WindowAlphaUtil;
import com.calvera.baselibrary.utils.upload.UploadFileData;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.view.ScaleImageView;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.view.NumberInputDialog;
import com.calvera.baseresource.view.dialog.ConfirmDialog;
import com.calvera.knowledge.KnowledgeApiPaths;
import com.calvera.knowledge.R;
import com.calvera.knowledge.alliance.model.command.ApplyAllianceAuthCommand;
import com.calvera.doctor.ui.view.ItemApplyView;

import java.io.File;

/**
 * 技术认证申请
 */
public class TechIdentifyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 法人姓名
     */
    private ItemApplyView docNameView;
    /**
     * 联系方式
     */
    private ItemApplyView contactPhoneView;
    /**
     * 所在医院名称
     */
    private ItemApplyView hospitalView;
    /**
     * 机构代码
     */
    private ItemApplyView agencyNumView;
    /**
     * 机构登记号
     */
    private ItemApplyView registerNumView;
    /**
     * 机构简介
     */
    private EditText introEdit;
    /**
     * 法人身份证照片
     */
    private ScaleImageView idCardPhotoView;
    /**
     * 营业执照照片
     */
    private ScaleImageView licensePhotoView;
    /**
     * 申请记录
     */
    private ItemApplyView recordView;

    /**
     * Built on the first showPhotoPopup call and reused afterwards; its camera, album and cancel
     * views send their clicks back into onClick.
     */
    private PopupWindow photoPopup;

    private TextView cameraView;

    private TextView albumView;

    private TextView cancelView;

    private LayoutInflater inflater;

    /**
     * Which photo the next image belongs to: 1 for the ID card view, 2 for the license view.
     * showPhoto reads it and passes it to uploadImage to choose the field that stores the result.
     */
    private int photoType = 1;

    /**
     * File name for the camera output inside the app's cache subdirectory; onClick sets it before
     * the popup opens.
     */
    private String tempFileName = "demonstrateCert1.jpg";

    /**
     * Set only when the camera is launched with storage mounted; onActivityResult looks here for
     * the captured photo, so it stays null until such a launch.
     */
    private File tempFile;

    /**
     * Server records returned by successful uploads; while null, the submit leaves the matching
     * image id unset.
     */
    private Image idCardImage;
    private Image licenseImage;

    /**
     * Filled from the views on every submit, so they only hold the values of the last attempt.
     */
    private String legalName;
    private String contactPhone;
    private String hospitalName;
    private String agencyCode;
    private String licenseCode;
    private String agencyIntro;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Wires every editable row and both photo views to onClick, sets up the title bar, and
        // clears leftover camera files and the image loader caches.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tech_identify);
        docNameView = findViewById(R.id.item_doc_name);
        docNameView.setOnClickListener(this);
        contactPhoneView = findViewById(R.id.item_contact_phone);
        contactPhoneView.setOnClickListener(this);

        hospitalView = findViewById(R.id.item_apply_edit_hospital);
        hospitalView.setOnClickListener(this);
        agencyNumView = findViewById(R.id.item_apply_edit_num);
        agencyNumView.setOnClickListener(this);
        registerNumView = findViewById(R.id.item_apply_edit_register);
        registerNumView.setOnClickListener(this);
        introEdit = findViewById(R.id.edt_unit_intro);
        idCardPhotoView = findViewById(R.id.img_apply_photo_cert1);
        idCardPhotoView.setOnClickListener(this);
        licensePhotoView = findViewById(R.id.img_apply_photo_cert2);
        licensePhotoView.setOnClickListener(this);
        recordView = findViewById(R.id.item_apply_edit_record);
        recordView.setOnClickListener(this);

        inflater = LayoutInflater.from(this);

        showTitleBack();
        this.setTitle("资格认证");
        setTitleRight("提交");
        // Removes both camera file names from the cache subdirectory so no file from an earlier
        // visit remains there.
        deleteTempFile("demonstrateCert1.jpg");
        deleteTempFile("demonstrateCert2.jpg");
        // Clears both loader caches; showPhoto also turns caching off, so a picture cached for a
        // reused file path is not shown in place of a new one.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }

    @Override
    protected void onTitleRightClicked() {
        // Only the name and contact rows are required. A row counts as empty when it is blank or
        // still reads its hint string, the same test showEditDialog uses.
        boolean submit = false;
        legalName = docNameView.getText().toString();
        contactPhone = contactPhoneView.getText().toString();

        // The name is checked first, so with both rows empty only the name toast appears.
        if (TextUtils.isEmpty(legalName) || TextUtils.equals(legalName, getResources().getString(R.string.write_legal_name))) {
            ToastUtils.show(this, "请输入法人姓名！");
        } else if (TextUtils.isEmpty(contactPhone) || TextUtils.equals(contactPhone, getResources().getString(R.string.write_contact_phone))) {
            ToastUtils.show(this, "请先输入联系方式！");
        } else {
            submit = true;
        }

        if (submit) {
            // Refreshes the inherited user field from preferences before the request is built.
            user = UserPrefs.getUser(this);
            ApplyAllianceAuthCommand command = new ApplyAllianceAuthCommand();
            command.setName(legalName);
            command.setMobile(contactPhone);
            hospitalName = hospitalView.getText().toString();
            // Optional rows are sent only when they hold real input; a row still showing its hint
            // leaves that command field unset.
            if (!TextUtils.isEmpty(hospitalName) && !TextUtils.equals(hospitalName, getResources().getString(R.string.chose_hospital_name))) {
                command.setAgencyName(hospitalName);
            }
            agencyCode = agencyNumView.getText().toString();
            if (!TextUtils.isEmpty(agencyCode) && !TextUtils.equals(agencyCode, getResources().getString(R.string.write_unit_num))) {
                command.setAgencyCode(agencyCode);
            }
            licenseCode = registerNumView.getText().toString();
            if (!TextUtils.isEmpty(licenseCode) && !TextUtils.equals(licenseCode, getResources().getString(R.string.write_unit_register_num))) {
                command.setLicenseCode(licenseCode);
            }
            // An image id is included only after its upload has succeeded; a photo whose upload
            // failed or was cancelled is left out of the command.
            if (idCardImage != null) {
                command.setIdCardImageId(idCardImage.getId());
            }
            if (licenseImage != null) {
                command.setLicenseImageId(licenseImage.getId());
            }
            agencyIntro = introEdit.getText().toString();
            if (!TextUtils.isEmpty(agencyIntro)) {
                command.setAgencyIntro(agencyIntro);
            }

            // On success the dialog's confirm button closes this screen through onBackPressed; on
            // failure the server's message is toasted and everything entered stays in place.
            PostEngine.requestObject(KnowledgeApiPaths.allianceAuthRecordApplyUrl, command, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO jsonResultO) {
                    ConfirmDialog.showDialog(TechIdentifyActivity.this, "申请提交成功，申请结果请在下方审核记录列表内查看!", new ConfirmDialog.OnDialogConfirmListener() {
                        @Override
                        public void onConfirm(ConfirmDialog dialog) {
                            dialog.dismiss();
                            TechIdentifyActivity.this.onBackPressed();
                        }
                    });
                }

                @Override
                public void onFailed(JSONResultO jsonResultO) {
                    ToastUtils.show(TechIdentifyActivity.this, jsonResultO.getMessage());
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        // One handler for the form rows, both photo views, the popup's three buttons and the
        // record row; the popup views are given this listener in showPhotoPopup.
        super.onClick(v);
        int resId = v.getId();
        if (resId == R.id.item_doc_name) {
            // Each row opens the input dialog with its own hint string and a type code that is
            // passed to NumberInputDialog unchanged.
            showEditDialog(docNameView, R.string.write_legal_name, 0x111);

        } else if (resId == R.id.item_contact_phone) {
            showEditDialog(contactPhoneView, R.string.write_contact_phone, 0x113);

        } else if (resId == R.id.item_apply_edit_hospital) {
            showEditDialog(hospitalView, R.string.chose_hospital_name, 0x112);

        } else if (resId == R.id.item_apply_edit_num) {
            showEditDialog(agencyNumView, R.string.write_unit_num, 0x118);

        } else if (resId == R.id.item_apply_edit_register) {
            showEditDialog(registerNumView, R.string.write_unit_register_num, 0x118);

        } else if (resId == R.id.img_apply_photo_cert1) {
            tempFileName = "demonstrateCert1.jpg";
            // photoType is set before the popup opens, so whichever source is then chosen, the
            // result lands in the ID card slot.
            photoType = 1;
            showPhotoPopup();

        } else if (resId == R.id.img_apply_photo_cert2) {
            tempFileName = "demonstrateCert1.jpg";
            // Type 2 routes the result to the license view and licenseImage.
            photoType = 2;
            showPhotoPopup();

        } else if (resId == R.id.tv_popup_album) {
            // The gallery is opened only when NetworkUtil3 allows it; the popup is dismissed
            // either way.
            if (NetworkUtil3.canPickPhoto(this)) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // 0x1003 is the request code that onActivityResult handles as a gallery pick.
                startActivityForResult(intent, 0x1003);
            }
            photoPopup.dismiss();
        } else if (resId == R.id.tv_popup_camera) {
            if (NetworkUtil3.canTakePhoto(this)) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 判断存储卡是否可以用，可用进行存储
                if (isSdCardMounted()) {
                    // The capture target has a fixed name in the cache subdirectory; any old file
                    // there is deleted first, so the exists() check in onActivityResult only sees
                    // a new capture.
                    tempFile = new File(StorageUtils.getOwnCacheDirectory(TechIdentifyActivity.this, "yangzhou/" + "tempCache"), tempFileName);
                    if (tempFile != null && tempFile.exists()) {
                        try {
                            tempFile.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // With EXTRA_OUTPUT set the camera app writes the full image to tempFile.
                    // Without a mounted card no output is set and tempFile keeps its previous
                    // value.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(tempFile));
                }
                // 0x1002 is the camera request code. The intent starts even when storage is
                // unmounted, and onActivityResult then only shows a toast.
                startActivityForResult(intent, 0x1002);
            }
            photoPopup.dismiss();
        } else if (resId == R.id.tv_popup_cancel) {
            photoPopup.dismiss();
        } else if (resId == R.id.item_apply_edit_record) {
            // Opens the list of earlier applications and their review results.
            Intent recordIntent = new Intent(TechIdentifyActivity.this, TechIdfRecordListActivity.class);
            startActivity(recordIntent);
        }
    }

    /**
     * 输入弹窗
     */
    private void showEditDialog(final ItemApplyView view, int hintRes, int type) {
        // If the row still shows its hint, the dialog starts empty instead of prefilled with the
        // hint. For example, a contact row reading the write_contact_phone text opens blank, while
        // a row holding a typed number opens with that number.
        String text = view.getText().toString();
        String defText;
        if (TextUtils.equals(text, getString(hintRes))) {
            defText = "";
        } else {
            defText = text;
        }
        // A confirmed input replaces the row text, even when it is empty; the submit check then
        // treats an empty required row as missing.
        new NumberInputDialog(this, type, defText, getString(hintRes), new NumberInputDialog.InputConfirmListener() {
            @Override
            public void onConfirm(String inputStr) {
                view.setText(inputStr);
            }
        }).showDialog();
    }

    /**
     * 判断是否有存储卡
     */
    private static boolean isSdCardMounted() {
        // True only when the external storage state is exactly MEDIA_MOUNTED; a read-only mount
        // returns false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    private void showPhotoPopup() {
        // Both branches dim the window to 0.2 alpha before showing the popup at the bottom of the
        // decor view; only the first call builds the popup and its listeners.
        if (photoPopup == null) {
            View photoView = inflater.inflate(R.layout.popup_pick_photo_selector, null);
            cameraView = photoView.findViewById(R.id.tv_popup_camera);
            albumView = photoView.findViewById(R.id.tv_popup_album);
            cancelView = photoView.findViewById(R.id.tv_popup_cancel);
            cameraView.setOnClickListener(this);
            albumView.setOnClickListener(this);
            cancelView.setOnClickListener(this);
            photoPopup = new PopupWindow(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            photoPopup.setTouchable(true);
            photoPopup.setOutsideTouchable(true);
            photoPopup.setFocusable(true);
            //点击外部popupWindow消失
            photoPopup.setBackgroundDrawable(new BitmapDrawable());

            WindowAlphaUtil.setBackgroundAlpha(0.2f, this);
            photoPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

            // Touches outside the popup dismiss it and are consumed. The dismiss listener then
            // restores full alpha, so every way of closing clears the dim.
            photoPopup.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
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
                    WindowAlphaUtil.setBackgroundAlpha(1f, TechIdentifyActivity.this);
                }
            });
        } else {
            WindowAlphaUtil.setBackgroundAlpha(0.2f, this);
            photoPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 显示需要展示的图片并进行图片的压缩
     */
    private void showPhoto(File tempFile) {
        // The placeholder is used for loading, empty and failure, and caching is off in both
        // memory and disk.
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.showImageOnLoading(R.drawable.ic_def_photo_upload);
        optionsBuilder.showImageForEmptyUri(R.drawable.ic_def_photo_upload);
        optionsBuilder.showImageOnFail(R.drawable.ic_def_photo_upload);
        optionsBuilder.cacheInMemory(false);
        optionsBuilder.cacheOnDisk(false);
        DisplayImageOptions options = optionsBuilder.build();
        // photoType picks the target view and the upload tag. A null file, as passed after the
        // non-wifi cancel, resets the view to the placeholder, and an unknown type does nothing.
        switch (photoType) {
            case 1:
                if (tempFile != null) {
                    UploadFileData uploadFileData = new UploadFileData(new File(tempFile.getAbsolutePath()));
                    boolean checkFlag = checkImageFormat(uploadFileData);
                    if (checkFlag) {
                        // The preview is shown from the local file before the upload starts, so it
                        // stays visible even if the upload fails later.
                        ImageLoader.getInstance().displayImage("file://" + tempFile.getAbsolutePath(), idCardPhotoView, options);
                        // Both compress dimensions are the screen width, for example 1080 and
                        // 1080 on a screen 1080 pixels wide.
                        uploadFileData.setCompressSize(AppGlobals.screenWidth, AppGlobals.screenWidth);
                        // Tag 1 makes uploadImage store the returned Image in idCardImage.
                        checkNetworkAndUpload(uploadFileData, 1);
                    } else {
                        idCardPhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                    }
                } else {
                    idCardPhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                }
                break;
            case 2:
                if (tempFile != null) {
                    UploadFileData uploadFileData = new UploadFileData(new File(tempFile.getAbsolutePath()));
                    boolean checkFlag = checkImageFormat(uploadFileData);
                    if (checkFlag) {
                        ImageLoader.getInstance().displayImage("file://" + tempFile.getAbsolutePath(), licensePhotoView, options);
                        uploadFileData.setCompressSize(AppGlobals.screenWidth, AppGlobals.screenWidth);
                        // Tag 2 stores the returned Image in licenseImage.
                        checkNetworkAndUpload(uploadFileData, 2);
                    } else {
                        licensePhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                    }
                } else {
                    licensePhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 判断图片格式是否符合要求
     */
    private boolean checkImageFormat(UploadFileData uploadFileData) {
        // Accepts only paths ending in .jpg or .png in all-lower or all-upper case; .Jpg or .jpeg
        // is rejected with a toast. A null path passes.
        boolean flag = true;
        String path = uploadFileData.getFilePath();
        if (path != null && (!path.endsWith(".jpg") && !path.endsWith(".png") && !path.endsWith(".JPG") && !path.endsWith(".PNG"))) {
            flag = false;
            ToastUtils.show(TechIdentifyActivity.this, "请上传格式为jpg或png的图片!");
        }
        return flag;
    }

    /**
     * 检查网络并上传照片
     */
    private void checkNetworkAndUpload(final UploadFileData uploadFileData, final int type) {
        // A value of 0 only toasts and uploads nothing, 1 uploads at once, and any larger value
        // asks first, with a dialog that calls that state non-wifi.
        int networkAvailableState = NetworkUtil2.getNetworkType(this);
        if (networkAvailableState == 0) {
            ToastUtils.show(TechIdentifyActivity.this, "当前无网络!");
        } else {
            if (networkAvailableState > 1) {
                new AlertDialog.Builder(TechIdentifyActivity.this)
                        .setTitle("网络类型")
                        .setMessage("现在是非wifi环境，是否继续上传照片！")
                        .setPositiveButton("继续上传", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                uploadImage(uploadFileData, type);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel resets both previews to the placeholder, and
                                // showPhoto(null) then resets the one for the current photoType
                                // again.
                                idCardPhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                                idCardPhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                                licensePhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                                showPhoto(null);
                            }
                        }).create().show();
            } else {
                uploadImage(uploadFileData, type);
            }
        }
    }

    /**
     * 上传图片的方法
     */
    private void uploadImage(UploadFileData uploadFileData, final int type) {
        // The progress dialog is shown before the request and dismissed in both the success and
        // failure callbacks.
        showProgressDialog();
        PostEngine.uploadData(uploadFileData, new UIProgressListener() {
            @Override
            public void onUIProgress(long currentBytes, long contentLength, boolean done) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("currentBytes==").append(currentBytes).append("\n contentLength==")
                        .append(contentLength).append("\n done==").append(done);
            }
        }, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                dismissProgressDialog();
                // type decides which field receives the server's Image; a later successful upload
                // of the same type replaces the earlier record.
                switch (type) {
                    case 1:
                        idCardImage = jsonResultO.getObject(Image.class);
                        ToastUtils.show(TechIdentifyActivity.this, "法人身份证上传成功");
                        break;
                    case 2:
                        licenseImage = jsonResultO.getObject(Image.class);
                        ToastUtils.show(TechIdentifyActivity.this, "营业执照上传成功");
                        break;
                    default:
                        break;
                }
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("response data==").append(JsonUtils.toJson(jsonResultO.getData()));
            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {
                dismissProgressDialog();
                ToastUtils.show(TechIdentifyActivity.this, jsonResultO.getMessage());
            }
        }, new PostEngine.OnCallListener() {
            @Override
            public void onListenCall(Call call) {

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Neither case checks resultCode. For the camera, the photo is read from tempFile rather
        // than from the intent, because EXTRA_OUTPUT was used. The file was deleted before launch,
        // so a cancelled capture finds no file and the view resets.
        switch (requestCode) {
            case 0x1002:
                if (isSdCardMounted()) {
                    if (tempFile != null && tempFile.exists()) {
                        showPhoto(tempFile);
                    } else {
                        showPhoto(null);
                    }
                } else {
                    ToastUtils.show(TechIdentifyActivity.this, "未找到存储卡，无法存储照片！");
                }
                break;
            case 0x1003:
                // A gallery pick resolves its content Uri to a file path through the DATA column.
                if (data != null) {
                    Uri originalUri = data.getData();
                    String[] projection = {MediaStore.Images.Media.DATA};
                    if (originalUri != null) {
                        ContentResolver resolver = getContentResolver();
                        // 使用content的接口查询
                        Cursor cursor = resolver.query(originalUri, projection, null,
                                null, null);
                        if (cursor != null) {
                            // 通过列名获取索引位置。
                            int columnIndex = cursor
                                    .getColumnIndex(projection[0]);
                            // 获取照片路径
                            String picPath = (columnIndex >= 0 && cursor.moveToFirst()) ? cursor.getString(columnIndex) : null;
                            // The cursor is closed before the path is used, since only the string
                            // is needed afterwards.
                            cursor.close();
                            if (FileOpenUtil.isUnsupportedImage(picPath)) {
                                ToastUtils.show(TechIdentifyActivity.this, "图片格式不正确，请重新选择!");
                            } else {
                                showPhoto(new File(picPath));
                            }
                        }
                    }
                } else {
                    // A result with no data resets the view for the current photoType to the
                    // placeholder.
                    showPhoto(null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 删除临时照片
     */
    private void deleteTempFile(String tempCacheFile) {
        // Deletes the named file from the same cache subdirectory the camera writes to. Nothing
        // happens when storage is not mounted, and any exception is only printed.
        if (isSdCardMounted()) {
            try {
                File phoHeader = new File(StorageUtils.getOwnCacheDirectory(TechIdentifyActivity.this, "yangzhou/" + "tempCache"), tempCacheFile);
                if (phoHeader.exists()) {
                    phoHeader.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
