/*
 * A two-tab membership home, with one tab for individual members (MemberFragment) and one for
 * branch members (OrganizationFragment). Each segment button calls selectTab, which records the
 * tab in selectedTab, restyles both buttons and swaps the fragment shown in fl_content. The right
 * title button reads selectedTab to decide which application screen to open. Fragments are created
 * lazily and kept in fields, so returning to a tab reuses the same instance.
 */
package com.calvera.membership.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.baseresource.base.BaseMedicalWorkerActivity;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.baseresource.RouterPaths;
import com.calvera.membership.R;
import com.calvera.membership.fragment.MemberFragment;
import com.calvera.membership.fragment.OrganizationFragment;

public class MembershipMainActivity extends BaseMedicalWorkerActivity {

    private ImageView backButton;
    private TextView personalButton;
    private TextView hospitalButton;
    private TextView titleRightButton;

    private MemberFragment memberFragment;
    /**
     * Declared with the base type, but selectTab is the only place that assigns it, and it always
     * creates an OrganizationFragment.
     */
    private BaseLogicFragment organizationFragment;

    /**
     * 0 is the individual tab and 1 the branch tab. Only selectTab writes it; the right title
     * button reads it.
     */
    private int selectedTab = 0;

    @Override
    protected boolean isBaseViewActivity() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership_main);
        backButton = findViewById(R.id.iv_back);
        personalButton = findViewById(R.id.btn_personal);
        hospitalButton = findViewById(R.id.btn_hospital);
        titleRightButton = findViewById(R.id.tv_right);

        // Must run after the findViewById calls, because selectTab restyles personalButton and
        // hospitalButton. With the initial 0 it opens on the individual tab.
        selectTab(selectedTab);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab 0 opens the individual application choice and tab 1 the organisation
                // application; any other value does nothing.
                switch (selectedTab) {
                    case 0:
                        startActivity(new Intent(MembershipMainActivity.this, MemberApplyChoiceForIndividualActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(MembershipMainActivity.this, OrganiseApplyActivity.class));
                        break;
                    default:
                        break;
                }
            }
        });
        personalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
            }
        });
        hospitalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });
    }

    /**
     * An index other than 0 or 1 still updates selectedTab but leaves the buttons and content
     * unchanged. After that, the right title button does nothing.
     */
    final void selectTab(int index) {
        FragmentTransaction fragmentTransaction;
        selectedTab = index;
        switch (index) {
            case 0:
                // 个人会员
                personalButton.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                personalButton.setBackgroundResource(R.drawable.bg_btn_left_selected);

                hospitalButton.setTextColor(ContextCompat.getColor(this, R.color.text_global_title));
                hospitalButton.setBackgroundResource(R.drawable.bg_btn_right_unselected);

                // Each switch uses a new transaction, and replace removes whichever tab fragment
                // currently occupies fl_content.
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                if (null == memberFragment) {
                    memberFragment = new MemberFragment();
                }
                fragmentTransaction.replace(R.id.fl_content, memberFragment);
                fragmentTransaction.commit();
                break;
            case 1:
                // 分会会员
                personalButton.setTextColor(ContextCompat.getColor(this, R.color.text_global_title));
                personalButton.setBackgroundResource(R.drawable.bg_btn_left_unselected);

                hospitalButton.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                hospitalButton.setBackgroundResource(R.drawable.bg_btn_right_selected);

                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                if (null == organizationFragment) {
                    // This is the same "target_uri" argument that MemberBranchActivity passes to
                    // its OrganizationFragment.
                    Bundle args = new Bundle();
                    args.putString("target_uri", RouterPaths.groupDetail);
                    organizationFragment = new OrganizationFragment();
                    organizationFragment.setArguments(args);
                }
                fragmentTransaction.replace(R.id.fl_content, organizationFragment);
                fragmentTransaction.commit();
                break;
            default:
                break;
        }
    }
}
