/*
 * A four-tab membership home with introduction, constitution, regular-member and council tabs,
 * whose buttons call selectTab with indexes 0 to 3. selectTab stores the index, highlights only
 * the chosen button using left, middle or right segment backgrounds, and swaps a lazily created
 * fragment into fl_content. The introduction and constitution tabs use the same IntroFragment
 * class and differ only in their "type" argument. The member tab passes "memberMark" = "regular"
 * to MemberFragment. The right title button always opens MemberApplyActivity, whatever tab is
 * showing.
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
import com.calvera.membership.R;
import com.calvera.membership.fragment.IntroFragment;
import com.calvera.membership.fragment.MemberFragment;
import com.calvera.membership.fragment.SpecialMemberFragment;

public class MembershipNingXiaMainActivity extends BaseMedicalWorkerActivity {


    private ImageView backButton;
    private TextView introButton;
    private TextView constitutionButton;
    private TextView personalButton;
    private TextView councilButton;
    private TextView titleRightButton;

    /**
     * Two separate IntroFragment instances, so each keeps its own "type" argument and state across
     * tab switches.
     */
    private IntroFragment introFragment;
    private IntroFragment constitutionFragment;
    private MemberFragment memberFragment;
    private SpecialMemberFragment specialMemberFragment;

    /**
     * Starts at 0, so the introduction tab shows first; onCreate reads it only for the initial
     * selectTab call.
     */
    private int selectedTab = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership_ningxia_main);

        backButton = findViewById(R.id.iv_back);
        introButton = findViewById(R.id.btn_intro);
        constitutionButton = findViewById(R.id.btn_constitution);
        personalButton = findViewById(R.id.btn_personal);
        councilButton = findViewById(R.id.btn_council);
        titleRightButton = findViewById(R.id.tv_right);

        // Runs after every findViewById call, because selectTab restyles all four buttons.
        selectTab(selectedTab);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Unlike the two-tab home, this button ignores selectedTab and always opens the same
        // application form.
        titleRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MembershipNingXiaMainActivity.this, MemberApplyActivity.class);
                startActivity(intent);
            }
        });
        introButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
            }
        });
        constitutionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });
        personalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(2);
            }
        });
        councilButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(3);
            }
        });
    }

    @Override
    protected boolean isBaseViewActivity() {
        return false;
    }

    /**
     * Each case styles all four buttons. The selected one gets colorPrimary and a *_selected
     * background, and the others get text_global_title and *_unselected. The first button uses the
     * left shape, the middle two the mid shape and the last the right shape. Indexes outside 0 to
     * 3 only update selectedTab.
     */
    final void selectTab(int index) {
        selectedTab = index;
        FragmentTransaction fragmentTransaction;
        Bundle bundle;
        switch (index) {
            case 0:
                introButton.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                introButton.setBackgroundResource(R.drawable.bg_btn_left_selected);

                constitutionButton.setTextColor(ContextCompat.getColor(this, R.color.text_global_title));
                constitutionButton.setBackgroundResource(R.drawable.bg_btn_mid_unselected);

                personalButton.setTextColor(ContextCompat.getColor(this, R.color.text_global_title));
                personalButton.setBackgroundResource(R.drawable.bg_btn_mid_unselected);

                councilButton.setTextColor(ContextCompat.getColor(this, R.color.text_global_title));
                councilButton.setBackgroundResource(R.drawable.bg_btn_right_unselected);

                // The fragment is built once per activity instance together with its arguments;
                // later selections reuse it through replace, so the bundle is not rebuilt.
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                if (introFragment == null) {
                    bundle = new Bundle();
                    bundle.putString("type", "intro");
                    introFragment = new IntroFragment();
                    introFragment.setArguments(bundle);
                }
                fragmentTransaction.replace(R.id.fl_content, introFragment);
                fragmentTransaction.commit();
                break;

            case 1:
                introButton.setTextColor(ContextCompat.getColor(this, R.color.text_global_title));
                introButton.setBackgroundResource(R.drawable.bg_btn_left_unselected);

                constitutionButton.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                constitutionButton.setBackgroundResource(R.drawable.bg_btn_mid_selected);

                personalButton.setTextColor(ContextCompat.getColor(this, R.color.text_global_title));
                personalButton.setBackgroundResource(R.drawable.bg_btn_mid_unselected);

                councilButton.setTextColor(ContextCompat.getColor(this, R.color.text_global_title));
                councilButton.setBackgroundResource(R.drawable.bg_btn_right_unselected);

                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // Same class as tab 0; the "constitution" type argument is the only difference.
                if (constitutionFragment == null) {
                    bundle = new Bundle();
                    bundle.putString("type", "constitution");
                    constitutionFragment = new IntroFragment();
                    constitutionFragment.setArguments(bundle);
                }
                fragmentTransaction.replace(R.id.fl_content, constitutionFragment);
                fragmentTransaction.commit();
                break;
            case 2:
                introButton.setTextColor(ContextCompat.getColor(this, R.color.text_global_title));
                introButton.setBackgroundResource(R.drawable.bg_btn_left_unselected);

                constitutionButton.setTextColor(ContextCompat.getColor(this, R.color.text_global_title));
                constitutionButton.setBackgroundResource(R.drawable.bg_btn_mid_unselected);

                personalButton.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                personalButton.setBackgroundResource(R.drawable.bg_btn_mid_selected);

                councilButton.setTextColor(ContextCompat.getColor(this, R.color.text_global_title));
                councilButton.setBackgroundResource(R.drawable.bg_btn_right_unselected);

                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // MembershipMainActivity creates its MemberFragment with no arguments, while this
                // tab passes memberMark "regular".
                if (null == memberFragment) {
                    bundle = new Bundle();
                    bundle.putString("memberMark", "regular");
                    memberFragment = new MemberFragment();
                    memberFragment.setArguments(bundle);
                }
                fragmentTransaction.replace(R.id.fl_content, memberFragment);
                fragmentTransaction.commit();
                break;
            case 3:
                introButton.setTextColor(ContextCompat.getColor(this, R.color.text_global_title));
                introButton.setBackgroundResource(R.drawable.bg_btn_left_unselected);

                constitutionButton.setTextColor(ContextCompat.getColor(this, R.color.text_global_title));
                constitutionButton.setBackgroundResource(R.drawable.bg_btn_mid_unselected);

                personalButton.setTextColor(ContextCompat.getColor(this, R.color.text_global_title));
                personalButton.setBackgroundResource(R.drawable.bg_btn_mid_unselected);

                councilButton.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                councilButton.setBackgroundResource(R.drawable.bg_btn_right_selected);

                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // The council tab is the only tab whose fragment gets no arguments.
                if (specialMemberFragment == null) {
                    specialMemberFragment = new SpecialMemberFragment();
                }
                fragmentTransaction.replace(R.id.fl_content, specialMemberFragment);
                fragmentTransaction.commit();
                break;
            default:
                break;
        }
    }
}
