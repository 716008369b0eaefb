/*
 * Shows and edits the stored user's profile: it loads the user record from the server, fills the
 * head image, nickname, name, login name, gender, birthday and age views, and lets the user change
 * them through popups, a date dialog, the camera, the gallery and the system crop screen. Each
 * edit updates its text view and raises a matching changed flag. Gender, birthday and name can be
 * edited only when the loaded record has no value for them, while nickname and head image can
 * always be changed. A new head image is uploaded on its own as soon as it is cropped, and only
 * the returned image id goes into the profile change. The title's right button sends one modify
 * command holding just the flagged fields, saves the returned user to preferences and closes the
 * screen.
 */
package com.calvera.doctor.ui;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.progress.UploadImage;
import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.model.user.command.ModifyUserBySelfCommand;
import com.calvera.baselibrary.model.user.entity.MedicalWorker;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.model.user.qo.UserQO;
import com.calvera.baselibrary.store.AppGlobals;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.baselibrary.utils.PermissionUtils;
import com.calvera.baselibrary.utils.ToastUtils;
import com.calvera.baselibrary.utils.WindowAlphaUtil;
import com.calvera.baselibrary.utils.upload.UploadFileData;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.view.RoundImageView;
import com.calvera.baseresource.base.BaseUserLoginActivity;
import com.calvera.baseresource.view.dialog.date.DateSelectDialog;
import com.calvera.doctor.ApiUrls;
import com.calvera.doctor.R;
import com.calvera.doctor.ui.view.AccountNamePopup;
import com.calvera.doctor.ui.view.AccountNicknamePopup;
import com.calvera.doctor.ui.view.PhotoChoosePopup;
import com.calvera.doctor.ui.view.SexSelectPopup;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 账号信息界面
 */
public class AccountInfoActivity extends BaseUserLoginActivity {

    // 用户信息
    User user;
    // 变更及可编辑标记
    Boolean headChanged = false;
    Boolean nicknameChanged = false;
    Boolean nameChanged = false;
    /**
     * The three editable flags start false and are set true by the info callback only when the
     * server record lacks that value, so all three rows stay locked if loading fails.
     */
    Boolean birthEditable = false;
    Boolean sexEditable = false;
    Boolean nameEditable = false;
    TextView birthText;
    TextView sexText;
    TextView ageText;
    TextView nicknameText;
    TextView nameText;
    TextView numberText;
    /**
     * Feeds both age calculations, in the info callback and in the date dialog.
     */
    int currentYear;
    private Calendar calendar;
    private RelativeLayout headLayout;
    private RelativeLayout sexLayout;
    private RelativeLayout birthLayout;
    private RelativeLayout nicknameLayout;
    private RelativeLayout nameLayout;
    private ImageView headImageView;

    // 存储
    private File cameraImageFile;
    /**
     * Fixed crop output file; it is recreated on every crop and read back when request code 4100
     * returns.
     */
    private File cropImageFile;
    private PhotoChoosePopup photoPopup;
    private SexSelectPopup genderPopup;
    private DateSelectDialog birthDialog;
    private AccountNicknamePopup nicknameDialog;
    private AccountNamePopup nameDialog;
    // 变更的内容
    private Boolean sexChanged = false;
    private Boolean birthdayChanged = false;
    /**
     * Set by a successful upload; its id is sent only while headChanged is true.
     */
    Image headImage;

