/*
 * Shows a user's credit summary for one year in a header, with two paged statement lists below it,
 * one for each credit type. onCreate admits only logged-in users whose type is doctor or
 * medical_worker. It builds a two-page ViewPager of CreditTradeFragment and ties page changes to
 * selectTab, which fills the header from a cached CreditAccount for that type or fetches one
 * through loadAccount. The filter screen is started with request code 291 and returns a type and a
 * year. onActivityResult then moves the pager, refreshes the header, pushes the year into both
 * fragments and reloads the visible one. The fields year and scoreType and the two cached accounts
 * are shared by all these paths, and showAccount overwrites year and scoreType from each account
 * it shows.
 */
package com.calvera.credit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.credit.CreditApi;
import com.calvera.credit.R;
import com.calvera.credit.model.entity.CreditAccount;
import com.calvera.credit.model.qo.CreditAccountQO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 学分管理主页
 *
 * */
public class CreditMainActivity extends BaseActivity {

    // 一二类学分页面正文fragment的加载依赖
    private ViewPager viewPager;

    // 全局变量
    private String scoreType;
    /**
     * Starts at -1 so the first onCreate picks the current calendar year. The filter result and
     * showAccount replace it later.
     */
    private int    year    = -1;
    /**
     * Cached summaries for the current year, one per type; null means selectTab must fetch again.
     * onActivityResult clears both when the year changes, and a failed load clears its own.
     */
    private CreditAccount oneAccount;
    private CreditAccount twoAccount;

    // 界面元素
    private TextView  yearView;       // 在抬头，初始化界面时，显示为最新年，后续会变更为用户选择的年
    private TextView  typeView;       // 在抬头，初始化时显示为一类学分，后续会变更为用户选择的类型
    private TextView  numView;        // 在抬头，显示总学分

    private TextView  applyView;      // 两类学分抬头都显示
    private TextView  searchRecordView;      // 两类学分抬头都显示

    private TextView  typeOneView;    // 一能够手动点击的类型选择器
    private TextView  typeTwoView;    // 二能够手动点击的类型选择器

    private FragmentStatePagerAdapter pagerAdapter;    // 分页适配器
    List<CreditTradeFragment> fragments;               // 分页内容
    /**
     * Page index kept in step with the pager by onPageSelected. onActivityResult reloads the
     * fragment at this index.
     */
    int                       currentIndex = 0;        // 当前页

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both refusals toast and finish before setContentView, so no view field is set and the
        // rest of onCreate must not run.
        if (!this.checkLogin()) {
            this.toast("只有医务人员才可以进入学分管理模块");
            this.finish();
            return;
        }
        if (!TextUtils.equals(user.getUserType(), "doctor") && !TextUtils.equals(user.getUserType(), "medical_worker")) {
            this.toast("只有医务人员才可以进入学分管理模块");
            this.finish();
            return;
        }

        setContentView(R.layout.credit_activity_main);

