package com.calvera.examapply.vm;

import androidx.databinding.BaseObservable;

/**
 * 报名登记表中的一个照片位
 */
public class ItemExamApplyRegistrationImgVM extends BaseObservable {
}
