/*
 * Defines what RegisterPresenter needs from the registration screen: reading the mobile, code,
 * password, repeat and agreement inputs, showing text or string-resource messages and countdown
 * labels, toggling the action and loading state, focusing fields, finishing or resetting the page.
 */
package com.calvera.user.register;

import android.support.annotation.StringRes;

import com.calvera.baseresource.base.helper.HelperView;

/**
 * 注册页面UI
 */
public interface RegisterView extends HelperView {

    void showMessageRes(@StringRes int id);

    void showCountdown(@StringRes int id,int format);

    void showMessage(String msg);

    void setActionEnabled(boolean enable);

    void dismissLoading();

    void setLoading(boolean loading);

    String getMobile();

    String getSmsCode();

    String getPassword();

    String getPasswordRepeat();

    boolean isAgreementChecked();

    void focusMobile();

    void focusSmsCode();

    void focusPassword();

    void finishPage();

    void resetForm();
}
