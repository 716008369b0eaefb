/*
 * Shows the current user's sign-in QR code for one conference and lets them check whether they
 * have already signed in. onCreate reads "conference_id" and "sign_flag" from the intent extras,
 * binds the views, and posts a single-result join-record query for the user and conference. On
 * success the join record's id is encoded as the QR image and the record's "default" spec image
 * becomes the head picture. The sign_flag extra alone decides whether the unsigned hint or the
 * success layout shows. Tapping the refresh view posts a sign-in-record list query and reports the
 * first record's date, or a not-signed message, in one reused AlertDialog.
 */
package com.calvera.conference.ui;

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
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.utils.QrCodeUtil;
import com.calvera.baseresource.base.BaseMedicalWorkerActivity;
import com.calvera.conference.ConferenceApiPaths;
import com.calvera.conference.R;
import com.calvera.conference.model.entity.ConferenceJoinRecord;
import com.calvera.conference.model.entity.ConferenceSignInRecord;
import com.calvera.conference.model.qo.ConferenceJoinRecordQO;
import com.calvera.conference.model.qo.ConferenceQO;
import com.calvera.conference.model.qo.ConferenceSignInRecordQO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 二维码显示界面
 */

public class QRCodeActivity extends BaseMedicalWorkerActivity {
    ImageView qrCodeImage;
    ImageView userHeadImage;

    private TextView userNameView;
    private TextView signDateView;
    private TextView unsignHintView;
    private LinearLayout signSuccessLayout;
    private TextView refreshButton;

    /**
     * Created on the first refresh result and reused afterwards; only its message is replaced on
     * each refresh.
     */
    AlertDialog dialog;
    /**
     * 用户
     */
    public User currentUser;

    /**
     * 会议ID
     */
    private String conferenceId;
    /**
     * 是否签到
     */
    private boolean signFlag = false;
    /**
     * 时间格式转换
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        setTitle("会议签到");
        showTitleBack();
        qrCodeImage = findViewById(R.id.img);
        userHeadImage = findViewById(R.id.iv_user_head);
        userNameView = findViewById(R.id.tv_username);
        signDateView = findViewById(R.id.tv_sign_date);
        unsignHintView = findViewById(R.id.tv_unsign_hint);
        signSuccessLayout = findViewById(R.id.ll_sign_success);
        refreshButton = findViewById(R.id.tv_refresh_sign_result);
        // Taps reach the onClick override below, which passes them to the base class before
        // checking for this view.
        refreshButton.setOnClickListener(this);
        // The launching intent must carry extras; sign_flag reads as false when it is absent.
        conferenceId = getIntent().getExtras().getString("conference_id");
        signFlag = getIntent().getExtras().getBoolean("sign_flag");

        currentUser = getCurrentUser();
        String userId = currentUser.getId();

        ConferenceQO conferenceQO = new ConferenceQO();
        conferenceQO.setId(conferenceId);

        ConferenceJoinRecordQO conferenceJoinRecordQO = new ConferenceJoinRecordQO();
        // A unique result type asks for one object, which is why the reply is read with getObject
        // rather than getList.
        conferenceJoinRecordQO.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        conferenceJoinRecordQO.setUserId(userId);
        conferenceJoinRecordQO.setConferenceQO(conferenceQO);
        // The progress dialog is dismissed in both the success and the failure callback.
        showProgressDialog();
        PostEngine.requestObject(ConferenceApiPaths.conferencePath + ConferenceApiPaths.joinQueryPath, conferenceJoinRecordQO, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                dismissProgressDialog();
                ConferenceJoinRecord conferenceJoinRecord = resultO.getObject(ConferenceJoinRecord.class);
                if (conferenceJoinRecord != null) {
                    String joinRecordId = conferenceJoinRecord.getId();
                    // The id is expected to be non-null; only an empty id shows the not-registered
                    // toast, and no QR code is drawn then.
                    if (joinRecordId.equals("")) {
                        toast("没有报名或为审核，不能进行签到！");
                    } else {
                        Bitmap bitmap = null;
                        try {
                            // The QR content is the join record id itself, with size argument 400;
                            // on WriterException bitmap stays null and setImageBitmap(null) leaves
                            // the view empty.
                            bitmap = QrCodeUtil.createQrCode(joinRecordId, 400);
                        } catch (WriterException e) {
                        }
                        qrCodeImage.setImageBitmap(bitmap);
                    }

                    // The default head image is used if the lookup throws or the map has no
                    // "default" key.
                    String imageUrl = "drawable://" + R.drawable.photo_account_head_default;
                    try {
                        String specImageUrl = conferenceJoinRecord.getSpecImageMap().get("default");
                        if (specImageUrl != null) {
                            imageUrl = specImageUrl;
                        }
                    } catch (Exception e) {
                    }
                    ImageLoader.getInstance().displayImage(imageUrl, userHeadImage);
                } else {
                    toast("没有报名，不能进行签到!");
                }
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                // A failed query only removes the progress dialog; no message is shown and the QR
                // view stays empty.
                dismissProgressDialog();

            }
        });

        // This runs right after the request is posted, without waiting for its reply, so the name
        // appears even if the query fails.
        if(!TextUtils.isEmpty(getCurrentUser().getBaseInfo().getName())) {
            userNameView.setText(getCurrentUser().getBaseInfo().getName());
        }

        // The refresh result only goes into the dialog and never updates these two views.
        if(signFlag){
            unsignHintView.setVisibility(View.GONE);
            signSuccessLayout.setVisibility(View.VISIBLE);
        }else {
            unsignHintView.setVisibility(View.VISIBLE);
            signSuccessLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int viewId = view.getId();
        if (viewId == R.id.tv_refresh_sign_result) {
            ConferenceSignInRecordQO conferenceSignInRecordQO = new ConferenceSignInRecordQO();
            // A list result type is requested, and only the first element of the returned list is
            // read below.
            conferenceSignInRecordQO.setResultType(BaseQO.RESULT_TYPE_LIST);
            ConferenceQO conferenceQO = new ConferenceQO();
            conferenceQO.setId(conferenceId);
            conferenceSignInRecordQO.setConferenceQO(conferenceQO);
            conferenceSignInRecordQO.setUserId(getCurrentUser().getId());
            showProgressDialog();
            PostEngine.requestObject(ConferenceApiPaths.conferencePath + ConferenceApiPaths.signQueryPath, conferenceSignInRecordQO, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO resultO) {
                    dismissProgressDialog();
                    String message;
                    try {
                        List<ConferenceSignInRecord> resultList = resultO.getList(ConferenceSignInRecord.class);
                        // An empty list makes get(0) throw, and a null createDate makes format
                        // throw; both land in the catch and produce the not-signed message.
                        Date signDate = resultList.get(0).getCreateDate();
                        message = "您已于" + dateFormat.format(signDate) + "成功签到";
                    } catch (Exception e) {
                        e.printStackTrace();
                        message = "您还未进行签到";
                    }
                    // Building the dialog once keeps repeated taps from stacking new dialogs; the
                    // button only dismisses it.
                    if (dialog == null) {
                        dialog = new AlertDialog.Builder(QRCodeActivity.this)
                                .setTitle("提示")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create();
                    }
                    dialog.setMessage(message);
                    dialog.show();
                }

                @Override
                public void onFailed(JSONResultO resultO) {
                    // Unlike the join query, a failed refresh shows the server's message before
                    // removing the progress dialog.
                    toast(resultO.getMessage());
                    dismissProgressDialog();
                }
            });
        }
    }
}
