/*
 * Scanner screen that signs a student in for an offline exam. Each decoded QR text is taken as an
 * exam join record id and sent as a sign-in request, together with the current user as operator
 * and the exam id received at launch. A successful sign-in closes the scanner. A failure only
 * shows a toast, so the next code can be scanned without reopening the screen.
 */
package com.calvera.exam.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.google.zxing.Result;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baseresource.common.zxing.base.BaseViewZxingActivity;
import com.calvera.exam.ExamUrls;
import com.calvera.exam.model.command.user.OfflineExamOperateSignInCommand;

/**
 * 重写扫描类
 */
public class ExamJoinMipcaActivityCapture extends BaseViewZxingActivity {
    private User user;
    private String offlineExamId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once at creation, before any scan result can arrive, and reused for every sign-in
        // request this screen sends.
        offlineExamId = getIntent().getStringExtra("offlineExamId");
    }

    /**
     * 处理扫描结果
     */
    @Override
    protected final void handleDecode(Result result) {
        notifyScanned();
        String resultString = result.getText();
        // An empty decode only shows a toast and sends no request.
        if (resultString.equals("")) {
            Toast.makeText(this, "Scan failed!", Toast.LENGTH_SHORT).show();
        } else {
            user = getCurrentUser();
            String operatorUserId = user.getId();
            OfflineExamOperateSignInCommand signInCommand = new OfflineExamOperateSignInCommand();
            signInCommand.setOperatorUserId(operatorUserId);
            /*
              设置joinId
             */
            signInCommand.setOfflineExamJoinRecordId(resultString);
            signInCommand.setOfflineExamId(offlineExamId);
            PostEngine.requestObject(ExamUrls.signIn, signInCommand, new NetResponseListener() {
                @Override
                public final void onSuccess(JSONResultO jsonResultO) {
                    toast("签到成功，该学员可以考试");
                    // Closing the activity on success ends scanning for this exam.
                    finish();
                }

                @Override
                public final void onFailed(JSONResultO jsonResultO) {
                    toast("签到失败");
                }
            });
        }
    }
}
