/*
 * Lets a user create a new lecture column or edit an existing one, with a title, an intro and a
 * cover image. When launched with a "health_special_data" JSON extra, it fills the fields from
 * that column and submit sends a modify command; otherwise submit sends a create command. A cover
 * goes from camera or gallery to the system crop screen, and the crop result is written to a JPEG
 * and handed to startUpload. startUpload checks the network and calls uploadImage, whose reply
 * sets imageId for the next submit. The handler closes the loading dialog through delayed messages
 * 1 and 2.
 */
package com.calvera.school.ui;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import okhttp3.Call;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.progress.listener.impl.UIProgressListener;
import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.store.ConfigPrefs;
import com.calvera.baselibrary.store.DeviceIdUtils;
import com.calvera.baselibrary.utils.NetworkUtil2;
import com.calvera.baselibrary.utils.NetworkUtil3;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.utils.upload.UploadFileData;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.view.LoadingDialog;
import com.calvera.school.ApiUrls;
import com.calvera.school.R;
import com.calvera.school.model.entity.HealthSpecial;
import com.calvera.school.model.health.special.CreateHealthSpecialCommand;
import com.calvera.school.model.health.special.ModifyHealthSpecialCommand;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * 栏目编辑界面
 */
public class LectureRoomEditActivity extends BaseActivity {

