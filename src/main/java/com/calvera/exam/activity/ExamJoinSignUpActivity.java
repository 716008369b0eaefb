/*
 * Lets a signed-in user register for one offline exam, cancel that registration and pay its fee,
 * with their earlier applications listed below an editable form. The exam comes in through intent
 * extras. onCreate builds the form as a ListView header, works out the fee text from the allowed
 * payment modes and wires every row and button. loadApplyRecords then asks the server for the
 * user's applications and sets the sign button's label, which rows stay editable, whether the pay
 * button shows and what the form holds. A photo row's pick goes through cropImage,
 * onActivityResult, showPhoto, checkNetworkAndUpload and uploadImage, which stores the returned
 * Image. checkInput copies those images' ids into the strings the apply command reads, so it must
 * run before that command is built.
 */
package com.calvera.exam.activity;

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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.engine.net.progress.listener.impl.UIProgressListener;
import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.store.AppGlobals;
import com.calvera.baselibrary.store.ConfigPrefs;
import com.calvera.baselibrary.utils.FileOpenUtil;
import com.calvera.baselibrary.utils.NetworkUtil2;
import com.calvera.baselibrary.utils.PermissionUtils;
import com.calvera.baselibrary.utils.PhoneUtil;
import com.calvera.baselibrary.utils.ToastUtils;
import com.calvera.baselibrary.utils.WindowAlphaUtil;
import com.calvera.baselibrary.utils.upload.UploadFileData;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.common.pay.PayCallback;
import com.calvera.baseresource.common.pay.launcher.PayLauncher;
import com.calvera.exam.ExamUrls;
import com.calvera.exam.R;
import com.calvera.exam.adapter.OfflineExamApplyRecordAdapter;
import com.calvera.exam.dialog.GenderSelectorDialog;
import com.calvera.exam.model.command.user.ApplyJoinOfflineExamCommand;
import com.calvera.exam.model.command.user.CreateOfflineExamOrderCommand;
import com.calvera.exam.model.command.user.OfflineExamApplyCancelCommand;
import com.calvera.exam.model.entity.OfflineExamApplyOrder;
import com.calvera.exam.model.entity.OfflineExamApplyRecord;
import com.calvera.exam.model.qo.OfflineExamApplyRecordQO;
import com.calvera.exam.model.qo.OfflineExamQO;

import java.io.File;
import java.util.List;

/**
 * 报名信息界面
 */
public class ExamJoinSignUpActivity extends BaseActivity {

    /**
     * 考试ID，状态，标题，报名费文字
     */
    String offlineExamId, joinStatus, offlineExamTitle, priceText;
    /**
     * 姓名布局
     */
    private RelativeLayout nameLayout;
    /**
     * 身份证布局
     */
    private RelativeLayout idCardLayout;

    /**
     * Row that opens the gender selector sheet; loadApplyRecords turns its clicks off while an
     * approved or waiting application exists, together with the other detail and photo rows.
     */
    private RelativeLayout sexLayout;

    /**
     * Row that opens a free-text email dialog; the entry is not checked before it is shown and
     * sent.
     */
    private RelativeLayout emailLayout;

    /**
     * Row that opens a free-text dialog for education; whatever is typed is sent as the education
     * field of the apply command.
     */
    private RelativeLayout degreeLayout;

    /**
     * Row that opens a numeric dialog for years of work; the shown text is later parsed with
     * Double.parseDouble when the apply command is built.
     */
    private RelativeLayout workTimeLayout;

    /**
     * Row that opens a free-text dialog for the work unit sent with the application.
     */
    private RelativeLayout companyLayout;

    /**
     * Photo row for photoType 1; its upload lands in personalImage and its id in realImageId.
     */
    private RelativeLayout personalPhotoLayout;

    /**
     * Photo row for photoType 2; its upload lands in degreeImage and degreeImageId.
     */
    private RelativeLayout degreePhotoLayout;

    /**
     * Photo row for photoType 3; its upload lands in idCardImage and idCardImageId.
     */
    private RelativeLayout idCardPhotoLayout;

    /**
     * Photo row for photoType 4; its upload lands in workImage and workImageId.
     */
    private RelativeLayout workPhotoLayout;

    /**
     * Photo row for photoType 5; its upload lands in otherImage and otherImageId.
     */
    private RelativeLayout otherPhotoLayout;

    /**
     * The form keeps entered details only as the text of these views: the edit dialogs and
     * loadApplyRecords write them, and checkInput and the apply command read them back.
     */
    TextView nameView, idCardView, genderView, emailView, degreeView, workTimeView, companyView;

    /**
     * 报名记录列表
     */
    private ListView recordListView;
    /**
     * 报名按钮，付费按钮
     */
    Button signButton, payButton;
    /**
     * 报名信息头布局
     */
    private View headerView;
    /**
     * 适配器
     */
    private OfflineExamApplyRecordAdapter adapter;
    /**
     * 价格
     */
    private double priceRMB = 0, pricePoint = 0;
    /**
     * 手机
     */
    private TextView mobileView;
    /**
     * 个人照片
     */
    private ImageView personalPhotoView;
    /**
     * 学历照片
     */
    private ImageView degreePhotoView;
    /**
     * 身份证照片
     */
    private ImageView idCardPhotoView;
    /**
     * 工作证书照片
     */
    private ImageView workPhotoView;
    /**
     * 其他文件
     */
    private ImageView otherPhotoView;
    /**
     * 个人照片image
     */
    private Image personalImage;
    /**
     * 学历图片
     */
    private Image degreeImage;
    /**
     * 身份证图片
     */
    private Image idCardImage;
    /**
     * 工作证明图片
     */
    private Image workImage;
    /**
     * 其他附件
     */
    private Image otherImage;
    /**
     * 照片获得的 ID
     */
    String realImageId, degreeImageId, idCardImageId, workImageId, otherImageId;

    /**
     * 选择照片得到的pop
     */
    PopupWindow photoPopup;
    /**
     * 照相机
     */
    TextView cameraView;
    /**
     * 相册
     */
    TextView albumView;
    /**
     * 取消
     */
    TextView cancelView;

    /**
     * Target file that cropImage hands to the crop activity; the CODE_TAKE_FROM_CROP branch of
     * onActivityResult shows and uploads it only if it exists.
     */
    private File cropFile;

