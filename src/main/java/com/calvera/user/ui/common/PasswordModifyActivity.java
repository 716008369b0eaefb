/*
 * Lets a logged-in user change the password. Three fields take the old password, the new one and
 * its repeat, each with a small hint. The confirm button runs local checks, then posts a
 * ChangePasswordCommand. On success the session is logged out, app data is cleared and the login
 * screen opens; on failure a toast gives the reason, and the server code "password_wrong" is
 * reported as a wrong old password.
 */
package com.calvera.user.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.user.command.ChangePasswordCommand;
import com.calvera.baselibrary.store.AppDataCleaner;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.baselibrary.utils.PasswordChecker;
import com.calvera.baselibrary.utils.ToastUtils;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.base.BaseUserLoginActivity;
import com.calvera.user.R;
import com.calvera.user.UserApiPaths;

public class PasswordModifyActivity extends BaseUserLoginActivity implements View.OnClickListener {
    /**
     * 请输入您的当前密码
     * 旧密码输入框
     */
    private EditText oldPasswordInput;

    /**
     * 请输入6-16位字母加数字组合的密码
     * 新密码
     */
    private EditText newPasswordInput;
    /**
     * 请确认您输入的密码
     * 再次输入框
     */
    private EditText confirmPasswordInput;

    /**
     * 确认按钮
     */
    private TextView ensureButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_modify_password);
        showTitleBack();

        SpannableString newStr = new SpannableString("请输入6-16位字母加数字组合的密码");
        AbsoluteSizeSpan adsSpan;
        SpannableString confirmStr = new SpannableString("请确认您输入的密码");
        SpannableString oldStr = new SpannableString("请输入您的当前密码");
        // 提示文字 12dp
        adsSpan = new AbsoluteSizeSpan(12, true);

        oldPasswordInput = findViewById(R.id.et_old_secret);

        // One span object is attached to all three hint strings. Each hint is then wrapped in a
        // new SpannableString, whose constructor copies the spans from its source.
        oldStr.setSpan(adsSpan, 0, oldStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString oldHint = new SpannableString(oldStr);
        oldPasswordInput.setHint(oldHint);
        // Tapping the old or new field marks the confirm button selected; see onClick.
        oldPasswordInput.setOnClickListener(this);

        newPasswordInput = findViewById(R.id.et_new_secret);
        newStr.setSpan(adsSpan, 0, newStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString newHint = new SpannableString(newStr);
        newPasswordInput.setHint(newHint);
        newPasswordInput.setOnClickListener(this);

        confirmPasswordInput = findViewById(R.id.et_confirm_secret);
        confirmStr.setSpan(adsSpan, 0, confirmStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString confirmHint = new SpannableString(confirmStr);
        confirmPasswordInput.setHint(confirmHint);

        ensureButton = findViewById(R.id.tv_secret_ensure);
        ensureButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vId = v.getId();
        if (vId == R.id.et_old_secret) {
            ensureButton.setSelected(true);
        } else if (vId == R.id.et_new_secret) {
            ensureButton.setSelected(true);

        } else if (vId == R.id.et_confirm_secret) {
            ensureButton.setSelected(true);
        } else if (vId == R.id.tv_secret_ensure) {
            // validCommit becomes true only when the two new entries match and all three pass
            // PasswordChecker. Each failure shows one toast and stops the request.
            boolean validCommit = false;
            String oldPassword = oldPasswordInput.getText().toString();
            String newPassword = newPasswordInput.getText().toString();
            String repeatPassword = confirmPasswordInput.getText().toString();
            // 校验输入
            if (!newPassword.equals(repeatPassword)) {
                ToastUtils.show(this, "两次密码必须一致");
            } else {
                // The mismatch check comes first, so for old "abc", new "x1" and repeat "x2" only
                // the mismatch toast appears. After that, old, new and repeat are validated in
                // that order and only the first error is shown; a null result counts as passing.
                String oldError = PasswordChecker.validate(oldPassword);
                String newError = PasswordChecker.validate(newPassword);
                String repeatError = PasswordChecker.validate(repeatPassword);

                if (oldError != null) {
                    ToastUtils.show(this, oldError);
                } else if (newError != null) {
                    ToastUtils.show(this, newError);
                } else if (repeatError != null) {
                    ToastUtils.show(this, repeatError);
                } else {
                    validCommit = true;
                }

            }
            if (validCommit) {
                ChangePasswordCommand command = new ChangePasswordCommand();
                command.setOldPassword(oldPassword);
                command.setNewPassword(newPassword);
                command.setRepeatPassword(repeatPassword);
                // The user id is attached only when the stored user has a non-empty id; otherwise
                // the command is sent without it.
                String id = UserPrefs.getUser(this).getId();
                if (!TextUtils.isEmpty(id)) {
                    command.setUserId(id);
                }
                JsonUtils.toJson(command);
                PostEngine.requestObject(UserApiPaths.changePassword, command, new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO resultO) {
                        // After a successful change the local session ends: logout, clear app
                        // data, then open LoginActivity. This activity is not finished here.
                        ToastUtils.show(getApplicationContext(), "修改密码成功,请重新登录!");
                        UserPrefs.logout(PasswordModifyActivity.this);
                        AppDataCleaner.clear(PasswordModifyActivity.this);
                        startActivity(new Intent(PasswordModifyActivity.this, LoginActivity.class));
                    }

                    @Override
                    public void onFailed(JSONResultO resultO) {
                        // Only "password_wrong" gets its own message; any other code falls through
                        // to the generic failure toast.
                        switch (resultO.getCode()) {
                            case "password_wrong":
                                ToastUtils.show(PasswordModifyActivity.this, "修改密码失败!旧密码错误");
                                break;
                            default:
                                ToastUtils.show(PasswordModifyActivity.this, "修改密码失败!");
                                break;
                        }
                    }
                });
            }
        }
    }
}
