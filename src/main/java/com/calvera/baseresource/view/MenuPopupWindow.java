/*
 * Passes every argument straight to FilterPopupWindow and adds no behavior, so both classes show
 * and select items in the same way.
 */
package com.calvera.baseresource.view;

import android.app.Activity;

/**
 * 标题栏右侧弹出的筛选菜单，行为同FilterPopupWindow
 */
public class MenuPopupWindow extends FilterPopupWindow {

    public MenuPopupWindow(Activity activity, Integer[] icons, String[] checkedNames, String[] uncheckedNames,
                           boolean singleChoice, OnFilterSelectedListener listener) {
        super(activity, icons, checkedNames, uncheckedNames, singleChoice, listener);
    }
}
