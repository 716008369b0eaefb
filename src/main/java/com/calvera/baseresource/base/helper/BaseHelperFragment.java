/*
 * Keeps the same one-to-one helper lifecycle as the activity version, but scoped to attachment:
 * the helper is built in onAttach and destroyed in onDetach.
 */
package com.calvera.baseresource.base.helper;

import android.content.Context;

import com.calvera.baseresource.base.fragment.BaseLogicFragment;

/**
 * Fragment和Helper是一对一关系，Fragment管控这个Helper的生命周期：
 * 在onAttach中创建Helper，在onDetach中销毁并释放Helper。
 */

public abstract class BaseHelperFragment<Helper extends LifecycleHelper> extends BaseLogicFragment {

    /**
     * 负责当前Fragment的具体业务方法
     */
    protected Helper helper;


    /**
     * create the helper
     */
    protected abstract void createHelper();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (helper == null) {
            createHelper();
        }
    }

    @Override
    public void onDetach() {
        // The helper is destroyed before the base detach runs and cleared afterwards, so a later
        // onAttach builds a fresh one.
        if (helper != null) {
            helper.destroy();
            super.onDetach();
            helper = null;
        } else {
            super.onDetach();
        }
    }

}
