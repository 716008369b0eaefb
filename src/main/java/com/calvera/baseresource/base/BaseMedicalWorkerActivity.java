/*
 * On each start, closes the screen with a toast if the user is not a medical worker, but only
 * under one package name.
 */
package com.calvera.baseresource.base;

import android.text.TextUtils;

public class BaseMedicalWorkerActivity extends BaseActivity {

    @Override
    protected void onStart() {
        super.onStart();
        if (!isMedicalWorker()) {
            if (TextUtils.equals(getPackageName(), "com.calvera.yangzhou")) {
                toast("该版块未向您开放，请先认证为医务人员");
                finish();
            }
        }
    }

}