    /**
     * Builds the form header, reads the exam and price extras, sets the first label of the sign
     * button, starts loading records and attaches every click handler. Labels and pay visibility
     * set here can be overwritten once the asynchronous loadApplyRecords answer arrives.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_join_sign_up);

        recordListView = findViewById(R.id.conf_list_apply_record);
        payButton = findViewById(R.id.btn_pay);

        // 添加头部
        if (headerView == null) {
            // The header is inflated with no parent, so the ListView supplies its layout params
            // when it is added as a header.
            headerView = LayoutInflater.from(this).inflate(R.layout.item_exam_join_head_record, null);

            nameView = headerView.findViewById(R.id.tv_name);
            mobileView = headerView.findViewById(R.id.tv_number);
            idCardView = headerView.findViewById(R.id.tv_id_card);
            genderView = headerView.findViewById(R.id.tv_sex);
            emailView = headerView.findViewById(R.id.tv_email);
            degreeView = headerView.findViewById(R.id.tv_degree);
            workTimeView = headerView.findViewById(R.id.tv_work_time);
            companyView = headerView.findViewById(R.id.tv_company);
            personalPhotoView = headerView.findViewById(R.id.iv_personal_photo);
            degreePhotoView = headerView.findViewById(R.id.iv_degree_photo);
            idCardPhotoView = headerView.findViewById(R.id.iv_id_card_photo);
            workPhotoView = headerView.findViewById(R.id.iv_work_photo);
            otherPhotoView = headerView.findViewById(R.id.iv_other_photo);

            nameLayout = headerView.findViewById(R.id.rl_name);
            idCardLayout = headerView.findViewById(R.id.rl_id_card);
            sexLayout = headerView.findViewById(R.id.rl_sex);
            emailLayout = headerView.findViewById(R.id.rl_email);
            degreeLayout = headerView.findViewById(R.id.rl_degree);
            workTimeLayout = headerView.findViewById(R.id.rl_work_time);
            companyLayout = headerView.findViewById(R.id.rl_company);
            personalPhotoLayout = headerView.findViewById(R.id.rl_personal_photo);
            degreePhotoLayout = headerView.findViewById(R.id.rl_degree_photo);
            idCardPhotoLayout = headerView.findViewById(R.id.rl_id_card_photo);
            workPhotoLayout = headerView.findViewById(R.id.rl_work_photo);
            otherPhotoLayout = headerView.findViewById(R.id.rl_other_photo);

            signButton = headerView.findViewById(R.id.conf_btn_sign);
            // The header is added before setAdapter; older platform versions throw if
            // addHeaderView is called after an adapter is set.
            recordListView.addHeaderView(headerView);
        }
        if (adapter == null) {
            adapter = new OfflineExamApplyRecordAdapter(this);
        }
        recordListView.setAdapter(adapter);

        showTitleBack();
        Intent intent = getIntent();
        offlineExamId = intent.getStringExtra("offlineExamId");
        joinStatus = intent.getStringExtra("joinStatus");
        // A missing extra gives -1, and the fee logic below treats any value of zero or less as
        // "not payable in this mode".
        priceRMB = intent.getDoubleExtra("priceRMB", -1);
        pricePoint = intent.getDoubleExtra("pricePoint", -1);
        offlineExamTitle = intent.getStringExtra("offlineExamTitle");
        // Both flags are read from config prefs under the same key; a mode that is turned off has
        // its price forced to -1 so it drops out of the fee text and of the pay button test in
        // loadApplyRecords.
        boolean isPointPayAllowed = ConfigPrefs.isPointPayAllowed(this, "offline_exam");
        boolean isRMBPayAllowed = ConfigPrefs.isRmbPayAllowed(this, "offline_exam");
        if (!isPointPayAllowed) {
            pricePoint = -1;
        }
        if (!isRMBPayAllowed) {
            priceRMB = -1;
        }
        // Example: priceRMB 50 and pricePoint 500 give "50.0元或500.0积分"; priceRMB 50 with points
        // turned off gives "50.0元"; both at -1 give "免费". Double concatenation keeps the ".0".
        if (priceRMB > 0 && pricePoint > 0) {
            priceText = priceRMB + "元" + "或" + pricePoint + "积分";
        } else if (priceRMB > 0 && pricePoint <= 0) {
            priceText = priceRMB + "元";
        } else if (priceRMB <= 0 && pricePoint > 0) {
            priceText = pricePoint + "积分";
        } else {
            priceText = "免费";
        }

        // Name and mobile are prefilled from the signed-in user. No row edits the mobile, so
        // checkInput's mobile check passes only when the profile supplied one.
        if (user != null && user.getBaseInfo() != null) {
            if (user.getBaseInfo().getName() != null) {
                nameView.setText(user.getBaseInfo().getName());
            }
            if (user.getContactInfo().getMobile() != null) {
                mobileView.setText(user.getContactInfo().getMobile());
            }
        }

        // First label from the status passed in: statuses with no live application get the confirm
        // label, pending or approved ones get the cancel label, and any other status leaves the
        // layout's text. The signButton handler branches on this exact text.
        if (TextUtils.equals(joinStatus, "apply_disapproved") || TextUtils.equals(joinStatus, "apply_cancel") || TextUtils.equals(joinStatus, "not_apply")) {
            signButton.setText("确定报名");
        } else if (TextUtils.equals(joinStatus, "apply_wait") || TextUtils.equals(joinStatus, "apply_approved")) {
            signButton.setText("取消报名");
        }

        // Runs asynchronously; when it returns it can replace the label chosen above, based on the
        // server's records.
        loadApplyRecords();

        // Any row opens the detail screen for the same exam; the tapped position and id are not
        // used.
        recordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("offlineExamId", offlineExamId);
                intent.setClass(ExamJoinSignUpActivity.this, ExamJoinSignUpDetailActivity.class);
                startActivity(intent);
            }
        });
        // The message is fixed here from priceText, so a later change to the prices would not
        // reach the pay dialog.
        final String payStr = "该考试报名费为" + priceText;
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or missing title from the intent is replaced with a generic reminder
                // title, once, so later taps reuse it.
                if (TextUtils.isEmpty(offlineExamTitle)) {
                    offlineExamTitle = "考试报名提醒";
                }
                new AlertDialog.Builder(ExamJoinSignUpActivity.this)
                        .setTitle(offlineExamTitle)
                        .setMessage(payStr)
                        .setPositiveButton("付费报名", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Creates the order and hands it to the payment flow; the result
                                // comes back through the REQ_PAY branch of onActivityResult.
                                submitOrder();
                            }
                        })
                        .setNegativeButton("取消报名", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        });
        // Picks the action by comparing the button's own text with the two literal labels, so
        // those strings must match the ones set in onCreate and loadApplyRecords.
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(signButton.getText(), "确定报名")) {
                    // checkInput does more than validate: it copies any freshly uploaded image ids
                    // into realImageId and the other id fields that the command below reads.
                    if (!checkInput()) {
                        return;
                    }
                    // A warning dialog must be confirmed before anything is sent; tapping its
                    // negative button only closes it.
                    new AlertDialog.Builder(ExamJoinSignUpActivity.this)
                            .setTitle("如果不取消又不参加考试，会记录失约行为，影响将来参会的优先度 ")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The command takes whatever the form views show, including
                                    // text filled by loadApplyRecords from an earlier application.
                                    ApplyJoinOfflineExamCommand command = new ApplyJoinOfflineExamCommand();
                                    command.setUserName(nameView.getText().toString());
                                    command.setIdCard(idCardView.getText().toString());
                                    command.setGender(genderView.getText().toString());
                                    command.setEmail(emailView.getText().toString());
                                    command.setEducation(degreeView.getText().toString());
                                    // Work time is optional; when present it is parsed as a
                                    // double, so both "3" typed here and "3.0" filled from a
                                    // record are accepted.
                                    if (!TextUtils.isEmpty(workTimeView.getText().toString())) {
                                        command.setWorkTime(Double.parseDouble(workTimeView.getText().toString()));
                                    }
                                    command.setWorkUnit(companyView.getText().toString());

                                    // Null user id, exam id or image ids are left unset on the
                                    // command instead of being sent as null values.
                                    if (user != null && user.getId() != null) {
                                        command.setUserId(user.getId());
                                    }
                                    if (offlineExamId != null) {
                                        command.setOfflineExamId(offlineExamId);
                                    }
                                    if (realImageId != null) {
                                        command.setRealImageId(realImageId);
                                    }
                                    if (degreeImageId != null) {
                                        command.setDegreeImageId(degreeImageId);
                                    }
                                    if (idCardImageId != null) {
                                        command.setIdCardImageId(idCardImageId);
                                    }
                                    if (workImageId != null) {
                                        command.setWorkImageId(workImageId);
                                    }
                                    if (otherImageId != null) {
                                        command.setOtherImageId(otherImageId);
                                    }
                                    // After a successful apply the status becomes pending and the
                                    // records are reloaded, which switches the button to the
                                    // cancel label and locks the rows.
                                    PostEngine.requestObject(ExamUrls.applyJoin, command, new NetResponseListener() {
                                        @Override
                                        public void onSuccess(JSONResultO resultO) {
                                            toast("报名成功！");
                                            // Setting joinStatus here means the next cancel tap
                                            // takes the "under review" dialog without reopening
                                            // the screen.
                                            ExamJoinSignUpActivity.this.joinStatus = "apply_wait";
                                            loadApplyRecords();
                                        }

                                        @Override
                                        public void onFailed(JSONResultO resultO) {
                                            toast(resultO.getMessage());
                                        }
                                    });
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                } else if (TextUtils.equals(signButton.getText(), "取消报名")) {
                    // Only these statuses open a cancel dialog: approved or not yet signed in get
                    // the "already approved" title, pending gets the "under review" title, and
                    // both send the same cancel command.
                    if (TextUtils.equals(joinStatus, "apply_approved") || TextUtils.equals(joinStatus, "un_sign_in")) {
                        new AlertDialog.Builder(ExamJoinSignUpActivity.this)
                                .setTitle("您的报名已通过，是否取消报名?")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The cancel command carries only the exam id.
                                        OfflineExamApplyCancelCommand command = new OfflineExamApplyCancelCommand();
                                        command.setOfflineExamId(offlineExamId);
                                        PostEngine.requestObject(ExamUrls.applyCancel, command, new NetResponseListener() {
                                            @Override
                                            public void onSuccess(JSONResultO resultO) {
                                                toast("取消报名成功");
                                                // The pay button is hidden at once, because a
                                                // cancelled application can no longer be paid;
                                                // reloading then resets the label and unlocks the
                                                // rows.
                                                payButton.setVisibility(View.GONE);
                                                loadApplyRecords();
                                            }

                                            @Override
                                            public void onFailed(JSONResultO resultO) {
                                                toast(resultO.getMessage());
                                            }
                                        });
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    } else if (TextUtils.equals(joinStatus, "apply_wait")) {
                        // Same cancel request and success handling as the approved branch; only
                        // the dialog title differs.
                        new AlertDialog.Builder(ExamJoinSignUpActivity.this)
                                .setTitle("您的报名正在审核，是否取消报名?")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        OfflineExamApplyCancelCommand command = new OfflineExamApplyCancelCommand();
                                        command.setOfflineExamId(offlineExamId);
                                        PostEngine.requestObject(ExamUrls.applyCancel, command, new NetResponseListener() {
                                            @Override
                                            public void onSuccess(JSONResultO resultO) {
                                                toast("取消报名成功");
                                                payButton.setVisibility(View.GONE);
                                                loadApplyRecords();
                                            }

                                            @Override
                                            public void onFailed(JSONResultO resultO) {
                                                toast(resultO.getMessage());
                                            }
                                        });
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }

                }
            }
        });

        // Each text row follows the same pattern: an AlertDialog holding a fresh EditText whose
        // confirmed text is copied into the matching view.
        nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ExamJoinSignUpActivity.this);
                builder.setTitle("请输入您的姓名");

                // The field height is 50 dp turned into pixels; at a display density of 3.0 it is
                // 150 px.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (getResources().getDisplayMetrics().density * 50));
                final EditText editview = new EditText(ExamJoinSignUpActivity.this);
                editview.setLayoutParams(params);

                builder.setView(editview);

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Any text, empty included, replaces the name; emptiness is caught later
                        // by checkInput.
                        nameView.setText(editview.getText());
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

        // ID card row: same dialog pattern, but the entry is validated before it is accepted.
        idCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ExamJoinSignUpActivity.this);
                builder.setTitle("请输入您的身份证号");

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (getResources().getDisplayMetrics().density * 50));
                final EditText editview = new EditText(ExamJoinSignUpActivity.this);
                editview.setLayoutParams(params);

                builder.setView(editview);

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An entry rejected by PhoneUtil.isValidIdCard leaves the previous ID card
                        // text in place and only shows a toast; the dialog closes either way.
                        if (PhoneUtil.isValidIdCard(editview.getText().toString())) {
                            idCardView.setText(editview.getText());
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

        // The selector sheet reports the chosen gender string, which is shown as is and sent as
        // the command's gender.
        sexLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GenderSelectorDialog(ExamJoinSignUpActivity.this, new GenderSelectorDialog.GenderListener() {
                    @Override
                    public void onGenderSelected(String gender) {
                        genderView.setText(gender);
                    }
                }).showAtGravity(Gravity.BOTTOM);
            }
        });

        // Email row: same dialog pattern with no validation.
        emailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ExamJoinSignUpActivity.this);
                builder.setTitle("请输入您的邮箱");

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (getResources().getDisplayMetrics().density * 50));
                final EditText editview = new EditText(ExamJoinSignUpActivity.this);
                editview.setLayoutParams(params);

                builder.setView(editview);

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        emailView.setText(editview.getText());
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

        // Education row: same dialog pattern with no validation.
        degreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ExamJoinSignUpActivity.this);
                builder.setTitle("请输入您的学历");

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (getResources().getDisplayMetrics().density * 50));
                final EditText editText = new EditText(ExamJoinSignUpActivity.this);
                editText.setLayoutParams(params);

                builder.setView(editText);

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        degreeView.setText(editText.getText());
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

        // Work time row: same dialog pattern with a numeric keyboard.
        workTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ExamJoinSignUpActivity.this);
                builder.setTitle("请输入您的工作年限");

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (getResources().getDisplayMetrics().density * 50));
                final EditText editText = new EditText(ExamJoinSignUpActivity.this);
                // Number-only input keeps the text parseable by Double.parseDouble when the apply
                // command is built.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.setLayoutParams(params);

                builder.setView(editText);

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        workTimeView.setText(editText.getText());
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

        // Work unit row: same dialog pattern with no validation.
        companyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ExamJoinSignUpActivity.this);
                builder.setTitle("请输入您的工作单位");

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (getResources().getDisplayMetrics().density * 50));
                final EditText editView = new EditText(ExamJoinSignUpActivity.this);
                editView.setLayoutParams(params);

                builder.setView(editView);

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        companyView.setText(editView.getText());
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

        // All five photo rows share one popup. Each row first records photoType and photoFileName;
        // the popup's listeners read those fields when tapped, so the latest row decides where the
        // picture goes.
        personalPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // photoType picks the target view in showPhoto and the target Image field in
                // uploadImage; photoFileName names the camera output file.
                photoType = 1;
                photoFileName = "applyPersonal.jpg";
                // The popup and its listeners are built only by the first photo row the user taps;
                // every later tap on any row takes the else branch and reuses them.
                if (photoPopup == null) {
                    View view = LayoutInflater.from(ExamJoinSignUpActivity.this).inflate(R.layout.popup_pick_photo_selector, null);
                    cameraView = view.findViewById(R.id.tv_popup_camera);
                    albumView = view.findViewById(R.id.tv_popup_album);
                    cancelView = view.findViewById(R.id.tv_popup_cancel);
                    // Reads photoFileName and photoType when tapped, not when this listener was
                    // created, so it serves whichever row opened the popup.
                    cameraView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Without camera permission nothing is launched and the popup just
                            // closes.
                            if (PermissionUtils.checkCameraPermission(ExamJoinSignUpActivity.this)) {
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                if (isStorageMounted()) {
                                    // The output file sits in the app's own cache subdirectory and
                                    // is named by photoFileName, so each row has its own camera
                                    // file.
                                    cameraFile = new File(StorageUtils.getOwnCacheDirectory(ExamJoinSignUpActivity.this, "yangzhou" + "/tempCache"),
                                            photoFileName);
                                    // A stale file is deleted first so that, on return, an
                                    // existing file proves a new capture; the camera branch of
                                    // onActivityResult relies on that.
                                    if (cameraFile != null && cameraFile.exists()) {
                                        try {
                                            cameraFile.delete();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // EXTRA_OUTPUT makes the camera write the full image to
                                    // cameraFile; without mounted storage the intent goes out
                                    // without it.
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                                }
                                // The result arrives in onActivityResult under
                                // CODE_TAKE_FROM_CAMERA.
                                startActivityForResult(intent,
                                        CODE_TAKE_FROM_CAMERA);
                            }

                            // The popup closes whether or not the camera was started.
                            photoPopup.dismiss();
                        }
                    });

                    // Gallery pick: with storage permission, opens the external images picker; the
                    // chosen URI is turned into a file path under CODE_TAKE_FROM_GALLERY.
                    albumView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (PermissionUtils.checkStoragePermission(ExamJoinSignUpActivity.this)) {
                                Intent picImgIntent = new Intent(Intent.ACTION_PICK,
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                                startActivityForResult(picImgIntent, CODE_TAKE_FROM_GALLERY);
                            }

                            photoPopup.dismiss();
                        }
                    });

                    cancelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            photoPopup.dismiss();
                        }
                    });

                    // Full-width sheet sized to its content and shown at the bottom of the decor
                    // view.
                    photoPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    photoPopup.setTouchable(true);
                    photoPopup.setOutsideTouchable(true);
                    photoPopup.setFocusable(true);
                    // A background drawable is set so that outside touches and back presses can
                    // dismiss the popup on older platform versions.
                    photoPopup.setBackgroundDrawable(new BitmapDrawable());
                    // Dims the activity while the popup is open; the dismiss listener below sets
                    // it back to fully opaque.
                    WindowAlphaUtil.setBackgroundAlpha(0.2f, ExamJoinSignUpActivity.this);
                    photoPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

                    // An ACTION_OUTSIDE touch dismisses the popup and is consumed; other touches
                    // pass through.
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

                    // Every dismissal, from any button or outside touch, brings the window alpha
                    // back to 1.
                    photoPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowAlphaUtil.setBackgroundAlpha(1f, ExamJoinSignUpActivity.this);
                        }
                    });
                } else {
                    // Reuse path: only the dimming and showing are repeated, because the listeners
                    // already read the fields just set.
                    WindowAlphaUtil.setBackgroundAlpha(0.2f, ExamJoinSignUpActivity.this);
                    photoPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
            }
        });

        // Degree photo row: same flow as the personal photo row, with its own type and camera file
        // name.
        degreePhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 sends the upload result to degreeImage.
                photoType = 2;
                photoFileName = "applyDegree.jpg";
                // This builder branch runs only if the degree row is the first photo row tapped;
                // it creates the same shared popup.
                if (photoPopup == null) {
                    View view = LayoutInflater.from(ExamJoinSignUpActivity.this).inflate(R.layout.popup_pick_photo_selector, null);
                    cameraView = view.findViewById(R.id.tv_popup_camera);
                    albumView = view.findViewById(R.id.tv_popup_album);
                    cancelView = view.findViewById(R.id.tv_popup_cancel);
                    cameraView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (PermissionUtils.checkCameraPermission(ExamJoinSignUpActivity.this)) {
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                if (isStorageMounted()) {
                                    cameraFile = new File(StorageUtils.getOwnCacheDirectory(ExamJoinSignUpActivity.this, "yangzhou" + "/tempCache"),
                                            photoFileName);
                                    if (cameraFile != null && cameraFile.exists()) {
                                        try {
                                            cameraFile.delete();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                                }
                                startActivityForResult(intent,
                                        CODE_TAKE_FROM_CAMERA);
                            }

                            photoPopup.dismiss();
                        }
                    });

                    albumView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (PermissionUtils.checkStoragePermission(ExamJoinSignUpActivity.this)) {
                                Intent picImgIntent = new Intent(Intent.ACTION_PICK,
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                                startActivityForResult(picImgIntent, CODE_TAKE_FROM_GALLERY);
                            }

                            photoPopup.dismiss();
                        }
                    });

                    cancelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            photoPopup.dismiss();
                        }
                    });

                    photoPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    photoPopup.setTouchable(true);
                    photoPopup.setOutsideTouchable(true);
                    photoPopup.setFocusable(true);
                    photoPopup.setBackgroundDrawable(new BitmapDrawable());
                    WindowAlphaUtil.setBackgroundAlpha(0.2f, ExamJoinSignUpActivity.this);
                    photoPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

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
                            WindowAlphaUtil.setBackgroundAlpha(1f, ExamJoinSignUpActivity.this);
                        }
                    });
                } else {
                    WindowAlphaUtil.setBackgroundAlpha(0.2f, ExamJoinSignUpActivity.this);
                    photoPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
            }
        });

        // ID card photo row: same flow, type 3.
        idCardPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 3 sends the upload result to idCardImage.
                photoType = 3;
                photoFileName = "applyIdCard.jpg";
                if (photoPopup == null){
                    View view = LayoutInflater.from(ExamJoinSignUpActivity.this).inflate(R.layout.popup_pick_photo_selector,null);
                    cameraView = view.findViewById(R.id.tv_popup_camera);
                    albumView = view.findViewById(R.id.tv_popup_album);
                    cancelView = view.findViewById(R.id.tv_popup_cancel);
                    cameraView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (PermissionUtils.checkCameraPermission(ExamJoinSignUpActivity.this)) {
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                if (isStorageMounted()) {
                                    cameraFile = new File(StorageUtils.getOwnCacheDirectory(ExamJoinSignUpActivity.this, "yangzhou" + "/tempCache"),
                                            photoFileName);
                                    if (cameraFile != null && cameraFile.exists()) {
                                        try {
                                            cameraFile.delete();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                                }
                                startActivityForResult(intent,
                                        CODE_TAKE_FROM_CAMERA);
                            }

                            photoPopup.dismiss();
                        }
                    });

                    albumView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (PermissionUtils.checkStoragePermission(ExamJoinSignUpActivity.this)) {
                                Intent picImgIntent = new Intent(Intent.ACTION_PICK,
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                                startActivityForResult(picImgIntent, CODE_TAKE_FROM_GALLERY);
                            }

                            photoPopup.dismiss();
                        }
                    });

                    cancelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            photoPopup.dismiss();
                        }
                    });

                    photoPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    photoPopup.setTouchable(true);
                    photoPopup.setOutsideTouchable(true);
                    photoPopup.setFocusable(true);
                    photoPopup.setBackgroundDrawable(new BitmapDrawable());
                    WindowAlphaUtil.setBackgroundAlpha(0.2f, ExamJoinSignUpActivity.this);
                    photoPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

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
                            WindowAlphaUtil.setBackgroundAlpha(1f, ExamJoinSignUpActivity.this);
                        }
                    });
                } else {
                    WindowAlphaUtil.setBackgroundAlpha(0.2f, ExamJoinSignUpActivity.this);
                    photoPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
            }
        });

        // Work certificate photo row: same flow, type 4.
        workPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 4 sends the upload result to workImage.
                photoType = 4;
                photoFileName = "applyWork.jpg";
                if (photoPopup == null){
                    View view = LayoutInflater.from(ExamJoinSignUpActivity.this).inflate(R.layout.popup_pick_photo_selector,null);
                    cameraView = view.findViewById(R.id.tv_popup_camera);
                    albumView = view.findViewById(R.id.tv_popup_album);
                    cancelView = view.findViewById(R.id.tv_popup_cancel);
                    cameraView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (PermissionUtils.checkCameraPermission(ExamJoinSignUpActivity.this)) {
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                if (isStorageMounted()) {
                                    cameraFile = new File(StorageUtils.getOwnCacheDirectory(ExamJoinSignUpActivity.this, "yangzhou" + "/tempCache"),
                                            photoFileName);
                                    if (cameraFile != null && cameraFile.exists()) {
                                        try {
                                            cameraFile.delete();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                                }
                                startActivityForResult(intent,
                                        CODE_TAKE_FROM_CAMERA);
                            }

                            photoPopup.dismiss();
                        }
                    });

                    albumView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (PermissionUtils.checkStoragePermission(ExamJoinSignUpActivity.this)) {
                                Intent picImgIntent = new Intent(Intent.ACTION_PICK,
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                                startActivityForResult(picImgIntent, CODE_TAKE_FROM_GALLERY);
                            }

                            photoPopup.dismiss();
                        }
                    });

                    cancelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            photoPopup.dismiss();
                        }
                    });

                    photoPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    photoPopup.setTouchable(true);
                    photoPopup.setOutsideTouchable(true);
                    photoPopup.setFocusable(true);
                    photoPopup.setBackgroundDrawable(new BitmapDrawable());
                    WindowAlphaUtil.setBackgroundAlpha(0.2f, ExamJoinSignUpActivity.this);
                    photoPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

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
                            WindowAlphaUtil.setBackgroundAlpha(1f, ExamJoinSignUpActivity.this);
                        }
                    });
                } else {
                    WindowAlphaUtil.setBackgroundAlpha(0.2f, ExamJoinSignUpActivity.this);
                    photoPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
            }
        });

        // Other attachment row: same flow, type 5.
        otherPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 5 sends the upload result to otherImage.
                photoType = 5;
                photoFileName = "applyOther.jpg";
                if (photoPopup == null){
                    View view = LayoutInflater.from(ExamJoinSignUpActivity.this).inflate(R.layout.popup_pick_photo_selector,null);
                    cameraView = view.findViewById(R.id.tv_popup_camera);
                    albumView = view.findViewById(R.id.tv_popup_album);
                    cancelView = view.findViewById(R.id.tv_popup_cancel);
                    cameraView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (PermissionUtils.checkCameraPermission(ExamJoinSignUpActivity.this)) {
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                if (isStorageMounted()) {
                                    cameraFile = new File(StorageUtils.getOwnCacheDirectory(ExamJoinSignUpActivity.this, "yangzhou" + "/tempCache"),
                                            photoFileName);
                                    if (cameraFile != null && cameraFile.exists()) {
                                        try {
                                            cameraFile.delete();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                                }
                                startActivityForResult(intent,
                                        CODE_TAKE_FROM_CAMERA);
                            }

                            photoPopup.dismiss();
                        }
                    });

                    albumView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (PermissionUtils.checkStoragePermission(ExamJoinSignUpActivity.this)) {
                                Intent picImgIntent = new Intent(Intent.ACTION_PICK,
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                                startActivityForResult(picImgIntent, CODE_TAKE_FROM_GALLERY);
                            }

                            photoPopup.dismiss();
                        }
                    });

                    cancelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            photoPopup.dismiss();
                        }
                    });

                    photoPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    photoPopup.setTouchable(true);
                    photoPopup.setOutsideTouchable(true);
                    photoPopup.setFocusable(true);
                    photoPopup.setBackgroundDrawable(new BitmapDrawable());
                    WindowAlphaUtil.setBackgroundAlpha(0.2f, ExamJoinSignUpActivity.this);
                    photoPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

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
                            WindowAlphaUtil.setBackgroundAlpha(1f, ExamJoinSignUpActivity.this);
                        }
                    });
                } else {
                    WindowAlphaUtil.setBackgroundAlpha(0.2f, ExamJoinSignUpActivity.this);
                    photoPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
            }
        });
    }

    /**
     * 获取报名信息
     */
    public final void loadApplyRecords() {
        // Asks for this user's applications to this exam as a plain list, without the exam object;
        // the answer drives the button label, row locking, pay button and form contents.
        OfflineExamQO examQO = new OfflineExamQO();
        examQO.setId(offlineExamId);

        OfflineExamApplyRecordQO recordQO = new OfflineExamApplyRecordQO();
        recordQO.setUserId(user.getId());
        recordQO.setOfflineExamQO(examQO);
        recordQO.setResultType(BaseQO.RESULT_TYPE_LIST);
        recordQO.setFetchOfflineExam(false);

        PostEngine.requestObject(ExamUrls.applyQuery, recordQO, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                // The adapter gets the full list, so every application, active or not, shows under
                // the header.
                List<OfflineExamApplyRecord> list = resultO.getList(OfflineExamApplyRecord.class);
                adapter.setList(list);
                // The first approved or waiting record sets the cancel label, locks the rows and
                // ends the loop. Earlier records of other statuses set the confirm label, but a
                // later active one overrides it. Example: [rejected, wait] gives cancel;
                // [rejected] gives confirm; an empty list changes nothing.
                for (int i = 0; i < list.size(); i++) {
                    OfflineExamApplyRecord item = list.get(i);
                    if (TextUtils.equals(item.getStatus(), "approved") || TextUtils.equals(item.getStatus(), "wait")) {
                        signButton.setText("取消报名");

                        // Locks the detail and photo rows so an active application can't be edited
                        // from this screen.
                        idCardLayout.setClickable(false);
                        sexLayout.setClickable(false);
                        emailLayout.setClickable(false);
                        degreeLayout.setClickable(false);
                        workTimeLayout.setClickable(false);
                        companyLayout.setClickable(false);
                        personalPhotoLayout.setClickable(false);
                        degreePhotoLayout.setClickable(false);
                        idCardPhotoLayout.setClickable(false);
                        workPhotoLayout.setClickable(false);
                        otherPhotoLayout.setClickable(false);

                        // The pay button appears only for an approved record when at least one
                        // payment mode has a positive price.
                        if (TextUtils.equals(item.getStatus(), "approved") && (priceRMB > 0 || pricePoint > 0)) {
                            payButton.setVisibility(View.VISIBLE);
                        }
                        // The pay status sits at the end of a chain of getters, any of which may
                        // return null; a failure is only logged and leaves the pay button as set
                        // above.
                        try {
                            String payStatus = item.getOfflineExam().getStatus().getPayStatus();
                            if (TextUtils.equals(payStatus, "pay_success")) {
                                payButton.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // 已有有效报名，结束遍历
                        i = list.size();

                    } else {
                        // A non-active record (before any active one) restores the confirm label
                        // and unlocks the rows.
                        signButton.setText("确定报名");

                        idCardLayout.setClickable(true);
                        sexLayout.setClickable(true);
                        emailLayout.setClickable(true);
                        degreeLayout.setClickable(true);
                        workTimeLayout.setClickable(true);
                        companyLayout.setClickable(true);
                        personalPhotoLayout.setClickable(true);
                        degreePhotoLayout.setClickable(true);
                        idCardPhotoLayout.setClickable(true);
                        workPhotoLayout.setClickable(true);
                        otherPhotoLayout.setClickable(true);
                    }
                }
                // The form is filled from the first record in the list, whatever its status; empty
                // or missing values keep the current text.
                if (list.size() > 0) {
                    OfflineExamApplyRecord item = list.get(0);
                    if (!TextUtils.isEmpty(item.getIdCard())) {
                        idCardView.setText(item.getIdCard());
                    }
                    if (!TextUtils.isEmpty(item.getGender())) {
                        genderView.setText(item.getGender());
                    }
                    if (!TextUtils.isEmpty(item.getEmail())) {
                        emailView.setText(item.getEmail());
                    }
                    if (!TextUtils.isEmpty(item.getEducation())) {
                        degreeView.setText(item.getEducation());
                    }
                    // workTime is checked for null rather than emptiness; String.valueOf turns a
                    // value such as 3.0 into "3.0".
                    if (item.getWorkTime() != null) {
                        workTimeView.setText(String.valueOf(item.getWorkTime()));
                    }
                    if (!TextUtils.isEmpty(item.getWorkUnit())) {
                        companyView.setText(item.getWorkUnit());
                    }

                    ImageLoader.getInstance();
                    // An image counts only when it has an id and a "default" entry in its spec
                    // map; then its id is kept for a later apply and its picture is loaded.
                    if (item.getRealImage() != null && item.getRealImage().getId() != null && item.getRealImage().getSpecImageMap() != null && item.getRealImage().getSpecImageMap().get("default") != null) {
                        realImageId = item.getRealImage().getId();
                        ImageLoader.displayImage(item.getRealImage().getSpecImageMap().get("default"), personalPhotoView);
                    } else {
                        // With no usable image the id is cleared and the placeholder shown, so an
                        // earlier id can't be re-sent for this slot.
                        realImageId = null;
                        personalPhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                    }
                    if (item.getDegreeImage() != null && item.getDegreeImage().getId() != null && item.getDegreeImage().getSpecImageMap() != null && item.getDegreeImage().getSpecImageMap().get("default") != null) {
                        degreeImageId = item.getDegreeImage().getId();
                        ImageLoader.displayImage(item.getDegreeImage().getSpecImageMap().get("default"), degreePhotoView);
                    } else {
                        degreeImageId = null;
                        degreePhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                    }
                    if (item.getIdCardImage() != null && item.getIdCardImage().getId() != null && item.getIdCardImage().getSpecImageMap() != null && item.getIdCardImage().getSpecImageMap().get("default") != null) {
                        idCardImageId = item.getIdCardImage().getId();
                        ImageLoader.displayImage(item.getIdCardImage().getSpecImageMap().get("default"), idCardPhotoView);
                    } else {
                        idCardImageId = null;
                        idCardPhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                    }
                    if (item.getWorkImage() != null && item.getWorkImage().getId() != null && item.getWorkImage().getSpecImageMap() != null && item.getWorkImage().getSpecImageMap().get("default") != null) {
                        workImageId = item.getWorkImage().getId();
                        ImageLoader.displayImage(item.getWorkImage().getSpecImageMap().get("default"), workPhotoView);
                    } else {
                        workImageId = null;
                        workPhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                    }
                    if (item.getOtherImage() != null && item.getOtherImage().getId() != null && item.getOtherImage().getSpecImageMap() != null && item.getOtherImage().getSpecImageMap().get("default") != null) {
                        otherImageId = item.getOtherImage().getId();
                        ImageLoader.displayImage(item.getOtherImage().getSpecImageMap().get("default"), otherPhotoView);
                    } else {
                        otherImageId = null;
                        otherPhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                    }

                }
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                // Failures only show the server message; the list, labels and form stay as they
                // were.
                toast(resultO.getMessage());
            }
        });
    }

