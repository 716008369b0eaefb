/*
 * Registration form that serves as the view for RegisterPresenter. The send-code and register
 * buttons hand off to the presenter. The RegisterView getters expose the four fields and the
 * agreement flag, and the setters update the code button text, the countdown, the loading dialog,
 * focus and page exit. Locally it only manages button state: register is enabled while the SMS
 * code field is non-empty and the protocol box is checked, and each field's clear button shows
 * while that field has text. Spaces are stripped from every field as they are typed, and both
 * password fields can toggle between masked and plain text.
 */
package com.calvera.user.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calvera.baselibrary.utils.ToastUtils;
import com.calvera.baseresource.base.helper.BaseHelperActivity;
import com.calvera.user.R;
import com.calvera.user.register.RegisterPresenter;
import com.calvera.user.register.RegisterView;
import com.calvera.user.sms.DisableSelectionCallback;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseHelperActivity<RegisterPresenter> implements View.OnClickListener, RegisterView {

    /**
     * Tracks the protocol checkbox; isAgreementChecked and the register-button rule read this
     * field rather than the box.
     */
    boolean protocolAgreed = true;

    private EditText mobileInput;
    EditText validCodeInput;
    private EditText passwordInput;
    private EditText repeatPasswordInput;

    private TextView validCodeButton;
    TextView registerButton;

    private ImageView mobileClearButton;
    private ImageView validClearButton;
    private ImageView passwordClearButton;
    private ImageView repeatClearButton;

    private ImageView passwordEyeButton;
    private ImageView repeatEyeButton;

    private View passwordDivider;
    private View repeatDivider;

    private ScrollView scrollView;
    private ImageView backgroundImage;

    /**
     * Flipped by the eye buttons; true means the field shows plain text.
     */
    private boolean passwordVisible;
    private boolean repeatPasswordVisible;

    private CheckBox protocolCheckBox;
    private TextView protocolLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);
        setTitle("欢迎注册");
        showTitleBack();

        mobileInput = findViewById(R.id.edt_register_mobile);
        validCodeInput = findViewById(R.id.edt_register_valid);
        passwordInput = findViewById(R.id.edt_register_pw);
        repeatPasswordInput = findViewById(R.id.edt_register_pw_repeat);

        validCodeButton = findViewById(R.id.btn_register_valid);
        registerButton = findViewById(R.id.btn_register);

        mobileClearButton = findViewById(R.id.img_register_mobile_clear);
        validClearButton = findViewById(R.id.img_register_valid_clear);
        passwordClearButton = findViewById(R.id.img_register_pw_clear);
        repeatClearButton = findViewById(R.id.img_register_pw_repeat_clear);

        passwordEyeButton = findViewById(R.id.img_register_pw_eye);
        repeatEyeButton = findViewById(R.id.img_register_pw_repeat_eye);

        passwordDivider = findViewById(R.id.div_register_pw);
        repeatDivider = findViewById(R.id.div_register_pw_repeat);

        scrollView = findViewById(R.id.scroll_register);
        backgroundImage = findViewById(R.id.img_register_bg);

        protocolCheckBox = findViewById(R.id.check_register_protocol);
        protocolLink = findViewById(R.id.tv_register_protocol);

        // 默认同意协议
        protocolCheckBox.setChecked(true);

        protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                protocolAgreed = isChecked;
                // Enabling needs both the agreement and a non-empty SMS code; InputWatcher applies
                // the same rule when the code changes.
                registerButton.setEnabled(isChecked && validCodeInput.getText().toString().length() > 0);
            }
        });

        protocolLink.setOnClickListener(this);

        // Starts disabled because the SMS code field is still empty at this point.
        registerButton.setEnabled(false);

        validCodeButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);

        mobileClearButton.setOnClickListener(this);
        validClearButton.setOnClickListener(this);
        passwordClearButton.setOnClickListener(this);
        repeatClearButton.setOnClickListener(this);

        passwordEyeButton.setOnClickListener(this);
        repeatEyeButton.setOnClickListener(this);

        mobileInput.addTextChangedListener(new InputWatcher(mobileInput));
        validCodeInput.addTextChangedListener(new InputWatcher(validCodeInput));
        passwordInput.addTextChangedListener(new InputWatcher(passwordInput));
        repeatPasswordInput.addTextChangedListener(new InputWatcher(repeatPasswordInput));

        passwordInput.setCustomSelectionActionModeCallback(new DisableSelectionCallback());
        repeatPasswordInput.setCustomSelectionActionModeCallback(new DisableSelectionCallback());
    }

    @Override
    protected final void createHelper() {
        // Creates the presenter held in helper and passes this activity as its view; onClick uses
        // helper for send-code and submit.
        helper = new RegisterPresenter(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_register_valid) {
            helper.checkMobileAndSendCode();

        } else if (id == R.id.btn_register) {
            helper.submitRegister();

        } else if (id == R.id.img_register_mobile_clear) {
            mobileInput.setText("");

        } else if (id == R.id.img_register_valid_clear) {
            validCodeInput.setText("");
            registerButton.setEnabled(false);

        } else if (id == R.id.img_register_pw_clear) {
            passwordInput.setText("");

        } else if (id == R.id.img_register_pw_repeat_clear) {
            repeatPasswordInput.setText("");

        } else if (id == R.id.img_register_pw_eye) {
            passwordVisible = !passwordVisible;
            passwordEyeButton.setSelected(passwordVisible);

            if (passwordVisible) {
                // HideReturnsTransformationMethod shows the text as typed and only hides line
                // breaks; PasswordTransformationMethod masks it again.
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }

        } else if (id == R.id.img_register_pw_repeat_eye) {
            repeatPasswordVisible = !repeatPasswordVisible;
            repeatEyeButton.setSelected(repeatPasswordVisible);

            if (repeatPasswordVisible) {
                repeatPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                repeatPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        } else if (id == R.id.tv_register_protocol) {
            startActivity(new Intent(this, RegisterProtocolHtmlActivity.class));
        }
    }

    @Override
    public final void showMessageRes(@StringRes int resId) {
        // Messages given by resource id go onto the code button's text, not a toast.
        validCodeButton.setText(resId);
    }

    @Override
    public final void showCountdown(@StringRes int resId, int second) {
        // resId is a format string and second fills its placeholder; for example, a format of "%d
        // s" with 60 gives "60 s".
        validCodeButton.setText(getResources().getString(resId, second));
    }

    @Override
    public final void setActionEnabled(boolean enabled) {
        validCodeButton.setEnabled(enabled);
    }

    @Override
    public final void dismissLoading() {
        // Only re-enables the register button; the progress dialog is closed through
        // setLoading(false).
        registerButton.setEnabled(true);
    }

    @Override
    public final void showMessage(String msg) {
        ToastUtils.show(this, msg);
    }

    @Override
    public final String getMobile() {
        return mobileInput.getText().toString();
    }

    @Override
    public final String getSmsCode() {
        return validCodeInput.getText().toString();
    }

    @Override
    public final String getPassword() {
        return passwordInput.getText().toString();
    }

    @Override
    public final String getPasswordRepeat() {
        return repeatPasswordInput.getText().toString();
    }

    @Override
    public final boolean isAgreementChecked() {
        // Returns the value kept by the checkbox listener, not the checkbox state read directly.
        return protocolAgreed;
    }

    @Override
    public final void setLoading(boolean isLoading) {
        if (isLoading) {
            showProgressDialog();
        } else {
            dismissProgressDialog();
        }
    }

    @Override
    public final void focusMobile() {
        mobileInput.requestFocus();
    }

    @Override
    public final void focusSmsCode() {
        validCodeInput.requestFocus();
    }

    @Override
    public final void focusPassword() {
        passwordInput.requestFocus();
    }

    @Override
    public final void finishPage() {
        toLogin();
    }

    @Override
    public final void resetForm() {
        // Closes the activity rather than clearing the fields.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back simply closes the activity.
        finish();
    }

    /**
     * 表单输入的绑定
     */
    final class InputWatcher implements TextWatcher {
        /**
         * The watched field; its id picks which clear button and divider to update.
         */
        EditText editText;

        public InputWatcher(EditText editText) {
            super();
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Strips spaces and updates the clear button. Typing "13 8" gives noSpace "138". The
            // lengths differ, so the field is rewritten to "138" with the cursor at the end. That
            // setText runs this watcher again with "138", where the lengths match and the clear
            // button is shown. The result is VISIBLE whenever the space-free text is non-empty,
            // and GONE when the text is empty or only spaces.
            int visibility = View.GONE;
            if (s.toString().length() > 0) {
                String noSpace = s.toString().replaceAll(" ", "");
                if (noSpace.length() == s.toString().length()) {
                    visibility = View.VISIBLE;
                } else {
                    editText.setText(noSpace);
                    editText.setSelection(noSpace.length());
                }

                if (noSpace.length() > 0) {
                    visibility = View.VISIBLE;
                }
            }

            int resId = editText.getId();
            if (resId == R.id.edt_register_mobile) {
                mobileClearButton.setVisibility(visibility);

            } else if (resId == R.id.edt_register_valid) {
                validClearButton.setVisibility(visibility);
                // Same rule as the checkbox listener: a code must be present and the agreement
                // checked.
                registerButton.setEnabled(s.toString().length() > 0 && protocolAgreed);

            } else if (resId == R.id.edt_register_pw) {
                passwordClearButton.setVisibility(visibility);
                // Password fields show or hide their divider together with the clear button.
                passwordDivider.setVisibility(visibility);

            } else if (resId == R.id.edt_register_pw_repeat) {
                repeatClearButton.setVisibility(visibility);
                repeatDivider.setVisibility(visibility);
            }
        }
    }
}
