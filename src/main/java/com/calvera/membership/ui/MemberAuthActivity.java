/*
 * Collects and submits a membership authentication application for the signed-in user. On creation
 * it fetches the user's existing application record, pre-fills the form from the user and that
 * record, and wires each row to an edit dialog or popup. Photo rows share one camera/album popup,
 * and the tapped row sets photoType and photoFileName, which the capture, pick, crop and
 * onActivityResult steps read later. A cropped picture passes through showPhoto,
 * checkNetworkAndUpload and doUpload, which stores the server's Image for that type. On submit,
 * checkForm merges uploaded image ids, validates three fields, and the texts and ids are posted as
 * a MemberAuthApplyCommand.
 */
package com.calvera.membership.ui;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Call;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.progress.listener.impl.UIProgressListener;
import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.user.entity.MedicalWorkerAuthApplyRecord;
import com.calvera.baselibrary.model.user.qo.MedicalWorkerAuthApplyRecordQO;
import com.calvera.baselibrary.model.user.qo.UserQO;
import com.calvera.baselibrary.store.AppGlobals;
import com.calvera.baselibrary.utils.FileOpenUtil;
import com.calvera.baselibrary.utils.NetworkUtil2;
import com.calvera.baselibrary.utils.NetworkUtil3;
import com.calvera.baselibrary.utils.PhoneUtil;
import com.calvera.baselibrary.utils.ToastUtils;
import com.calvera.baselibrary.utils.WindowAlphaUtil;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.utils.upload.UploadFileData;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.membership.MemberUrls;
import com.calvera.membership.R;
import com.calvera.membership.dialog.SexPopupWindow;
import com.calvera.membership.model.command.MemberAuthApplyCommand;

import java.io.File;

/**
 * 会员认证申请界面
 */
public class MemberAuthActivity extends BaseActivity {

    /**
     * 姓名
     */
    TextView nameText;

    /**
     * 手机号
     */
    TextView mobileText;

    /**
     * 身份证号
     */
    TextView idCardText;

    /**
     * 性别
     */
    TextView sexText;

    /**
     * 邮箱
     */
    TextView emailText;

    /**
     * 学历
     */
    TextView educationText;

    /**
     * 工作年限
     */
    TextView workYearsText;

    /**
     * 所在工作单位
     */
    TextView companyText;

    /**
     * 个人照片
     */
    ImageView personalPhotoView;

    /**
     * 学历证书照片
     */
    ImageView educationPhotoView;

    /**
     * 身份证照片
     */
    ImageView idCardPhotoView;

    /**
     * 工作证明照片
     */
    ImageView workPhotoView;

    /**
     * 其他照片
     */
    private ImageView otherPhotoView;

    /**
     * Row whose tap opens a single-line text dialog that writes into nameText; the email,
     * education, work-years and company rows follow the same dialog pattern with their own
     * targets.
     */
    private RelativeLayout nameLayout;

    /**
     * Tapping this row opens a dialog whose text is only accepted when PhoneUtil.isValidIdCard
     * approves it.
     */
    private RelativeLayout idCardLayout;

    /**
     * Unlike the text rows, this row opens a SexPopupWindow with fixed choices instead of a
     * free-text dialog.
     */
    private RelativeLayout sexLayout;

    /**
     * The email dialog stores whatever is typed, with no format check.
     */
    private RelativeLayout emailLayout;

    /**
     * Education is free text, stored as typed and sent unchanged in the command.
     */
    private RelativeLayout educationLayout;

    /**
     * The work-years dialog uses a numeric keyboard and writes only values that pass the range
     * check in its confirm handler.
     */
    private RelativeLayout workYearsLayout;

    /**
     * Company name is free text, stored as typed.
     */
    private RelativeLayout companyLayout;

    /**
     * Each of the five photo rows sets photoType (1 to 5) and its own capture file name, then
     * shows the shared pick popup.
     */
    private RelativeLayout personalPhotoLayout;

    private RelativeLayout educationPhotoLayout;

    private RelativeLayout idCardPhotoLayout;

    private RelativeLayout workPhotoLayout;

    private RelativeLayout otherPhotoLayout;

    /**
     * Runs checkForm and, only if it passes, builds and posts the application command.
     */
    private Button submitButton;

    /**
     * Opens MemberAuthRecordActivity, the same screen offered by the prompt shown when an earlier
     * record exists.
     */
    private TextView recordLink;

    /**
     * 性别弹出框
     */
    SexPopupWindow sexPopup;

    /**
     * 选择照片的popupWindow
     */
    PopupWindow pickPhotoPopup;

    /**
     * 照相
     */
    TextView cameraText;

    /**
     * 相册
     */
    TextView albumText;

    /**
     * 取消
     */
    TextView cancelText;

    /**
     * 照片类型：
     * 1：表示个人照片，
     * 2：表示学历证书照片，
     * 3：表示身份证照片，
     * 4：表示工作证明照片，
     * 5：表示其他照片
     */
    int photoType = 1;

    /* 请求码 */
    /**
     * 相机的requestCode
     */
    private static final int TAKE_PHOTO_REQUEST_CODE = 0x1001;

    /**
     * 相册的requestCode
     */
    private static final int CHOOSE_PHOTO_REQUEST_CODE = 0x1002;

    /**
     * 裁剪的requestCode
     */
    private static final int CROP_PHOTO_REQUEST_CODE = 0x1003;

    /**
     * 拍照或裁剪保存的文件名
     */
    String photoFileName = "applyPersonal.jpg";

    /**
     * 照相的图片
     */
    File cameraFile;

    /**
     * 裁剪后的图片
     */
    private File cropFile;

    /**
     * Set from the query response in onCreate; when the server returns no object it stays null and
     * only name, ID number and mobile are pre-filled.
     */
    MedicalWorkerAuthApplyRecord applyRecord;

    /**
     * 个人照片id
     */
    String headImageId;

    /**
     * 学历证明id
     */
    String educationImageId;

    /**
     * 身份证id
     */
    String idCardImageId;

    /**
     * 工作证明id
     */
    String workImageId;

    /**
     * Server Image returned by a successful type-1 upload; when non-null, checkForm copies its id
     * into headImageId, so a fresh upload replaces the id taken from the old record.
     */
    private Image headImage;

    /**
     * Filled by a successful type-2 upload; checkForm copies its id into educationImageId before
     * submission.
     */
    private Image educationImage;

    /**
     * Filled by a successful type-3 upload; checkForm copies its id into idCardImageId before
     * submission.
     */
    private Image idCardImage;

    /**
     * Filled by a successful type-4 upload; checkForm copies its id into workImageId before
     * submission.
     */
    private Image workImage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Binds the views, sends the record query when a user is present, and then attaches every
        // click listener; the listeners are attached after the request is sent, not after its
        // reply arrives.
        super.onCreate(savedInstanceState);

        /* 加载布局文件 */
        setContentView(R.layout.activity_member_auth);

