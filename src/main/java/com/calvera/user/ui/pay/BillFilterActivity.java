/*
 * Lets the user pick a trade type (all, in or out) and a start and end date, then returns them to
 * the caller as an OK result. onCreate reads the incoming extras and fills in defaults for missing
 * dates. It keeps both dates as yyyy-MM-dd strings in startDate and endDate. The date pickers
 * overwrite those strings. The confirm button checks them with validateRange, parses them back
 * into Date extras and finishes. refreshSelection repaints the three type buttons from tradeType
 * after each change.
 */
package com.calvera.user.ui.pay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.view.dialog.date.DateSelectDialog;
import com.calvera.user.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 交易账单筛选
 *
 */
public class BillFilterActivity extends BaseActivity implements View.OnClickListener {

    private TextView allButton, incomeButton, outButton;
    private RelativeLayout startDateLayout, endDateLayout;
    TextView startDateView;
    TextView endDateView;
    /**
     * These strings, not the text views, are what confirm parses; each picker updates both the
     * string and its view.
     */
    String startDate, endDate;
    /**
     * Today's date is computed once in onCreate and shown in both date views after a reset.
     */
    private String today;
    private TextView ensureButton;

    /**
     * colorSelected marks the chosen type button, and colorNormal is used for the other two.
     */
    private int colorSelected, colorNormal;

    private String tradeType = "";  //状态，为空表示全部，入账in 提现out
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Formatting and parsing at day precision drops the time of day, so an incoming end date at
     * 18:45 comes back as midnight of the same day on confirm.
     */
    private SimpleDateFormat dateFormatAlt = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        colorSelected = ContextCompat.getColor(this, R.color.text_global_light);
        colorNormal = ContextCompat.getColor(this, R.color.colorPrimary);
        setContentView(R.layout.user_pay_activity_bill_filter);
        setTitle("筛选");
        setTitleRight("重置");
        showTitleBack();

        Date today = new Date(System.currentTimeMillis());
        this.today = dateFormat.format(today);

        Date beginDate, endDate;
        try {
            beginDate = (Date) getIntent().getSerializableExtra("begin_date");
        } catch (Exception e) {
            e.printStackTrace();
            beginDate = null;
        }
        try {
            endDate = (Date) getIntent().getSerializableExtra("end_date");
        } catch (Exception e) {
            e.printStackTrace();
            endDate = null;
        }
        // A missing extra leaves null, which refreshSelection treats like "" and shows as All.
        tradeType = getIntent().getStringExtra("trade_type");

        if (beginDate == null) {
            // 1000*60*60*24 is 86,400,000 ms per day; multiplying by 30*12*10 gives 3600 days, so
            // the default start is 3600 days before now.
            beginDate = new Date(System.currentTimeMillis() - 1000L * 60 * 60 * 24 * 30 * 12 * 10);
        }
        if (endDate == null) {
            endDate = new Date();
        }

        this.startDate = dateFormat.format(beginDate);
        this.endDate = dateFormat.format(endDate);

        allButton = findViewById(R.id.tv_filter_all);
        incomeButton = findViewById(R.id.tv_filter_income);
        outButton = findViewById(R.id.tv_filter_out);
        startDateLayout = findViewById(R.id.rl_filter_start_date);
        endDateLayout = findViewById(R.id.rl_filter_end_date);
        startDateView = findViewById(R.id.tv_filter_start_date);
        endDateView = findViewById(R.id.tv_filter_end_date);
        startDateView.setText(this.startDate);
        endDateView.setText(this.endDate);
        ensureButton = findViewById(R.id.tv_filter_ensure);
        ensureButton.setEnabled(true);

        allButton.setOnClickListener(this);
        incomeButton.setOnClickListener(this);
        outButton.setOnClickListener(this);
        startDateLayout.setOnClickListener(this);
        endDateLayout.setOnClickListener(this);
        ensureButton.setOnClickListener(this);

