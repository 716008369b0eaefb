/*
 * Shows three tabbed views of one conference in a single content frame. onCreate parses the
 * conference from a JSON intent extra. Only when an id comes out does it wire the three tab labels
 * and open the first tab; otherwise it toasts and finishes. Each tab click calls showTab, which
 * builds that tab's fragment once with the conference id, swaps it into the frame and restyles all
 * three labels. The title-bar action opens the sign-time screen with the same conference JSON and
 * passes an OK result back up.
 */
package com.calvera.conference.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.base.BaseMedicalWorkerActivity;
import com.calvera.conference.R;
import com.calvera.conference.model.entity.Conference;
import com.calvera.conference.ui.fragement.AdminPersonnelLeftFragment;
import com.calvera.conference.ui.fragement.AdminPersonnelRightFragment;
import com.calvera.conference.ui.fragement.SignResultFragment;

public class AdminPersonnelActivity extends BaseMedicalWorkerActivity implements View.OnClickListener {

    /**
     * These labels map to showTab indexes 0 (record), 1 (personnel) and 2 (conference guys).
     */
    private TextView recordTab, guysTab, personnelTab;
    /**
     * Each fragment is created on its first visit and then kept, so switching back reuses the same
     * instance and its arguments.
     */
    private AdminPersonnelLeftFragment leftFragment;
    private AdminPersonnelRightFragment rightFragment;
    private SignResultFragment signResultFragment;
    private FragmentManager fragmentManager;
    private String conferenceId;
    private Conference conference;
    private int selectedColor, normalColor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_personnel);
        setTitle("管理人员");
        showTitleBack();
        setTitleRight("签到时间");

        String conferenceJsonStr = this.getIntent().getStringExtra("conference_data");
        // Any exception from parsing or reading the id is swallowed. conferenceId then stays null,
        // and the check below closes the screen.
        try {
            conference = JsonUtils.fromJson(conferenceJsonStr, Conference.class);
            conferenceId = conference.getId();
        } catch (Exception ignore) {
        }



        // finish() does not end onCreate. That is why the views and fragmentManager are set up
        // only in the else branch, and why they stay null when the id is missing.
        if (TextUtils.isEmpty(conferenceId)) {
            toast("未获取到会议信息！");
            finish();
        }else{
            recordTab = findViewById(R.id.record);
            personnelTab = findViewById(R.id.personnel);
            guysTab = findViewById(R.id.conferenceGuys);
            recordTab.setOnClickListener(this);
            personnelTab.setOnClickListener(this);
            guysTab.setOnClickListener(this);

            setTitle("管理人员");
            selectedColor = ContextCompat.getColor(this, R.color.text_global_title);
            normalColor = ContextCompat.getColor(this, R.color.text_global_content);
            fragmentManager = getSupportFragmentManager();
            // This runs after fragmentManager is assigned, because showTab needs it.
            showTab(0);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int viewId = view.getId();
        if (viewId == R.id.record) {
            showTab(0);
        } else if (viewId == R.id.personnel) {
            showTab(1);
        } else if (viewId == R.id.conferenceGuys) {
            showTab(2);
        }
    }

    /**
     * An index outside 0 to 2 commits an empty transaction and leaves the label styles unchanged.
     */
    private void showTab(int index) {

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (index) {
            case 0:
                if (leftFragment == null) {
                    leftFragment = new AdminPersonnelLeftFragment();
                    Bundle arguments = new Bundle();
                    arguments.putString("conference_id", conferenceId);
                    leftFragment.setArguments(arguments);
                    // replace removes whatever fragment is in content_frame, so only one tab is
                    // attached at a time.
                    transaction.replace(R.id.content_frame, leftFragment);
                } else {
                    transaction.replace(R.id.content_frame, leftFragment);
                }
                recordTab.setTextColor(selectedColor);
                personnelTab.setTextColor(normalColor);
                guysTab.setTextColor(normalColor);
                // Each position has two drawables. Suffix 1 marks the selected tab and suffix 2 an
                // unselected one; for example, tab 1 gives left2, mid1, right2.
                recordTab.setBackgroundResource(R.drawable.shape_textview_left1);
                personnelTab.setBackgroundResource(R.drawable.shape_textview_mid2);
                guysTab.setBackgroundResource(R.drawable.shape_textview_right2);
                break;
            case 1:
                if (rightFragment == null) {
                    rightFragment = new AdminPersonnelRightFragment();
                    Bundle arguments = new Bundle();
                    arguments.putString("conference_id", conferenceId);
                    rightFragment.setArguments(arguments);

                    transaction.replace(R.id.content_frame, rightFragment);
                } else {
                    transaction.replace(R.id.content_frame, rightFragment);
                }
                recordTab.setTextColor(normalColor);
                personnelTab.setTextColor(selectedColor);
                guysTab.setTextColor(normalColor);
                recordTab.setBackgroundResource(R.drawable.shape_textview_left2);
                personnelTab.setBackgroundResource(R.drawable.shape_textview_mid1);
                guysTab.setBackgroundResource(R.drawable.shape_textview_right2);
                break;

            case 2:
                if (signResultFragment == null) {
                    signResultFragment = new SignResultFragment();
                    Bundle arguments = new Bundle();
                    arguments.putString("conference_id", conferenceId);
                    signResultFragment.setArguments(arguments);
                    transaction.replace(R.id.content_frame, signResultFragment);
                } else {
                    transaction.replace(R.id.content_frame, signResultFragment);
                }
                recordTab.setTextColor(normalColor);
                personnelTab.setTextColor(normalColor);
                guysTab.setTextColor(selectedColor);
                recordTab.setBackgroundResource(R.drawable.shape_textview_left2);
                personnelTab.setBackgroundResource(R.drawable.shape_textview_mid2);
                guysTab.setBackgroundResource(R.drawable.shape_textview_right1);
                break;
            default:
                break;
        }
        transaction.commit();

    }

    @Override
    protected void onTitleRightClicked() {
        super.onTitleRightClicked();
        Intent intent = new Intent(this, ManagerSignTimeActivity.class);
        // The whole conference is serialized again, so the sign-time screen gets the same data
        // this screen parsed.
        intent.putExtra("conference_data", JsonUtils.toJson(conference));
        startActivityForResult(intent, 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK for request 10 is forwarded. This screen stays open, so its caller sees
        // RESULT_OK once the user leaves.
        if(requestCode == 10 && resultCode == RESULT_OK){
            setResult(RESULT_OK);
        }
    }

}
