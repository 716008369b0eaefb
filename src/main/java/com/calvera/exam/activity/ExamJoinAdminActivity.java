/*
 * Hosts an offline exam's record tab and personnel tab, swapping two fragments in content_frame.
 * Both fragments get the "offlineExamId" from the launching intent. onCreate shows tab 0 first,
 * and each tab's click calls showTab with its index.
 */
package com.calvera.exam.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calvera.baseresource.base.BaseActivity;
import com.calvera.exam.R;
import com.calvera.exam.fragment.ExamJoinAdminLeftFragment;
import com.calvera.exam.fragment.ExamJoinAdminRightFragment;

/**
 * 功能：展示应急线下考试
 *
 */
public class ExamJoinAdminActivity extends BaseActivity{

    private FragmentManager fragmentManager;

    private TextView recordTab;
    private TextView personnelTab;
    private FrameLayout contentFrame;//Fragment容器

    private int titleColor;
    private int contentColor;

    /**
     * Each fragment is created the first time its tab opens and then reused, so its arguments are
     * set only once. Because replace takes the other fragment out of the container, the reused
     * instance builds its view again whenever its tab is shown.
     */
    private ExamJoinAdminLeftFragment leftFragment;
    private ExamJoinAdminRightFragment rightFragment;

    private String offlineExamId;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exam_join_admin);
        contentFrame =findViewById(R.id.content_frame);
        recordTab = findViewById(R.id.record);
        personnelTab = findViewById(R.id.personnel);
        showTitleBack();

        // titleColor marks the active tab's text and contentColor the inactive one.
        titleColor = ContextCompat.getColor(this, R.color.text_global_title);
        contentColor = ContextCompat.getColor(this, R.color.text_global_content);
        offlineExamId=this.getIntent().getStringExtra("offlineExamId");

        fragmentManager = getSupportFragmentManager();
        showTab(0);

        recordTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showTab(0);
            }
        });
        personnelTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showTab(1);
            }
        });

    }

    /**
     * Swaps in the fragment for the index and restyles both tabs. The active tab gets the "1"
     * shape on its side and the inactive tab the "2" shape. An index other than 0 or 1 commits an
     * empty transaction and changes nothing.
     */
    public final void showTab(int index){
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        switch (index){
            case 0:
                if(leftFragment==null){
                    leftFragment = new ExamJoinAdminLeftFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("offlineExamId",offlineExamId);
                    leftFragment.setArguments(bundle);
                    fragmentTransaction.replace(R.id.content_frame,leftFragment);
                }else {
                    fragmentTransaction.replace(R.id.content_frame,leftFragment);
                }
                recordTab.setTextColor(titleColor);
                personnelTab.setTextColor(contentColor);
                recordTab.setBackgroundResource(R.drawable.shape_textview_left1);
                personnelTab.setBackgroundResource(R.drawable.shape_textview_right2);
                break;
            case 1:
                if(rightFragment==null){
                    rightFragment = new ExamJoinAdminRightFragment();
                    Bundle args = new Bundle();
                    args.putString("offlineExamId",offlineExamId);
                    rightFragment.setArguments(args);
                    fragmentTransaction.replace(R.id.content_frame,rightFragment);
                }else{
                    fragmentTransaction.replace(R.id.content_frame,rightFragment);
                }
                recordTab.setTextColor(contentColor);
                personnelTab.setTextColor(titleColor);
                recordTab.setBackgroundResource(R.drawable.shape_textview_left2);
                personnelTab.setBackgroundResource(R.drawable.shape_textview_right1);
                break;
            default:
                break;
        }
        // commit() schedules the transaction rather than running it at once, so the fragment
        // appears after this method returns.
        fragmentTransaction.commit();
    }
}
