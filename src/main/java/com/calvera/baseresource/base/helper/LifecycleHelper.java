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
     * 释放视图引用
     */
    public void destroy() {
        view = null;
    }
}