        /* 获取布局里面的控件并且实例化 */
        nameText = findViewById(R.id.tv_name);
        // The mobile number has no edit row or dialog, so its text can only come from the user's
        // contact info in the query callback, yet checkForm requires it.
        mobileText = findViewById(R.id.tv_number);
        idCardText = findViewById(R.id.tv_id_card);
        sexText = findViewById(R.id.tv_sex);
        emailText = findViewById(R.id.tv_email);
        educationText = findViewById(R.id.tv_degree);
        workYearsText = findViewById(R.id.tv_work_time);
        companyText = findViewById(R.id.tv_company);
        personalPhotoView = findViewById(R.id.iv_personal_photo);
        educationPhotoView = findViewById(R.id.iv_degree_photo);
        idCardPhotoView = findViewById(R.id.iv_id_card_photo);
        workPhotoView = findViewById(R.id.iv_work_photo);
        otherPhotoView = findViewById(R.id.iv_other_photo);
        nameLayout = findViewById(R.id.rl_name);
        idCardLayout = findViewById(R.id.rl_id_card);
        sexLayout = findViewById(R.id.rl_sex);
        emailLayout = findViewById(R.id.rl_email);
        educationLayout = findViewById(R.id.rl_degree);
        workYearsLayout = findViewById(R.id.rl_work_time);
        companyLayout = findViewById(R.id.rl_company);
        personalPhotoLayout = findViewById(R.id.rl_personal_photo);
        educationPhotoLayout = findViewById(R.id.rl_degree_photo);
        idCardPhotoLayout = findViewById(R.id.rl_id_card_photo);
        workPhotoLayout = findViewById(R.id.rl_work_photo);
        otherPhotoLayout = findViewById(R.id.rl_other_photo);
        submitButton = findViewById(R.id.btn_submit);
        // The record link is bound here and given its listener further down, independent of
        // whether the query succeeds.
        recordLink = findViewById(R.id.tv_recode);

        // 显示标题，显示返回按钮
        showTitleBack();

        // With no user no query is sent: every field starts empty and the image ids stay null
        // until uploads fill the Image fields.
        if (user != null) {
            /* 构造查询会员认证记录对象 */
            UserQO userQuery = new UserQO();
            // The query is keyed only by the user's id, wrapped in a UserQO.
            userQuery.setId(user.getId());
            MedicalWorkerAuthApplyRecordQO query = new MedicalWorkerAuthApplyRecordQO();
            query.setUserQO(userQuery);
            // RESULT_TYPE_UNIQUE asks for a single record, which onSuccess reads with getObject
            // rather than as a list.
            query.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
            // Fetching the record's images is what lets the photo getters below return data, so
            // earlier photos can be shown and their ids reused on resubmission.
            query.setFetchApplyRecordImages(true);
            // Also fetches the record's user relation.
            query.setFetchUser(true);

            // 加载框
            showProgressDialog();
            // Both callbacks dismiss the progress dialog first, so it never stays up after a
            // reply, success or failure.
            PostEngine.requestObject(MemberUrls.authQueryPath, query, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO resultO) {
                    dismissProgressDialog();

                    /* 得到返回的会员认证记录 */
                    applyRecord = resultO.getObject(MedicalWorkerAuthApplyRecord.class);
                    // Local alias for the field just assigned; the rest of the callback reads
                    // through it.
                    MedicalWorkerAuthApplyRecord authRecord = applyRecord;
                    // Name and ID number come from the user object, not from the record, and are
                    // filled whether or not a record exists; a null name or ID leaves the field as
                    // it is.
                    if (user.getBaseInfo() != null) {
                        // 设置姓名
                        if (user.getBaseInfo().getName() != null) {
                            nameText.setText(user.getBaseInfo().getName());
                        }

                        // 设置身份证号
                        if (user.getBaseInfo().getIdCard() != null) {
                            idCardText.setText(user.getBaseInfo().getIdCard());
                        }
                    }

                    // 设置电话
                    if (user.getContactInfo().getMobile() != null) {
                        // Mobile is also read from the user, outside the record check, so it is
                        // pre-filled even for a first application.
                        mobileText.setText(user.getContactInfo().getMobile());
                    }

                    // Only when a record exists: prompt to review it, then pre-fill sex, email,
                    // education, years, company and photos. With no record those fields and the
                    // four image ids keep their initial values.
                    if (authRecord != null) {
                        // The dialog does not stop the code below, so the form is filled behind
                        // it. 查看记录 opens the record screen while this activity stays on the back
                        // stack; 继续填写 only closes the prompt.
                        new AlertDialog.Builder(MemberAuthActivity.this).setTitle("温馨提示").
                                setMessage("请先查看审核记录，再考虑要不要重新申请").
                                setPositiveButton("查看记录", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(MemberAuthActivity.this,
                                                MemberAuthRecordActivity.class);
                                        startActivity(intent);
                                    }
                                }).setNegativeButton("继续填写", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();

                        // 设置性别
                        if (user.getBaseInfo() != null) {
                            // Server gender strings map to the labels the submit handler maps
                            // back: "male" becomes 男, "female" becomes 女; any other non-empty
                            // value leaves sexText unchanged.
                            if (!TextUtils.isEmpty(user.getBaseInfo().getGender())) {
                                String male = user.getBaseInfo().getGender();
                                if (TextUtils.equals(male, "male")) {
                                    sexText.setText("男");
                                } else {
                                    if (TextUtils.equals(user.getBaseInfo().getGender(), "female")) {
                                        sexText.setText("女");
                                    }
                                }
                            }
                        }

                        // 设置邮箱
                        if (user.getContactInfo() != null) {
                            // Email is pre-filled only when the record exists and contact info is
                            // present; a null email becomes an empty string.
                            emailText.setText(nullToEmpty(user.getContactInfo().getEmail()));
                        }

                        // 设置学历
                        educationText.setText(nullToEmpty(authRecord.getEducation()));

                        // 设置工作年限
                        if (authRecord.getWorkYears() == null) {
                            // No years on the record clears the field, so checkForm and the
                            // command see an empty string.
                            workYearsText.setText("");
                        } else {
                            // getWorkYears() is a nullable object here, converted with
                            // String.valueOf; e.g. 5 is shown as "5".
                            workYearsText.setText(String.valueOf(authRecord.getWorkYears()));
                        }

                        // 设置所在单位
                        companyText.setText(nullToEmpty(authRecord.getUnitName()));

                        // 设置个人照片
                        ImageLoader.init();
                        // A photo is reused only when the image, its id, its spec map and its
                        // "default" entry all exist; then the id is kept for resubmission and the
                        // "default" URL is displayed. Otherwise the id is cleared so no id from
                        // the record is sent and the placeholder is shown.
                        if (authRecord.getHeadImage() != null
                                && authRecord.getHeadImage().getId() != null
                                && authRecord.getHeadImage().getSpecImageMap() != null
                                && authRecord.getHeadImage().getSpecImageMap().get("default") != null) {
                            // This id is sent with the command unless a later upload replaces it
                            // in checkForm.
                            headImageId = authRecord.getHeadImage().getId();
                            ImageLoader.displayImage(authRecord.getHeadImage().getSpecImageMap().
                                    get("default"), personalPhotoView);
                        } else {
                            // 重置本地保存的个人照片id
                            headImageId = null;
                            // The placeholder marks the row as having no photo yet.
                            personalPhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                        }

                        // 设置学历证书
                        if (authRecord.getEducationImage() != null
                                && authRecord.getEducationImage().getId() != null
                                && authRecord.getEducationImage().getSpecImageMap() != null
                                && authRecord.getEducationImage().getSpecImageMap().get
                                ("default") != null) {
                            educationImageId = authRecord.getEducationImage().getId();
                            ImageLoader.displayImage(authRecord.getEducationImage().getSpecImageMap().
                                    get("default"), educationPhotoView);
                        } else {
                            // 重置本地保存的学历证书照片id
                            educationImageId = null;
                            educationPhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                        }

                        // 设置身份证照片
                        if (authRecord.getIdCardImage() != null
                                && authRecord.getIdCardImage().getId() != null
                                && authRecord.getIdCardImage().getSpecImageMap() != null
                                && authRecord.getIdCardImage().getSpecImageMap().get
                                ("default") != null) {
                            idCardImageId = authRecord.getIdCardImage().getId();
                            ImageLoader.displayImage(authRecord.getIdCardImage().getSpecImageMap().
                                    get("default"), idCardPhotoView);
                        } else {
                            // 重置本地保存的身份证照片id
                            idCardImageId = null;
                            idCardPhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                        }

                        // 设置工作证明照片
                        if (authRecord.getWorkImage() != null
                                && authRecord.getWorkImage().getId() != null
                                && authRecord.getWorkImage().getSpecImageMap() != null
                                && authRecord.getWorkImage().getSpecImageMap().get
                                ("default") != null) {
                            workImageId = authRecord.getWorkImage().getId();
                            ImageLoader.displayImage(authRecord.getWorkImage().getSpecImageMap().
                                    get("default"), workPhotoView);
                        } else {
                            // 重置本地保存的工作证明照片id
                            workImageId = null;
                            workPhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                        }
                    }
                }

