/*
 * Edits the sign-in time windows of a conference received as JSON in the "conference_data" extra.
 * Each window is a two-element Date list, start then end. Existing windows come from the
 * conference's apply info and are shown through ManagerSignTimeAdapter. The start and end fields
 * are filled by a date picker followed by a time picker. The add button parses both into a window
 * appended to the adapter, a delete removes one by position, and submit posts the adapter's list
 * with the conference id. If the conference cannot be read, the screen closes before any view is
 * bound.
 */
package com.calvera.conference.ui;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.view.recyclerview.IRecyclerView;
import com.calvera.conference.ConferenceApiPaths;
import com.calvera.conference.R;
import com.calvera.conference.model.command.user.ModifyConferenceSignInDateCommand;
import com.calvera.conference.model.entity.Conference;
import com.calvera.conference.ui.adapter.ManagerSignTimeAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 管理会议签到时间Activity
 */
public class ManagerSignTimeActivity extends BaseActivity {

    TextView startTimeView;
    TextView endTimeView;
    private TextView addTimeView;
    private Button submitButton;
    private IRecyclerView recyclerView;
    ManagerSignTimeAdapter signTimeAdapter;
    /**
     * Windows loaded from the conference; each inner list holds start then end.
     */
    private List<List<Date>> signInDates;

