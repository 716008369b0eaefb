/*
 * Lets a signed-in user fill in and submit a medical-worker authentication application, prefilling
 * the form from a record passed as JSON in the intent or, failing that, from the user's latest
 * approved record fetched from the server. The office, profession, title and major-type pickers
 * fetch their option lists on first use, keep them in fields, and reuse them on later taps. Each
 * of the three photos goes from camera or album, through a square crop for the head photo only, to
 * an upload whose returned Image is stored in headImage, cert1Image or cert2Image. The shared
 * photoType and photoFileName fields are set when a photo view is tapped, and every later camera,
 * album, crop and upload step reads them to pick the target view and file. The title-bar submit
 * checks the selections and texts in a fixed order, then posts one ApplyAuthMedicalWorkerCommand
 * and calls exit() on success.
 */
package com.calvera.doctor.ui;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.nostra13.universalimageloader.utils.StorageUtils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvera.baselibrary.store.AppGlobals;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.baselibrary.utils.FileOpenUtil;
import com.calvera.baselibrary.utils.NetworkUtil2;
import com.calvera.baselibrary.utils.NetworkUtil3;
import com.calvera.baselibrary.utils.ToastUtils;
import com.calvera.baselibrary.utils.WindowAlphaUtil;
import com.calvera.baselibrary.utils.upload.UploadFileData;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.progress.listener.impl.UIProgressListener;
import com.calvera.baselibrary.model.base.entity.DoctorMajorType;
import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.model.base.entity.MedicalWorkerProfession;
import com.calvera.baselibrary.model.base.entity.Title;
import com.calvera.baselibrary.model.base.qo.DoctorMajorTypeQO;
import com.calvera.baselibrary.model.base.qo.MedicalWorkerProfessionQO;
import com.calvera.baselibrary.model.base.qo.TitleQO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.hospital.entity.AdministrativeOffice;
import com.calvera.baselibrary.model.hospital.qo.AdministrativeOfficeQO;
import com.calvera.baselibrary.model.organization.entity.Organization;
import com.calvera.baselibrary.model.organization.qo.OrganizationQO;
import com.calvera.baselibrary.model.user.command.doctor.ApplyAuthMedicalWorkerCommand;
import com.calvera.baselibrary.model.user.entity.MedicalWorkerAuthApplyRecord;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.model.user.qo.MedicalWorkerAuthApplyRecordQO;
import com.calvera.baselibrary.model.user.qo.UserQO;
import com.calvera.baselibrary.view.ScaleImageView;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.base.BaseUserLoginActivity;
import com.calvera.baseresource.entry.PackageChecker;
import com.calvera.baseresource.view.NumberInputDialog;
import com.calvera.doctor.ApiUrls;
import com.calvera.doctor.R;
import com.calvera.doctor.ui.view.ItemApplyView;
import com.calvera.doctor.ui.view.ListSelectPopup;
import com.calvera.doctor.ui.view.TwoLevelSelectPopup;
import com.fendarel.RouterUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 认证申请编辑界面
 */
public class ApplyEditActivity extends BaseUserLoginActivity implements View.OnClickListener {

    /**
     * 输入控件
     */
    private EditText scheduleEdit;
    private EditText skillEdit;
    private EditText introEdit;
    /**
     * Name and credit-card items show a placeholder string until filled; both the submit checks
     * and the input dialogs compare against those placeholder resources.
     */
    ItemApplyView nameItem;
    private ItemApplyView hospitalItem;
    private ItemApplyView officeItem;
    private ItemApplyView professionItem;
    private ItemApplyView titleItem;
    private ItemApplyView majorTypeItem;
    private EditText reasonEdit;
    ItemApplyView creditCardItem;
    /**
     * Holds the doctor detail section; it is made visible by fillRecord, by a hospital result and
     * by a profession choice.
     */
    private LinearLayout doctorContainer;
    /**
     * Opens the list of earlier application records when tapped.
     */
    private ItemApplyView recordItem;

    /**
     * 数据
     */
    MedicalWorkerAuthApplyRecord applyRecord;

    /**
     * 选择器弹出框
     */
    private TwoLevelSelectPopup<AdministrativeOffice, AdministrativeOffice> officePicker;
    /**
     * Pickers are created on first use and kept for reuse; each shows half the screen height.
     */
    private ListSelectPopup<MedicalWorkerProfession> professionPicker;
    private ListSelectPopup<Title> titlePicker;
    private ListSelectPopup<DoctorMajorType> majorTypePicker;

    /**
     * 选择项缓存
     */
    private List<AdministrativeOffice> officeList;
    /**
     * A null list means "not fetched yet or nothing usable returned", so the next tap on the
     * matching item sends the request again.
     */
    private List<MedicalWorkerProfession> professionList;
    private List<DoctorMajorType> majorTypeList;
    /**
     * Title lists keyed by profession id; an entry is added only after a non-empty fetch, so a
     * profession whose fetch returned nothing is queried again on the next tap.
     */
    private Map<String, List<Title>> titlesByProfession = new HashMap<>();

    /**
     * 存储用户当前选择项
     */
    private Organization selectedHospital;
    /**
     * Set either by the picker callbacks or by fillRecord, which builds placeholder entities
     * carrying only id and name from the record; submission needs each of these to be non-null
     * with a non-empty id.
     */
    private AdministrativeOffice selectedOffice;
    private MedicalWorkerProfession selectedProfession;
    private Title selectedTitle;
    private DoctorMajorType selectedMajorType;

    /**
     * 证件图片
     */
    private ScaleImageView headPhotoView;
    private ScaleImageView cert1PhotoView;//医生资格证书
    private ScaleImageView cert2PhotoView;//职称证书
    /**
     * Filled by a successful upload or copied from a prefilled record; submission sends their ids,
     * and of the three only headImage is required.
     */
    private Image headImage;
    private Image cert1Image;
    private Image cert2Image;

