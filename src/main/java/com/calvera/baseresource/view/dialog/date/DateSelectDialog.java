/*
 * Date-picker dialog offering two listener styles. Each constructor wraps its listener in the base
 * OnDateSelectListener and forwards the confirmed date, skipping a null listener. show(Date) sets
 * the initial date, today when null, before showing.
 */
package com.calvera.baseresource.view.dialog.date;

import android.content.Context;

import java.util.Date;

/**
 * 日期(年月日)选择对话框
 */
public class DateSelectDialog extends DatePickerDialog {

    public interface OnDateSelectListener {
        void onDateSelect(Date date);
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Date date);
    }

    public DateSelectDialog(Context context, final OnDateSelectListener listener) {
        super(context, new DatePickerDialog.OnDateSelectListener() {
            @Override
            public void onDateSet(Date date) {
                if (listener != null) {
                    listener.onDateSelect(date);
                }
            }
        });
    }

    public DateSelectDialog(Context context, final OnDateSelectedListener listener) {
        super(context, new DatePickerDialog.OnDateSelectListener() {
            @Override
            public void onDateSet(Date date) {
                if (listener != null) {
                    listener.onDateSelected(date);
                }
            }
        });
    }

    /**
     * Shows the dialog with whatever date the picker currently holds, unlike show(Date).
     */
    public void showDialog() {
        show();
    }

    /**
     * 以给定日期(null为今天)为初始值显示
     */
    public void show(Date date) {
        setDate(date);
        show();
    }
}
