/*
 * Shows the logged-in doctor's or medical worker's profile and lets them edit a few fields. On
 * creation it fetches the user from the server, fills the rows and saves the result locally.
 * Gender and birthday can only be edited when the fetched value is null. Each edit, whether from a
 * popup, the date picker or a returned activity result, updates the row text and sets a per-field
 * change flag, and the title-bar submit sends only the flagged fields. A new head image goes
 * through camera or gallery, then the system crop screen, then upload; the upload's image id is
 * held until submit, with request codes 1281, 1282 and 4100 linking the steps.
 */
package com.calvera.doctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.calvera.baselibrary.utils.WindowAlphaUtil;
import com.calvera.baselibrary.utils.NetworkUtil3;
import com.calvera.baselibrary.utils.ToastUtils;
import com.calvera.baselibrary.utils.upload.UploadFileData;
import com.calvera.baselibrary.store.AppDataCleaner;
import com.calvera.baselibrary.store.AppGlobals;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.progress.listener.impl.UIProgressListener;
import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.model.user.command.ModifyUserBySelfCommand;
import com.calvera.baselibrary.model.user.entity.Doctor;
import com.calvera.baselibrary.model.user.entity.MedicalWorker;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.view.RoundImageView;
import com.calvera.baseresource.base.BaseUserLoginActivity;
import com.calvera.baseresource.entry.PackageChecker;
import com.calvera.baseresource.provider.UserHelper;
import com.calvera.baseresource.view.dialog.date.DatePickerPopup;
import com.calvera.doctor.ApiUrls;
import com.calvera.doctor.R;
import com.calvera.doctor.ui.view.AccountNicknamePopup;
import com.calvera.doctor.ui.view.ItemApplyView;
import com.calvera.doctor.ui.view.PhotoChoosePopup;
import com.calvera.doctor.ui.view.SexSelectPopup;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Relies on the inherited user field for the login id, the user type and the getBvc value, and
 * acts as the click listener for its own profile rows.
 */
public class AccountDocActivity extends BaseUserLoginActivity implements View.OnClickListener {

    /**
     * Bound to a RoundImageView in onCreate; loadAccountInfo and uploadHeadImage both draw the
     * head picture into it.
     */
    private ImageView headImage;
    /**
     * Every row is filled from fetched data, but onCreate gives only the nickname, name, sex and
     * birth rows a click listener.
     */
    ItemApplyView nicknameItem;
    ItemApplyView accountItem;
    ItemApplyView sexItem;
    ItemApplyView birthItem;
    ItemApplyView nameItem;
    ItemApplyView ageItem;
    ItemApplyView hospitalItem;
    ItemApplyView officeItem;
    ItemApplyView professionItem;
    ItemApplyView titleItem;
    ItemApplyView majorTypeItem;
    ItemApplyView scheduleItem;
    ItemApplyView skillItem;
    ItemApplyView creditCardItem;

    /**
     * Holds the device calendar year, taken at the end of onCreate; every age shown is computed
     * from it.
     */
    int currentYear;