        refreshSelection();
    }

    /**
     * Clears all three buttons first and then selects one; any value other than "in" or "out",
     * including null or "", selects All.
     */
    private void refreshSelection() {
        allButton.setSelected(false);
        incomeButton.setSelected(false);
        outButton.setSelected(false);
        allButton.setTextColor(colorNormal);
        incomeButton.setTextColor(colorNormal);
        outButton.setTextColor(colorNormal);
        if (TextUtils.equals(tradeType, "in")) {
            incomeButton.setTextColor(colorSelected);
            incomeButton.setSelected(true);
        } else if (TextUtils.equals(tradeType, "out")) {
            outButton.setTextColor(colorSelected);
            outButton.setSelected(true);
        } else {
            allButton.setTextColor(colorSelected);
            allButton.setSelected(true);
        }
    }

    @Override
    protected boolean isBaseViewActivity() {
        return true;
    }

    @Override
    public boolean setSwipeEnable() {
        return false;
    }

    @Override
    protected void onTitleRightClicked() {
        super.onTitleRightClicked();
        tradeType = "";
        refreshSelection();
        startDate = "";
        endDate = "";
        startDateView.setText(today);
        endDateView.setText(today);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_filter_all) {
            tradeType = "";
            refreshSelection();

        } else if (id == R.id.tv_filter_income) {
            tradeType = "in";
            refreshSelection();

        } else if (id == R.id.tv_filter_out) {
            tradeType = "out";
            refreshSelection();

        } else if (id == R.id.rl_filter_start_date) {
            Date date = null;
            // Preselects the picker at the current start date; when the string does not parse, for
            // example after a reset, date stays null and is passed to show as is.
            try {
                date = dateFormat.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The picker is built on first use and reused afterwards; its listener writes both the
            // string and the view.
            if (startPicker == null) {
                startPicker = new DateSelectDialog(BillFilterActivity.this, new DateSelectDialog.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(Date date) {
                        // Formats with the same yyyy-MM-dd pattern, so the string parses back
                        // cleanly on confirm.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        String sDate = dateFormat.format(date);
                        startDate = sDate;
                        startDateView.setText(sDate);
                    }
                });
            }
            startPicker.show(date);

        } else if (id == R.id.rl_filter_end_date) {
            Date date = null;
            try {
                date = dateFormat.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (endPicker == null) {
                endPicker = new DateSelectDialog(BillFilterActivity.this, new DateSelectDialog.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(Date date) {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        String sDate = dateFormat.format(date);
                        endDate = sDate;
                        endDateView.setText(sDate);
                    }
                });
            }
            endPicker.show(date);

        } else if (id == R.id.tv_filter_ensure) {
            // Stays on the screen when validateRange fails.
            if (!validateRange()) return;
            Intent data = new Intent();
            // Both dates are parsed in one try block; if either fails, neither date extra is
            // added, and the caller reads null for both.
            try {
                Date beginDate = dateFormatAlt.parse(startDate);
                Date endDate = dateFormatAlt.parse(this.endDate);
                data.putExtra("begin_date", beginDate);
                data.putExtra("end_date", endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The trade type is added even when the dates could not be parsed.
            data.putExtra("trade_type", tradeType);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * A null string shows a toast, and a start later than the end shows an alert; either case
     * blocks confirm. Equal days pass because both parse to the same midnight and the check is
     * strict. A ParseException is only logged, and the method returns true.
     */
    private boolean validateRange() {
        if (startDate == null || endDate == null) {
            toast("请先选择时间");
            return false;
        }
        try {
            Date start = parseDate(startDate);
            Date end = parseDate(endDate);
            if (start.getTime() > end.getTime()) {
                new AlertDialog.Builder(this).setTitle("起始时间不能大于截止时间").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return true;
    }

    private Date parseDate(String dateStr) throws ParseException {
        // Uses the same yyyy-MM-dd pattern as the displayed strings.
        return dateFormat.parse(dateStr);
    }

    /**
     * Both pickers are created on the first tap of their row and then kept, along with their
     * listeners.
     */
    private DateSelectDialog startPicker, endPicker;   //日期选择器
}
