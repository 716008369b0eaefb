/*
 * Lets the user pick a credit type and a year as filters for application records and returns them
 * to the caller. updateScoreType and updateYear are the only writers of scoreType and calendar,
 * and they also refresh the matching row labels. The reset button clears both filters through
 * them. Confirm returns the chosen values as extras with RESULT_OK, but only when at least one is
 * set.
 */
package com.calvera.credit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.view.ItemView;
import com.calvera.baseresource.view.dialog.date.DatePickerDialog;
import com.calvera.credit.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 申请记录筛选器
 */
public class CreditFilterActivity extends BaseActivity {
    private TextView confirmButton;
    /**
     * 申请记录类型
     */
    private ItemView typeItem;
    /**
     * Null means no type filter; otherwise it is one of the four codes accepted by
     * updateScoreType.
     */
    private String scoreType;
    /**
     * 申请年份
     */
    private ItemView dateItem;
    /**
     * Holds the chosen year; null means no year filter.
     */
    private Calendar calendar;
    private DatePickerDialog dateDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.credit_activity_filter);
        showTitleBack();
        setTitle("筛选");
        setTitleRight("重置");
        typeItem = findViewById(R.id.credit_item_filter_type);
        dateItem = findViewById(R.id.credit_item_filter_date);
        confirmButton = findViewById(R.id.credit_btn_filter_confirm);
        // init event listener
        confirmButton.setOnClickListener(this);
        typeItem.setOnClickListener(this);
        dateItem.setOnClickListener(this);
        // update UI
        updateScoreType(scoreType);
        // On a fresh start calendar is still null, so getTime throws, the catch leaves date null,
        // and the year row starts empty.
        Date date = null;
        try {
            date = calendar.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateYear(date);
    }

    private void updateYear(Date date) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        // A null date clears the filter by dropping the calendar; the next real date allocates a
        // new one at the top of this method.
        if (date == null) {
            calendar = null;
        } else {
            calendar.setTime(date);
        }
        int year = -1;
        if (calendar != null) {
            year = calendar.get(Calendar.YEAR);
        }
        // The label shows the year followed by 年, or stays empty when there is no year.
        if (year > 0) {
            dateItem.setSecTitle(year + "年");
        } else {
            dateItem.setSecTitle("");
        }
    }

    private void updateScoreType(String scoreType) {
        this.scoreType = scoreType;
        // Both second-category codes map to the same label. Any other value, null included, is
        // stored as null and shown as 未知.
        if (TextUtils.equals(this.scoreType, "one")) {
            typeItem.setSecTitle("一类学分");
        } else if (TextUtils.equals(this.scoreType, "two") || TextUtils.equals(this.scoreType, "twoCounty") || TextUtils.equals(this.scoreType, "twoSelfManage")) {
            typeItem.setSecTitle("二类学分");
        } else {
            this.scoreType = null;
            typeItem.setSecTitle("未知");
        }
    }

    @Override
    protected void onTitleRightClicked() {
        // clear data
        updateYear(null);
        updateScoreType(null);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.credit_btn_filter_confirm) {
            // With neither filter set, pressing confirm does nothing and the screen stays open.
            if (!TextUtils.isEmpty(scoreType) || calendar != null) {
                Intent resultIntent = new Intent();
                if (!TextUtils.isEmpty(scoreType)) {
                    resultIntent.putExtra("score_type", scoreType);
                }
                if (calendar != null) {
                    // The year goes out as an int extra; only the year of the picked date is kept.
                    resultIntent.putExtra("score_gain_year", calendar.get(Calendar.YEAR));
                }
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        } else if (id == R.id.credit_item_filter_type) {
        } else if (id == R.id.credit_item_filter_date) {

            if (dateDialog == null) {
                dateDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSelectListener() {
                    @Override
                    public void onDateSet(Date date) {
                        updateYear(date);
                    }
                });
                // Day selection is hidden because only the year is used.
                dateDialog.setShowDay(false);
            }
            dateDialog.show();
        }
    }
}