    /**
     * 校验报名信息
     */
    protected final boolean checkInput() {
        // Values are trimmed before the emptiness checks, so a name of only spaces counts as
        // missing.
        String userName = nameView.getText().toString().trim();
        String userPhoneNumber = mobileView.getText().toString().trim();
        String idCard = idCardView.getText().toString().trim();

        // An image uploaded on this screen replaces any id loaded from a previous record; slots
        // without an upload keep the loaded id or null.
        if (personalImage != null) {
            realImageId = personalImage.getId();
        }
        if (degreeImage != null) {
            degreeImageId = degreeImage.getId();
        }
        if (idCardImage != null) {
            idCardImageId = idCardImage.getId();
        }
        if (workImage != null) {
            workImageId = workImage.getId();
        }
        if (otherImage != null) {
            otherImageId = otherImage.getId();
        }

        // The checks run in order name, mobile, ID card, and the first failure shows its toast and
        // stops; photos and the other fields are optional here.
        if (TextUtils.isEmpty(userName)) {
            toast("补全姓名信息再报名");
            return false;
        }
        if (TextUtils.isEmpty(userPhoneNumber)) {
            toast("请重新认证，补全手机号信息再报名");
            return false;
        }
        if (TextUtils.isEmpty(idCard)) {
            toast("请补全身份证号信息再报名");
            return false;
        }

        return true;
    }