    private RelativeLayout headLayout;
    private PhotoChoosePopup photoSourceDialog;
    private SexSelectPopup sexPopup;
    private DatePickerPopup datePicker;
    private AccountNicknamePopup nicknamePopup;
    private Calendar calendar;
    /**
     * Camera output file applyHead.jpg in the app's own cache subfolder; it is assigned only when
     * external storage is mounted.
     */
    private File cameraFile;
    /**
     * Crop output file headCrop.jpg; it is read back when request code 4100 returns.
     */
    private File cropFile;
    /**
     * Set only by the date picker and sent on submit when birthdayChanged is true; the locals
     * named birthday in the fetch callback are separate variables.
     */
    private Date birthday = null;
    /**
     * Becomes true only in the upload success callback, right after uploadedImage is stored, so
     * submit reads the id of a finished upload.
     */
    Boolean headImageChanged = false;
    /**
     * Change flags for nickname, name, gender and birthday: the edit paths raise them and a
     * successful save clears them.
     */
    Boolean nicknameChanged = false;
    private Boolean nameChanged = false;
    private Boolean genderChanged = false;
    private Boolean birthdayChanged = false;
    /**
     * Both start false and become true only when the fetched value is null, and the sex and birth
     * click handlers open a picker only while they are true, so a stored value locks the field.
     */
    Boolean birthdayEditable = false;
    Boolean genderEditable = false;
    /**
     * Set true only in the medical_worker branch, and only when the fetched name is null; an empty
     * string does not set it.
     */
    Boolean nameMissing = false;
    Image uploadedImage;
    /**
     * Read once from UserPrefs at creation and never replaced, so loadAccountInfo(currentUser)
     * restores the head picture from this snapshot, not from later saves.
     */
    MedicalWorker currentUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_doc_info);
        setTitle("用户信息");
        showTitleBack();
        setTitleRight("提交");
        // Snapshot of the stored user, taken before the fetch below overwrites the stored copy.
        currentUser = UserPrefs.getUser(this);
        headImage = (RoundImageView) findViewById(R.id.ivAccountHeadImage);
        nicknameItem = findViewById(R.id.item_apply_edit_nickname);
        accountItem = findViewById(R.id.item_apply_edit_account);
        nameItem = findViewById(R.id.item_doc_name);
        sexItem = findViewById(R.id.item_apply_edit_sex);
        birthItem = findViewById(R.id.item_doc_birth);
        ageItem = findViewById(R.id.item_apply_edit_age);
        hospitalItem = findViewById(R.id.item_apply_edit_hospital);
        officeItem = findViewById(R.id.item_apply_edit_office);
        professionItem = findViewById(R.id.item_apply_edit_profession);
        majorTypeItem = findViewById(R.id.prefix_apply_major_type);
        scheduleItem = findViewById(R.id.prefix_apply_schedule);
        titleItem = findViewById(R.id.item_apply_edit_title);
        creditCardItem = findViewById(R.id.item_apply_edit_creditCardNo);
        skillItem = findViewById(R.id.prefix_apply_skill);
        headLayout = findViewById(R.id.rlayout_account_head);
        // Tapping the head layout only shows a toast; the other four rows open editors in onClick.
        headLayout.setOnClickListener(this);
        nicknameItem.setOnClickListener(this);
        nameItem.setOnClickListener(this);
        sexItem.setOnClickListener(this);
        birthItem.setOnClickListener(this);
        // The inherited user's type hides the three doctor-only rows straight away, before the
        // fetch returns.
        if (TextUtils.equals(user.getUserType(), "medical_worker")) {
            majorTypeItem.setVisibility(View.GONE);
            scheduleItem.setVisibility(View.GONE);
            skillItem.setVisibility(View.GONE);
        }
        // The fetch is asynchronous, and its callback picks a branch by the type the server
        // returns, not by the stored type.
        UserHelper.fetchUserData(user.getId(), new NetResponseListener() {

            @Override
            public void onSuccess(JSONResultO resultO) {
                // The response is parsed once as a plain User to read its type, then parsed again
                // into the matching concrete class.
                String userType = resultO.getObject(User.class).getUserType();
                if (TextUtils.equals(userType, "doctor")) {
                    Doctor doctor = resultO.getObject(Doctor.class);
                    hospitalItem.setText(doctor.getHospitalName());
                    officeItem.setText(doctor.getAdministrativeOfficeName());
                    professionItem.setText(doctor.getProfessionName());
                    titleItem.setText(doctor.getTitle());
                    // The credit card row is shown and filled only when
                    // PackageChecker.isNotYangzhouApp returns true; otherwise it is hidden.
                    if (PackageChecker.isNotYangzhouApp(AccountDocActivity.this)) {
                        creditCardItem.setVisibility(View.VISIBLE);
                        creditCardItem.setText(doctor.getCreditCardNo());
                    } else {
                        creditCardItem.setVisibility(View.GONE);
                    }
                    // A null major type, schedule or skill text becomes an empty string.
                    majorTypeItem.setText(doctor.getMajorTypeName() != null ? doctor.getMajorTypeName() : "");
                    scheduleItem.setText(doctor.getExpertsScheduleIntro() != null ? doctor.getExpertsScheduleIntro() : "");
                    skillItem.setText(doctor.getSkillIntro() != null ? doctor.getSkillIntro() : "");
                    loadAccountInfo(doctor);
                    nicknameItem.setText(doctor.getBaseInfo().getNickName());
                    // In the doctor branch the name icon is always turned off, and the name text
                    // is set only when non-empty, so a blank name leaves the row as the layout
                    // defines it.
                    nameItem.setIcon(false);
                    if (!TextUtils.isEmpty(doctor.getBaseInfo().getName())) {
                        nameItem.setText(doctor.getBaseInfo().getName());
                    }
                    accountItem.setText(doctor.getBaseInfo().getLoginName());
                    String gender = doctor.getBaseInfo().getGender();
                    // A null gender leaves the row blank and unlocks the picker, and male or
                    // female shows the Chinese label, locks the field and turns off the icon.
                    if (gender == null) {
                        sexItem.setText("");
                        genderEditable = true;
                    } else {
                        if (gender.equals("male")) {
                            sexItem.setText("男");
                            genderEditable = false;
                            sexItem.setIcon(false);
                        } else if (gender.equals("female")) {
                            sexItem.setText("女");
                            genderEditable = false;
                            sexItem.setIcon(false);
                        }
                    }
                    Date birthday = doctor.getBaseInfo().getBirthday();
                    if (birthday != null) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        birthItem.setText(sdf.format(birthday));
                        // The birth year is taken from the first four characters of the yyyy-MM-dd
                        // text, and the age here is currentYear minus birthYear, so a birth year
                        // 30 before the current one shows 30岁.
                        int birthYear = Integer.parseInt(sdf.format(birthday).substring(0, 4));
                        ageItem.setText((currentYear - birthYear) + "岁");
                        birthdayEditable = false;
                        birthItem.setIcon(false);
                    } else {
                        birthdayEditable = true;
                    }
                    // The fetched doctor replaces the locally stored user.
                    UserPrefs.saveUser(AccountDocActivity.this, doctor, true);
                } else if (TextUtils.equals(userType, "medical_worker")) {
                    MedicalWorker medicalWorker = resultO.getObject(MedicalWorker.class);
                    hospitalItem.setText(medicalWorker.getHospitalName());
                    officeItem.setText(medicalWorker.getAdministrativeOfficeName());
                    professionItem.setText(medicalWorker.getProfessionName());
                    titleItem.setText(medicalWorker.getTitle());
                    if (PackageChecker.isNotYangzhouApp(AccountDocActivity.this)) {
                        creditCardItem.setVisibility(View.VISIBLE);
                        creditCardItem.setText(medicalWorker.getCreditCardNo());
                    } else {
                        creditCardItem.setVisibility(View.GONE);
                    }
                    loadAccountInfo(medicalWorker);
                    nicknameItem.setText(medicalWorker.getBaseInfo().getNickName());
                    // The name is written even when null or empty, but the icon goes off only for
                    // a non-empty name.
                    nameItem.setText(medicalWorker.getBaseInfo().getName());
                    if (!TextUtils.isEmpty(medicalWorker.getBaseInfo().getName())) {
                        nameItem.setIcon(false);
                    }
                    if (medicalWorker.getBaseInfo().getName() == null) {
                        nameMissing = true;
                    }
                    accountItem.setText(medicalWorker.getBaseInfo().getLoginName());
                    String gender = medicalWorker.getBaseInfo().getGender();
                    if (gender == null) {
                        sexItem.setText("");
                        genderEditable = true;
                    } else {
                        if (gender.equals("male")) {
                            sexItem.setText("男");
                            genderEditable = false;
                            sexItem.setIcon(false);
                        } else if (gender.equals("female")) {
                            sexItem.setText("女");
                            genderEditable = false;
                            sexItem.setIcon(false);
                        }
                    }
                    Date birthday = medicalWorker.getBaseInfo().getBirthday();
                    if (birthday != null) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        birthItem.setText(sdf.format(birthday));
                        int birthYear = Integer.parseInt(sdf.format(birthday).substring(0, 4));
                        // This branch adds one, so a birth year 30 before the current one shows
                        // 31岁, the same formula the date picker uses.
                        ageItem.setText((currentYear - birthYear + 1) + "岁");
                        birthdayEditable = false;
                        birthItem.setIcon(false);
                    } else {
                        birthdayEditable = true;
                    }
                    UserPrefs.saveUser(AccountDocActivity.this, medicalWorker, true);
                }
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                // On failure only the message is shown; both editable flags stay false, so sex and
                // birth cannot be changed on this screen.
                toast(resultO.getMessage());
            }
        });

        calendar = Calendar.getInstance();
        // Both age formulas, in the fetch callback and in the date picker, read this year.
        currentYear = calendar.get(Calendar.YEAR);
    }

    @Override
    protected void onTitleRightClicked() {

        // Only fields whose change flag is set are copied into the command, and everything else is
        // left unset. The flags are cleared only once the save succeeds, so a failed submit can be
        // sent again with the same edits.
        ModifyUserBySelfCommand userBySelfCommand = new ModifyUserBySelfCommand();
        // The command always carries the inherited user's id, even when no flag is set.
        userBySelfCommand.setUserId(user.getId());
        if (nicknameChanged) {
            userBySelfCommand.setNickName(nicknameItem.getText().toString());
        }
        if (genderChanged) {
            // Only the text 男 maps to male, and any other text is sent as female; genderChanged is
            // raised only by the picker, which writes one of the two labels.
            String gender = sexItem.getText().toString();
            if (gender.equals("男")) {
                userBySelfCommand.setGender("male");
            } else {
                userBySelfCommand.setGender("female");
            }
        }
        if (birthdayChanged) {
            userBySelfCommand.setBirthday(birthday);
        }
        if (headImageChanged) {
            // uploadedImage comes from the upload success callback that also set headImageChanged.
            userBySelfCommand.setHeadImageId(uploadedImage.getId());
        }
        if (nameChanged) {
            userBySelfCommand.setName(nameItem.getText().toString());
        }

        // Shown before the request and dismissed in both callbacks.
        showProgressDialog();
        PostEngine.requestObject(ApiUrls.USER_MODIFY_BY_SELF, userBySelfCommand, new NetResponseListener() {

            @Override
            public void onSuccess(JSONResultO resultO) {
                dismissProgressDialog();
                nicknameChanged = false;
                genderChanged = false;
                birthdayChanged = false;
                headImageChanged = false;
                nameChanged = false;
                // The response is always parsed as MedicalWorker and saved locally before the
                // activity closes.
                MedicalWorker medicalWorker = resultO.getObject(MedicalWorker.class);
                UserPrefs.saveUser(AccountDocActivity.this, medicalWorker, true);
                toast("信息保存成功!");
                finish();
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                dismissProgressDialog();
                // On failure the screen stays open with the flags still set.
                toast(resultO.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; only the ids below get handling here.
        super.onClick(v);
        int vId = v.getId();
        if (vId == R.id.rlayout_account_head) {
            // The head picture is not editable here: the toast tells the user that the real head
            // photo must be changed on the certification page.
            toast("真实头像需到认证页面内修改!");
        } else if (vId == R.id.item_apply_edit_nickname) {
            String nickName = nicknameItem.getText().toString();
            // A new popup is built on every tap, seeded with the row's current text and the
            // nickname title string.
            nicknamePopup = new AccountNicknamePopup(this, nickName, getString(R.string.title_account_nickname));
            nicknamePopup.showAtLocation((View) findViewById(R.id.layout_account_doc_info), Gravity.CENTER, 0, 0);
            // Dims the activity window to alpha 0.2 behind the popup.
            WindowAlphaUtil.setAlpha(0.2f, this);
            if (nicknamePopup != null) {
                // Confirming only updates the row and raises nicknameChanged; nothing is sent
                // until submit.
                nicknamePopup.setListener(new AccountNicknamePopup.OnNicknameConfirmListener() {
                    @Override
                    public void onConfirm(String nickname) {
                        nicknameItem.setText(nickname);
                        nicknameChanged = true;
                    }
                });
            }
        } else if (vId == R.id.item_apply_edit_sex) {
            // Opens the picker only while the fetched gender was null, and warns that gender
            // cannot be changed once saved.
            if (genderEditable) {
                sexPopup = new SexSelectPopup(this, sexPickListener);
                sexPopup.showAtLocation((View) findViewById(R.id.layout_account_doc_info),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                ToastUtils.show(getApplicationContext(), "性别保存后将不可再修改，请认真核对");
            }
        } else if (vId == R.id.item_doc_birth) {
            if (this.birthdayEditable) {
                // The date picker is created on the first tap and reused after that.
                if (datePicker == null) {
                    datePicker = new DatePickerPopup(this, new DatePickerPopup.OnDateSetListener() {
                        @Override
                        public void onDateSet(Date date) {
                            SimpleDateFormat birthdayFormatter = new SimpleDateFormat("yyyy-MM-dd");
                            // Keeps the chosen Date for submit, updates the age with the plus-one
                            // formula and raises birthdayChanged.
                            birthday = date;
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(date);
                            int birthYear = cal.get(Calendar.YEAR);
                            ageItem.setText((currentYear - birthYear + 1) + "岁");
                            birthItem.setText(birthdayFormatter.format(date));
                            birthdayChanged = true;
                        }
                    });
                }
                datePicker.show();
                // Warns that the birthday cannot be changed once saved.
                toast("生日保存后将不可再修改，请认真核对");
            }
        }
    }

    /**
     * description  拍照、相册及性别选择监听
     */
    private View.OnClickListener sexPickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // One handler serves the camera and gallery choices as well as the two gender choices.
            int itemId = v.getId();

            if (itemId == R.id.tv_camera) {
                // When NetworkUtil3.canTakePhoto returns false, nothing happens.
                if (NetworkUtil3.canTakePhoto(AccountDocActivity.this)) {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Without mounted storage the camera starts with no EXTRA_OUTPUT and
                    // cameraFile is left unchanged; on return, code 1282 then shows the no-storage
                    // toast.
                    if (isExternalStorageMounted()) {
                        cameraFile = new File(StorageUtils.getOwnCacheDirectory(AccountDocActivity.this, "yangzhou/tempCache"), "applyHead.jpg");
                        // Deleting any earlier shot means the exists() check under 1282 sees only
                        // a new photo, so a cancelled capture falls back to reloading the current
                        // head.
                        if (cameraFile.exists()) {
                            try {
                                cameraFile.delete();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                    }
                    // Request code 1282 routes the result to the camera branch of
                    // onActivityResult.
                    startActivityForResult(cameraIntent, 1282);
                    photoSourceDialog.dismiss();
                }
            } else if (itemId == R.id.tv_gallery) {
                if (NetworkUtil3.canPickPhoto(AccountDocActivity.this)) {
                    // The gallery pick runs against external image content, and its result returns
                    // under 1281.
                    Intent albumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(albumIntent, 1281);
                    photoSourceDialog.dismiss();
                }

            } else if (itemId == R.id.tv_sex_male) {// 选择性别-男
                // Each gender choice writes its label, closes the popup and raises genderChanged.
                sexItem.setText("男");
                sexPopup.dismiss();
                genderChanged = true;

            } else if (itemId == R.id.tv_sex_female) {// 选择性别-女
                sexItem.setText("女");
                sexPopup.dismiss();
                genderChanged = true;
            }
        }
    };

    /**
     * 判断外部存储器是否装载
     */
    private static boolean isExternalStorageMounted() {

        // True only when the state string equals MEDIA_MOUNTED, so a read-only mount counts as not
        // mounted.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * load the account head picture
     */
    private void loadAccountInfo(MedicalWorker doctor) {
        // The URL comes from the "default" entry of the head image's spec map, and any exception
        // in that chain, for example a null head image, leaves it null.
        String urlHead = null;
        try {
            urlHead = doctor.getHeadImage().getSpecImageMap().get("default");
        } catch (Exception e) {
        }

        String gender = null;
        try {
            gender = doctor.getBaseInfo().getGender();
        } catch (Exception e) {
        }
        // A non-empty URL is loaded remotely; otherwise the drawable is chosen by gender: female,
        // male, or a default for null or any other value.
        if (!TextUtils.isEmpty(urlHead)) {
            ImageLoader.init();
            ImageLoader.displayImage(urlHead, headImage);
        } else {
            if (TextUtils.equals(gender, "female")) {
                headImage.setImageResource(R.drawable.photo_account_head_female);
            } else if (TextUtils.equals(gender, "male")) {
                headImage.setImageResource(R.drawable.photo_account_head_male);
            } else {
                headImage.setImageResource(R.drawable.photo_account_head_default);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Dispatches on request code; only 1296 checks resultCode.
        switch (requestCode) {
            case 1281://选择相册，裁剪头像
                // A null intent, as from a cancelled pick, reloads the current head picture.
                if (data != null) {
                    // 获取系统返回的照片的Uri
                    Uri selectedImage = data.getData();
                    // The content Uri is resolved to a file path through the DATA column; if the
                    // cursor is null, the column is missing or there is no row, nothing happens.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    // 从系统表中查询指定Uri对应的照片
                    if (selectedImage != null) {
                        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                        if (cursor != null) {
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            String filePath = (columnIndex >= 0 && cursor.moveToFirst()) ? cursor.getString(columnIndex) : null;
                            // The cursor is closed before the crop screen is started.
                            cursor.close();
                            if (filePath != null) {
                                Uri iconUri = Uri.fromFile(new File(filePath));
                                cropHeadImage(iconUri);
                            }
                        }
                    }
                } else {
                    uploadHeadImage(null);
                }
                break;
            case 1282://拍照，裁剪头像
                if (isExternalStorageMounted()) {
                    // A missing camera file, as after a cancel, reloads the current head instead
                    // of cropping.
                    if (cameraFile != null && cameraFile.exists()) {
                        cropHeadImage(Uri.fromFile(cameraFile));
                    } else {
                        uploadHeadImage(null);
                    }
                } else {
                    ToastUtils.show(this, "未找到存储卡，无法存储照片！");
                }
                new StringBuilder("uri path").append(cameraFile.getPath());
                break;

            case 4100://裁剪完头像，进行上传
                if (isExternalStorageMounted()) {
                    // Uploads the crop only if the crop screen wrote headCrop.jpg; otherwise the
                    // current head is reloaded.
                    if (cropFile != null && cropFile.exists()) {
                        uploadHeadImage(cropFile);
                    } else {
                        uploadHeadImage(null);
                    }
                } else {
                    ToastUtils.show(this, "未找到存储卡，无法存储照片！");
                }
                //用完后删除临时图片
                try {
                    cropFile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case 1296:
                // A nickname coming back from another screen is accepted only with RESULT_OK, read
                // from the "nickName" extra.
                if (resultCode == Activity.RESULT_OK) {
                    String nickName = data.getExtras().getString("nickName");
                    nicknameItem.setText(nickName);
                    nicknameChanged = true;
                }
                break;
            case 1297:
                // Only a non-null intent is checked; the name comes from the "name" extra, and a
                // warning says the name cannot be changed once saved.
                if (data != null) {
                    String name = data.getExtras().getString("name");
                    nameItem.setText(name);
                    nameChanged = true;
                    ToastUtils.show(this, "姓名保存后将不可再修改，请认真核对");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 上传裁剪后的图片
     */
    private void uploadHeadImage(File tempCrop) {

        // Every state shows the default head drawable, and caching is off, so a later crop written
        // to the same headCrop.jpg path is not served from an earlier cached copy.
        DisplayImageOptions.Builder opb = new DisplayImageOptions.Builder();
        opb.showImageOnLoading(R.drawable.photo_account_head_default);
        opb.showImageForEmptyUri(R.drawable.photo_account_head_default);
        opb.showImageOnFail(R.drawable.photo_account_head_default);
        opb.cacheInMemory(false);
        opb.cacheOnDisk(false);
        DisplayImageOptions opts = opb.build();

        // A null file means there is nothing to upload, so the stored head picture is shown again.
        if (tempCrop != null) {// 如果裁剪后的图片已存在，直接显示

            new StringBuilder("tem crop==").append(tempCrop.getAbsolutePath());

            ImageLoader.init();
            // The local crop is previewed at once, before the upload finishes; a failed upload
            // reverts it in the failure callback.
            ImageLoader.displayImage("file://" + tempCrop.getAbsolutePath(), headImage, opts);

            UploadFileData data = new UploadFileData(new File(tempCrop.getAbsolutePath()));
            // The upload is limited to screenWidth in both dimensions, matching the crop side.
            data.setMaxSize(AppGlobals.screenWidth, AppGlobals.screenWidth);
            new StringBuilder("path==").append(data.file.getAbsolutePath());

            // 显示进度脑
            showProgressDialog();

            // Uploads with a progress listener, a result listener and an Encrypter that supplies
            // one extra name and value pair.
            PostEngine.uploadData(
                    data,
                    new UIProgressListener() {
                        @Override
                        public void onUIProgress(long currentBytes, long contentLength, boolean done) {
                            new StringBuilder("currentBytes==")
                                    .append(currentBytes)
                                    .append("\n contentLength==")
                                    .append(contentLength)
                                    .append("\n done==")
                                    .append(done);
                        }
                    },
                    new NetResponseListener() {

                        @Override
                        public void onSuccess(JSONResultO resultO) {
                            dismissProgressDialog();
                            // The returned Image is kept for submit; the toast asks the user to
                            // confirm with submit, since the profile itself is not yet changed.
                            uploadedImage = resultO.getObject(Image.class);
                            ToastUtils.show(getApplicationContext(), "头像已上传，请确认提交");
                            headImageChanged = true;

                        }

                        @Override
                        public void onFailed(JSONResultO resultO) {
                            dismissProgressDialog();
                            toast(resultO.getMessage());
                            // On failure the flag is cleared and the head picture is reloaded from
                            // currentUser, replacing the local preview.
                            headImageChanged = false;
                            loadAccountInfo(currentUser);
                        }
                    },
                    new PostEngine.Encrypter() {
                        // The pair is named "key", and its value is the inherited user's getBvc
                        // result.
                        @Override
                        public String getName() {
                            return "key";
                        }

                        @Override
                        public String getValue() {
                            String key = user.getBvc();
                            return key;
                        }
                    }
            );
        } else {// 加载本地头像
            loadAccountInfo(currentUser);
        }
    }

    /**
     * 裁剪头像
     *
     * @param iconUri 原图
     */
    private void cropHeadImage(Uri iconUri) {
        // Starts the system crop action on the chosen image; its result returns under 4100.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(iconUri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        // An aspect ratio of 1 by 1 forces a square crop.
        intent.putExtra("aspectY", 1);
        // 设置裁剪图片宽高
        int outputSize = AppGlobals.screenWidth;
        // Screen width is used as the side of the square, so 1080 gives a 1080 by 1080 crop. When
        // the width is not known yet (zero or less), the side falls back to 1024.
        if (outputSize <= 0) {
            outputSize = 1024;
        }
        intent.putExtra("outputX", outputSize);
        intent.putExtra("outputY", outputSize);
        //图片格式
        intent.putExtra("scale", true)
                .putExtra("scaleUpIfNeeded", true);
        // Asks for JPEG output and turns off face detection.
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        //保存地址
        if (isExternalStorageMounted()) {
            cropFile = new File(StorageUtils.getOwnCacheDirectory(this, "yangzhou/tempCache"), "headCrop.jpg");
            // Removing the old crop means the exists() check under 4100 reflects only this crop's
            // output.
            if (cropFile.exists()) {
                try {
                    cropFile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            intent.putExtra("output", Uri.fromFile(cropFile));
        }
        startActivityForResult(intent, 4100);
    }
}