                // On failure the server message is toasted and the form stays empty except for
                // whatever the user enters.
                @Override
                public void onFailed(JSONResultO resultO) {
                    dismissProgressDialog();
                    toast(resultO.getMessage());
                }
            });
        }

        /* 提交表单事件 */
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 检查表单
                if (!checkForm()) {
                    return;
                }
                /* 提交数据 */
                // 构造命令对象
                MemberAuthApplyCommand command = new MemberAuthApplyCommand();

                // 设置姓名
                command.setName(nameText.getText().toString());

                // 设置手机号
                command.setMobile(mobileText.getText().toString());

                // 设置身份证号
                command.setIdCard(idCardText.getText().toString());

                // 设置邮箱
                command.setEmail(emailText.getText().toString());

                // 设置学历
                command.setEducation(educationText.getText().toString());

                // 设置工作年限
                command.setWorkYears(workYearsText.getText().toString());

                // 设置所在工作单位
                command.setUnitName(companyText.getText().toString());

                // 设置性别
                if (TextUtils.equals(sexText.getText().toString(), "男")) {
                    command.setGender("male");
                } else if (TextUtils.equals(sexText.getText().toString(), "女")) {
                    command.setGender("female");
                }

                // 设置用户id
                if (user != null) {
                    // The user id is attached only when a user and its id are present; otherwise
                    // the command carries no user id.
                    if (user.getId() != null) {
                        command.setUserId(user.getId());
                    }
                }

                // 设置个人照片id
                if (headImageId != null) {
                    // Each id holds either the record's id from the query or, after checkForm, an
                    // uploaded image's id; a null id is simply left off the command.
                    command.setHeadImageId(headImageId);
                }
                // 设置学历照片id
                if (educationImageId != null) {
                    command.setEducationImageId(educationImageId);
                }
                // 设置身份证照片id
                if (idCardImageId != null) {
                    command.setIdCardImageId(idCardImageId);
                }
                // 设置工作证明照片id
                if (workImageId != null) {
                    command.setWorkImageId(workImageId);
                }

                // The progress dialog stays up until one of the two callbacks below dismisses it.
                showProgressDialog();

                // Posted to authApplyPath. Success toasts and finishes, returning to the previous
                // screen; failure toasts the server message and keeps the form for another
                // attempt.
                PostEngine.requestObject(MemberUrls.authApplyPath, command, new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO resultO) {
                        dismissProgressDialog();

                        toast("提交成功！");

                        finish();
                    }

                    @Override
                    public void onFailed(JSONResultO resultO) {
                        dismissProgressDialog();
                        toast(resultO.getMessage());
                    }
                });
            }
        });

        /* 跳转到审核记录界面 */
        recordLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the record list without finishing this screen, so back returns to the
                // form.
                Intent intent = new Intent(MemberAuthActivity.this, MemberAuthRecordActivity.class);
                startActivity(intent);
            }
        });

        /* 点击设置姓名 */
        nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new dialog and EditText, so the dialog opens empty instead of
                // showing the current name.
                AlertDialog.Builder builder = new AlertDialog.Builder(MemberAuthActivity.this);
                builder.setTitle("请输入您的姓名");

                DisplayMetrics dm;
                dm = getResources().getDisplayMetrics();
                // The 50 is in dp and is converted to pixels: e.g. density 2.75 gives (int)(50 ×
                // 2.75) = (int)137.5 = 137 px.
                float density = dm.density;
                // 构建文本框对象
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                        (ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density));
                // Declared final so the confirm listener below can read its text.
                final EditText text = new EditText(MemberAuthActivity.this);

                // 设置文本框对象格式
                text.setLayoutParams(layoutParams);

                // 设置文本框对象
                builder.setView(text);

                // Confirm copies the text as typed, including an empty string, which checkForm
                // later rejects with its name toast.
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 设置文本内容
                        nameText.setText(text.getText());
                        dialog.dismiss();
                    }
                });
                // Cancel only closes the dialog; nameText keeps its previous value.
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });

        /* 点击修改身份证号 */
        idCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same dialog construction as the name row, but the confirm handler validates
                // before writing.
                AlertDialog.Builder builder = new AlertDialog.Builder(MemberAuthActivity.this);
                builder.setTitle("请输入您的身份证号");

                DisplayMetrics dm;
                dm = getResources().getDisplayMetrics();
                float density = dm.density;
                // 构建文本框对象
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                        (ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density));
                final EditText text = new EditText(MemberAuthActivity.this);

                // 设置文本框对象格式
                text.setLayoutParams(layoutParams);

                // 设置文本框对象
                builder.setView(text);

                // Invalid input only toasts and keeps the previous ID number; the dialog closes
                // either way, so the user must tap the row again to retry.
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 验证身份证号
                        if (PhoneUtil.isValidIdCard(text.getText().toString())) {
                            // 设置文本内容
                            idCardText.setText(text.getText());
                        } else {
                            toast("身份证不合法");
                        }
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });

        /* 点击修改性别 */
        sexLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new SexPopupWindow is created on every tap and stored in sexPopup so the
                // listener can dismiss that same instance. The listener routes on the clicked
                // view's id: male, female or cancel.
                sexPopup = new SexPopupWindow(MemberAuthActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Male and female write the label that the submit handler converts to
                        // "male" or "female"; cancel leaves sexText as it was.
                        if (v.getId() == R.id.tv_sex_male) {
                            sexText.setText("男");
                            sexPopup.dismiss();
                        } else if (v.getId() == R.id.tv_sex_female) {
                            sexText.setText("女");
                            sexPopup.dismiss();
                        } else if (v.getId() == R.id.tv_sex_cancle) {
                            sexPopup.dismiss();
                        }
                    }
                });

                // Anchored to the scroll view sv_member_auth, placed at the bottom and centred
                // horizontally.
                sexPopup.showAtLocation((View) findViewById(R.id.sv_member_auth),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        /* 点击修改邮箱 */
        emailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email dialog has no validation in its confirm handler.
                AlertDialog.Builder builder = new AlertDialog.Builder(MemberAuthActivity.this);
                builder.setTitle("请输入您的邮箱");

                DisplayMetrics dm;
                dm = getResources().getDisplayMetrics();
                float density = dm.density;
                // 构建文本框对象
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                        (ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density));
                final EditText text = new EditText(MemberAuthActivity.this);

                // 设置文本框对象格式
                text.setLayoutParams(layoutParams);

                // 设置文本框对象
                builder.setView(text);

                // Whatever is typed, including an empty string, replaces the email text.
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 设置文本内容
                        emailText.setText(text.getText());
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });

        /* 点击修改学历 */
        educationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Free-text education, written without checks on confirm.
                AlertDialog.Builder builder = new AlertDialog.Builder(MemberAuthActivity.this);
                builder.setTitle("请输入您的学历");

                DisplayMetrics dm;
                dm = getResources().getDisplayMetrics();
                float density = dm.density;
                // 构建文本框对象
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                        (ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density));
                final EditText text = new EditText(MemberAuthActivity.this);

                // 设置文本框对象格式
                text.setLayoutParams(layoutParams);

                // 设置文本框对象
                builder.setView(text);

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 设置文本内容
                        educationText.setText(text.getText());
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });

        /* 点击修改工作年限 */
        workYearsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MemberAuthActivity.this);
                builder.setTitle("请输入您的工作年限");

                DisplayMetrics dm;
                dm = getResources().getDisplayMetrics();
                float density = dm.density;
                // 构建文本框对象
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                        (ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density));
                final EditText text = new EditText(MemberAuthActivity.this);
                // The numeric input type restricts the keyboard; the confirm handler still parses
                // and range-checks the text.
                text.setInputType(InputType.TYPE_CLASS_NUMBER);

                // 设置文本框对象格式
                text.setLayoutParams(layoutParams);

                // 设置文本框对象
                builder.setView(text);

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Empty input clears the field. Otherwise the text is parsed and a parse
                        // failure, e.g. "99999999999" beyond int range, becomes 0. Only 1 to 99
                        // are written: "0" and "100" both toast and keep the old value, "12" is
                        // stored.
                        if (!TextUtils.isEmpty(text.getText().toString())) {
                            int workYears;
                            try {
                                workYears = Integer.parseInt(text.getText().toString());
                            } catch (NumberFormatException e) {
                                workYears = 0;
                            }
                            if (workYears <= 0 || workYears >= 100) {
                                toast("请填写0-100之间的工作年限");
                            } else {
                                // 设置文本内容
                                workYearsText.setText(text.getText());
                            }
                        } else {
                            // Reached only for empty text, so the field is cleared and the command
                            // will send an empty string.
                            workYearsText.setText(text.getText());
                        }
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });

        /* 点击修改公司名称 */
        companyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Free-text company name, written without checks on confirm.
                AlertDialog.Builder builder = new AlertDialog.Builder(MemberAuthActivity.this);
                builder.setTitle("请输入您的工作单位");

                DisplayMetrics dm;
                dm = getResources().getDisplayMetrics();
                float density = dm.density;
                // 构建文本框对象
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                        (ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density));
                final EditText text = new EditText(MemberAuthActivity.this);

                // 设置文本框对象格式
                text.setLayoutParams(layoutParams);

                // 设置文本框对象
                builder.setView(text);

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 设置文本内容
                        companyText.setText(text.getText());
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });

        /* 点击修改个人照片 */
        personalPhotoLayout.setOnClickListener(new View.OnClickListener() {
            // Type 1 targets personalPhotoView and the applyPersonal.jpg capture file; both fields
            // are set before the popup appears, so whichever popup button is pressed next uses
            // them.
            @Override
            public void onClick(View v) {
                // 设置个人照片的照片类型
                photoType = 1;

                // 文件名
                photoFileName = "applyPersonal.jpg";

                /* 判断照相和相册的popupWindow是否为空 */
                if (pickPhotoPopup == null) {
                    // 加载照相和相册的popupWindow的布局文件
                    LayoutInflater inflater = LayoutInflater.from(MemberAuthActivity.this);
                    // The popup layout is inflated without a parent because the PopupWindow
                    // created below hosts it.
                    View view = inflater.inflate(R.layout.popup_pick_photo_selector, null);

                    cameraText = view.findViewById(R.id.tv_popup_camera);
                    albumText = view.findViewById(R.id.tv_popup_album);
                    cancelText = view.findViewById(R.id.tv_popup_cancel);

                    // 照相的点击事件
                    cameraText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (NetworkUtil3.canUseCamera(MemberAuthActivity.this)) {
                                // TAKE_PHOTO_REQUEST_CODE, passed to startActivityForResult below,
                                // brings the result to that case of onActivityResult. Without
                                // mounted storage no EXTRA_OUTPUT is added, and the result branch
                                // only shows a toast.
                                Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                                // 如果外存储卡存在
                                if (isExternalStorageMounted()) {
                                    // The capture target is in the app's own cache directory,
                                    // under the yangzhou/tempCache subfolder. It is named by
                                    // photoFileName as it is when the camera button is pressed,
                                    // not when the popup was built.
                                    cameraFile = new File(StorageUtils.getOwnCacheDirectory(MemberAuthActivity.this, "yangzhou/tempCache"), photoFileName);
                                    // 照相前，删除之前的文件
                                    if (cameraFile != null) {
                                        // The earlier file is removed because onActivityResult
                                        // ignores resultCode and treats the file's existence as
                                        // proof of a new capture; if the camera is cancelled, the
                                        // missing file leads to showPhoto(null).
                                        if (cameraFile.exists()) {
                                            try {
                                                cameraFile.delete();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    Uri uri = Uri.fromFile(cameraFile);
                                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                }
                                // 发送相机的请求
                                startActivityForResult(cameraIntent, TAKE_PHOTO_REQUEST_CODE);
                            }
                            // The popup closes whether or not the camera started, and its dismiss
                            // listener restores the window alpha.
                            pickPhotoPopup.dismiss();
                        }
                    });

                    // 相册的点击事件
                    albumText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When canUseAlbum returns false nothing is launched and the popup
                            // simply closes.
                            boolean connectionAvailable = NetworkUtil3.canUseAlbum(MemberAuthActivity.this);
                            if (connectionAvailable) {
                                // PICK on the external images content URI; onActivityResult later
                                // resolves the returned Uri to a file path through the DATA
                                // column.
                                Intent albumIntent = new Intent("android.intent.action.PICK",
                                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                // 调用图片选择器
                                startActivityForResult(albumIntent, CHOOSE_PHOTO_REQUEST_CODE);
                            }
                            pickPhotoPopup.dismiss();
                        }
                    });

                    // 取消的点击事件
                    cancelText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pickPhotoPopup.dismiss();
                        }
                    });

                    // The popup is built only on the first photo-row tap, whichever row that is,
                    // and then reused by every row. Its listeners serve all rows because they read
                    // photoType and photoFileName from fields instead of values captured here.
                    pickPhotoPopup = new PopupWindow
                            (view, RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                    pickPhotoPopup.setTouchable(true);
                    // Together with the background drawable below, outside-touchable lets touches
                    // outside the window reach the interceptor and close the popup.
                    pickPhotoPopup.setOutsideTouchable(true);
                    pickPhotoPopup.setFocusable(true);
                    // A background drawable is set so outside touches and back presses can dismiss
                    // the window.
                    pickPhotoPopup.setBackgroundDrawable(new BitmapDrawable());
                    // Dims the activity to 20% alpha while the popup shows; the dismiss listener
                    // below sets it back to 1.
                    WindowAlphaUtil.setBackgroundAlpha(0.2f, MemberAuthActivity.this);
                    // Shown at the bottom of the decor view, so it slides over the whole screen
                    // regardless of scroll position.
                    pickPhotoPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

                    // 点击外部时关闭
                    pickPhotoPopup.setTouchInterceptor(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            // An ACTION_OUTSIDE touch dismisses the popup and is consumed; every
                            // other event returns false and is handled normally.
                            if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                                pickPhotoPopup.dismiss();
                                return true;
                            }
                            return false;
                        }
                    });

                    // Every way the popup closes, whether button, outside touch or back, goes
                    // through this listener and undims the window.
                    pickPhotoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowAlphaUtil.setBackgroundAlpha(1f, MemberAuthActivity.this);
                        }
                    });
                } else {
                    // Reuse path: the popup already exists, so this tap only dims and shows it;
                    // the listeners attached when it was built serve this row too.
                    WindowAlphaUtil.setBackgroundAlpha(0.2f, MemberAuthActivity.this);
                    pickPhotoPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
            }
        });

        /* 点击修改学历认证照片 */
        educationPhotoLayout.setOnClickListener(new View.OnClickListener() {
            // Type 2 targets educationPhotoView and the applyDegree.jpg capture file.
            @Override
            public void onClick(View v) {
                // 设置学历认证照片的照片类型
                photoType = 2;

                // 文件名
                photoFileName = "applyDegree.jpg";

                /* 判断照相和相册的popupWindow是否为空 */
                if (pickPhotoPopup == null) {
                    // 加载照相和相册的popupWindow的布局文件
                    LayoutInflater inflater = LayoutInflater.from(MemberAuthActivity.this);
                    // Same construction as the personal-photo row; since only the first tapped row
                    // builds the popup, this block runs only when this row is tapped first.
                    View view = inflater.inflate(R.layout.popup_pick_photo_selector, null);

                    cameraText = view.findViewById(R.id.tv_popup_camera);
                    albumText = view.findViewById(R.id.tv_popup_album);
                    cancelText = view.findViewById(R.id.tv_popup_cancel);

                    // 照相的点击事件
                    cameraText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (NetworkUtil3.canUseCamera(MemberAuthActivity.this)) {
                                Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                                // 如果外存储卡存在
                                if (isExternalStorageMounted()) {
                                    cameraFile = new File(StorageUtils.getOwnCacheDirectory(MemberAuthActivity.this, "yangzhou/tempCache"), photoFileName);
                                    // 照相前，删除之前的文件
                                    if (cameraFile != null) {
                                        if (cameraFile.exists()) {
                                            try {
                                                cameraFile.delete();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    Uri uri = Uri.fromFile(cameraFile);
                                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                }
                                // 发送相机的请求
                                startActivityForResult(cameraIntent, TAKE_PHOTO_REQUEST_CODE);
                            }
                            pickPhotoPopup.dismiss();
                        }
                    });

                    // 相册的点击事件
                    albumText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            boolean connectionAvailable = NetworkUtil3.canUseAlbum(MemberAuthActivity.this);
                            if (connectionAvailable) {
                                Intent albumIntent = new Intent("android.intent.action.PICK",
                                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                // 调用图片选择器
                                startActivityForResult(albumIntent, CHOOSE_PHOTO_REQUEST_CODE);
                            }
                            pickPhotoPopup.dismiss();
                        }
                    });

                    // 取消的点击事件
                    cancelText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pickPhotoPopup.dismiss();
                        }
                    });

                    pickPhotoPopup = new PopupWindow
                            (view, RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                    pickPhotoPopup.setTouchable(true);
                    pickPhotoPopup.setOutsideTouchable(true);
                    pickPhotoPopup.setFocusable(true);
                    pickPhotoPopup.setBackgroundDrawable(new BitmapDrawable());
                    WindowAlphaUtil.setBackgroundAlpha(0.2f, MemberAuthActivity.this);
                    pickPhotoPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

                    // 点击外部时关闭
                    pickPhotoPopup.setTouchInterceptor(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                                pickPhotoPopup.dismiss();
                                return true;
                            }
                            return false;
                        }
                    });

                    pickPhotoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowAlphaUtil.setBackgroundAlpha(1f, MemberAuthActivity.this);
                        }
                    });
                } else {
                    // Later taps on this row reuse the popup built by whichever row came first.
                    WindowAlphaUtil.setBackgroundAlpha(0.2f, MemberAuthActivity.this);
                    pickPhotoPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
            }
        });

        /* 点击修改身份证认证照片 */
        idCardPhotoLayout.setOnClickListener(new View.OnClickListener() {
            // Type 3 targets idCardPhotoView and the applyIdCard.jpg capture file.
            @Override
            public void onClick(View v) {
                // 设置身份证认证照片的照片类型
                photoType = 3;

                // 文件名
                photoFileName = "applyIdCard.jpg";

                /* 判断照相和相册的popupWindow是否为空 */
                if (pickPhotoPopup == null) {
                    // 加载照相和相册的popupWindow的布局文件
                    LayoutInflater inflater = LayoutInflater.from(MemberAuthActivity.this);
                    // Builds the shared popup only if the ID-card row is the first photo row
                    // tapped.
                    View view = inflater.inflate(R.layout.popup_pick_photo_selector, null);

                    cameraText = view.findViewById(R.id.tv_popup_camera);
                    albumText = view.findViewById(R.id.tv_popup_album);
                    cancelText = view.findViewById(R.id.tv_popup_cancel);

                    // 照相的点击事件
                    cameraText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (NetworkUtil3.canUseCamera(MemberAuthActivity.this)) {
                                Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                                // 如果外存储卡存在
                                if (isExternalStorageMounted()) {
                                    cameraFile = new File(StorageUtils.getOwnCacheDirectory(MemberAuthActivity.this, "yangzhou/tempCache"), photoFileName);
                                    // 照相前，删除之前的文件
                                    if (cameraFile != null) {
                                        if (cameraFile.exists()) {
                                            try {
                                                cameraFile.delete();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    Uri uri = Uri.fromFile(cameraFile);
                                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                }
                                // 发送相机的请求
                                startActivityForResult(cameraIntent, TAKE_PHOTO_REQUEST_CODE);
                            }
                            pickPhotoPopup.dismiss();
                        }
                    });

                    // 相册的点击事件
                    albumText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            boolean connectionAvailable = NetworkUtil3.canUseAlbum(MemberAuthActivity.this);
                            if (connectionAvailable) {
                                Intent albumIntent = new Intent("android.intent.action.PICK",
                                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                // 调用图片选择器
                                startActivityForResult(albumIntent, CHOOSE_PHOTO_REQUEST_CODE);
                            }
                            pickPhotoPopup.dismiss();
                        }
                    });

                    // 取消的点击事件
                    cancelText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pickPhotoPopup.dismiss();
                        }
                    });

                    pickPhotoPopup = new PopupWindow
                            (view, RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                    pickPhotoPopup.setTouchable(true);
                    pickPhotoPopup.setOutsideTouchable(true);
                    pickPhotoPopup.setFocusable(true);
                    pickPhotoPopup.setBackgroundDrawable(new BitmapDrawable());
                    WindowAlphaUtil.setBackgroundAlpha(0.2f, MemberAuthActivity.this);
                    pickPhotoPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

                    // 点击外部时关闭
                    pickPhotoPopup.setTouchInterceptor(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                                pickPhotoPopup.dismiss();
                                return true;
                            }
                            return false;
                        }
                    });

                    pickPhotoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowAlphaUtil.setBackgroundAlpha(1f, MemberAuthActivity.this);
                        }
                    });
                } else {
                    // Reuse path for the ID-card row: dim and show only.
                    WindowAlphaUtil.setBackgroundAlpha(0.2f, MemberAuthActivity.this);
                    pickPhotoPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
            }
        });

        /* 点击修改工作证明认证照片 */
        workPhotoLayout.setOnClickListener(new View.OnClickListener() {
            // Type 4 targets workPhotoView and the applyWork.jpg capture file.
            @Override
            public void onClick(View v) {
                // 设置工作证明照片的照片类型
                photoType = 4;

                // 文件名
                photoFileName = "applyWork.jpg";

                /* 判断照相和相册的popupWindow是否为空 */
                if (pickPhotoPopup == null) {
                    // 加载照相和相册的popupWindow的布局文件
                    LayoutInflater inflater = LayoutInflater.from(MemberAuthActivity.this);
                    // Builds the shared popup only if the work row is the first photo row tapped.
                    View view = inflater.inflate(R.layout.popup_pick_photo_selector, null);

                    cameraText = view.findViewById(R.id.tv_popup_camera);
                    albumText = view.findViewById(R.id.tv_popup_album);
                    cancelText = view.findViewById(R.id.tv_popup_cancel);

                    // 照相的点击事件
                    cameraText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (NetworkUtil3.canUseCamera(MemberAuthActivity.this)) {
                                Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                                // 如果外存储卡存在
                                if (isExternalStorageMounted()) {
                                    cameraFile = new File(StorageUtils.getOwnCacheDirectory(MemberAuthActivity.this, "yangzhou/tempCache"), photoFileName);
                                    // 照相前，删除之前的文件
                                    if (cameraFile != null) {
                                        if (cameraFile.exists()) {
                                            try {
                                                cameraFile.delete();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    Uri uri = Uri.fromFile(cameraFile);
                                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                }
                                // 发送相机的请求
                                startActivityForResult(cameraIntent, TAKE_PHOTO_REQUEST_CODE);
                            }
                            pickPhotoPopup.dismiss();
                        }
                    });

                    // 相册的点击事件
                    albumText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            boolean connectionAvailable = NetworkUtil3.canUseAlbum(MemberAuthActivity.this);
                            if (connectionAvailable) {
                                Intent albumIntent = new Intent("android.intent.action.PICK",
                                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                // 调用图片选择器
                                startActivityForResult(albumIntent, CHOOSE_PHOTO_REQUEST_CODE);
                            }
                            pickPhotoPopup.dismiss();
                        }
                    });

                    // 取消的点击事件
                    cancelText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pickPhotoPopup.dismiss();
                        }
                    });

                    pickPhotoPopup = new PopupWindow
                            (view, RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                    pickPhotoPopup.setTouchable(true);
                    pickPhotoPopup.setOutsideTouchable(true);
                    pickPhotoPopup.setFocusable(true);
                    pickPhotoPopup.setBackgroundDrawable(new BitmapDrawable());
                    WindowAlphaUtil.setBackgroundAlpha(0.2f, MemberAuthActivity.this);
                    pickPhotoPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

                    // 点击外部时关闭
                    pickPhotoPopup.setTouchInterceptor(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                                pickPhotoPopup.dismiss();
                                return true;
                            }
                            return false;
                        }
                    });

                    pickPhotoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowAlphaUtil.setBackgroundAlpha(1f, MemberAuthActivity.this);
                        }
                    });
                } else {
                    // Reuse path for the work row: dim and show only.
                    WindowAlphaUtil.setBackgroundAlpha(0.2f, MemberAuthActivity.this);
                    pickPhotoPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
            }
        });

        /* 点击修改其他认证照片 */
        otherPhotoLayout.setOnClickListener(new View.OnClickListener() {
            // Type 5 targets otherPhotoView and the applyOther.jpg capture file.
            @Override
            public void onClick(View v) {
                // 设置其他认证照片的照片类型
                photoType = 5;

                // 文件名
                photoFileName = "applyOther.jpg";

                /* 判断照相和相册的popupWindow是否为空 */
                if (pickPhotoPopup == null) {
                    // 加载照相和相册的popupWindow的布局文件
                    LayoutInflater inflater = LayoutInflater.from(MemberAuthActivity.this);
                    // Builds the shared popup only if the other-photo row is the first photo row
                    // tapped.
                    View view = inflater.inflate(R.layout.popup_pick_photo_selector, null);

                    cameraText = view.findViewById(R.id.tv_popup_camera);
                    albumText = view.findViewById(R.id.tv_popup_album);
                    cancelText = view.findViewById(R.id.tv_popup_cancel);

                    // 照相的点击事件
                    cameraText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (NetworkUtil3.canUseCamera(MemberAuthActivity.this)) {
                                Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                                // 如果外存储卡存在
                                if (isExternalStorageMounted()) {
                                    cameraFile = new File(StorageUtils.getOwnCacheDirectory(MemberAuthActivity.this, "yangzhou/tempCache"), photoFileName);
                                    // 照相前，删除之前的文件
                                    if (cameraFile != null) {
                                        if (cameraFile.exists()) {
                                            try {
                                                cameraFile.delete();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    Uri uri = Uri.fromFile(cameraFile);
                                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                }
                                // 发送相机的请求
                                startActivityForResult(cameraIntent, TAKE_PHOTO_REQUEST_CODE);
                            }
                            pickPhotoPopup.dismiss();
                        }
                    });

                    // 相册的点击事件
                    albumText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            boolean connectionAvailable = NetworkUtil3.canUseAlbum(MemberAuthActivity.this);
                            if (connectionAvailable) {
                                Intent albumIntent = new Intent("android.intent.action.PICK",
                                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                // 调用图片选择器
                                startActivityForResult(albumIntent, CHOOSE_PHOTO_REQUEST_CODE);
                            }
                            pickPhotoPopup.dismiss();
                        }
                    });

                    // 取消的点击事件
                    cancelText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pickPhotoPopup.dismiss();
                        }
                    });

                    pickPhotoPopup = new PopupWindow
                            (view, RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                    pickPhotoPopup.setTouchable(true);
                    pickPhotoPopup.setOutsideTouchable(true);
                    pickPhotoPopup.setFocusable(true);
                    pickPhotoPopup.setBackgroundDrawable(new BitmapDrawable());
                    WindowAlphaUtil.setBackgroundAlpha(0.2f, MemberAuthActivity.this);
                    pickPhotoPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

                    // 点击外部时关闭
                    pickPhotoPopup.setTouchInterceptor(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                                pickPhotoPopup.dismiss();
                                return true;
                            }
                            return false;
                        }
                    });

                    pickPhotoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowAlphaUtil.setBackgroundAlpha(1f, MemberAuthActivity.this);
                        }
                    });
                } else {
                    // Reuse path for the other-photo row: dim and show only.
                    WindowAlphaUtil.setBackgroundAlpha(0.2f, MemberAuthActivity.this);
                    pickPhotoPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
            }
        });
    }

    /**
     * 检查表单的正确性
     */
    protected boolean checkForm() {
        // Texts are trimmed only for the emptiness checks; e.g. a name of three spaces trims to ""
        // and is rejected.
        String name = nameText.getText().toString().trim();
        String mobile = mobileText.getText().toString().trim();
        String idCard = idCardText.getText().toString().trim();

        // 已上传的认证照片，取其id
        if (headImage != null) {
            // The submit handler relies on this side effect: it runs before the command is filled,
            // so an uploaded Image's id replaces the id taken from the record. An uploaded Image
            // with a null id sets the field to null, and that photo is left off the command.
            headImageId = headImage.getId();
        }
        if (educationImage != null) {
            educationImageId = educationImage.getId();
        }
        if (idCardImage != null) {
            idCardImageId = idCardImage.getId();
        }
        if (workImage != null) {
            workImageId = workImage.getId();
        }

        // Checks run in order, name, then mobile, then ID number; the first empty one toasts and
        // returns false, so only one message appears per tap.
        if (TextUtils.isEmpty(name)) {
            toast("补全姓名信息再报名");
            return false;
        }
        if (TextUtils.isEmpty(mobile)) {
            toast("请重新认证，补全手机号信息再报名");
            return false;
        }
        if (TextUtils.isEmpty(idCard)) {
            toast("请补全身份证号信息再报名");
            return false;
        }
        // Email, sex, education, years, company and photos are optional as far as this check goes.
        return true;
    }

    /**
     * 判断是否有挂载的外存储卡
     */
    static boolean isExternalStorageMounted() {
        // 判断是否有SD卡
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Only the exact MEDIA_MOUNTED state counts; read-only mounts and every other state
            // return false.
            return true;
        }
        return false;
    }

    /* 重写onActivityResult方法 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode picks the branch and resultCode is never consulted, so each branch detects
        // cancellation by a missing file or null data.
        switch (requestCode) {
            // Capture result: an existing file goes to the crop step; without it the current row's
            // view is reset to the placeholder.
            case TAKE_PHOTO_REQUEST_CODE:
                if (isExternalStorageMounted()) {
                    if (cameraFile != null && cameraFile.exists()) {
                        // Crop
                        startCrop(Uri.fromFile(cameraFile));
                    } else {
                        showPhoto(null);
                    }
                } else {
                    // Without mounted storage no capture file was set up, so only a toast is shown
                    // and the row keeps its current image.
                    ToastUtils.showToast(this, "未找到存储卡，无法存储照片！");
                }
                break;
            // Album result: the picked Uri is resolved to a file path, checked, and then cropped.
            case CHOOSE_PHOTO_REQUEST_CODE:
                if (data != null) {
                    Uri uri = data.getData();
                    // The DATA column holds the image's file path in the media store.
                    String[] proj = {MediaStore.Images.Media.DATA};
                    if (uri != null) {
                        // 查询所选图片的文件路径
                        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                        // A null cursor ends this branch with no message and no change to the
                        // view.
                        if (cursor != null) {
                            // 获得用户选择的源文件里面的列的索引
                            int column_index = cursor.getColumnIndex(proj[0]);
                            // 将光标移至开头 ，这个很重要，不小心很容易引起越界
                            boolean hasRow = cursor.moveToFirst();
                            // 最后根据索引值获取图片路径
                            String path = (hasRow && column_index >= 0) ? cursor.getString(column_index) : null;
                            // 关闭游标对象
                            cursor.close();
                            // 判断图片格式是否正确
                            boolean unsupportedFormat = path == null || FileOpenUtil.isUnsupportedImage(path);
                            // path is null when the cursor has no row or lacks the DATA column,
                            // e.g. index -1, and then the same format toast is shown as for an
                            // unsupported file.
                            if (unsupportedFormat) {
                                ToastUtils.showToast(this, "图片格式不正确，请重新选择!");
                            } else {
                                // Crop
                                startCrop(Uri.fromFile(new File(path)));
                            }
                        }
                    }
                } else {
                    // No data usually means the picker was cancelled; the current row's view is
                    // reset to the placeholder.
                    showPhoto(null);
                }
                break;
            // cropFile was deleted in startCrop, so its existence here shows that the crop
            // activity wrote output.
            case CROP_PHOTO_REQUEST_CODE:
                if (isExternalStorageMounted()) {
                    if (cropFile != null && cropFile.exists()) {
                        showPhoto(cropFile);
                    } else {
                        showPhoto(null);
                    }
                } else {
                    // Without storage the crop intent had no EXTRA_OUTPUT, so there is no file to
                    // show.
                    ToastUtils.showToast(this, "未找到存储卡，无法存储照片！");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 开始裁剪照片
     *
     * @param uri 原照片的存储uri
     */
    private void startCrop(Uri uri) {
        // Switching photoFileName to applyCrop.jpg keeps the crop output apart from the capture
        // file it reads, e.g. applyPersonal.jpg; each photo-row tap sets the name back before the
        // next capture.
        photoFileName = "applyCrop.jpg";
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        // A 1:1 aspect forces a square crop.
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        int cropSize = (AppGlobals.screenWidth <= 0) ? 1024 : AppGlobals.screenWidth;
        intent.putExtra("outputX", cropSize);
        intent.putExtra("outputY", cropSize);
        // Scaling is allowed in both directions so the output reaches the requested size even from
        // a smaller source.
        intent.putExtra("scale", true).putExtra("scaleUpIfNeeded", true);
        // The format is passed as the enum's name, "JPEG", matching the .jpg output file name.
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection

        /* 判断是否有SD卡 */
        if (isExternalStorageMounted()) {
            // Same cache subfolder as the camera file, now named applyCrop.jpg.
            cropFile = new File(StorageUtils.getOwnCacheDirectory(this, "yangzhou/tempCache"), photoFileName);
            // 裁剪前，删除之前的文件
            if (cropFile != null) {
                // Removing the old output makes the existence check in the CROP branch of
                // onActivityResult meaningful.
                if (cropFile.exists()) {
                    try {
                        cropFile.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // EXTRA_OUTPUT is added only when storage is mounted; otherwise the crop result branch
            // just toasts.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        }
        // The result comes back to the CROP_PHOTO_REQUEST_CODE case of onActivityResult.
        startActivityForResult(intent, CROP_PHOTO_REQUEST_CODE);
    }

    /**
     * 根据不同类型设置图片
     */
    private void showPhoto(File photoFile) {
        // 配置加载图片
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        // The placeholder is used while loading, for an empty URI and on failure, so the view
        // never stays blank.
        optionsBuilder.showImageOnLoading(R.drawable.ic_def_photo_upload);
        optionsBuilder.showImageForEmptyUri(R.drawable.ic_def_photo_upload);
        optionsBuilder.showImageOnFail(R.drawable.ic_def_photo_upload);
        // Caching is off in memory and on disk, so showing the same applyCrop.jpg path after a new
        // crop decodes the new file instead of a cached bitmap of the old one.
        optionsBuilder.cacheInMemory(false);
        optionsBuilder.cacheOnDisk(false);
        DisplayImageOptions options = optionsBuilder.build();

        // 根据不同类型设置图片
        switch (photoType) {
            // The photoType field picks the view. A null file, from a cancel, missing output or
            // declined upload, resets that view to the placeholder.
            case 1:
                // 赋值本地文件对象
                if (photoFile != null) {
                    // 校验文件格式，并且赋值上传文件的对象
                    final UploadFileData uploadFile = new UploadFileData(new File(photoFile.getAbsolutePath()));
                    // The extension check runs before anything is shown or uploaded; a rejected
                    // file leaves the placeholder in place.
                    if (isValidImageFormat(uploadFile)) {
                        // 初始化本地图片
                        ImageLoader.init();
                        ImageLoader.displayImage("file://" + photoFile.getAbsolutePath(),
                                personalPhotoView, options);
                        // A fixed local copy of the type is passed to the upload so the callback
                        // files the result under type 1 even if another row changes the field
                        // meanwhile; screen width is given as both the width and the height of the
                        // upload.
                        final int photoType = 1;
                        // 设置上传的文件对象
                        uploadFile.setSize(AppGlobals.screenWidth, AppGlobals.screenWidth);
                        // 根据网络类型，选择是否上传
                        checkNetworkAndUpload(uploadFile, photoType);
                    } else {
                        // Wrong extension: the preview is not shown and nothing is uploaded.
                        personalPhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                    }
                } else {
                    personalPhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                }
                break;
            // Same steps for educationPhotoView, uploading as type 2.
            case 2:
                // 赋值本地文件对象
                if (photoFile != null) {
                    // 校验文件格式，并且赋值上传文件的对象
                    final UploadFileData uploadFile = new UploadFileData(new File(photoFile.getAbsolutePath()));
                    if (isValidImageFormat(uploadFile)) {
                        // 初始化本地图片
                        ImageLoader.init();
                        ImageLoader.displayImage("file://" + photoFile.getAbsolutePath(),
                                educationPhotoView, options);
                        final int photoType = 2;
                        // 设置上传的文件对象
                        uploadFile.setSize(AppGlobals.screenWidth, AppGlobals.screenWidth);
                        // 根据网络类型，选择是否上传
                        checkNetworkAndUpload(uploadFile, photoType);
                    } else {
                        educationPhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                    }
                } else {
                    educationPhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                }
                break;
            // Same steps for idCardPhotoView, uploading as type 3.
            case 3:
                // 赋值本地文件对象
                if (photoFile != null) {
                    // 校验文件格式，并且赋值上传文件的对象
                    final UploadFileData uploadFile = new UploadFileData(new File(photoFile.getAbsolutePath()));
                    if (isValidImageFormat(uploadFile)) {
                        // 初始化本地图片
                        ImageLoader.init();
                        ImageLoader.displayImage("file://" + photoFile.getAbsolutePath(),
                                idCardPhotoView, options);
                        final int photoType = 3;
                        // 设置上传的文件对象
                        uploadFile.setSize(AppGlobals.screenWidth, AppGlobals.screenWidth);
                        // 根据网络类型，选择是否上传
                        checkNetworkAndUpload(uploadFile, photoType);
                    } else {
                        idCardPhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                    }
                } else {
                    idCardPhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                }
                break;
            // Same steps for workPhotoView, uploading as type 4.
            case 4:
                // 赋值本地文件对象
                if (photoFile != null) {
                    // 校验文件格式，并且赋值上传文件的对象
                    final UploadFileData uploadFile = new UploadFileData(new File(photoFile.getAbsolutePath()));
                    if (isValidImageFormat(uploadFile)) {
                        // 初始化本地图片
                        ImageLoader.init();
                        ImageLoader.displayImage("file://" + photoFile.getAbsolutePath(),
                                workPhotoView, options);
                        final int photoType = 4;
                        // 设置上传的文件对象
                        uploadFile.setSize(AppGlobals.screenWidth, AppGlobals.screenWidth);
                        // 根据网络类型，选择是否上传
                        checkNetworkAndUpload(uploadFile, photoType);
                    } else {
                        workPhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                    }
                } else {
                    workPhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                }
                break;
            // Same display and upload steps for otherPhotoView with type 5.
            case 5:
                // 赋值本地文件对象
                if (photoFile != null) {
                    // 校验文件格式，并且赋值上传文件的对象
                    final UploadFileData uploadFile = new UploadFileData(new File(photoFile.getAbsolutePath()));
                    if (isValidImageFormat(uploadFile)) {
                        // 初始化本地图片
                        ImageLoader.init();
                        ImageLoader.displayImage("file://" + photoFile.getAbsolutePath(),
                                otherPhotoView, options);
                        final int photoType = 5;
                        // 设置上传的文件对象
                        uploadFile.setSize(AppGlobals.screenWidth, AppGlobals.screenWidth);
                        // 根据网络类型，选择是否上传
                        checkNetworkAndUpload(uploadFile, photoType);
                    } else {
                        otherPhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                    }
                } else {
                    otherPhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                }
                break;
            // Any photoType outside 1 to 5 does nothing, so no view changes.
            default:
                break;
        }
    }

    /**
     * Case-sensitive suffix test against exactly .jpg, .png, .JPG and .PNG: "scan.JPG" passes,
     * while "scan.jpeg" and "scan.Jpg" fail with a toast. A null path passes. Crop outputs are
     * always named applyCrop.jpg, so they pass.
     */
    private boolean isValidImageFormat(UploadFileData uploadFile) {
        String filePath = uploadFile.getPath();
        if (filePath != null && !filePath.endsWith(".jpg") && !filePath.endsWith(".png") && !filePath.endsWith(".JPG") && !filePath.endsWith(".PNG")) {
            ToastUtils.showToast(this, "请上传格式为jpg或png的图片!");
            return false;
        }
        return true;
    }

    /**
     * The result of NetworkUtil2.getNetworkType decides the upload. 0 only toasts and leaves the
     * local preview showing without uploading, 1 uploads at once, and any larger value asks for
     * confirmation first.
     */
    private void checkNetworkAndUpload(final UploadFileData uploadFile, final int photoType) {
        // 校验网络状态
        int networkState = NetworkUtil2.getNetworkType(this);
        if (networkState == 0) {
            // 没有网络
            ToastUtils.showToast(this, "当前无网络!");
        } else if (networkState > 1) {
            // 表示非wifi网络
            new AlertDialog.Builder(this)
                    .setTitle("网络类型").setMessage("现在是非wifi环境，是否继续上传照片！")
                    .setPositiveButton("继续上传", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming uploads with the type captured when the upload was
                            // requested.
                            doUpload(uploadFile, photoType);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Declining calls showPhoto(null), which reads the current photoType field and
                    // resets that row's view to the placeholder.
                    showPhoto(null);
                }
            }).create().show();
        } else {
            // 表示可以上传
            doUpload(uploadFile, photoType);
        }
    }

    /**
     * 上传图片
     *
     * @param uploadFile 待上传的文件
     * @param photoType  照片类型
     */
    private void doUpload(final UploadFileData uploadFile, final int photoType) {
        // The progress dialog stays up until one of the response callbacks dismisses it.
        showProgressDialog();
        // uploadData takes the file, a progress listener, a response listener and a call listener,
        // in that order.
        PostEngine.uploadData(uploadFile, new UIProgressListener() {
            @Override
            public void onUIProgress(long currentBytes, long contentLength, boolean done) {
                StringBuilder builder = new StringBuilder();
                builder.append("currentBytes==").append(currentBytes);
                builder.append("\n contentLength==").append(contentLength);
                builder.append("\n done==").append(done);
            }
        }, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                dismissProgressDialog();
                // Switches on the parameter, not the field, so the Image goes to the row that
                // started the upload.
                switch (photoType) {
                    // Type 1's Image becomes headImage, which checkForm reads at submit time.
                    case 1:
                        /* 得到返回的个人照片对象信息 */
                        headImage = resultO.getObject(Image.class);

                        ToastUtils.showToast(MemberAuthActivity.this, "个人照片上传成功");
                        break;
                    // Type 2's Image becomes educationImage.
                    case 2:
                        /* 得到返回的学历证明照片对象信息 */
                        educationImage = resultO.getObject(Image.class);

                        ToastUtils.showToast(MemberAuthActivity.this, "学历证书上传成功");
                        break;
                    // Type 3's Image becomes idCardImage.
                    case 3:
                        /* 得到返回的身份证明照片对象信息 */
                        idCardImage = resultO.getObject(Image.class);

                        ToastUtils.showToast(MemberAuthActivity.this, "身份证上传成功");
                        break;
                    // Type 4's Image becomes workImage.
                    case 4:
                        /* 得到返回的工作证明照片对象信息 */
                        workImage = resultO.getObject(Image.class);

                        ToastUtils.showToast(MemberAuthActivity.this, "工作证明上传成功");
                        break;
                    default:
                        break;
                }
                StringBuilder dataBuilder = new StringBuilder();
                dataBuilder.append("response data==").append(JsonUtils.toJson(resultO.getData()));
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                // On failure the preview stays, but the matching Image field keeps its previous
                // value, so the id submitted is the one from an earlier upload or from the record.
                dismissProgressDialog();
                ToastUtils.showToast(MemberAuthActivity.this, resultO.getMessage());
            }
        }, new PostEngine.OnCallListener() {
            @Override
            public void onListenCall(Call call) {
            }
        });
    }

    /**
     * Maps null to "" for the text views; any other string, including an empty one, is returned
     * unchanged.
     */
    private static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }
}
