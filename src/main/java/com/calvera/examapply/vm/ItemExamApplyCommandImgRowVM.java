package com.calvera.examapply.vm;

import androidx.databinding.BaseObservable;

/**
 * 报名表单中的一行证件照片位
 */
public class ItemExamApplyCommandImgRowVM extends BaseObservable {
}
