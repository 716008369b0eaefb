/*
 * Shows the student's own sign-in QR code for an offline exam and lets them check whether the
 * sign-in has been recorded. On creation it queries the unique join record for the exam id passed
 * in the intent and the user. It encodes that record's id as a 400-pixel QR bitmap, which is the
 * same value the scanning screen sends as the record to sign in, and loads the record's default
 * head image. The refresh link queries sign-in records for the same exam and user and reports the
 * first one's time in a dialog that is built once and reused. The signAgain extra only decides
 * which hint block is visible at start.
 */
package com.calvera.exam.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.calvera.baselibrary.utils.QrCodeUtil;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.exam.ExamUrls;
import com.calvera.exam.R;
import com.calvera.exam.model.entity.OfflineExamJoinRecord;
import com.calvera.exam.model.entity.OfflineExamSignInRecord;
import com.calvera.exam.model.qo.OfflineExamJoinRecordQO;
import com.calvera.exam.model.qo.OfflineExamQO;
import com.calvera.exam.model.qo.OfflineExamSignInRecordQO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 线下考试扫码签到考试二维码生成
 */
public class ExamJoinQRCodeActivity extends BaseActivity {
    //报告二维码
    ImageView qrCodeImage;
    ImageView userHeadImage;

    private TextView usernameText;
    private TextView signDateText;
    private TextView unsignHintText;
    private TextView refreshSignResultText;
    private LinearLayout signSuccessLayout;

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * When true, the screen starts with the sign-in success block shown and the not-signed hint
     * hidden. It defaults to false when the extra is absent.
     */
    private boolean signAgain;

    /**
     * Exam id from the launching intent. The refresh click handler reads it again, so every
     * refresh queries the same exam as the join query.
     */
    String offlineExamId;
    AlertDialog alertDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_join_qr_code);

        qrCodeImage = findViewById(R.id.img);
        userHeadImage = findViewById(R.id.iv_user_head);
        usernameText = findViewById(R.id.tv_username);
        signDateText = findViewById(R.id.tv_sign_date);
        unsignHintText = findViewById(R.id.tv_unsign_hint);
        signSuccessLayout = findViewById(R.id.ll_sign_success);
        refreshSignResultText = findViewById(R.id.tv_refresh_sign_result);

        showTitleBack();
        /**
         * 获取考试Id
         */
        offlineExamId = getIntent().getStringExtra("offlineExamId");
        signAgain = getIntent().getBooleanExtra("signAgain", false);

        OfflineExamQO offlineExamQO = new OfflineExamQO();
        if (offlineExamId != null) {
            offlineExamQO.setId(offlineExamId);
        }
        OfflineExamJoinRecordQO joinRecordQO = new OfflineExamJoinRecordQO();
        // user is not declared in this class, so this is the superclass field. When it or its id
        // is null, the query is sent without a user id.
        if (user != null && user.getId() != null) {
            joinRecordQO.setUserId(user.getId());
        }
        joinRecordQO.setOfflineExamQO(offlineExamQO);
        // Asks for a single join record rather than a list, matching the getObject call in the
        // callback.
        joinRecordQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);

        showProgressDialog();
        PostEngine.requestObject(ExamUrls.joinQuery, joinRecordQO, new NetResponseListener() {
            @Override
            public final void onSuccess(JSONResultO jsonResultO) {
                dismissProgressDialog();
                OfflineExamJoinRecord joinRecord = jsonResultO.getObject(OfflineExamJoinRecord.class);
                if (joinRecord != null) {
                    String joinId = joinRecord.getId();
                    //设置报告二维码
                    if (joinId.equals("")) {
                        toast("没有报名或为审核，不能进行签到！");
                    } else {
                        // If encoding throws, bitmap stays null and setImageBitmap(null) leaves
                        // the image view empty.
                        Bitmap bitmap = null;
                        try {
                            bitmap = QrCodeUtil.createQrCodeBitmap(joinId, 400);
                        } catch (WriterException e) {
                        }
                        qrCodeImage.setImageBitmap(bitmap);
                    }

                    //设置用户头像
                    String headImageUrl = "drawable://" + R.drawable.photo_account_head_default;
                    try {
                        Map<String, String> specImageMap = joinRecord.getSpecImageMap();
                        String specUrl = specImageMap.get("default");
                        if (specUrl != null) {
                            headImageUrl = specUrl;
                        }
                    } catch (Exception e) {// ignored
                    }
                    ImageLoader.getInstance().displayImage(headImageUrl, userHeadImage);
                } else {
                    toast("没有报名，不能进行签到!");
                }
            }

            @Override
            public final void onFailed(JSONResultO jsonResultO) {
                dismissProgressDialog();
            }
        });
        // The user name comes from the current user right away and does not wait for the join
        // query.
        if(!TextUtils.isEmpty(getCurrentUser().getBaseInfo().getName())) {
            usernameText.setText(getCurrentUser().getBaseInfo().getName());
        }

        if(signAgain) {
            unsignHintText.setVisibility(View.GONE);
            signSuccessLayout.setVisibility(View.VISIBLE);
        } else {
            unsignHintText.setVisibility(View.VISIBLE);
            signSuccessLayout.setVisibility(View.GONE);
        }

        refreshSignResultText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OfflineExamSignInRecordQO signInRecordQO = new OfflineExamSignInRecordQO();
                // Asks for a list, but only its first element is used below.
                signInRecordQO.setResultType(BaseQO.RESULT_TYPE_LIST);
                OfflineExamQO offlineExamQO = new OfflineExamQO();
                if (offlineExamId != null) {
                    offlineExamQO.setId(offlineExamId);
                }
                signInRecordQO.setOfflineExamQO(offlineExamQO);
                if (user != null && user.getId() != null) {
                    signInRecordQO.setUserId(user.getId());
                }

                showProgressDialog();
                PostEngine.requestObject(ExamUrls.signQuery, signInRecordQO, new NetResponseListener() {

                    @Override
                    public final void onSuccess(JSONResultO resultO) {
                        dismissProgressDialog();
                        String message = null;
                        // An empty list, a null list or a record without a creation date all throw
                        // here, and the catch turns each of them into the not-signed-in message.
                        try {

                            List<OfflineExamSignInRecord> list = resultO.getList(OfflineExamSignInRecord.class);
                            OfflineExamSignInRecord signInRecord = list.get(0);
                            Date signDate = signInRecord.getCreateDate();
                            message = "您已于" + dateFormat.format(signDate) + "成功签到";
                        } catch (Exception e) {
                            e.printStackTrace();
                            message = "您还未进行签到";
                        }

                        // The dialog is built on the first response and reused afterwards. Only
                        // its message changes between refreshes.
                        if(alertDialog == null) {
                            alertDialog = new AlertDialog.Builder(ExamJoinQRCodeActivity.this).setTitle("提示")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            alertDialog.dismiss();
                                        }
                                    }).create();
                        }

                        alertDialog.setMessage(message);

                        alertDialog.show();
                    }

                    @Override
                    public final void onFailed(JSONResultO resultO) {
                        // Unlike the join query failure, this path shows the server message before
                        // hiding the progress dialog.
                        toast(resultO.getMessage());
                        dismissProgressDialog();
                    }
                });
            }
        });
    }
}