    /**
     * 创建报名订单并发起支付
     */
    public final void submitOrder() {
        // Creates an order for this user and exam; the progress dialog stays up until the server
        // answers.
        CreateOfflineExamOrderCommand createOfflineExamOrderCommand = new CreateOfflineExamOrderCommand();
        if (user != null && user.getId() != null) {
            createOfflineExamOrderCommand.setUserId(user.getId());
        }
        if (this.offlineExamId != null) {
            createOfflineExamOrderCommand.setOfflineExamId(this.offlineExamId);
        }
        // Both callbacks dismiss the progress dialog before anything else.
        showProgressDialog();
        PostEngine.requestObject(ExamUrls.orderCreate, createOfflineExamOrderCommand, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                dismissProgressDialog();
                OfflineExamApplyOrder offlineExamApplyOrder = resultO.getObject(OfflineExamApplyOrder.class);
                // 支付
                if (offlineExamApplyOrder != null && offlineExamApplyOrder.getPaymentOrder() != null) {
                    // Payment runs in another activity started for REQ_PAY; its outcome is handled
                    // in onActivityResult.
                    PayLauncher.startSinglePay(ExamJoinSignUpActivity.this, offlineExamApplyOrder.getPaymentOrder(), REQ_PAY);
                } else {
                    toast("订单创建失败!");
                }
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                dismissProgressDialog();
                toast(resultO.getMessage());
            }
        });
    }

    /**
     * Sends each returning request to its own branch. The camera and crop branches look at the
     * output files and the gallery branch at the returned data; none of them reads resultCode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_PAY:
                // Only pay success changes state; cancel and failure just show a toast.
                PayLauncher.handlePayResult(data, new PayCallback() {
                    @Override
                    public void onPaySuccess() {
                        toast("报名成功！");
                        // A paid application is marked pending, and the records reload once the
                        // success dialog closes, however it is closed.
                        joinStatus = "apply_wait";
                        new AlertDialog.Builder(ExamJoinSignUpActivity.this)
                                .setTitle("提示")
                                .setMessage("报名成功!")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        loadApplyRecords();
                                    }
                                })
                                .create()
                                .show();
                    }

                    @Override
                    public void onPayCancel() {
                        toast("您取消了支付!");
                    }

                    @Override
                    public void onPayFailed(String message) {
                        toast("支付失败:" + message);
                    }
                });
                break;
            // Because cameraFile was deleted before the camera started, it exists now only if a
            // picture was taken; otherwise showPhoto(null) puts back the placeholder of the
            // current slot.
            case CODE_TAKE_FROM_CAMERA:
                // 存储卡是否可用
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    // 拍照返回的缓存文件是否存在
                    if (cameraFile != null
                            && cameraFile.exists()) {
                        // 传人照相界面返回的Uri
                        cropImage(Uri.fromFile(cameraFile));
                    } else {
                        // No picture was taken, so the placeholder is restored for the slot in
                        // photoType.
                        showPhoto(null);
                    }
                } else {
                    // 报错提示外部存储器未找到
                    ToastUtils.showToast(ExamJoinSignUpActivity.this, "未找到存储卡，无法存储照片！");
                }
                break;
            case CODE_TAKE_FROM_GALLERY:
                // The picked URI is resolved to a file path through the media store DATA column,
                // because the crop step and the upload both need a file.
                if (data != null) {
                    Uri uri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    if (uri != null) {
                        // A null URI or a null cursor ends this branch silently, with no toast and
                        // no change to the slot.
                        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                        if (cursor != null) {
                            int column_index = cursor.getColumnIndex(proj[0]);
                            // The path is read only if the column exists and the cursor has a row;
                            // otherwise it stays null and is rejected below.
                            String path = (column_index >= 0 && cursor.moveToFirst()) ? cursor.getString(column_index) : null;
                            cursor.close();
                            // A null path or one rejected by FileOpenUtil.isInvalidImage only
                            // gives a toast; a valid file goes to cropping.
                            if (path == null || FileOpenUtil.isInvalidImage(path)) {
                                ToastUtils.showToast(this, "图片格式不正确，请重新选择!");
                            } else {
                                cropImage(Uri.fromFile(new File(path)));
                            }
                        }
                    }
                } else {
                    // Returning with no data, such as backing out of the picker, restores the
                    // placeholder.
                    showPhoto(null);
                }
                break;

            // The crop activity writes into cropFile, deleted beforehand, so an existing file
            // means a finished crop; that file is then shown and uploaded.
            case CODE_TAKE_FROM_CROP:
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    if (cropFile != null
                            && cropFile.exists()) {
                        showPhoto(cropFile);
                    } else {
                        showPhoto(null);
                    }
                } else {
                    ToastUtils.showToast(ExamJoinSignUpActivity.this, "未找到存储卡，无法存储照片！");
                }
                break;

            default:
                break;
        }
    }

    /**
     * Current photo slot from 1 to 5, set by the row tapped last; showPhoto and its cancel path
     * read this field rather than a parameter.
     */
    int photoType = 1;

    /**
     * Name of the camera output file; cropImage sets it to a fixed crop name, and the next photo
     * row tap sets it again.
     */
    String photoFileName = "applyPersonal.jpg";

    /**
     * File the camera writes to, rebuilt on each camera tap and checked in the camera branch of
     * onActivityResult.
     */
    File cameraFile;

    /**
     * Request code for the payment activity; it must differ from the photo request codes so
     * onActivityResult can tell them apart.
     */
    private static final int REQ_PAY = 291;

    /**
     * Request codes for camera, gallery and crop, each with its own case in onActivityResult.
     */
    private static final int CODE_TAKE_FROM_CAMERA = 4097;

    private static final int CODE_TAKE_FROM_GALLERY = 4098;

    private static final int CODE_TAKE_FROM_CROP = 4099;

    /**
     * Sends a camera or gallery image to the system crop action, asking for a square JPEG written
     * to cropFile; the result returns under CODE_TAKE_FROM_CROP.
     */
    private void cropImage(Uri uri) {
        // Every crop writes to one shared file name whatever the slot, so the slot is known only
        // from photoType.
        photoFileName = "applyCrop.jpg";
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        // A 1:1 aspect ratio asks for a square crop.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // The output side is the screen width, or 1024 when screenWidth is not yet known (zero
        // or below). On a 1080-pixel-wide screen the crop returns 1080 x 1080.
        int outputSize = AppGlobals.screenWidth <= 0 ? 1024 : AppGlobals.screenWidth;

        intent.putExtra("outputX", outputSize);
        intent.putExtra("outputY", outputSize);

        // Asks the crop app to scale, including scaling up small images to the requested output
        // size.
        intent.putExtra("scale", true).putExtra("scaleUpIfNeeded", true);

        // Output is requested as JPEG, which also gives the crop file a .jpg name that
        // checkImageFormat accepts.
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);

        // The old crop file is deleted so its presence after return means a new crop; without
        // mounted storage no output target is set and the crop branch will find no file.
        if (isStorageMounted()) {
            cropFile = new File(StorageUtils.getOwnCacheDirectory(
                    this, "yangzhou" + "/tempCache"), photoFileName);
            if (cropFile.exists()) {
                try {
                    cropFile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        }

        startActivityForResult(intent, CODE_TAKE_FROM_CROP);
    }

    /**
     * Shows a picked image in the slot chosen by photoType and starts its upload; a null file, or
     * one with an unaccepted extension, puts back the placeholder.
     */
    private void showPhoto(File photoFile) {
        // 1.根据拍照或者选择的图片file转化为UriFile；2.imageloader展示图片；3.上传图片
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.ic_def_photo_upload);
        builder.showImageForEmptyUri(R.drawable.ic_def_photo_upload);
        builder.showImageOnFail(R.drawable.ic_def_photo_upload);
        // Memory and disk caching are off; every crop reuses one file path, so a cached copy could
        // show the previous picture.
        builder.cacheInMemory(false);
        builder.cacheOnDisk(false);
        DisplayImageOptions displayOptions = builder.build();
        switch (photoType) {
            case 1:
                if (photoFile != null) {
                    // The upload data wraps a new File built from the same absolute path.
                    UploadFileData imgData = new UploadFileData(new File(photoFile.getAbsolutePath()));
                    // Format is checked by file extension before the preview, so a rejected file
                    // shows the placeholder and is never uploaded.
                    if (checkImageFormat(imgData)){
                        ImageLoader.getInstance();
                        ImageLoader.displayImage("file://" + photoFile.getAbsolutePath(), personalPhotoView, displayOptions);
                        // The upload is capped at the screen width on both sides, the same bound
                        // the crop uses when the width is known.
                        imgData.setMaxSize(AppGlobals.screenWidth, AppGlobals.screenWidth);
                        // The upload may stop here: with no network there is only a toast, and on
                        // a non-wifi network it waits for the user to confirm.
                        checkNetworkAndUpload(imgData, photoType);
                    }else{
                        personalPhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                    }
                } else {
                    personalPhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                }
                break;
            // Cases 2 to 5 repeat case 1 for the degree, ID card, work and other slots.
            case 2:
                if (photoFile != null) {
                    UploadFileData imgData = new UploadFileData(new File(photoFile.getAbsolutePath()));
                    if (checkImageFormat(imgData)){
                        ImageLoader.getInstance();
                        ImageLoader.displayImage("file://" + photoFile.getAbsolutePath(), degreePhotoView, displayOptions);
                        imgData.setMaxSize(AppGlobals.screenWidth, AppGlobals.screenWidth);
                        checkNetworkAndUpload(imgData, photoType);
                    }else{
                        degreePhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                    }
                } else {
                    degreePhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                }
                break;
            case 3:
                if (photoFile != null) {
                    UploadFileData imgData = new UploadFileData(new File(photoFile.getAbsolutePath()));
                    if (checkImageFormat(imgData)){
                        ImageLoader.getInstance();
                        ImageLoader.displayImage("file://" + photoFile.getAbsolutePath(), idCardPhotoView, displayOptions);
                        imgData.setMaxSize(AppGlobals.screenWidth, AppGlobals.screenWidth);
                        checkNetworkAndUpload(imgData, photoType);
                    }else{
                        idCardPhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                    }
                } else {
                    idCardPhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                }
                break;
            case 4:
                if (photoFile != null) {
                    UploadFileData imgData = new UploadFileData(new File(photoFile.getAbsolutePath()));
                    if (checkImageFormat(imgData)){
                        ImageLoader.getInstance();
                        ImageLoader.displayImage("file://" + photoFile.getAbsolutePath(), workPhotoView, displayOptions);
                        imgData.setMaxSize(AppGlobals.screenWidth, AppGlobals.screenWidth);
                        checkNetworkAndUpload(imgData, photoType);
                    }else{
                        workPhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                    }
                } else {
                    workPhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                }
                break;
            case 5:
                if (photoFile != null) {
                    UploadFileData imgData = new UploadFileData(new File(photoFile.getAbsolutePath()));
                    if (checkImageFormat(imgData)){
                        ImageLoader.getInstance();
                        ImageLoader.displayImage("file://" + photoFile.getAbsolutePath(), otherPhotoView, displayOptions);
                        imgData.setMaxSize(AppGlobals.screenWidth, AppGlobals.screenWidth);
                        checkNetworkAndUpload(imgData, photoType);
                    }else{
                        otherPhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                    }
                } else {
                    otherPhotoView.setImageResource(R.drawable.ic_def_photo_upload);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Accepts a path ending in ".jpg", ".png", ".JPG" or ".PNG"; "photo.jpeg" or "photo.Jpg" are
     * rejected with a toast. A null path passes.
     */
    private boolean checkImageFormat(UploadFileData data){
        boolean isFormatLegal = true;
        String path = data.getPath();
        if (path != null && !path.endsWith(".jpg") && !path.endsWith(".png") && !path.endsWith(".JPG") && !path.endsWith(".PNG") ) {
            ToastUtils.showToast(ExamJoinSignUpActivity.this, "请上传格式为jpg或png的图片!");
            isFormatLegal = false;
        }
        return isFormatLegal;
    }
    /**
     * Checks the network type before uploading: none gives a toast and no upload, a type ordered
     * after NETWORK_WIFI asks first, and any other type uploads straight away.
     */
    private void checkNetworkAndUpload(final UploadFileData fileData, final int photoType){
        int netType = NetworkUtil2.getNetworkType(ExamJoinSignUpActivity.this);
        // With no network the preview stays on screen but nothing is uploaded, so the slot's Image
        // field keeps its earlier value.
        if (netType == NetworkUtil2.NETWORK_NONE) {
            ToastUtils.showToast(ExamJoinSignUpActivity.this, "当前无网络!");
        } else if (netType > NetworkUtil2.NETWORK_WIFI) {
            new AlertDialog.Builder(ExamJoinSignUpActivity.this)
                    .setTitle("网络类型")
                    .setMessage("现在是非wifi环境，是否继续上传照片！")
                    .setPositiveButton("继续上传", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            uploadImage(fileData, photoType);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 恢复当前照片位的默认图
                            ExamJoinSignUpActivity.this.showPhoto(null);
                        }
                    })
                    .create()
                    .show();
        } else {
            // Wifi, or any type numbered at or below NETWORK_WIFI other than none, uploads without
            // asking.
            uploadImage(fileData, photoType);
        }
    }
    /**
     * Uploads one image under a progress dialog and, on success, stores the server's Image in the
     * field for photoType; checkInput later reads that field's id.
     */
    private void uploadImage(final UploadFileData fileData, final int photoType){
        showProgressDialog();
        // Upload progress is not shown; the listener body is empty.
        PostEngine.uploadData(fileData, new UIProgressListener() {
            @Override
            public void onUIProgress(long currentBytes, long contentLength, boolean done) {
            }
        }, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                dismissProgressDialog();
                // Uses the photoType captured when the upload began, so a later row tap can't send
                // this result to another slot.
                switch (photoType){
                    case 1:
                        personalImage = resultO.getObject(Image.class);
                        ToastUtils.showToast(ExamJoinSignUpActivity.this, "个人照片上传成功");
                        break;
                    case 2:
                        degreeImage = resultO.getObject(Image.class);
                        ToastUtils.showToast(ExamJoinSignUpActivity.this, "学历证书上传成功");
                        break;
                    case 3:
                        idCardImage = resultO.getObject(Image.class);
                        ToastUtils.showToast(ExamJoinSignUpActivity.this, "身份证上传成功");
                        break;
                    case 4:
                        workImage = resultO.getObject(Image.class);
                        ToastUtils.showToast(ExamJoinSignUpActivity.this, "工作证明上传成功");
                        break;
                    case 5:
                        otherImage = resultO.getObject(Image.class);
                        ToastUtils.showToast(ExamJoinSignUpActivity.this, "附件上传成功");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                // A failed upload keeps the preview but leaves the slot's Image field as it was.
                dismissProgressDialog();
                ToastUtils.showToast(ExamJoinSignUpActivity.this, resultO.getMessage());
            }
        }, new PostEngine.OnCallListener() {
            // The call handle is not kept, so the upload can't be cancelled from this screen.
            @Override
            public void onListenCall(okhttp3.Call call) {

            }
        });
    }

    /**
     * True only when external storage reports MEDIA_MOUNTED; the camera and crop steps need it
     * before they point their output at a cache file.
     */
    static boolean isStorageMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

}
