/*
 * Observable editable flag for one photo slot. The constructor sets it once, and bound views
 * follow any later change.
 */
package com.calvera.examapply.vm;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableBoolean;

/**
 * 报名表单中的一个证件照片位
 */
public class ItemExamApplyCommandImgVM extends BaseObservable {

    /**
     * 是否可更换照片
     */
    public ObservableBoolean isEditable = new ObservableBoolean();

    public ItemExamApplyCommandImgVM(boolean editable) {
        isEditable.set(editable);
    }
}