    Conference conference;
    /**
     * Window being added; a new list is made on each add, so adapter entries never share one
     * instance.
     */
    List<Date> pickedDates;
    /**
     * Parses the text the pickers write, date then hour and minute. Unpadded numbers such as a
     * month of 3 or a minute of 5 still parse, because each number is followed by a separator or
     * ends the text.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_sign_time);
        String conferenceJson = getIntent().getStringExtra("conference_data");
        conference = JsonUtils.fromJson(conferenceJson, Conference.class);

        // With no conference nothing is bound, so none of the listeners below exist.
        if (conference == null) {
            toast("未获取到会议信息！");
            finish();
        } else {
            startTimeView = findViewById(R.id.tv_sign_start_time);
            endTimeView = findViewById(R.id.tv_sign_end_time);
            addTimeView = findViewById(R.id.tv_add_sign_time);
            submitButton = findViewById(R.id.btn_sign_time_submit);
            recyclerView = findViewById(R.id.rv_sign_time);

            showTitleBack();

            // Requires getApplyInfo to be non-null.
            signInDates = conference.getApplyInfo().getSignInDates();
            signTimeAdapter = new ManagerSignTimeAdapter(this);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setEnableLoadMore(false);
            recyclerView.setEnableRefresh(false);
            recyclerView.setAdapter(signTimeAdapter);
            //adapter和数据关联
            signTimeAdapter.setData(signInDates);

            // 选择日期后再选择时间，结果写入被点击的文本框
            startTimeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The buffer is shared by the two callbacks and is new on each click, so a
                    // second pick starts empty. The date callback adds the date and opens the time
                    // picker, and the time callback adds the time and writes the text into the
                    // tapped view. Cancelling either dialog leaves the view unchanged.
                    final StringBuffer buffer = new StringBuffer();
                    final Calendar calendar = Calendar.getInstance();
                    final int year = calendar.get(Calendar.YEAR);
                    final int month = calendar.get(Calendar.MONTH);
                    final int day = calendar.get(Calendar.DAY_OF_MONTH);

                    final int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    final int minute = calendar.get(Calendar.MINUTE);

                    final TimePickerDialog timePickerDialog = new TimePickerDialog(ManagerSignTimeActivity.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            // Values are appended unpadded: hour 9 and minute 5 give " 9:5".
                            buffer.append(" " + hourOfDay + ":" + minute);
                            ((TextView) v).setText(buffer);
                        }
                    }, hour, minute, true);

                    DatePickerDialog datePickerDialog = new DatePickerDialog(ManagerSignTimeActivity.this,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                    // The picker's month is zero-based, so the +1 turns 0 into 1.
                                    buffer.append(year + "-" + (month + 1) + "-" + dayOfMonth);
                                    timePickerDialog.show();
                                }
                            }, year, month, day);
                    datePickerDialog.show();
                }
            }

            );

            // Same two-step picking as the start field, writing into the end field.
            endTimeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final StringBuffer buffer = new StringBuffer();
                    final Calendar calendar = Calendar.getInstance();
                    final int year = calendar.get(Calendar.YEAR);
                    final int month = calendar.get(Calendar.MONTH);
                    final int day = calendar.get(Calendar.DAY_OF_MONTH);

                    final int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    final int minute = calendar.get(Calendar.MINUTE);

                    final TimePickerDialog timePickerDialog = new TimePickerDialog(ManagerSignTimeActivity.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            buffer.append(" " + hourOfDay + ":" + minute);
                            ((TextView) v).setText(buffer);
                        }
                    }, hour, minute, true);

                    DatePickerDialog datePickerDialog = new DatePickerDialog(ManagerSignTimeActivity.this,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                    buffer.append(year + "-" + (month + 1) + "-" + dayOfMonth);
                                    timePickerDialog.show();
                                }
                            }, year, month, day);
                    datePickerDialog.show();
                }
            });


            addTimeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String startString = startTimeView.getText().toString();
                    String endString = endTimeView.getText().toString();
                    boolean isPass = true;

                    // Start is checked first, so only one toast appears when both are empty.
                    if (TextUtils.isEmpty(startString)) {
                        isPass = false;
                        toast("请添加签到开始时间");
                    } else if (TextUtils.isEmpty(endString)) {
                        isPass = false;
                        toast("请添加签到结束时间");
                    }
                    if (isPass) {
                        pickedDates = new ArrayList<>();
                        String startText = startTimeView.getText().toString();
                        String endText = endTimeView.getText().toString();
                        // Each field is parsed on its own; a parse failure is only logged and
                        // leaves that date out.
                        try {
                            Date startDate = dateFormat.parse(startText);
                            pickedDates.add(startDate);

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        try {
                            Date endDate = dateFormat.parse(endText);
                            pickedDates.add(endDate);

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Only a complete pair is added. It goes at index getDataCount(), the
                        // current end, so with 3 windows it becomes index 3.
                        if (pickedDates.size() == 2) {
                            signTimeAdapter.addItem(signTimeAdapter.getDataCount(), pickedDates);
                            signTimeAdapter.notifyItemRangeChanged(signTimeAdapter.getDataCount(), signTimeAdapter.getDataCount());
                        }
                        // Both fields are cleared even when a parse failed, so the user picks
                        // again.
                        startTimeView.setText("");
                        endTimeView.setText("");
                    }
                }
            });

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ModifyConferenceSignInDateCommand modifyConferenceSignInDateCommand = new ModifyConferenceSignInDateCommand();
                    modifyConferenceSignInDateCommand.setConferenceId(conference.getId());
                    // Sends the adapter's dataList as it stands after adds and deletes.
                    modifyConferenceSignInDateCommand.setSignInDates(signTimeAdapter.dataList);
                    showProgressDialog();
                    // The request path is conferencePath followed by signInDateModifyPath. The
                    // progress dialog is dismissed in both callbacks. Success closes the screen,
                    // while failure keeps it open so the user can submit again.
                    PostEngine.requestObject(ConferenceApiPaths.conferencePath + ConferenceApiPaths.signInDateModifyPath, modifyConferenceSignInDateCommand, new NetResponseListener() {
                        @Override
                        public void onSuccess(JSONResultO jsonResultO) {
                            dismissProgressDialog();
                            finish();
                            toast(jsonResultO.getMessage());
                        }

                        @Override
                        public void onFailed(JSONResultO jsonResultO) {
                            dismissProgressDialog();
                            toast(jsonResultO.getMessage());
                        }
                    });
                }
            });

            signTimeAdapter.setTimeOnDeleteListener(new ManagerSignTimeAdapter.OnTimeDeleteListener() {
                @Override
                public void onDelete(int position) {
                    // The adapter reports the row position; rows from there to the end are then
                    // refreshed.
                    signTimeAdapter.removeItem(position);
                    signTimeAdapter.notifyItemRangeChanged(position, signTimeAdapter.getDataCount());
                }

            });
        }
    }

}