        // 设置抬头
        String title = "学分管理";
        try {
            // A missing or unparsable entry_data extra makes fromJson fail or return null, and
            // entry.getName() then throws. Either way the catch keeps the default title.
            MainEntry entry = JsonUtils.fromJson(getIntent().getStringExtra("entry_data"), MainEntry.class);
            title = entry.getName();
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.setTitle(title);           // 抬头
        this.showTitleBack();           // 返回
        this.setTitleRight("筛选");     // 可点抬头右按钮


        this.toolbar.setBackgroundResource(R.color.colorPrimaryDark);

        // year is -1 on a fresh instance, so this sets the current year and type one; any
        // non-positive year found here would reset the type as well.
        if (this.year <= 0) {
            Calendar aDate = Calendar.getInstance();
            this.year = aDate.get(Calendar.YEAR);   // 默认筛选最新的年
            this.scoreType = "one";                 // 默认筛选第一类
        }

        this.yearView = this.findViewById(R.id.credit_tv_main_year);
        this.typeView = this.findViewById(R.id.credit_tv_main_type);
        this.numView = this.findViewById(R.id.credit_tv_main_num);
        this.applyView = this.findViewById(R.id.credit_tv_main_apply);
        this.searchRecordView =  this.findViewById(R.id.credit_tv_main_search_record);

        this.typeOneView = this.findViewById(R.id.credit_tv_main_type_1);
        this.typeTwoView = this.findViewById(R.id.credit_tv_main_type_2);

        this.viewPager = this.findViewById(R.id.credit_vp_main);
        this.applyView.setOnClickListener(this);
        this.searchRecordView.setOnClickListener(this);
        this.typeOneView.setOnClickListener(this);
        this.typeTwoView.setOnClickListener(this);

        // 设置分页控件内容
        if (this.fragments == null) {
            // The pages are built once per instance. Index 0 is type one and index 1 is type two,
            // both for the current year, and getItem, selectTab and onActivityResult all rely on
            // that order.
            Calendar aDate = Calendar.getInstance();
            this.fragments = new ArrayList<>();

            CreditTradeFragment oneFragment = new CreditTradeFragment();
            Bundle oneArguments = new Bundle();
            oneArguments.putString("score_type" , "one");
            oneArguments.putInt("score_year",aDate.get(Calendar.YEAR));        // 默认筛选最新的年
            oneFragment.setArguments(oneArguments);
            this.fragments.add(oneFragment);

            CreditTradeFragment twoFragment = new CreditTradeFragment();
            Bundle twoArguments = new Bundle();
            twoArguments.putString("score_type" , "two");
            twoArguments.putInt("score_year",aDate.get(Calendar.YEAR));        // 默认筛选最新的年
            twoFragment.setArguments(twoArguments);
            this.fragments.add(twoFragment);

            // After a recreation the fragment manager restores the old pages, so those instances
            // take the place of the new ones at the index of their type.
            if (savedInstanceState != null && this.getSupportFragmentManager().getFragments() != null) {
                // Any restored page whose score_type is not exactly two, null included, is placed
                // at index 0 as the type-one page.
                for (Fragment aRestored : this.getSupportFragmentManager().getFragments()) {
                    if (aRestored instanceof CreditTradeFragment && aRestored.getArguments() != null) {
                        int aIndex = TextUtils.equals(aRestored.getArguments().getString("score_type"), "two") ? 1 : 0;
                        this.fragments.set(aIndex, (CreditTradeFragment) aRestored);
                    }
                }
            }
        }

        // 设置分页控件适配器
        if (this.pagerAdapter == null) {
            // getItem returns the instances held in fragments instead of making new ones. This is
            // what lets the activity's later writes to scoreYear and needsReload reach the pages
            // the pager shows.
            this.pagerAdapter = new FragmentStatePagerAdapter(this.getSupportFragmentManager()) {
                @Override
                public final Fragment getItem(int position) {
                    return fragments.get(position);
                }
                @Override
                public final int getCount() {
                    return fragments.size();
                }
            };
        }
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public final void onPageSelected(int position) {
                // Every selection, whether by swipe or by a tap on a type view, passes through
                // here, so currentIndex, the tab highlight and the header stay in step.
                currentIndex = position;
                selectTab(currentIndex);
            }

            @Override
            public final void onPageScrollStateChanged(int state) { }
        });
        // 设置分页控件选中项目
        this.viewPager.setCurrentItem(this.currentIndex);
        // 设置分页控件标题样式
        this.selectTab(this.currentIndex);
    }

    @Override
    protected void onTitleRightClicked() {
        Intent intent = new Intent(this, CreditFilterActivity.class);
        // The request code 291 is matched again in onActivityResult. The result is read through
        // its score_type and score_gain_year extras.
        this.startActivityForResult(intent, 291);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and the presence of data are checked. An absent type, or a year of
        // zero or less, leaves the current value in place.
        if (requestCode == 291 && data != null) {

            String  type = data.getStringExtra("score_type");
            int     gainYear = data.getIntExtra("score_gain_year", -1);

            if (!TextUtils.isEmpty(type)) {
                this.scoreType = type;
            }
            if (gainYear > 0) {
                // The cached accounts belong to the old year, so they are dropped; choosing the
                // same year keeps them.
                if (gainYear != this.year) {
                    this.oneAccount = null;
                    this.twoAccount = null;
                }
                this.year = gainYear;
            }
            // The pager shows the page of the chosen type.
            if (TextUtils.equals(this.scoreType, "one")) {
                // If this changes the page, onPageSelected runs selectTab, which may start its own
                // account load in addition to the explicit one below.
                this.viewPager.setCurrentItem(0);
            } else if (TextUtils.equals(this.scoreType, "two")) {
                this.viewPager.setCurrentItem(1);
            }
            this.loadAccount(this.year, this.scoreType);    // 更新两类学分前缀抬头信息
            // A fragment whose year already matches is left alone. The others get the new year and
            // are flagged so that their onStart reloads page 1.
            for (CreditTradeFragment aFragment : this.fragments) {
                if (aFragment.scoreYear != this.year) {
                    aFragment.scoreYear = this.year;
                    aFragment.needsReload = true;
                }
            }
            // The visible page reloads at once with the new year instead of waiting for onStart.
            this.fragments.get(this.currentIndex).loadPage(1);
        }
    }

    /**
     * Index 0 means type one and index 1 means type two; any other index changes nothing. A cached
     * account is shown directly, otherwise the header waits for loadAccount's reply.
     */
    private void selectTab(int selectedIndex) {
        if (selectedIndex == 0) {
            this.typeOneView.setSelected(true);
            this.typeTwoView.setSelected(false);
            this.scoreType = "one";
            if (this.oneAccount == null) {
                loadAccount(this.year, "one");
            } else {
                showAccount(this.oneAccount);
            }
        } else if (selectedIndex == 1) {
            this.typeOneView.setSelected(false);
            this.typeTwoView.setSelected(true);
            this.scoreType = "two";
            if (this.twoAccount == null) {
                loadAccount(this.year, "two");
            } else {
                showAccount(this.twoAccount);
            }
        }
    }

    /**
     * 根据用户标识，和选定的年份、学分类型，加载学分汇总信息，并更新抬头
     *
     * */
    private void loadAccount(int year, String scoreType) {
        // The query asks for one unique record: the current user's account for the given year and
        // type.
        CreditAccountQO qo = new CreditAccountQO();

        qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        qo.setUserId(this.user.getId());
        qo.setScoreYear(year);
        qo.setScoreType(scoreType);

        PostEngine.requestObject(CreditApi.CREDIT_ACCOUNT_QUERY, qo, new NetResponseListener() {
            @Override
            public final void onSuccess(JSONResultO resultO) {
                // The reply is stored under the requested type, the captured parameter, not the
                // scoreType field, which may have changed before the reply arrives. Types other
                // than one and two are neither cached nor shown.
                CreditAccount account = resultO.getObject(CreditAccount.class);
                if (TextUtils.equals(scoreType, "one")) {
                    CreditMainActivity.this.oneAccount = account;
                    CreditMainActivity.this.showAccount(account);                 // 如果一类加载完成后，也更新抬头-类型，如年和金额等
                } else if (TextUtils.equals(scoreType, "two")) {
                    CreditMainActivity.this.twoAccount = account;
                    CreditMainActivity.this.showAccount(account);
                }
            }
            @Override
            public final void onFailed(JSONResultO resultO) {
                CreditMainActivity.this.toast(resultO.getMessage());
                // The failed type's cache is cleared so the next selectTab tries again, and
                // showAccount(null) refreshes the header.
                if (TextUtils.equals(scoreType, "one")) {
                    CreditMainActivity.this.oneAccount = null;
                    CreditMainActivity.this.showAccount(null);                 // 如果一类加载失败了，也更新抬头-类型，如年和金额等
                } else if (TextUtils.equals(scoreType, "two")) {
                    CreditMainActivity.this.twoAccount = null;
                    CreditMainActivity.this.showAccount(null);
                }
            }
        });
    }

    private void showAccount(CreditAccount account) {
        try {
            // A null account or a null type throws here and is ignored, so scoreType keeps its
            // last value. Otherwise the trimmed type replaces the field that onActivityResult uses
            // to choose a page.
            this.scoreType = account.getScoreType().trim();
        } catch (Exception e) {
        }

        if (TextUtils.equals(this.scoreType, "one")) {
            this.typeView.setText("一类学分");
        } else if (TextUtils.equals(this.scoreType, "two") || TextUtils.equals(this.scoreType, "twoCounty") || TextUtils.equals(this.scoreType, "twoSelfManage")) {
            this.typeView.setText("二类学分");
        } else {
            this.typeView.setText("未知");
        }

        try {
            // With a null account the year stays as it was, so the header keeps showing the year
            // that was asked for.
            this.year = account.getScoreYear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.yearView.setText(String.valueOf(this.year));

        // Stays 0 when the account is null; otherwise it becomes the string form of whatever
        // getAmountSum returns.
        String amount = "0";
        try {
            amount = "" + account.getAmountSum();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.numView.setText(amount);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int eid = v.getId();
        if (eid == R.id.credit_tv_main_apply) {
            Intent intent = new Intent(this, CreditApplyActivity.class);
            this.startActivity(intent);
        } else if (eid == R.id.credit_tv_main_search_record) {
            Intent intent = new Intent(this, CreditApplyRecordListActivity.class);
            this.startActivity(intent);
        } else if (eid == R.id.credit_tv_main_type_1) {
            // Switching pages here triggers onPageSelected, which updates the tab highlight and
            // the header.
            this.viewPager.setCurrentItem(0);
        } else if (eid == R.id.credit_tv_main_type_2) {
            this.viewPager.setCurrentItem(1);
        }
    }

}
