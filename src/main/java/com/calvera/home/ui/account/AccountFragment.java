/*
 * Hosts the account screen, which has a header (avatar, account name, points, message clock), two
 * tab labels, and a ViewPager of AccountContentFragment pages. In onStart it chooses which pages
 * exist and what arguments each gets, checking the current user's member mark first and user type
 * second. It then wraps the list in a FragmentStatePagerAdapter and sets the label text to match.
 * The page list and adapter are rebuilt only when the user type changes, while currentPage keeps
 * the selected tab across restarts. Label taps, page swipes and highlightTab keep the tab colours
 * and the pager position in step.
 */
package com.calvera.home.ui.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvera.baselibrary.utils.NetworkUtil3;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.view.RoundImageView;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.base.BaseApplicationRes;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.home.R;
import com.fendarel.RouterUtils;

import java.util.ArrayList;
import java.util.List;

public class AccountFragment extends BaseLogicFragment implements View.OnClickListener {


    /**
     * 视图
     */
    View rootView;

    // 头部
    /**
     * 登录注册
     */
    private RelativeLayout loginContainer;

    /**
     * 头像
     */
    private RoundImageView headImage;

    /**
     * 抬头账号前的被禁用图片
     */
    private ImageView forbiddenImage;

    /**
     * 登陆注册按钮
     */
    private TextView loginRegisterText;

    /**
     * 登录后的积分
     */
    private TextView headPointText;

    /**
     * 登陆账号
     */
    private TextView headNameText;

    /**
     * 小闹钟，点击打开消息列表
     */
    private ImageView clockImage;

    // 标签
    /**
     * 可根据用户类型显示的标签布局
     */
    private LinearLayout labelContainer;

    /**
     * label 用户
     */
    private TextView userLabelText;

    /**
     * label 医生
     */
    private TextView doctorLabelText;

    // 内容
    /**
     * 内容页面
     */
    private ViewPager contentPager;

    private LayoutInflater inflater;

    private FragmentStatePagerAdapter pagerAdapter;

    /**
     * 账户内容页面
     */
    List<AccountContentFragment> contentFragments;

    /**
     * Index of the selected page, set by the page-change listener. onStart uses it to restore the
     * pager after reattaching the adapter.
     */
    int currentPage;

