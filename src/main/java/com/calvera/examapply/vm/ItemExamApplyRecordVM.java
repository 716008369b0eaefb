/*
 * Models one exam registration record as observable text fields for name, time, status, place and
 * remark. setStatus stores the status string and notifies four binding ids so bound views re-read
 * the computed status getters. Each getter compares the status text to one fixed phrase.
 */
package com.calvera.examapply.vm;

import android.text.TextUtils;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableField;

/**
 * 考试报名记录
 */
public class ItemExamApplyRecordVM extends BaseObservable {

    public ObservableField<String> examName = new ObservableField<>();

    public ObservableField<String> examTime = new ObservableField<>();

    /**
     * 状态
     */
    public ObservableField<String> status = new ObservableField<>();

    public ObservableField<String> examPlace = new ObservableField<>();

    public ObservableField<String> remark = new ObservableField<>();

    /**
     * Writing the status through this method rather than through status.set directly is what
     * refreshes the computed getters, because a direct set notifies only bindings on the field
     * itself.
     */
    public void setStatus(String status) {
        this.status.set(status);
        notifyPropertyChanged(101);
        notifyPropertyChanged(96);
        notifyPropertyChanged(129);
        notifyPropertyChanged(119);
    }

    /**
     * 是否报名成功
     */
    @Bindable
    public boolean isRegisterSuccess() {
        // TextUtils.equals treats one null as unequal to text, so a null status makes all four
        // getters false. Matching is exact, so a status with extra spaces matches none of them.
        return TextUtils.equals(status.get(),"报名成功");
    }

    /**
     * 是否报名失败
     */
    @Bindable
    public boolean isRegisterFailed() {
        return TextUtils.equals(status.get(),"报名失败");
    }

    /**
     * 是否报名待审核
     */
    @Bindable
    public boolean isPendingReview() {
        return TextUtils.equals(status.get(),"等待审核");
    }

    /**
     * 是否已取消
     */
    @Bindable
    public boolean isCancelled() {
        return TextUtils.equals(status.get(),"取消报名");
    }

    public interface Marker {

    }
}