    /**
     * Null until a date is picked in the dialog; sent only when birthdayChanged is set.
     */
    private Date birthday = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_info);
        showTitleBack();
        setTitle("个人中心");
        setTitleRight("提交");
        // The stored user supplies the id for the info request; it is replaced by the server copy
        // once that request succeeds, and stays in use if it fails.
        user = UserPrefs.getUser(this);

        //view
        headLayout = findViewById(R.id.llayout_account_head);
        sexLayout = findViewById(R.id.llayout_account_sex);
        birthLayout = findViewById(R.id.llayout_account_birth);
        sexText = this.findViewById(R.id.tv_account_sex);
        nicknameLayout = findViewById(R.id.llayout_account_nickname);
        nicknameText = this.findViewById(R.id.tvNickname);
        nameLayout = findViewById(R.id.llayout_account_name);
        nameText = this.findViewById(R.id.tv_account_name);
        birthText = this.findViewById(R.id.tv_account_birth);
        ageText = this.findViewById(R.id.tv_account_age);
        numberText = this.findViewById(R.id.tv_account_number);
        headImageView = (RoundImageView) this.findViewById(R.id.ivAccountHeadImage);

        // 获取个人信息数据
        UserQO userQO = new UserQO();
        userQO.setId(user.getId());
        userQO.setResultType(1);
        PostEngine.requestObject(ApiUrls.USER_INFO, userQO, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                // From here user holds the server copy, which later supplies the fallback head
                // image, the id for submit and the account values kept on save.
                user = jsonResultO.getObject(User.class);
                loadHeadImage(user);
                if (user.getBaseInfo() != null) {
                    if (user.getBaseInfo().getNickName() != null) {
                        nicknameText.setText(user.getBaseInfo().getNickName());
                    }
                }
                numberText.setText(user.getBaseInfo().getLoginName());
                nameText.setText(user.getBaseInfo().getName());
                // A missing name on the server is the only case that unlocks the name popup; once
                // a name exists the row stays read-only here.
                if (user.getBaseInfo().getName() == null) {
                    nameEditable = true;
                }
                // 性别填充，判断是否可编辑
                String sex = user.getBaseInfo().getGender();
                // A null gender leaves the field blank and editable; a value other than "male" or
                // "female" leaves the text untouched and sexEditable at its initial false.
                if (sex == null) {
                    sexText.setText("");
                    sexEditable = true;
                } else {
                    String genderString = sex;
                    if (genderString.equals("male")) {// 使用String类的equals方法进行字符串的内容比较
                        sexText.setText("男");
                        sexEditable = false;
                    } else if (genderString.equals("female")) {
                        sexText.setText("女");
                        sexEditable = false;
                    }
                }
                // 出生日期
                Date birthdayDate = user.getBaseInfo().getBirthday();
                if (birthdayDate != null) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    birthText.setText(dateFormat.format(birthdayDate));
                    // Age is the plain difference of calendar years, taken from the first four
                    // characters of the formatted date; a birthday 30 years before the current
                    // year shows 30岁 whether or not the day has been reached yet.
                    String selectYear = dateFormat.format(birthdayDate).substring(0, 4);
                    int selectBirthYear = Integer.parseInt(selectYear);
                    ageText.setText(currentYear - selectBirthYear + "岁");
                    birthEditable = false;
                } else {
                    birthEditable = true;
                }
            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {
                ToastUtils.show(AccountInfoActivity.this, "个人信息加载失败");
            }
        });

        // 日历
        calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        birthLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A birthday can only be picked when the loaded record had none.
                if (!birthEditable) {
                    return;
                }
                birthDialog = new DateSelectDialog(AccountInfoActivity.this, new DateSelectDialog.OnDateSelectListener() {
                    @Override
                    public void onDateSelect(Date birthday) {
                        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
                        // The chosen Date is kept in the field so the submit step can send it as a
                        // Date; the text view only shows its formatted form.
                        AccountInfoActivity.this.birthday = birthday;
                        String stringData = date.format(birthday);
                        Calendar c = Calendar.getInstance();
                        c.setTime(birthday);
                        int birth = c.get(Calendar.YEAR);
                        int age = currentYear - birth;
                        ageText.setText(age + "岁");
                        birthText.setText(stringData);
                        birthdayChanged = true;
                    }
                });
                birthDialog.showDialog();
                ToastUtils.show(getApplicationContext(), "生日保存后将不可再修改，请认真核对");
            }
        });

        // 头像选择监听器
        headLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup routes its camera and gallery taps to photoClickListener, which also
                // dismisses it.
                photoPopup = new PhotoChoosePopup(
                        AccountInfoActivity.this, photoClickListener);
                //显示窗口
                photoPopup.showAtLocation((View) AccountInfoActivity.this.findViewById(R.id.layout_account_info),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        // 性别选择监听器
        sexLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sexEditable) {
                    // The gender popup shares photoClickListener; its male and female ids set the
                    // text and raise sexChanged there.
                    genderPopup = new SexSelectPopup(AccountInfoActivity.this,
                            photoClickListener);
                    //显示窗口
                    genderPopup.showAtLocation((View) AccountInfoActivity.this.findViewById(R.id.layout_account_info),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    ToastUtils.show(getApplicationContext(), "性别保存后将不可再修改，请认真核对");
                } else {
                    return;
                }
            }
        });
        this.nicknameLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current text is passed in so the popup starts from it; nickname has no
                // editable flag and can always be changed.
                String nickname = AccountInfoActivity.this.nicknameText.getText().toString();
                nicknameDialog = new AccountNicknamePopup(AccountInfoActivity.this, nickname, getString(R.string.title_account_nickname));
                nicknameDialog.showAtLocation((View) AccountInfoActivity.this.findViewById(R.id.layout_account_info),
                        Gravity.CENTER, 0, 0);
                WindowAlphaUtil.setBackgroundAlpha(0.2f, AccountInfoActivity.this);
                if (nicknameDialog != null) {
                    // The listener is attached after the popup is shown; a confirm only updates
                    // the view and the flag, and nothing is sent until submit.
                    nicknameDialog.setListener(new AccountNicknamePopup.OnNicknameConfirmListener() {
                        @Override
                        public void onConfirm(String nickname) {
                            nicknameText.setText(nickname);
                            nicknameChanged = true;
                        }
                    });
                }
            }
        });
        // 姓名点击监听器
        nameLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locked unless the loaded record had no name.
                if (!nameEditable) {
                    return;
                }
                String name = AccountInfoActivity.this.nameText.getText().toString();
                nameDialog = new AccountNamePopup(AccountInfoActivity.this, name);
                nameDialog.showAtLocation((View) AccountInfoActivity.this.findViewById(R.id.layout_account_info),
                        Gravity.CENTER, 0, 0);
                ToastUtils.show(getApplicationContext(), "姓名保存后将不可再修改，请认真核对");
                WindowAlphaUtil.setBackgroundAlpha(0.2f, AccountInfoActivity.this);
                if (nameDialog != null) {
                    nameDialog.setListener(new AccountNamePopup.OnNameConfirmListener() {
                        @Override
                        public void onConfirm(String accountName) {
                            nameText.setText(accountName);
                            nameChanged = true;
                        }
                    });
                }
            }
        });
    }

    // 右上角按钮监听
    @Override
    protected void onTitleRightClicked() {
        super.onTitleRightClicked();
        ModifyUserBySelfCommand command = new ModifyUserBySelfCommand();
        // The id comes from the server copy when loading succeeded, otherwise from the stored
        // user.
        command.setUserId(user.getId());
        // Only fields flagged as changed are put into the command. The flags are cleared only once
        // the save succeeds, so a failed submit can be sent again with the same edits.
        if (nicknameChanged) {
            command.setNickName(this.nicknameText.getText().toString());
        }
        if (sexChanged) {
            // sexChanged is raised only by picking one of the two labels, so any text other than 男
            // is sent as female.
            String gender = this.sexText.getText().toString();
            if (gender.equals("男")) {
                command.setGender("male");
            } else {
                command.setGender("female");
            }
        }
        if (birthdayChanged) {
            command.setBirthday(birthday);
        }
        if (headChanged) {
            // headImage is assigned in the same upload callback that raises headChanged, so this
            // is the id of the last uploaded image.
            command.setHeadImageId(headImage.getId());
        }
        JsonUtils.toJson(command);
        if (nameChanged) {
            command.setName(this.nameText.getText().toString());
        }
        showProgressDialog();
        PostEngine.requestObject(ApiUrls.MODIFY_USER, command, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                dismissProgressDialog();
                nicknameChanged = false;
                sexChanged = false;
                birthdayChanged = false;
                headChanged = false;
                nameChanged = false;
                // The response is read as a MedicalWorker, which the cast for saveUser relies on;
                // the money and point values are copied over from the previously loaded user
                // before it is stored.
                User updatedUser = resultO.getObject(MedicalWorker.class);
                updatedUser.setAccountRMB(user.getAccountRMB());
                updatedUser.setAccountPoint(user.getAccountPoint());
                user = updatedUser;
                UserPrefs.saveUser(AccountInfoActivity.this, (MedicalWorker) updatedUser, true);
                toast("信息保存成功!");
                finish();
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                dismissProgressDialog();
                // On failure the flags stay raised and the screen stays open, showing the server's
                // message.
                toast(resultO.getMessage());
            }
        });
    }

    /**
     * Shows the head image's "default" entry from its spec map when present; otherwise falls back
     * to a gender drawable, or to the generic one when the user, its base info or its gender is
     * null. A gender other than "male" or "female" with no image leaves the view as it is.
     */
    private void loadHeadImage(User user) {
        if (user == null || user.getBaseInfo() == null || user.getBaseInfo().getHeadImage() == null
                || user.getBaseInfo().getHeadImage().getSpecImageMap() == null
                || TextUtils.isEmpty(user.getBaseInfo().getHeadImage().getSpecImageMap().get("default"))) {
            if (user != null && user.getBaseInfo() != null && user.getBaseInfo().getGender() != null) {
                if (TextUtils.equals(user.getBaseInfo().getGender(), "male")) {
                    headImageView.setImageResource(R.drawable.photo_account_head_male);

                } else if (TextUtils.equals(user.getBaseInfo().getGender(), "female")) {
                    headImageView.setImageResource(R.drawable.photo_account_head_female);
                }
            } else {
                headImageView.setImageResource(R.drawable.photo_account_head_default);
            }
        } else {
            String url = user.getBaseInfo().getHeadImage().getSpecImageMap().get("default");
            ImageLoader.getInstance();
            ImageLoader.displayImage(url, headImageView);
        }
    }


    //头像点击监听器
    private OnClickListener photoClickListener = new OnClickListener() {
        public void onClick(View v) {
            // One listener serves the photo popup, the gender popup and the birthday cancel
            // button, told apart by the tapped view id.
            int id = v.getId();
            // 照相
            if (id == R.id.tv_camera) {
                // Without camera permission the tap does nothing and the popup stays open.
                if (!PermissionUtils.checkCameraPermission(AccountInfoActivity.this))
                    return;

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 启动拍照应用程序
                // 判断存储卡是否可以用，可用进行存储
                if (isStorageMounted()) {
                    // The capture goes to a fixed file in the app's cache directory; deleting an
                    // old copy first means that, on return, the file exists only if the camera
                    // wrote a new one.
                    cameraImageFile = new File(StorageUtils.getOwnCacheDirectory(AccountInfoActivity.this, "yangzhou/tempCache"), "applyHead.jpg");
                    if (cameraImageFile.exists()) {
                        try {
                            cameraImageFile.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraImageFile));
                }
                // Request code 1282 routes the result to the camera case of onActivityResult; if
                // storage was not mounted no output file was set, and that case only shows a
                // toast.
                startActivityForResult(intent, 1282);
                photoPopup.dismiss();
            }
            // 相册
            else if (id == R.id.tv_gallery) {
                if (!PermissionUtils.checkStoragePermission(AccountInfoActivity.this))
                    return;

                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 1281 routes the picked image to the gallery case of
                // onActivityResult.
                startActivityForResult(intent, 1281);
                photoPopup.dismiss();
            }
            // 性别选择男
            else if (id == R.id.tv_sex_male) {
                sexText.setText("男");
                // genderPopup is created only by the gender row's click handler, so these ids
                // arrive after it exists.
                genderPopup.dismiss();
                sexChanged = true;
            }
            // 性别选择女
            else if (id == R.id.tv_sex_female) {
                sexText.setText("女");
                genderPopup.dismiss();
                sexChanged = true;
            }

            // 生日取消选择
            else if (id == R.id.tv_account_birth_cancel) {
                birthDialog.dismiss();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes are not checked for the gallery, camera and crop cases; a cancelled step
        // shows up as missing data or a missing output file, which falls back to reloading the
        // current head image.
        switch (requestCode) {
            // 相册
            case 1281:
                if (data == null) {
                    uploadHeadImage(null);
                    return;
                }
                Uri uri = data.getData();
                // The picked content URI is resolved to a file path through the media DATA column,
                // then turned back into a file URI for the crop step; if the URI, cursor or path
                // is null nothing further happens.
                String[] mCursorColumn = new String[]{MediaStore.Images.Media.DATA};
                if (uri != null) {
                    Cursor cursor = this.getContentResolver().query(uri, mCursorColumn, null, null, null);
                    if (cursor != null) {
                        String path = null;
                        try {
                            int columnIndex = cursor.getColumnIndex(mCursorColumn[0]);
                            // Both a missing column, where the index is -1, and an empty cursor
                            // leave path null.
                            if (columnIndex >= 0 && cursor.moveToFirst()) {
                                path = cursor.getString(columnIndex);
                            }
                        } finally {
                            // The cursor is closed in finally so a failing read still releases it.
                            cursor.close();
                        }

                        if (path != null) {
                            File image = new File(path);
                            uri = Uri.fromFile(image);

                            startCrop(uri);
                        }
                    }
                }
                break;

            // 相机
            case 1282:
                if (isStorageMounted()) {
                    // A null or absent camera file means no new photo was taken, so the current
                    // head image is restored instead of cropping.
                    if (cameraImageFile == null || !cameraImageFile.exists()) {
                        uploadHeadImage(null);
                    } else {
                        startCrop(Uri.fromFile(cameraImageFile));
                    }
                } else {
                    ToastUtils.show(this, "未找到存储卡，无法存储照片！");
                }
                final StringBuilder cameraBuilder = new StringBuilder("uri path");
                cameraBuilder.append(cameraImageFile);
                break;

            // 系统裁剪编码
            case 4100:
                if (isStorageMounted()) {
                    // The crop file was deleted before the crop screen opened, so its presence
                    // here means a finished crop; otherwise the current head image is restored.
                    if (cropImageFile == null || !cropImageFile.exists()) {
                        uploadHeadImage(null);
                    } else {
                        uploadHeadImage(cropImageFile);
                    }
                } else {
                    ToastUtils.show(this, "未找到存储卡，无法存储照片！");
                }
                break;

            // 昵称传达
            case 1296:
                // Only a RESULT_OK result reads the "nickName" extra and flags the nickname.
                if (resultCode == RESULT_OK) {
                    Bundle extras = data.getExtras();
                    String name = extras.getString("nickName");
                    nicknameText.setText(name);
                    nicknameChanged = true;
                }
                break;
            // 姓名传达
            case 1297:
                // Unlike the nickname case, the name case checks for data rather than the result
                // code.
                if (data == null) {
                    return;
                } else {
                    Bundle bundle = data.getExtras();
                    String name = bundle.getString("name");
                    nameText.setText(name);
                    nameChanged = true;
                    ToastUtils.show(this, "姓名保存后将不可再修改，请认真核对");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 图片裁剪
     */
    private void startCrop(Uri imageUri) {
        // Asks the system crop activity for a square JPEG and sends its result back under request
        // code 4100.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        // 该参数可以不设定用来规定裁剪区的宽高比
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 该参数可以不设定用来指定输出图片的分辨率
        int cropWidth = AppGlobals.screenWidth <= 0 ? 1024 : AppGlobals.screenWidth;

        intent.putExtra("outputX", cropWidth);
        intent.putExtra("outputY", cropWidth);
        // 是否保留比例
        intent.putExtra("scale", true);
        // 需要时放大
        intent.putExtra("scaleUpIfNeeded", true);
        // 设置输出图片的格式
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        if (isStorageMounted()) {
            // The crop output file is cleared first, like the camera file, so case 4100 can tell a
            // finished crop from a cancelled one by whether it exists.
            cropImageFile = new File(StorageUtils.getOwnCacheDirectory(this, "yangzhou/tempCache"), "headCrop.jpg");
            if (cropImageFile.exists()) {
                try {
                    cropImageFile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropImageFile));
        }
        startActivityForResult(intent, 4100);
    }

    /**
     * Given an existing file, shows it at once and uploads it; a null or missing file only
     * restores the current head image.
     */
    private void uploadHeadImage(File pic) {
        // 默认头像显示选项
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.photo_account_head_default);
        builder.showImageForEmptyUri(R.drawable.photo_account_head_default);
        builder.showImageOnFail(R.drawable.photo_account_head_default);
        // With caching off, the fixed crop file name cannot bring back a bitmap cached from an
        // earlier crop.
        builder.cacheInMemory(false);
        builder.cacheOnDisk(false);
        DisplayImageOptions options = builder.build();
        // 判断上传
        if (pic == null || !pic.exists()) {
            loadHeadImage(user);
        } else {
            // 加载更新头像操作
            new StringBuilder("tem crop==").append(pic.getAbsolutePath());
            ImageLoader.getInstance();
            // The local file is shown before the upload starts, and is replaced again if the
            // upload fails.
            ImageLoader.displayImageWithOptions(Uri.fromFile(pic).toString(), headImageView, options);
            UploadFileData uploadFile = new UploadFileData(new File(pic.getAbsolutePath()));
            // The file is resized within a square bounded by the screen width before it is sent.
            uploadFile.resize(AppGlobals.screenWidth, AppGlobals.screenWidth);
            new StringBuilder("path==").append(uploadFile.file.getAbsolutePath());
            showProgressDialog();
            // The upload is bounded by the screen size and reports back through the listener
            // below; the progress dialog opened above is closed in both callbacks.
            UploadImage uploadImage = new UploadImage.Builder().setFile(uploadFile.file)
                    .setMaxWidth(AppGlobals.screenWidth)
                    .setMaxHeight(AppGlobals.screenHeight)
                    .setNetResponseListener(new NetResponseListener() {
                        @Override
                        public void onSuccess(JSONResultO resultO) {
                            dismissProgressDialog();
                            // Success only stores the returned Image and raises headChanged; the
                            // profile itself changes only when the user submits.
                            headImage = resultO.getObject(Image.class);
                            ToastUtils.show(getApplicationContext(), "头像已上传，请确认提交");
                            headChanged = true;
                        }

                        @Override
                        public void onFailed(JSONResultO resultO) {
                            dismissProgressDialog();
                            toast(resultO.getMessage());
                            // Failure clears headChanged so an earlier uploaded image is not sent,
                            // and restores the head image from the loaded user.
                            headChanged = false;
                            loadHeadImage(user);
                        }
                    }).build();
            PostEngine.uploadImage(uploadImage);
        }
    }

    // 判断sd卡是否挂载
    private static boolean isStorageMounted() {
        // True only when the external storage state equals MEDIA_MOUNTED; the camera, crop and
        // result steps all gate file use on it.
        return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }
}