    /**
     * User type from the last rebuild. It is null until the first onStart and "" when the user has
     * no type.
     */
    private String userType;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.home_fragment_account, container, false);
        this.inflater = inflater;
        initView();
        NetworkUtil3.checkNetwork(getActivity());
        return rootView;
    }

    private void initView() {
        // header
        loginContainer = rootView.findViewById(R.id.home_account_login_container);
        loginContainer.setBackgroundResource(R.drawable.home_bg_account_head);
        headImage = rootView.findViewById(R.id.img_account_head);
        forbiddenImage = rootView.findViewById(R.id.img_account_head_forbidden);
        loginRegisterText = rootView.findViewById(R.id.home_tv_login_register);
        headPointText = rootView.findViewById(R.id.home_tv_account_head_point);
        clockImage = rootView.findViewById(R.id.img_account_clock);


        // The clock starts selected when the application-wide red point flag is set. onClick
        // clears both the flag and the selection.
        BaseApplicationRes baseApplication = (BaseApplicationRes) getActivity().getApplication();
        if(baseApplication.isRedPoint()){
            clockImage.setSelected(true);
        }else {
            clockImage.setSelected(false);
        }

        headNameText = rootView.findViewById(R.id.tv_account_head_name);

        clockImage.setOnClickListener(this);
        loginContainer.setOnClickListener(this);
        headPointText.setOnClickListener(this);
        // label
        labelContainer = rootView.findViewById(R.id.home_container_account_label);
        userLabelText = rootView.findViewById(R.id.tv_account_label_user);
        doctorLabelText = rootView.findViewById(R.id.tv_account_label_doctor);

        userLabelText.setOnClickListener(this);
        doctorLabelText.setOnClickListener(this);
        // content
        contentPager = rootView.findViewById(R.id.home_vp_account_content);

    }

    @Override
    public void onStart() {
        super.onStart();
        // The pages are rebuilt on the first start (userType still null) or when the freshly
        // loaded user's type differs from the stored one. Otherwise the existing pages and adapter
        // are reused.
        if (userType == null || !TextUtils.equals(userType, loadCurrentUser().getUserType())) {
            userType = currentUser.getUserType();
            if (TextUtils.isEmpty(userType)) {
                userType = "";
            }
            // Branch order matters because the member mark is tested before the user type, so a
            // doctor who is a director gets member pages, not doctor pages. Each branch adds pages
            // in label order: index 0 for the user label, index 1 for the second label.
            contentFragments = new ArrayList<>();
            // 注册会员以及注册会员的理事
            if (TextUtils.equals("director", currentUser.getMemberMark())) {
                // 注册会员的理事
                AccountContentFragment userContentFragment = new AccountContentFragment();
                Bundle userBundle = new Bundle();
                // A member's first page passes member_mark "user". AccountContentFragment matches
                // no mark for it and has no user_type, so it falls back to the "user_entry" menu.
                userBundle.putString("member_mark", "user");
                userContentFragment.setArguments(userBundle);
                contentFragments.add(userContentFragment);

                // 注册会员的理事
                AccountContentFragment directorContentFragment = new AccountContentFragment();
                Bundle directorBundle = new Bundle();
                directorBundle.putString("member_mark", "director");
                directorContentFragment.setArguments(directorBundle);
                contentFragments.add(directorContentFragment);
            } else if (TextUtils.equals("regular", currentUser.getMemberMark())) {
                // 注册会员
                AccountContentFragment userContentFragment = new AccountContentFragment();
                Bundle userBundle = new Bundle();
                userBundle.putString("member_mark", "user");
                userContentFragment.setArguments(userBundle);
                contentFragments.add(userContentFragment);

                // 注册会员
                AccountContentFragment regularContentFragment = new AccountContentFragment();
                Bundle regularBundle = new Bundle();
                regularBundle.putString("member_mark", "regular");
                regularContentFragment.setArguments(regularBundle);
                contentFragments.add(regularContentFragment);
            } else if (TextUtils.equals("doctor", userType)) {
                // 医生
                AccountContentFragment userContentFragment = new AccountContentFragment();
                Bundle userBundle = new Bundle();
                // Non-member pages are keyed by user_type. Here page 1 gets the doctor menu and,
                // inside AccountContentFragment, the money header.
                userBundle.putString("user_type", "user");
                userContentFragment.setArguments(userBundle);
                contentFragments.add(userContentFragment);

                AccountContentFragment doctorContentFragment = new AccountContentFragment();
                Bundle doctorBundle = new Bundle();
                doctorBundle.putString("user_type", "doctor");
                doctorContentFragment.setArguments(doctorBundle);
                contentFragments.add(doctorContentFragment);
            } else if (TextUtils.equals("medical_worker", userType)) {
                // 医务人员
                AccountContentFragment userContentFragment = new AccountContentFragment();
                Bundle userBundle = new Bundle();
                userBundle.putString("user_type", "user");
                userContentFragment.setArguments(userBundle);
                contentFragments.add(userContentFragment);

                AccountContentFragment medicalWorkerContentFragment = new AccountContentFragment();
                Bundle medicalWorkerBundle = new Bundle();
                medicalWorkerBundle.putString("user_type", "medical_worker");
                medicalWorkerContentFragment.setArguments(medicalWorkerBundle);
                contentFragments.add(medicalWorkerContentFragment);

            } else if (TextUtils.equals("user", userType)) {
                // 普通用户
                AccountContentFragment userContentFragment = new AccountContentFragment();
                Bundle userBundle = new Bundle();
                userBundle.putString("user_type", "user");
                userContentFragment.setArguments(userBundle);
                contentFragments.add(userContentFragment);
            } else {
                // 游客登陆
                AccountContentFragment userContentFragment = new AccountContentFragment();
                // Every remaining case, including an empty type, gets a single "visitor" page,
                // which AccountContentFragment's default case maps to "user_entry".
                Bundle userBundle = new Bundle();
                userBundle.putString("user_type", "visitor");
                userContentFragment.setArguments(userBundle);
                contentFragments.add(userContentFragment);
            }

            // getItem and getCount read the contentFragments field at call time, so the adapter
            // follows the list built in this pass.
            pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return contentFragments.get(position);
                }

                @Override
                public int getCount() {
                    return contentFragments.size();
                }
            };
        }
        // onStart can run many times. Clearing first keeps exactly one listener on the pager
        // instead of adding another on each start.
        contentPager.clearOnPageChangeListeners();
        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                highlightTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // 处理页面显示
        if (TextUtils.equals("director", currentUser.getMemberMark())) {
            // The label text follows the same priority as the page list: director, regular,
            // doctor, medical worker. All other users see no labels, which matches their single
            // page.
            labelContainer.setVisibility(View.VISIBLE);
            doctorLabelText.setText("我是理事会员");
        } else if (TextUtils.equals("regular", currentUser.getMemberMark())) {
            labelContainer.setVisibility(View.VISIBLE);
            doctorLabelText.setText("我是会员");
        } else if (TextUtils.equals("doctor", userType)) {
            labelContainer.setVisibility(View.VISIBLE);
            doctorLabelText.setText(R.string.label_account_doctor);
        } else if (TextUtils.equals("medical_worker", userType)) {
            labelContainer.setVisibility(View.VISIBLE);
            doctorLabelText.setText(R.string.label_account_medical_worker);
        } else {
            labelContainer.setVisibility(View.GONE);
        }

        // A logged-out user gets the empty header with the login prompt.
        if (isLoggedIn()) {
            updateHeader(currentUser);
        } else {
            updateHeader((User) null);
        }

        // The adapter is reattached on every start, and the stored page is restored only if it
        // still exists. Example: currentPage is 1 from a doctor's second page, then a plain user
        // with one page logs in. Since 1 > 1 is false, the pager stays at 0 and highlightTab is
        // not called.
        contentPager.setAdapter(pagerAdapter);
        if (pagerAdapter.getCount() > currentPage) {
            contentPager.setCurrentItem(currentPage);
            highlightTab(currentPage);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_account_label_user) {
            // The label indexes match the page order from onStart: the user label is page 0 and
            // the second label is page 1. Changing the item fires onPageSelected, which highlights
            // the tab.
            contentPager.setCurrentItem(0, true);
        } else if (id == R.id.tv_account_label_doctor) {
            contentPager.setCurrentItem(1, true);
        } else if (id == R.id.img_account_clock) {
            // Opening messages clears the application red point flag and the clock's selected
            // state before routing.
            BaseApplicationRes baseApplication = (BaseApplicationRes) getActivity().getApplication();
            baseApplication.setRedPoint(false);
            clockImage.setSelected(false);

            RouterUtils.getInstance().openUri(RouterPaths.userMailEntry);
        } else if (id == R.id.home_account_login_container) {
            // 登陆注册
            if (!isLoggedIn()) {
                // Tapping the header does nothing for a logged-in user.
                openLogin();
            }
        } else if (id == R.id.home_tv_account_head_point) {
            RouterUtils.getInstance().openUri(RouterPaths.userPayPointBill);
        }
    }

    /**
     * Only positions 0 and 1 have labels. Any other position leaves the colours unchanged.
     */
    private void highlightTab(int position) {
        switch (position) {
            case 0:
                userLabelText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                doctorLabelText.setTextColor(ContextCompat.getColor(context, R.color.text_global_dark));
                break;
            case 1:
                userLabelText.setTextColor(ContextCompat.getColor(context, R.color.text_global_dark));
                doctorLabelText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                break;
            default:
                break;
        }
    }

    /**
     * Each nested getter chain is wrapped in try/catch, so a null anywhere in a chain falls back
     * to a default instead of throwing out of this method.
     */
    private void updateHeader(User user) {
        boolean isForbidden = false;
        try {
            // With a null user this line throws and the exception is swallowed, so isForbidden
            // stays false and the forbidden badge is hidden.
            isForbidden = user.getStatus().getForbidden();
        } catch (Exception e) {
        }
        if (isForbidden) {
            forbiddenImage.setVisibility(View.VISIBLE);
        } else {
            forbiddenImage.setVisibility(View.GONE);
        }
        // A null user gets the logged-out layout: clock, points and name hidden, login text shown,
        // default avatar.
        if (user == null) {
            clockImage.setVisibility(View.GONE);
            headPointText.setVisibility(View.GONE);
            headNameText.setVisibility(View.GONE);
            loginRegisterText.setVisibility(View.VISIBLE);
            headImage.setImageResource(R.drawable.photo_account_head_default);
        } else {
            clockImage.setVisibility(View.VISIBLE);
            headPointText.setVisibility(View.VISIBLE);
            headNameText.setVisibility(View.VISIBLE);
            loginRegisterText.setVisibility(View.GONE);
            // Avatar choice: the "default" entry of the head image's spec map if it is non-empty,
            // else the female or male drawable for "female" or "male", else the default drawable.
            String headImageUrl = null;
            try {
                headImageUrl = user.getBaseInfo().getHeadImage().getSpecImageMap().get("default");
            } catch (Exception e) {
            }
            if (!TextUtils.isEmpty(headImageUrl)) {
                ImageLoader.getInstance().displayImage(headImageUrl, headImage);
            } else {
                String gender = null;
                try {
                    gender = user.getBaseInfo().getGender();
                } catch (Exception e) {
                }
                if (TextUtils.equals(gender, "female")) {
                    headImage.setImageResource(R.drawable.photo_account_head_female);
                } else if (TextUtils.equals(gender, "male")) {
                    headImage.setImageResource(R.drawable.photo_account_head_male);
                } else {
                    headImage.setImageResource(R.drawable.photo_account_head_default);
                }
            }
            // The placeholder stays only when the chain throws. A null mobile number from
            // getMobile() replaces it.
            String displayName = "暂无帐号";
            try {
                displayName = user.getContactInfo().getMobile();
            } catch (Exception e) {
                e.printStackTrace();
            }
            headNameText.setText(displayName);
            // Any failure in the chain leaves 0, and string concatenation then shows "我的积分:0.0分".
            double pointBalance = 0;
            try {
                pointBalance = user.getAccountPoint().getBalance().getAvaiableAmount();
            } catch (Exception e) {
                e.printStackTrace();
            }

            headPointText.setText("我的积分:" + pointBalance + "分");
        }
    }

}
