/*
 * Dialog holding a DatePicker with cancel and confirm buttons; confirm dismisses it and passes
 * getDate() to the listener given at construction. setDate positions the picker and shows the
 * dialog. setShowDay hides the platform's day column and makes getDate report the first of the
 * month.
 */
package com.calvera.baseresource.view.dialog.date;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

import com.calvera.baseresource.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择对话框：年月日(可隐藏日)、取消/确定
 */
public class DatePickerDialog extends Dialog {

    public interface OnDateSelectListener {
        void onDateSet(Date date);
    }

    private final DatePicker datePicker;
    private final OnDateSelectListener listener;
    private boolean showDay = true;

    public DatePickerDialog(Context context, OnDateSelectListener listener) {
        super(context, R.style.BaseDialog);
        this.listener = listener;
        setContentView(R.layout.base_dialog_date);
        datePicker = findViewById(R.id.base_dialog_date_picker);
        findViewById(R.id.base_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.base_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // A null listener is allowed; confirm then only dismisses.
                if (DatePickerDialog.this.listener != null) {
                    DatePickerDialog.this.listener.onDateSet(getDate());
                }
            }
        });
    }

    /**
     * 是否显示"日"；不显示时选出的日期为该月1日
     */
    public void setShowDay(boolean showDay) {
        this.showDay = showDay;
        // Looks up the framework's own id for the picker's day column. 0 means no such id; if the
        // picker has no view with that id, the column stays visible while getDate still uses day
        // 1.
        int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
        View dayView = dayId == 0 ? null : datePicker.findViewById(dayId);
        if (dayView != null) {
            dayView.setVisibility(showDay ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 以给定日期(null时为今天)打开选择框
     */
    public void setDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        // Calendar months and DatePicker months are both zero-based, so the value passes through
        // unchanged.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        show();
    }

    /**
     * 当前选中的日期(0点)
     */
    public Date getDate() {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the hour, minute, second and millisecond fields, so the result is
        // midnight in the default time zone; e.g. month index 4 and day 17 with showDay false give
        // the 1st of that month at 00:00.
        calendar.clear();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), showDay ? datePicker.getDayOfMonth() : 1);
        return calendar.getTime();
    }

    public DatePicker getDatePicker() {
        return datePicker;
    }
}
