/*
 * Helper base that holds its Activity or Fragment view until destroy, which runs onDestroy, then
 * release, then drops the view reference.
 */
package com.calvera.baseresource.base.helper;

/**
 * 生命周期由所属Activity/Fragment管控的业务Helper：创建时持有视图，destroy后释放。
 */
public abstract class LifecycleHelper<V extends HelperView> {

    /**
     * 所属视图，destroy后为null
     */
    protected V view;

    public LifecycleHelper(V view) {
        this.view = view;
    }

    /**
     * 释放视图引用，之前先释放Helper自己持有的资源
     */
    public void destroy() {
        onDestroy();
        release();
        // Cleared last so onDestroy and release can still use view.
        view = null;
    }

    /**
     * 所属Activity/Fragment销毁时调用(视图释放之前)
     */
    public void onDestroy() {
    }

    /**
     * 释放Helper持有的资源（定位、监听等），destroy时调用
     */
    public void release() {
    }
}
