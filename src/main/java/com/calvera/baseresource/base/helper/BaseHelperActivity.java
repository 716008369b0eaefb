/*
 * Ties one helper object to the activity's lifetime: onCreate asks the subclass to build it once,
 * and onDestroy tears it down and drops the reference.
 */
package com.calvera.baseresource.base.helper;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.calvera.baseresource.base.BaseActivity;

/**
 * Activity和Helper是一对一关系，Activity管控这个Helper的生命周期：
 * 在onCreate中创建Helper，在onDestroy中销毁并释放Helper。
 */

public abstract class BaseHelperActivity<Helper extends LifecycleHelper> extends BaseActivity {

    /**
     * 负责当前activity的具体业务方法
     */
    protected Helper helper;


    /**
     * create the helper
     */
    protected abstract void createHelper();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (helper == null) {
            // Runs only while helper is null, so the subclass's createHelper must assign the field
            // for onDestroy to release it.
            createHelper();
        }
    }

    @Override
    protected void onDestroy() {
        if (helper != null) {
            helper.destroy();
            super.onDestroy();
            helper = null;
        } else {
            super.onDestroy();
        }
    }
}