    /**
     * Set only in the gallery branch, from the MediaStore DATA column; null when the provider has
     * no such column or returns no row.
     */
    private String imagePath = null; // （绝对）路径
    /**
     * Holds the picture at each step, and each step replaces it with a new file named by
     * timestamp. The crop branch deletes it before writing the crop, and a successful upload
     * deletes it again. startUpload reads its absolute path, so the crop branch must have set it
     * first.
     */
    private File imageFile = null; // 图片文件
    /**
     * Server id of the last uploaded cover. It is set only in uploadImage's success callback and
     * read at submit time, so a submit made before an upload finishes sends the earlier id, or
     * none.
     */
    private String imageId; // 图片id
    private EditText titleEdit;
    private EditText summaryEdit;
    private LinearLayout uploadImageLayout;
    private ImageView coverImageView;
    private TextView uploadImageText;
    /**
     * The crop asks for a 1:1 ratio at 250x250 pixels; request codes 1, 2 and 3 route
     * onActivityResult to the camera, gallery and crop branches and must stay distinct.
     */
    private int aspectX = 1, aspectY = 1, outputX = 250, outputY = 250, cameraRequestCode = 1, albumRequestCode = 2,
            cropRequestCode = 3;
    /**
     * Created anew on every startUpload call and only dismissed by the handler, so handler
     * messages assume startUpload has already run.
     */
    private LoadingDialog progressDialog = null;
    /**
     * Read once in onCreate and used only to choose the author id of a new column.
     */
    private User currentUser;
    /**
     * Non-null only when the launching intent carried column JSON that parsed; its presence alone
     * decides between modify and create on submit.
     */
    private HealthSpecial healthSpecial;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentUser = getCurrentUser();
        setContentView(R.layout.activity_lecture_room_edit);
        setTitleText("栏目详情");
        showTitleBack();
        setTitleRight("提交");
        titleEdit = findViewById(R.id.tv_title_content);
        summaryEdit = findViewById(R.id.tv_summary_content);
        uploadImageLayout = findViewById(R.id.ll_upload_image);
        coverImageView = findViewById(R.id.im_upload_image);
        // The cover placeholder is the picture drawable tinted with the primary color until a crop
        // succeeds.
        coverImageView.setImageDrawable(tintDrawableColor(R.drawable.tupian, R.color.colorPrimary));
        uploadImageText = findViewById(R.id.tv_upload_image);
        uploadImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final LectureRoomEditActivity activity = LectureRoomEditActivity.this;
                // The picker opens only when NetworkUtil3.isConnected reports a connection;
                // otherwise the tap does nothing.
                if (NetworkUtil3.isConnected(activity)) {
                    // 弹出选择框选择是拍照上传还是相册选取
                    String[] items = new String[]{"拍照上传", "相册选取", "取消"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the index into items: 0 starts the camera, 1 the gallery
                            // picker, 2 only shows a toast; the dialog closes after any item.
                            switch (which) {
                                case 0:
                                    // 拍照
                                    Intent takePicture = new Intent(
                                            MediaStore.ACTION_IMAGE_CAPTURE);
                                    activity.startActivityForResult(takePicture,
                                            cameraRequestCode);
                                    break;
                                case 1:
                                    // 相册选取
                                    Intent choosePictureIntent = new Intent(Intent.ACTION_PICK,
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    activity.startActivityForResult(choosePictureIntent,
                                            albumRequestCode);
                                    break;
                                case 2:
                                    activity.toast("关闭对话框");
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    // Back and outside taps are ignored, so the dialog closes only through one of
                    // its three items.
                    builder.setCancelable(false);
                    builder.create().show();
                }
            }
        });
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Creating a new column passes no extras, so a null bundle leaves healthSpecial null.
        if (null != bundle) {
            String specialStr = bundle.getString("health_special_data");
            if (!TextUtils.isEmpty(specialStr)) {
                // If parsing yields null, the screen behaves exactly as in create mode.
                healthSpecial = JsonUtils.fromJson(specialStr, HealthSpecial.class);
                if (healthSpecial != null) {
                    // A null title or intro shows as empty text; non-null values are trimmed
                    // before display.
                    titleEdit.setText(healthSpecial.getTitle() != null ? healthSpecial.getTitle().trim() : "");
                    summaryEdit.setText(healthSpecial.getIntro() != null ? healthSpecial.getIntro().trim() : "");
                    uploadImageText.setText("修改封面");
                }
            }
        }
    }

    /**
     * Checks the title, then the intro, showing a toast for the first empty one, then posts a
     * modify or create command depending on healthSpecial.
     */
    @Override
    protected void onTitleRightClicked() {
        if (healthSpecial != null) {  //修改栏目
            // The raw text is tested, so a title of only spaces passes; the modify path also sends
            // the text untrimmed, unlike the create path.
            if (TextUtils.isEmpty(titleEdit.getText().toString())) {
                toast(R.string.input_title);
            } else if (TextUtils.isEmpty(summaryEdit.getText().toString())) {
                toast(R.string.input_content);
            } else {
                ModifyHealthSpecialCommand modifyHealthSpecialCommand = new ModifyHealthSpecialCommand();
                modifyHealthSpecialCommand.setTitle(titleEdit.getText().toString());
                modifyHealthSpecialCommand.setIntro(summaryEdit.getText().toString());
                if (healthSpecial != null) {
                    String id = healthSpecial.getId();
                    // The column id is copied only when non-empty; otherwise the command carries
                    // no id.
                    if (!TextUtils.isEmpty(id)) {
                        modifyHealthSpecialCommand.setHealthSpecialId(id);
                    }
                }
                // Without a new upload the column keeps its own cover.
                if (!TextUtils.isEmpty(imageId)) {
                    // When nothing was uploaded and the column has no title image, the command
                    // gets no cover id at all.
                    modifyHealthSpecialCommand.setTitleImageId(imageId);
                } else if (healthSpecial.getTitleImage() != null) {
                    modifyHealthSpecialCommand.setTitleImageId(healthSpecial.getTitleImage().getId());
                }
                // On success, the column returned by the server is written back to JSON under the
                // same extra key, the detail screen is opened and this screen finishes; a null
                // object leaves the screen open with no message.
                PostEngine.requestObject(ApiUrls.MODIFY_HEALTH_SPECIAL, modifyHealthSpecialCommand, new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO jsonResultO) {
                        // This local shadows the field, so the field keeps the column as it was
                        // loaded.
                        HealthSpecial healthSpecial = jsonResultO.getObject(HealthSpecial.class);
                        if (healthSpecial != null) {
                            Intent lectureRoomDetailIntent = new Intent(LectureRoomEditActivity.this,
                                    LectureRoomDetailActivity.class);
                            lectureRoomDetailIntent.putExtra("health_special_data", JsonUtils.toJson(healthSpecial));
                            startActivity(lectureRoomDetailIntent);
                            finish();
                        }
                    }

                    @Override
                    public void onFailed(JSONResultO jsonResultO) {
                        // A failure shows the server message and keeps what the user typed.
                        toast(jsonResultO.getMessage());
                    }
                });
            }
        } else {  //新增栏目
            // The author id is set before validation: a user with a non-empty user type gets their
            // own id, a user with an empty type gets the device id, and a null user leaves the
            // author unset.
            CreateHealthSpecialCommand createHealthSpecialCommand = new CreateHealthSpecialCommand();
            if (currentUser != null) {
                if (!TextUtils.isEmpty(currentUser.getUserType())) {
                    String id = currentUser.getId();
                    if (!TextUtils.isEmpty(id)) {
                        createHealthSpecialCommand.setAuthorUserId(id);
                    }
                } else {
                    createHealthSpecialCommand.setAuthorUserId(DeviceIdUtils.getDeviceId(this));
                }
            }
            if (TextUtils.isEmpty(titleEdit.getText().toString())) {
                toast(R.string.input_title);
            } else if (TextUtils.isEmpty(summaryEdit.getText().toString())) {
                toast(R.string.input_content);
            } else {
                // Trimming happens after the check above, so input like "  " passes validation yet
                // leaves the title or intro unset in the command.
                String title = "";
                String summary = "";
                if (titleEdit.getText() != null) {
                    title = titleEdit.getText().toString().trim();
                }
                if (summaryEdit.getText() != null) {
                    summary = summaryEdit.getText().toString().trim();
                }
                if (!TextUtils.isEmpty(imageId)) {
                    createHealthSpecialCommand.setTitleImageId(imageId);
                }
                if (!TextUtils.isEmpty(title)) {
                    createHealthSpecialCommand.setTitle(title);
                }
                if (!TextUtils.isEmpty(summary)) {
                    createHealthSpecialCommand.setIntro(summary);
                }
                // A created column sends the user to the list screen, not the detail screen, and
                // finishes this one.
                PostEngine.requestObject(ApiUrls.CREATE_HEALTH_SPECIAL,
                        createHealthSpecialCommand, new NetResponseListener() {
                            @Override
                            public void onSuccess(JSONResultO jsonResultO) {
                                HealthSpecial healthSpecial = jsonResultO.getObject(HealthSpecial.class);
                                if (healthSpecial != null) {
                                    Intent lectureRoomListIntent = new Intent(LectureRoomEditActivity.this,
                                            LectureRoomListActivity.class);
                                    startActivity(lectureRoomListIntent);
                                    finish();
                                }
                            }

                            @Override
                            public void onFailed(JSONResultO jsonResultO) {
                                toast(jsonResultO.getMessage());
                            }
                        });
            }
        }
    }

    /**
     * 上传图片/拍照处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 判断SDK上是否有SD卡
        boolean hasSD = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        // Pictures go to the public Pictures directory when external storage is mounted, else to
        // the app's internal files directory, which is created if missing.
        File file = null;
        // 获取存储的目录
        if (hasSD) {
            file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        } else {
            file = getFilesDir();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        // Camera result: the small bitmap in the "data" extra is saved to a new timestamped JPEG,
        // and that file's Uri is given to the crop screen.
        if (requestCode == cameraRequestCode && resultCode == RESULT_OK) {
            // 拍照结束
            if (data != null) {
                Bundle bundle = data.getExtras();
                Bitmap bmp = (Bitmap) bundle.get("data");
                try {
                    // 保存照片文件
                    this.imageFile = new File(file, System.currentTimeMillis()
                            + ".jpg");
                    FileOutputStream outputStream = new FileOutputStream(this.imageFile);
                    // startActivityForResult only queues the crop screen, so the compress on the
                    // next statement still runs in this same call.
                    cropImage(Uri.fromFile(this.imageFile), aspectX, aspectY,
                            outputX, outputY, cropRequestCode);
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                } catch (FileNotFoundException e) {
                    // A missing output file is rethrown unchecked and leaves onActivityResult.
                    throw new RuntimeException(e);
                }
            }
        } else if (requestCode == albumRequestCode && data != null && resultCode == RESULT_OK) {
            // 相册选取结束
            try {
                // Gallery result: the picked Uri goes straight to the crop screen; meanwhile the
                // file path is looked up through the content resolver and the full image is copied
                // into a new timestamped JPEG.
                Uri photoUri = data.getData();
                cropImage(photoUri, aspectX, aspectY, outputX, outputY, cropRequestCode);
                // 通过ContentProvider查询文件路径
                ContentResolver resolver = this.getContentResolver();
                Cursor cursor = resolver.query(photoUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // The path stays null when the DATA column is absent or the cursor has no first
                // row.
                this.imagePath = (columnIndex >= 0 && cursor.moveToFirst()) ? cursor.getString(columnIndex) : null;
                cursor.close();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // BitmapFactory treats sample sizes below 1 as 1, so the image is decoded at full
                // size.
                options.inSampleSize = 0;
                Bitmap bitmap = BitmapFactory.decodeFile(this.imagePath, options);
                this.imageFile = new File(file, System.currentTimeMillis()
                        + ".jpg");
                FileOutputStream outputStream = new FileOutputStream(this.imageFile);
                // If decoding fails, the new file is left empty.
                if (bitmap != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                }
            } catch (Exception e) {
                // Any failure, including a null cursor, is rethrown as an unchecked exception.
                throw new RuntimeException(e);
            }

        } else if (requestCode == cropRequestCode) {
            // 裁剪图片结束
            try {
                // If the crop screen returns no intent, the exception is caught below and nothing
                // is uploaded.
                Bitmap bitmap = data.getParcelableExtra("data");
                // Removes the camera or gallery copy before the cropped version replaces it.
                this.imageFile.delete();
                if (bitmap != null) {
                    this.imageFile = new File(file, System.currentTimeMillis()
                            + ".jpg");
                    FileOutputStream outputStream = new FileOutputStream(this.imageFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    startUpload();
                } else {
                    // A crop that returns no bitmap uploads nothing and asks the user to choose
                    // again.
                    toast("图片获取失败，请重新选择");
                }
            } catch (Exception e) {
                // Errors are only printed, so the user sees no message.
                e.printStackTrace();
            }
        } else if (requestCode == 4) {
            // 请求码4的处理与裁剪结束相同
            try {
                Bitmap bitmap = data.getParcelableExtra("data");
                this.imageFile.delete();
                if (bitmap != null) {
                    this.imageFile = new File(file, System.currentTimeMillis()
                            + ".jpg");
                    FileOutputStream outputStream = new FileOutputStream(this.imageFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    startUpload();
                } else {
                    toast("图片获取失败，请重新选择");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 图片上传数据处理
     */
    private void startUpload() {

        // Goes on only when ConnectivityManager reports an active network; otherwise shows a
        // toast.
        if (((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null) {
            try {
                // The non-cancelable loading dialog appears before any branch and closes only when
                // the handler gets message 1 or 2.
                progressDialog = new LoadingDialog(this);
                progressDialog.setCancelable(false);
                progressDialog.show();
                final String fileName = this.imageFile.getAbsolutePath();
                if (!TextUtils.isEmpty(fileName)) {
                    if (!TextUtils.isEmpty(fileName)) {
                        UploadFileData uploadFileData = new UploadFileData(fileName);
                        // When UploadFileData resolves no file, failure message 2 is queued one
                        // second later, while the network-type branches below still run.
                        if (uploadFileData.getUploadFile() == null) {
                            this.handler.sendEmptyMessageDelayed(2, 1000);
                        }
                    }
                    // A network type of 0 shows a toast; any value above 1 asks for confirmation
                    // first; 1 uploads at once.
                    int networkState = NetworkUtil2.getNetworkType(this);
                    if (networkState == 0) {
                        toast("当前无网络!");
                    } else if (networkState > 1) {
                        new android.support.v7.app.AlertDialog.Builder(
                                this)
                                .setTitle(
                                        "网络类型").setMessage("现在是非wifi环境，是否继续上传照片！")
                                .setPositiveButton("继续上传",
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog, int which) {
                                                if (!TextUtils.isEmpty(fileName)) {
                                                    // The confirmed upload builds a fresh UploadFileData
                                                    // and makes no setMaxSize call.
                                                    UploadFileData uploadFileData = new UploadFileData(fileName);
                                                    uploadImage(uploadFileData);
                                                }
                                            }
                                        }).setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // Declining closes the loading dialog as failed after one
                                        // second.
                                        handler.sendEmptyMessageDelayed(2, 1000);
                                    }
                                }).create().show();
                    } else {
                        if (!TextUtils.isEmpty(fileName)) {
                            UploadFileData uploadFileData = new UploadFileData(fileName);
                            // Only the direct path calls setMaxSize(500, 500) before uploading.
                            uploadFileData.setMaxSize(500, 500);
                            uploadImage(uploadFileData);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            toast("网络异常，请检查网络!");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Built with no arguments during activity construction, so it uses the main thread's looper
     * and its callbacks may touch views. Message 1 marks success and relabels the cover text;
     * message 2 marks failure.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    progressDialog.dismissWithSuccess();
                    uploadImageText.setText("修改封面");
                    break;

                case 2:
                    progressDialog.dismissWithFailure();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 调用系统剪裁
     */
    private void cropImage(Uri uri, int aspectX, int aspectY, int outputX,
                           int outputY, int requestCode) {
        // Starts the system crop action on the given image with the ratio and output size passed
        // in. "return-data" true makes the result come back as a bitmap in the intent's "data"
        // extra, not as a file, which the crop branch of onActivityResult reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX , aspectY :宽高的比例
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        // outputX , outputY : 裁剪图片宽高
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);

        intent.putExtra("return-data", true);

        startActivityForResult(intent, requestCode);
    }

    final void uploadImage(final UploadFileData uploadFileData) {
        // Progress and call-handle listeners are empty; only the response listener acts.
        PostEngine.uploadData(uploadFileData, new UIProgressListener() {
            @Override
            public void onUIProgress(long bytesRead, long contentLength, boolean done) {
            }
        }, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                // On success the local file is deleted and imageId is taken from the returned
                // image before anything else reads it.
                Image image = jsonResultO.getObject(Image.class);
                if (image != null) {
                    imageFile.delete();
                    imageId = image.getId();
                    String currentHealthSpecialId = ConfigPrefs.getAppHealthSpecialId(LectureRoomEditActivity.this);
                    // Preferences are written only when the new id differs from the value stored
                    // under "app_healthspecialid". The shared ConfigPrefs.preferences is opened on
                    // "config_base" first if still null.
                    if (!imageId.equals(currentHealthSpecialId)) {
                        Context context = LectureRoomEditActivity.this;
                        if (ConfigPrefs.preferences == null) {
                            ConfigPrefs.preferences = context.getSharedPreferences("config_base", Context.MODE_PRIVATE);
                        }
                        // An empty id removes the key; any other id overwrites it.
                        if (TextUtils.isEmpty(imageId)) {
                            ConfigPrefs.preferences.edit().remove("app_healthspecialid").apply();
                        } else {
                            ConfigPrefs.preferences.edit().putString("app_healthspecialid", imageId).apply();
                        }
                    }
                    // Waits one second before closing the dialog as a success.
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {
                // A failed upload leaves imageId unchanged, so the next submit sends the earlier
                // cover id, if any.
                handler.sendEmptyMessageDelayed(2, 1000);
            }
        }, new PostEngine.OnCallListener() {
            @Override
            public void onListenCall(Call call) {
            }
        });
    }
}
