/*
 * Date-picker dialog that takes an OnDateSetListener and forwards each confirmed date to it
 * through the base OnDateSelectListener, doing nothing when the listener is null.
 */
package com.calvera.baseresource.view.dialog.date;

import android.content.Context;

import java.util.Date;

/**
 * 日期(年月日)选择弹窗
 */
public class DatePickerPopup extends DatePickerDialog {

    public interface OnDateSetListener {
        void onDateSet(Date date);
    }

    public DatePickerPopup(Context context, final OnDateSetListener listener) {
        super(context, new OnDateSelectListener() {
            @Override
            public void onDateSet(Date date) {
                if (listener != null) {
                    listener.onDateSet(date);
                }
            }
        });
    }
}