    /**
     * 拍照上传相关
     */
    private LayoutInflater inflater;
    private int photoType = 1;//存放照片类型：头像为1，医生资格认证为2，职称证书为3
    private File tempPhotoFile;//拍照存放文件
    private File cropPhotoFile;//裁剪存放文件
    /**
     * Cache file name for the next camera capture; onClick sets it per tapped photo view, and
     * cropPhoto switches it to the crop file name.
     */
    private String photoFileName = "applyHead.jpg";
    /**
     * Built lazily by the first showPhotoPopup call and then reshown; its three text views route
     * back into onClick.
     */
    private PopupWindow photoPopup;
    private TextView cameraText;
    private TextView albumText;
    private TextView cancelText;

    /**
     * 当前用户信息
     */
    private User currentUser;

    /**
     * 提示查看审核记录的弹窗
     */
    AlertDialog noticeDialog;

    /**
     * Binds the form, prefills it, clears earlier temporary photos and caches, then shows the
     * notice dialog that points to the record list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_edit);
        setTitle("申请认证");
        showTitleBack();
        setTitleRight("提交");
        inflater = LayoutInflater.from(this);
        scheduleEdit = findViewById(R.id.edt_apply_edit_schedule);
        skillEdit = findViewById(R.id.edt_apply_edit_skill);
        introEdit = findViewById(R.id.edt_apply_edit_intro);
        reasonEdit = findViewById(R.id.edt_apply_reason);
        nameItem = findViewById(R.id.item_doc_name);
        hospitalItem = findViewById(R.id.item_apply_edit_hospital);
        officeItem = findViewById(R.id.item_apply_edit_office);
        professionItem = findViewById(R.id.item_apply_edit_profession);
        titleItem = findViewById(R.id.item_apply_edit_title);
        creditCardItem = findViewById(R.id.item_apply_edit_creditCardNo);
        majorTypeItem = findViewById(R.id.item_apply_edit_major_type);
        recordItem = findViewById(R.id.item_apply_edit_record);
        doctorContainer = findViewById(R.id.llayout_apply_edit_doctor_container);
        headPhotoView = findViewById(R.id.img_apply_photo_head);
        cert1PhotoView = findViewById(R.id.img_apply_photo_cert1);
        cert2PhotoView = findViewById(R.id.img_apply_photo_cert2);
        nameItem.setOnClickListener(this);
        hospitalItem.setOnClickListener(this);
        officeItem.setOnClickListener(this);
        professionItem.setOnClickListener(this);
        titleItem.setOnClickListener(this);
        creditCardItem.setOnClickListener(this);
        majorTypeItem.setOnClickListener(this);
        recordItem.setOnClickListener(this);
        headPhotoView.setOnClickListener(this);
        cert1PhotoView.setOnClickListener(this);
        cert2PhotoView.setOnClickListener(this);
        // The stored account name is shown first; a record filled in later by fillRecord
        // overwrites it with the record's own name.
        currentUser = UserPrefs.getUser(this);
        String name = currentUser.getBaseInfo().getName();
        if (!TextUtils.isEmpty(name)) nameItem.setText(name);

        // A record handed over by the caller is used as is and no server query is made; only its
        // organization is fetched to restore selectedHospital.
        String recordStr = getIntent().getStringExtra("RECORD_DATA_KEY");
        if (recordStr != null) {
            applyRecord = JsonUtils.fromJson(recordStr, MedicalWorkerAuthApplyRecord.class);
        }
        new StringBuilder("record info==").append(JsonUtils.toJson(applyRecord));
        if (applyRecord == null) {
            currentUser = UserPrefs.getUser(this);
            // An empty user id means no usable login, so the user is sent to log in and no record
            // is queried.
            if (TextUtils.isEmpty(currentUser.getId())) {
                toLogin();
            } else {
                // Asks for one record of this user with status approved, newest first by creation
                // date, including its images and user, so the latest approved application seeds
                // the form.
                MedicalWorkerAuthApplyRecordQO vo = new MedicalWorkerAuthApplyRecordQO();
                vo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
                vo.setFetchApplyRecordImages(true);
                vo.setCreateDateDesc(BaseQO.ORDER_DESC);
                vo.setStatus("approved");
                vo.setFetchUser(true);
                UserQO userQO = new UserQO();
                userQO.setId(currentUser.getId());
                vo.setUserQO(userQO);
                PostEngine.requestObject(ApiUrls.queryApplyRecord, vo, new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO jsonResultO) {
                        // On a null result, fillRecord still runs and only sets the visibility of
                        // the credit-card item and the doctor section; no organization is loaded.
                        applyRecord = jsonResultO.getObject(MedicalWorkerAuthApplyRecord.class);
                        if (applyRecord != null) {
                            loadOrganization(applyRecord.getHospitalId());
                        }
                        fillRecord(applyRecord);
                    }

                    @Override
                    public void onFailed(JSONResultO jsonResultO) {
                    }
                });
            }
        } else {
            loadOrganization(applyRecord.getHospitalId());
            fillRecord(applyRecord);
        }
        //删除所有缓存
        deleteCacheFile("applyCrop.jpg");
        // Deletes temporary photo files from earlier sessions and empties the image loader caches,
        // so a preview of a reused file name such as the head photo file is not served from a
        // cache.
        deleteCacheFile("applyHead.jpg");
        deleteCacheFile("applyCert1.jpg");
        deleteCacheFile("applyCert2.jpg");
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();

        // The dialog is built once per activity and shown on every creation; its negative button
        // only dismisses it, leaving the form as loaded.
        if (noticeDialog == null) {
            noticeDialog = new AlertDialog.Builder(this)
                    .setTitle("温馨提示:")
                    .setMessage("请先查看审核记录，再考虑要不要重新申请")
                    .setPositiveButton("查看记录", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(ApplyEditActivity.this, ApplyRecordListActivity.class);
                            startActivity(intent);
                            addActivities(ApplyEditActivity.this);
                        }
                    }).setNegativeButton("继续填写", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            noticeDialog.dismiss();
                        }
                    }).create();
        }
        noticeDialog.show();
    }

    /**
     * 删除缓存文件
     *
     * @param fileName 文件名
     */
    private void deleteCacheFile(String fileName) {
        File cacheFile;
        // Nothing is done without mounted external storage; a missing file is skipped and any
        // exception is printed and ignored, so a failed delete never stops onCreate.
        if (isSdCardMounted()) {
            try {
                cacheFile = new File(StorageUtils.getOwnCacheDirectory(this, "yangzhou/tempCache"), fileName);
                if (cacheFile.exists()) {
                    cacheFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through exit(), the same call a successful submission makes.
        exit();
    }

    /**
     * 提交申请认证记录
     */
    @Override
    protected void onTitleRightClicked() {
        super.onTitleRightClicked();
        // The checks run in order and the first failing one shows its toast, so only one message
        // appears per tap and nothing is sent unless every check passes.
        boolean isParaOK = false;
        String name = nameItem.getText().toString();
        String schedule = scheduleEdit.getText().toString();
        String skill = skillEdit.getText().toString();
        String intro = introEdit.getText().toString();
        String reason = reasonEdit.getText().toString().trim();
        // The name item shows the placeholder string until the user enters a name, so text equal
        // to that resource counts as empty.
        if (TextUtils.isEmpty(name) || TextUtils.equals(name, getResources().getString(R.string.toast_apply_name))) {
            ToastUtils.show(this, "请输入真实姓名！");
        } else if (selectedHospital == null || hospitalItem.getText().toString().equals("请选择单位")) {
            ToastUtils.show(this, "请先选择单位！");
        } else if (selectedOffice == null || TextUtils.isEmpty(selectedOffice.getId())) {
            ToastUtils.show(this, "请先选择科室！");
        } else if (selectedProfession == null || TextUtils.isEmpty(selectedProfession.getId())) {
            ToastUtils.show(this, "请先选择专业！");
        } else if (selectedTitle == null || TextUtils.isEmpty(selectedTitle.getId())) {
            ToastUtils.show(this, "请选择职称！");
        } else if (selectedMajorType == null || TextUtils.isEmpty(selectedMajorType.getId())) {
            ToastUtils.show(this, "请先选择专业类别！");
        } else if (TextUtils.isEmpty(schedule)) {
            ToastUtils.show(this, "请填写出诊时间！");
        } else if (schedule.length() > 500) {
            ToastUtils.show(this, "出诊时间内容的长度在500字以内！");
        } else if (TextUtils.isEmpty(skill)) {
            ToastUtils.show(this, "请先填写专业擅长！");
        } else if (skill.length() > 500) {
            ToastUtils.show(this, "专业擅长内容的长度在500字以内！");
        } else if (intro.length() > 500) {
            ToastUtils.show(this, "个人介绍内容的长度在500字以内！");
        } else if (headImage == null) {
            ToastUtils.show(this, "请先上传头像！");
        } else if (TextUtils.isEmpty(reason.trim())) {
            ToastUtils.show(this, "请填写申请原因!");
        } else {
            isParaOK = true;
        }

        if (isParaOK) {
            // The user is read again at submit time so the command carries the currently stored
            // account id.
            currentUser = UserPrefs.getUser(this);
            ApplyAuthMedicalWorkerCommand cmd = new ApplyAuthMedicalWorkerCommand();
            cmd.setUserId(currentUser.getId());
            cmd.setAdministrativeOfficeId(selectedOffice.getId());
            // An organization with an empty id is sent by name as a new hospital, and one with an
            // id is sent by id; only one of the two fields is set.
            if (!TextUtils.isEmpty(selectedHospital.getId())) {
                cmd.setHospitalId(selectedHospital.getId());
            } else {
                cmd.setNewHospitalName(selectedHospital.getName());
            }
            cmd.setProfessionId(selectedProfession.getId());
            cmd.setName(nameItem.getText().toString());
            cmd.setTitleId(selectedTitle.getId());
            cmd.setTitle(selectedTitle.getName());
            cmd.setApplyReason(reasonEdit.getText().toString().trim());
            // Each try around getId turns a null entity into a null id through the caught
            // NullPointerException, and a null or empty id leaves the command field unset.
            String doctorMajorTypeId = null;
            try {
                doctorMajorTypeId = selectedMajorType.getId();
            } catch (Exception ignore) {
            }
            if (!TextUtils.isEmpty(doctorMajorTypeId)) {
                cmd.setDoctorMajorTypeId(doctorMajorTypeId);
            }
            String scheduleIntro = scheduleEdit.getText().toString();
            if (!TextUtils.isEmpty(scheduleIntro)) {
                cmd.setExpertsScheduleIntro(scheduleIntro);
            }
            String skillIntro = skillEdit.getText().toString();
            if (!TextUtils.isEmpty(skillIntro)) {
                cmd.setSkillIntro(skillIntro);
            }
            String personIntro = introEdit.getText().toString();
            if (!TextUtils.isEmpty(personIntro)) {
                cmd.setPersonIntro(personIntro);
            }
            String headImageId = null;
            try {
                headImageId = headImage.getId();
            } catch (Exception ignore) {
            }
            if (!TextUtils.isEmpty(headImageId)) {
                cmd.setHeadImageId(headImageId);
            }
            // A certificate that was never uploaded leaves cert1Image or cert2Image null, so its
            // id stays null and the command field is left unset.
            String cer1ImageId = null;
            try {
                cer1ImageId = cert1Image.getId();
            } catch (Exception ignore) {
            }
            if (!TextUtils.isEmpty(cer1ImageId)) {
                cmd.setCerImageId1(cer1ImageId);
            }
            String cer2ImageId = null;
            try {
                cer2ImageId = cert2Image.getId();
            } catch (Exception ignore) {
            }
            if (!TextUtils.isEmpty(cer2ImageId)) {
                cmd.setCerImageId2(cer2ImageId);
            }
            // The credit-card number is sent only when it is non-empty and differs from the
            // trimmed placeholder resource.
            String creditCartNo = creditCardItem.getText().toString().trim();
            if (!TextUtils.isEmpty(creditCartNo)
                    && !TextUtils.equals(creditCartNo, getString(R.string.toast_apply_credit_card_no).trim())) {
                cmd.setCreditCardNo(creditCartNo);
            }
            // On success the screen closes through exit(); on failure the server's message is
            // shown and the form keeps all its entries for another try.
            PostEngine.requestObject(ApiUrls.applyAuthMedicalWorker, cmd, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO jsonResultO) {
                    ToastUtils.show(ApplyEditActivity.this, "提交成功！");
                    exit();
                }

                @Override
                public void onFailed(JSONResultO jsonResultO) {
                    ToastUtils.show(ApplyEditActivity.this, jsonResultO.getMessage());
                }
            });
        }
    }

    private void fillRecord(MedicalWorkerAuthApplyRecord record) {
        // The credit-card item is shown or hidden by the package check before anything else, so it
        // also happens when record is null.
        if (PackageChecker.isNotYangzhouApp(this)) {
            creditCardItem.setVisibility(View.VISIBLE);
        } else {
            creditCardItem.setVisibility(View.GONE);
        }
        showDoctorContainer();
        if (record != null) {
            // The selections are rebuilt from the record's ids and names alone, so a prefilled
            // form can be submitted without reopening any picker; selectedHospital is not set here
            // but by loadOrganization.
            selectedOffice = new AdministrativeOffice();
            selectedOffice.setId(record.getAdministrativeOfficeId());
            selectedOffice.setName(record.getOfficeName());
            selectedProfession = new MedicalWorkerProfession();
            selectedProfession.setId(record.getMedicalWorkerProfessionId());
            selectedProfession.setName(record.getMedicalWorkerProfessionName());
            selectedTitle = new Title();
            selectedTitle.setName(record.getTitle());
            selectedTitle.setId(record.getTitleId());
            selectedMajorType = new DoctorMajorType();
            selectedMajorType.setId(record.getDoctorMajorTypeId());
            selectedMajorType.setName(record.getDoctorMajorTypeName());
            nameItem.setText(record.getName());
            hospitalItem.setText(record.getHospitalName());
            officeItem.setText(record.getOfficeName());
            professionItem.setText(record.getMedicalWorkerProfessionName());
            titleItem.setText(record.getTitle());
            creditCardItem.setText(record.getCreditCardNo());
            // Taking the record's Image objects makes the already uploaded photos count for
            // submission without a new upload.
            headImage = record.getHeadImage();
            cert1Image = record.getCerImage1();
            cert2Image = record.getCerImage2();
            majorTypeItem.setText(record.getDoctorMajorTypeName());
            scheduleEdit.setText(record.getExpertsScheduleIntro());
            skillEdit.setText(record.getSkillIntro());
            introEdit.setText(record.getPersonIntro());
            // Previews use the "default" entry of each image's spec map; a missing entry or a
            // display error is swallowed and leaves the view as it is.
            if (record.getHeadImage() != null && record.getHeadImage().getSpecImageMap() != null) {
                try {
                    String url = record.getHeadImage().getSpecImageMap().get("default");
                    ImageLoader.getInstance().displayImage(url, headPhotoView);
                } catch (Exception e) {
                }
            }
            if (record.getCerImage1() != null && record.getCerImage1().getSpecImageMap() != null) {
                try {
                    String url = record.getCerImage1().getSpecImageMap().get("default");
                    ImageLoader.getInstance().displayImage(url, cert1PhotoView);
                } catch (Exception e) {
                }
            }
            if (record.getCerImage2() != null && record.getCerImage2().getSpecImageMap() != null) {
                try {
                    String url = record.getCerImage2().getSpecImageMap().get("default");
                    ImageLoader.getInstance().displayImage(url, cert2PhotoView);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The request codes match those passed to startActivityForResult: 4097 is the organization
        // search, 4098 the camera, 4099 the album and 4100 the crop.
        switch (requestCode) {
            case 4097:
                if (resultCode == Activity.RESULT_OK) {
                    // The organization comes back as JSON under "hospital_data"; it replaces any
                    // selection restored from a record.
                    selectedHospital = JsonUtils.fromJson(data.getStringExtra("hospital_data"), Organization.class);
                    hospitalItem.setText(selectedHospital.getName());
                    showDoctorContainer();
                }
                break;
            case 4098:
                if (isSdCardMounted()) {
                    // The camera result code is not read; whether the capture file exists decides
                    // the outcome, which relies on onClick deleting any old file of that name
                    // before launching the camera.
                    if (tempPhotoFile != null && tempPhotoFile.exists()) {
                        // Only the head photo (type 1) goes through the square crop; certificate
                        // photos are shown and uploaded as taken.
                        if (this.photoType == 1) {
                            cropPhoto(Uri.fromFile(tempPhotoFile));
                        } else {
                            this.displayPhoto(tempPhotoFile);
                        }
                    } else {
                        this.displayPhoto((File) null);
                    }
                } else {
                    ToastUtils.show(this, "未找到存储卡，无法存储照片！");
                }
                break;
            case 4099:
                if (data != null) {
                    Uri uri = data.getData();
                    // The picked image's file path is read from the "_data" column; the cursor is
                    // closed before the path is used, and a null path or one rejected by
                    // FileOpenUtil shows a format toast without changing the preview.
                    String[] filePathColumn = new String[]{"_data"};
                    if (uri != null) {
                        Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                        if (cursor != null) {
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            String imgPath = (cursor.moveToFirst() && columnIndex >= 0) ? cursor.getString(columnIndex) : null;
                            cursor.close();

                            if (imgPath == null || FileOpenUtil.isInvalidImage(imgPath)) {
                                ToastUtils.show(this, "图片格式不正确，请重新选择!");
                            } else {
                                File file = new File(imgPath);
                                if (this.photoType == 1) {
                                    cropPhoto(Uri.fromFile(file));
                                } else {
                                    this.displayPhoto(new File(imgPath));
                                }
                            }
                        }
                    }
                } else {
                    // No data, as after leaving the picker without a choice, resets the preview of
                    // the current photoType to the default image.
                    this.displayPhoto((File) null);
                }
                break;
            case 4100:
                if (isSdCardMounted()) {
                    // The crop output file was deleted before the crop started, so its existence
                    // here means the crop wrote a new image; otherwise the preview is reset.
                    if (cropPhotoFile != null && cropPhotoFile.exists()) {
                        this.displayPhoto(cropPhotoFile);
                    } else {
                        this.displayPhoto((File) null);
                    }
                } else {
                    ToastUtils.show(this, "未找到存储卡，无法存储照片！");
                }
        }

    }

    //显示选中的照片并上传，file为空时显示默认图片
    private void displayPhoto(File file) {
        // Caching is turned off so a file rewritten under the same name, such as a second head
        // crop, is read again instead of reusing an earlier bitmap; the default drawable stands in
        // while loading, on failure and for an empty uri.
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.showImageOnLoading(R.drawable.ic_def_photo_upload);
        optionsBuilder.showImageForEmptyUri(R.drawable.ic_def_photo_upload);
        optionsBuilder.showImageOnFail(R.drawable.ic_def_photo_upload);
        optionsBuilder.cacheInMemory(false);
        optionsBuilder.cacheOnDisk(false);
        DisplayImageOptions options = optionsBuilder.build();
        UploadFileData uploadFileData;
        // photoType picks the preview view and the upload type; the three cases differ only in
        // those two, and any other value does nothing.
        switch (photoType) {
            case 1:
                if (file != null) {
                    // Order per photo: check the file extension, preview the local file, cap the
                    // size, then hand the file to confirmUpload; a failed check or a null file
                    // only shows the default image and skips the upload.
                    uploadFileData = new UploadFileData(new File(file.getAbsolutePath()));
                    if (checkImageFormat(uploadFileData)) {
                        ImageLoader.getInstance().displayImage("file://" + file.getAbsolutePath(), headPhotoView, options);
                        // The upload is limited to the screen width in both dimensions. For
                        // example, on a 1080-pixel-wide screen the image is capped at 1080 x 1080
                        // before upload.
                        uploadFileData.setMaxSize(AppGlobals.screenWidth, AppGlobals.screenWidth);
                        confirmUpload(uploadFileData, 1);
                    } else {
                        headPhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                    }
                } else {
                    headPhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                }
                break;
            case 2:
                if (file != null) {
                    uploadFileData = new UploadFileData(new File(file.getAbsolutePath()));
                    if (checkImageFormat(uploadFileData)) {
                        ImageLoader.getInstance().displayImage("file://" + file.getAbsolutePath(), cert1PhotoView, options);
                        uploadFileData.setMaxSize(AppGlobals.screenWidth, AppGlobals.screenWidth);
                        confirmUpload(uploadFileData, 2);
                    } else {
                        cert1PhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                    }
                } else {
                    cert1PhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                }
                break;
            case 3:
                if (file != null) {
                    uploadFileData = new UploadFileData(new File(file.getAbsolutePath()));
                    if (checkImageFormat(uploadFileData)) {
                        ImageLoader.getInstance().displayImage("file://" + file.getAbsolutePath(), cert2PhotoView, options);
                        uploadFileData.setMaxSize(AppGlobals.screenWidth, AppGlobals.screenWidth);
                        confirmUpload(uploadFileData, 3);
                    } else {
                        cert2PhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                    }
                } else {
                    cert2PhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                }
        }

    }

    /**
     * 检测图片格式是否合法
     */
    private boolean checkImageFormat(UploadFileData uploadFileData) {
        // Only the path suffix is checked, and case matters: "a.jpg" and "a.PNG" pass, "a.jpeg"
        // and "a.Jpg" are rejected with a toast. A null path passes.
        String path = uploadFileData.getPath();
        boolean flag = true;
        if (path != null && !path.endsWith(".jpg") && !path.endsWith(".png") && !path.endsWith(".JPG") && !path.endsWith(".PNG")) {
            ToastUtils.show(this, "请上传格式为jpg或png的图片!");
            flag = false;
        }
        return flag;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Dispatches taps from the form items and from the photo popup's camera, album and cancel
        // texts, since the popup registers this activity as their listener.
        final int id = v.getId();
        if (id == R.id.item_doc_name) {
            // The placeholder is cleared so the dialog opens empty, and the placeholder resource
            // is passed to the dialog separately; confirmed text replaces the item's text.
            String name = nameItem.getText().toString();
            if (TextUtils.equals(name, getString(R.string.toast_apply_name))) {
                name = "";
            }
            new NumberInputDialog(this, 273, name, getString(R.string.toast_apply_name), new NumberInputDialog.InputConfirmListener() {
                @Override
                public void onConfirm(String text) {
                    nameItem.setText(text);
                }
            }).show();
        } else if (id == R.id.item_apply_edit_hospital) {
            // Opens the organization search for a result; the chosen organization returns under
            // request code 4097.
            RouterUtils.getInstance().openUriForResult(ApplyEditActivity.this, RouterPaths.userOrganizationSearchApply, 4097);
        } else if (id == R.id.item_apply_edit_office) {
            showOffices();
        } else if (id == R.id.item_apply_edit_profession) {
            // Profession and title taps fetch on first use; a title tap needs a profession with an
            // id, otherwise loadTitles only shows a toast.
            loadProfessions();
        } else if (id == R.id.item_apply_edit_title) {
            loadTitles();
        } else if (id == R.id.item_apply_edit_creditCardNo) {
            String creditCardNo = creditCardItem.getText().toString();
            if (TextUtils.equals(creditCardNo, getString(R.string.toast_apply_credit_card_no))) {
                creditCardNo = "";
            }
            new NumberInputDialog(this, 280, creditCardNo, getString(R.string.toast_apply_credit_card_no), new NumberInputDialog.InputConfirmListener() {
                @Override
                public void onConfirm(String text) {
                    creditCardItem.setText(text);
                }
            }).show();
        } else if (id == R.id.item_apply_edit_major_type) {
            loadMajorTypes();
        } else if (id == R.id.img_apply_photo_head) {
            // photoType and the file name are set before the popup opens, so the later camera,
            // album, crop and upload steps all act on the tapped photo.
            photoType = 1;
            photoFileName = "applyHead.jpg";
            showPhotoPopup();
        } else if (id == R.id.img_apply_photo_cert1) {
            photoType = 2;
            photoFileName = "applyCert1.jpg";
            showPhotoPopup();
        } else if (id == R.id.img_apply_photo_cert2) {
            photoType = 3;
            photoFileName = "applyCert2.jpg";
            showPhotoPopup();
        } else if (id == R.id.item_apply_edit_record) {
            Intent intent = new Intent(ApplyEditActivity.this, ApplyRecordListActivity.class);
            startActivity(intent);
            addActivities(ApplyEditActivity.this);
        } else if (id == R.id.tv_popup_camera) {//开启摄像头拍照
            // The camera is launched only if the permission check passes; an existing capture file
            // is deleted first, and the output uri is added only with mounted storage. The popup
            // is dismissed in every case.
            if (NetworkUtil3.checkCameraPermission(this)) {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                if (isSdCardMounted()) {
                    this.tempPhotoFile = new File(StorageUtils.getOwnCacheDirectory(this, "yangzhou/tempCache"), this.photoFileName);
                    if (this.tempPhotoFile != null) {
                        if (this.tempPhotoFile.exists()) {
                            try {
                                this.tempPhotoFile.delete();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    intent.putExtra("output", Uri.fromFile(tempPhotoFile));
                }
                startActivityForResult(intent, 4098);
            }
            photoPopup.dismiss();
        } else if (id == R.id.tv_popup_album) {
            // The album picker also needs the storage permission check to pass; its result arrives
            // under request code 4099.
            if (NetworkUtil3.checkStoragePermission(this)) {
                Intent intent = new Intent("android.intent.action.PICK",
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 4099);

            }
            photoPopup.dismiss();
        } else if (id == R.id.tv_popup_cancel) {
            photoPopup.dismiss();//弹出框消失
        }
    }


    //裁剪图片
    private void cropPhoto(Uri uri) {
        // The crop writes to its own file so it does not overwrite the capture it reads from; the
        // name stays until the next photo view tap sets it again.
        photoFileName = "applyCrop.jpg";
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // The 1:1 aspect ratio together with equal outputX and outputY gives a square head photo.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // The output is square, with the side equal to the screen width, or 1024 when the width
        // is not yet known. For a screen width of 1080, the crop is 1080 x 1080.
        int dm;
        if (AppGlobals.screenWidth <= 0) {
            dm = 1024;
        } else {
            dm = AppGlobals.screenWidth;
        }

        intent.putExtra("outputX", dm);
        intent.putExtra("outputY", dm);
        intent.putExtra("scale", true).putExtra("scaleUpIfNeeded", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // As with the camera, an old crop file is deleted before launch so the existence check
        // under request code 4100 reflects this crop only; without mounted storage no output uri
        // is set.
        if (isSdCardMounted()) {
            cropPhotoFile = new File(StorageUtils.getOwnCacheDirectory(this, "yangzhou/tempCache"), photoFileName);
            if (cropPhotoFile.exists()) {
                try {
                    cropPhotoFile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            intent.putExtra("output", Uri.fromFile(cropPhotoFile));
        }

        startActivityForResult(intent, 4100);
    }

    /**
     * 判断SdCard是否挂载
     *
     * @return true为存在，false为不存在
     */
    private static boolean isSdCardMounted() {
        // True only when the external storage state equals MEDIA_MOUNTED; read-only and other
        // states count as unmounted.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? true : false;
    }

    /**
     * 弹出框的选择方式
     */
    private void showPhotoPopup() {

        // The first call builds the popup, wires its three texts to onClick and installs the
        // outside-touch and dismiss handlers; later calls only dim the window and show it again.
        if (photoPopup == null) {
            //加载popupWindow的布局文件
            View recharge_pop_view = inflater.inflate(R.layout.popup_pick_photo_selector, null);
            cameraText = recharge_pop_view.findViewById(R.id.tv_popup_camera);
            albumText = recharge_pop_view.findViewById(R.id.tv_popup_album);
            cancelText = recharge_pop_view.findViewById(R.id.tv_popup_cancel);
            cameraText.setOnClickListener(this);
            albumText.setOnClickListener(this);
            cancelText.setOnClickListener(this);
            photoPopup = new PopupWindow(recharge_pop_view,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            photoPopup.setTouchable(true);
            photoPopup.setOutsideTouchable(true);
            photoPopup.setFocusable(true);
            photoPopup.setBackgroundDrawable(new BitmapDrawable());

            // Dimming to 0.2 happens on every show, and the dismiss listener restores full alpha,
            // so every close path, including taps outside and popup buttons, undims the window.
            WindowAlphaUtil.setAlpha(0.2f, this);
            photoPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            //popupWindow外点击隐藏
            photoPopup.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A touch outside the popup closes it and consumes the event; other touches
                    // are passed on to the popup's own views.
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
                    WindowAlphaUtil.setAlpha(1f, ApplyEditActivity.this);
                }
            });
        } else {
            WindowAlphaUtil.setAlpha(0.2f, this);
            photoPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }

    }

    /**
     * ------------- 选 择 器 逻 辑 处 理 部 分 ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓-----------------
     */

    /**
     * 加载挂靠机构
     */
    final void loadOrganization(String hospitalId) {

        // Asks for exactly one organization by id across all organizations. On success
        // selectedHospital is set and fillRecord runs again with the stored record; on failure
        // nothing changes, so submission stops at the organization check.
        OrganizationQO qo = new OrganizationQO();
        qo.setId(hospitalId);
        qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        qo.setSearchAllOrg(true);
        PostEngine.requestObject("/organization/query", qo, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                selectedHospital = jsonResultO.getObject(Organization.class);
                fillRecord(applyRecord);
            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {
            }
        });
    }

    /**
     * 展示科室选择器
     */
    private void showOffices() {
        // With a cached list the picker is shown; without one the offices are fetched and this
        // method calls itself again once a usable list is stored.
        if (officeList != null) {
            if (officePicker == null) {
                // The picker is created once and reused, with half the screen height. Parent and
                // child rows both show office names.
                officePicker = new TwoLevelSelectPopup<AdministrativeOffice, AdministrativeOffice>(this, (AppGlobals.screenHeight / 2)) {
                    @Override
                    public void bindParent(TextView textView, AdministrativeOffice administrativeOffice) {
                        textView.setText(administrativeOffice.getName());
                    }

                    protected void setParentImage(ImageView imageView, AdministrativeOffice administrativeOffice) {

                    }

                    @Override
                    public void bindChild(TextView textView, AdministrativeOffice administrativeOffice) {
                        textView.setText(administrativeOffice.getName());
                    }

                    protected void setChildImage(ImageView imageView, AdministrativeOffice administrativeOffice) {

                    }

                    @Override
                    public List<AdministrativeOffice> loadChildren(AdministrativeOffice administrativeOffice) {
                        return administrativeOffice.getChildOffices();
                    }
                };
            }

            TwoLevelSelectPopup.SelectCallback callback = new TwoLevelSelectPopup.SelectCallback() {
                @Override
                public void onSelect(Object item) {
                    selectedOffice = (AdministrativeOffice) item;
                    officeItem.setText(selectedOffice.getName());
                }
            };
            // 重置选择状态后显示科室列表
            officePicker.parentCallback = null;
            officePicker.childCallback = callback;
            officePicker.childList.setVisibility(View.VISIBLE);
            officePicker.parentAdapter.setItems(officeList);
            officePicker.parentIndex = -1;
            officePicker.childIndex = -1;
            officePicker.show();
        } else {
            AdministrativeOfficeQO vo = new AdministrativeOfficeQO();
            vo.setFetchChildOffices(true);
            vo.setResultType(BaseQO.RESULT_TYPE_LIST);
            vo.setRemove(false);
            PostEngine.requestObject(ApiUrls.queryAdministrativeOffice, vo, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO jsonResultO) {

                    // Only offices with at least one child office are kept, since selection
                    // happens at child level. For example, if three offices come back and one has
                    // no children, two are shown.
                    List<AdministrativeOffice> offices = jsonResultO.getList(AdministrativeOffice.class);
                    if (offices != null && offices.size() > 0) {
                        officeList = new ArrayList<>();
                        for (AdministrativeOffice off : offices) {
                            if (off.getChildOffices() != null && off.getChildOffices().size() > 0) {
                                officeList.add(off);
                            }
                        }

                        // An empty filtered list is stored as null, so the toast appears and the
                        // next tap fetches again instead of showing an empty picker.
                        if (officeList.size() == 0) officeList = null;
                    } else officeList = null;
                    if (officeList != null && officeList.size() > 0) {
                        showOffices();
                    } else {
                        officeList = null;
                        toast("暂未获取到科室列表!");
                    }
                }

                @Override
                public void onFailed(JSONResultO jsonResultO) {
                    // On failure the server message is shown and officeList stays as it was, so a
                    // first-time failure leaves it null and the next tap retries.
                    dismissProgressDialog();
                    toast(jsonResultO.getMessage());
                }
            });
        }
    }

    /**
     * 加载专业类别
     */
    private void loadMajorTypes() {
        // Same cache-or-fetch pattern as the offices: the first tap fetches, stores a non-empty
        // list and calls this method again to show it.
        if (majorTypeList != null) {
            if (majorTypePicker == null) {
                majorTypePicker = new ListSelectPopup<DoctorMajorType>(this, (AppGlobals.screenHeight / 2)) {
                    @Override
                    protected String getName(DoctorMajorType doctorMajorType) {
                        return doctorMajorType.getName();
                    }

                    @Override
                    protected void setImage(ImageView imageView, DoctorMajorType doctorMajorType) {

                    }
                };
            }
            majorTypePicker.showList(majorTypeList, new TwoLevelSelectPopup.SelectCallback() {
                @Override
                public void onSelect(Object item) {
                    selectedMajorType = (DoctorMajorType) item;
                    majorTypeItem.setText(selectedMajorType.getName());
                }
            });
        } else {
            DoctorMajorTypeQO vo = new DoctorMajorTypeQO();
            vo.setResultType(BaseQO.RESULT_TYPE_LIST);
            PostEngine.requestObject(ApiUrls.queryDoctorMajorType, vo, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO jsonResultO) {

                    // An empty or missing result is stored as null, so the toast appears and the
                    // next tap fetches again.
                    majorTypeList = jsonResultO.getList(DoctorMajorType.class);
                    if (majorTypeList != null && majorTypeList.size() > 0) {
                        loadMajorTypes();
                    } else {
                        majorTypeList = null;
                        toast("暂未获取到专业类别列表!");
                    }
                }

                @Override
                public void onFailed(JSONResultO jsonResultO) {
                    dismissProgressDialog();
                    toast(jsonResultO.getMessage());
                }
            });
        }

    }

    /**
     * 加载专业
     */
    private void loadProfessions() {
        // Same cache-or-fetch pattern; this fetch also shows a progress dialog until the response
        // arrives.
        if (professionList != null) {
            if (professionPicker == null) {
                professionPicker = new ListSelectPopup<MedicalWorkerProfession>(this, (AppGlobals.screenHeight / 2)) {
                    @Override
                    protected String getName(MedicalWorkerProfession medicalWorkerProfession) {
                        return medicalWorkerProfession.getName();
                    }

                    @Override
                    protected void setImage(ImageView imageView, MedicalWorkerProfession medicalWorkerProfession) {

                    }
                };
            }
            professionPicker.showList(professionList, new TwoLevelSelectPopup.SelectCallback() {
                @Override
                public void onSelect(Object item) {
                    MedicalWorkerProfession profession = (MedicalWorkerProfession) item;
                    String id = null;
                    if (selectedProfession != null) {
                        id = selectedProfession.getId();
                    }
                    // The title is cleared when the new profession's id differs from the current
                    // one or the current id is empty. For example, picking profession B after A
                    // clears the title, while picking A again keeps it.
                    if (!TextUtils.equals(id, profession.getId()) || TextUtils.isEmpty(id)) {
                        selectedTitle = null;
                        titleItem.setText("请选择职称");
                    }
                    selectedProfession = profession;
                    professionItem.setText(selectedProfession.getName());
                    // Choosing a profession also reveals the doctor detail section.
                    showDoctorContainer();
                }
            });
        } else {
            MedicalWorkerProfessionQO vo = new MedicalWorkerProfessionQO();
            vo.setResultType(BaseQO.RESULT_TYPE_LIST);
            showProgressDialog();
            PostEngine.requestObject(ApiUrls.queryProfession, vo, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO jsonResultO) {
                    dismissProgressDialog();
                    professionList = jsonResultO.getList(MedicalWorkerProfession.class);
                    if (professionList != null && professionList.size() > 0) {
                        loadProfessions();
                    } else {
                        professionList = null;
                        toast("暂未获取到专业列表!");
                    }
                }

                @Override
                public void onFailed(JSONResultO jsonResultO) {
                    dismissProgressDialog();
                    toast(jsonResultO.getMessage());
                }
            });
        }

    }

    /**
     * 加载职称
     */
    private void loadTitles() {
        // Titles depend on the chosen profession, so nothing is loaded until a profession with an
        // id is selected.
        if (selectedProfession != null && !TextUtils.isEmpty(selectedProfession.getId())) {
            if (titlesByProfession.containsKey(selectedProfession.getId())) {
                List<Title> titles = titlesByProfession.get(selectedProfession.getId());
                if (titlePicker == null) {
                    // One picker serves every profession; showList is given the list for the
                    // current profession id each time.
                    titlePicker = new ListSelectPopup<Title>(this, (AppGlobals.screenHeight / 2)) {
                        @Override
                        protected String getName(Title title) {
                            return title.getName();
                        }

                        @Override
                        protected void setImage(ImageView imageView, Title title) {

                        }
                    };
                }

                titlePicker.showList(titles, new TwoLevelSelectPopup.SelectCallback() {
                    @Override
                    public void onSelect(Object item) {
                        selectedTitle = (Title) item;
                        String name = selectedTitle.getName();
                        titleItem.setText(name);
                    }
                });
            } else {
                TitleQO vo = new TitleQO();
                vo.setResultType(BaseQO.RESULT_TYPE_LIST);
                vo.setProfessionId(selectedProfession.getId());
                showProgressDialog();
                PostEngine.requestObject(ApiUrls.queryTitle, vo, new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO jsonResultO) {
                        dismissProgressDialog();
                        List<Title> titles = jsonResultO.getList(Title.class);
                        if (titles != null && titles.size() > 0) {
                            // The list is cached under selectedProfession's id as read when the
                            // response arrives, then this method runs again to show it from the
                            // cache.
                            titlesByProfession.put(selectedProfession.getId(), titles);
                            loadTitles();
                        } else {
                            // An empty title result is not cached, so the next tap for the same
                            // profession asks the server again.
                            toast("暂未获取到职称列表!");
                        }
                    }

                    @Override
                    public void onFailed(JSONResultO jsonResultO) {
                        dismissProgressDialog();
                        toast(jsonResultO.getMessage());
                    }
                });
            }
        } else {
            ToastUtils.show(this, "请先选择专业!");
        }

    }

    /**
     * ------------- 选 择 器 逻 辑 处 理 部 分 ↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑ -----------------
     */

    /**
     * 显示申请认证的医生信息部分
     */
    private void showDoctorContainer() {
        doctorContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 非wifi网络下先确认是否继续上传，无网络时提示
     */
    private void confirmUpload(final UploadFileData uploadFileData, final int type) {
        // A network type of 0 only shows a toast and nothing is uploaded; any value above 1 asks
        // for confirmation first, and 1 uploads directly.
        int networkState = NetworkUtil2.getNetworkType(this);
        if (networkState == 0) {
            ToastUtils.show(this, "当前无网络!");
        } else if (networkState > 1) {
            new AlertDialog.Builder(this).setTitle("网络类型")
                    .setMessage("现在是非wifi环境，是否继续上传照片！")
                    .setPositiveButton("继续上传", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            uploadImage(uploadFileData, type);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        // Cancel resets only the preview being replaced. The other previews and
                        // headImage, cert1Image and cert2Image keep any earlier upload.
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            displayPhoto((File) null);
                        }
                    }).create().show();
        } else {
            uploadImage(uploadFileData, type);
        }
    }

    /**
     * 上传图片到服务器
     *
     * @param photoType 不同图标对应不同类型
     */
    private void uploadImage(final UploadFileData uploadFileData, final int photoType) {
        // The photoType parameter shadows the field and is fixed when the upload starts, so
        // tapping another photo view while a request is pending does not change which image slot
        // the response fills.
        showProgressDialog();
        PostEngine.uploadData(uploadFileData, new UIProgressListener() {
            @Override
            public void onUIProgress(long currentBytes, long contentLength, boolean done) {
                new StringBuilder("currentBytes==").append(currentBytes).append("\n contentLength==").append(contentLength)
                        .append("\n done==").append(done);
            }
        }, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                dismissProgressDialog();
                // The returned Image replaces the earlier one for that slot; the preview was
                // already set from the local file in displayPhoto.
                switch (photoType) {
                    case 1:
                        headImage = jsonResultO.getObject(Image.class);
                        ToastUtils.show(ApplyEditActivity.this, "头像上传成功");
                        break;
                    case 2:
                        cert1Image = jsonResultO.getObject(Image.class);
                        ToastUtils.show(ApplyEditActivity.this, "医生资格证书上传成功");
                        break;
                    case 3:
                        cert2Image = jsonResultO.getObject(Image.class);
                        ToastUtils.show(ApplyEditActivity.this, "职称证书上传成功");
                        break;
                }
                new StringBuilder("response data==").append(JsonUtils.toJson(jsonResultO.getData()));
            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {
                // On failure the slot keeps its earlier Image, or stays null, while the preview
                // keeps showing the local file, and the server message is shown.
                dismissProgressDialog();
                ToastUtils.show(ApplyEditActivity.this, jsonResultO.getMessage());
            }
        }, new PostEngine.OnCallListener() {
            @Override
            public void onListenCall(okhttp3.Call call) {
            }
        });
    }


}
