/*
 * Each time the screen starts, it opens the login screen through toLogin and finishes itself if
 * checkLogin fails.
 */
package com.calvera.baseresource.base;

public class BaseUserLoginActivity extends BaseActivity {
    @Override
    protected void onStart() {
        super.onStart();
        if (!checkLogin()) {
            toLogin();
            finish();
        }
    }
}
