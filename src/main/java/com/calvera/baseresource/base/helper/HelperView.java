package com.calvera.baseresource.base.helper;

/**
 * 由Activity或Fragment实现、交给其Helper调用的视图接口
 */
public interface HelperView {
}
