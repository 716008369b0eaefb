/*
 * Supplies the login screen's inputs and rules for CommonLoginActivity. It binds the mobile and
 * password fields, clear icons, eye icon and links to the base click handler, and checks the
 * account and password before the request is sent. An unbound account is redirected to
 * BindingActivity. passwordVisible is the only state it adds beyond its view references.
 */
package com.calvera.user.ui.common;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.utils.PasswordChecker;
import com.calvera.baselibrary.utils.PhoneUtil;
import com.calvera.user.R;
import com.calvera.user.sms.DisableSelectionCallback;

public class LoginActivity extends CommonLoginActivity implements View.OnClickListener {

    private EditText mobileEditText;
    private EditText passwordEditText;
    private TextView loginButton;
    private ImageView mobileClearView;
    private ImageView passwordClearView;
    private ImageView passwordEyeView;
    private View passwordDivider;
    private TextView forgetPasswordView;
    private TextView registerView;

    /**
     * Whether the password is shown as plain text; it starts false and flips on each eye-icon
     * click.
     */
    private boolean passwordVisible;

    /**
     * Runs after setContentView, as called from the base onCreate. All clickable views share the
     * base onClick. Each field gets its own watcher so the right clear icon is updated, and the
     * password field gets a custom selection action mode callback.
     */
    @Override
    protected final void bindViews() {
        mobileEditText = findViewById(R.id.edt_login_mobile);
        passwordEditText = findViewById(R.id.edt_login_pw);
        loginButton = findViewById(R.id.btn_login);
        mobileClearView = findViewById(R.id.img_login_mobile_clear);
        passwordClearView = findViewById(R.id.img_login_pw_clear);
        passwordEyeView = findViewById(R.id.img_login_pw_eye);

        passwordDivider = findViewById(R.id.div_login_pw);
        forgetPasswordView = findViewById(R.id.tv_login_forget);
        registerView = findViewById(R.id.tv_login_to_register);

        loginButton.setOnClickListener(this);
        mobileClearView.setOnClickListener(this);
        passwordClearView.setOnClickListener(this);
        passwordEyeView.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        registerView.setOnClickListener(this);

        mobileEditText.addTextChangedListener(new EditTextWatcher(mobileEditText));
        passwordEditText.addTextChangedListener(new EditTextWatcher(passwordEditText));

        passwordEditText.setCustomSelectionActionModeCallback(new DisableSelectionCallback());
    }

    /**
     * Handles only "login_mobile_not_bind", and only when the bind_mobile_type_no string is
     * non-empty. An identity-card input opens BindingActivity with an "identity_card" extra if
     * that type is listed. Otherwise an input of six or more characters opens it with
     * "member_number" if that type is listed. True ends the login chain quietly; every other case
     * returns false, so the base class raises the server message.
     */
    @Override
    protected final boolean handleLoginError(JSONResultO loginResult) {
        String code = loginResult.getCode();

        if (code.equals("login_mobile_not_bind")) {
            String bindTypeStr = getResources().getString(R.string.bind_mobile_type_no);
            if (!TextUtils.isEmpty(bindTypeStr)) {
                Intent intent = new Intent(this, BindingActivity.class);
                String input = getMobile2();
                if (PhoneUtil.isIdentityCard(input) && bindTypeStr.contains("identity_card")) {
                    intent.putExtra("identity_card", getMobile2());
                    startActivity(intent);
                    return true;
                } else if (input.length() >= 6 && bindTypeStr.contains("member_number")) {
                    intent.putExtra("member_number", getMobile2());
                    startActivity(intent);
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Accepts a phone number, an identity card or any account of at least six characters, each
     * only when PasswordChecker returns an empty message; otherwise the password message is
     * toasted and the password field focused. A five-character account matching neither check gets
     * the account prompt and focuses the mobile field.
     */
    @Override
    protected final boolean validateInput() {

        boolean isValid = false;


        boolean isPhoneNum = PhoneUtil.isPhoneNumber(getMobile2());

        boolean isIdentity = PhoneUtil.isIdentityCard(getMobile2());


        String passwordErrorMessage = PasswordChecker.check(getPassword());

        if (isPhoneNum) {
            if (TextUtils.isEmpty(passwordErrorMessage)) {
                isValid = true;
            } else {
                toast(passwordErrorMessage);
                focusPassword();
            }
        } else if (isIdentity) {
            if (TextUtils.isEmpty(passwordErrorMessage)) {
                isValid = true;
            } else {
                toast(passwordErrorMessage);
                focusPassword();
            }

        } else if (getMobile2().length() >= 6) {
            if (TextUtils.isEmpty(passwordErrorMessage)) {
                isValid = true;
            } else {
                toast(passwordErrorMessage);
                focusPassword();
            }

        } else {
            // 账号无效
            toast(getResources().getString(R.string.prompt_login_account));
            mobileEditText.requestFocus();
        }
        return isValid;
    }

    @Override
    protected final void setMobile(String mobile) {
        mobileEditText.setText(mobile);
    }

    @Override
    protected final void setPassword(String password) {
        passwordEditText.setText(password);
    }

    /**
     * Marks the eye icon selected while the password is shown and swaps between plain and masked
     * display.
     */
    @Override
    protected final void togglePasswordVisibility() {
        passwordVisible = !passwordVisible;
        passwordEyeView.setSelected(passwordVisible);
        if (passwordVisible) {
            passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * Both getters trim the text, so leading or trailing spaces never reach validation or the
     * request.
     */
    @Override
    protected final String getMobile2() {
        return mobileEditText.getText().toString().trim();
    }

    @Override
    protected final String getPassword() {
        return passwordEditText.getText().toString().trim();
    }

    @Override
    protected final void focusPassword() {
        passwordEditText.requestFocus();
    }

    @Override
    protected final void setMobileClearVisible(boolean visible) {
        if (visible) {
            mobileClearView.setVisibility(View.VISIBLE);
        } else {
            mobileClearView.setVisibility(View.GONE);
        }
    }

    /**
     * The password divider is shown and hidden together with the password clear icon.
     */
    @Override
    protected final void setPasswordClearVisible(boolean visible) {
        if (visible) {
            passwordClearView.setVisibility(View.VISIBLE);
            passwordDivider.setVisibility(View.VISIBLE);
        } else {
            passwordClearView.setVisibility(View.GONE);
            passwordDivider.setVisibility(View.GONE);
        }
    }
}
