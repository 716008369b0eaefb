package com.calvera.baselibrary.base;

/**
 * 页面切换动画的父类：使用系统默认的切换动画
 */
public class BaseTransitionActivity extends BaseNetOptionActivity {
}
