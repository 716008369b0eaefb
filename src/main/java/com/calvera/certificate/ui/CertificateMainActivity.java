/*
 * Certificate home screen with two tabs, enterprise and person lists, that share one content
 * container and the search box inherited from BaseSearchActivity. Tab taps call showTab, which
 * swaps the cached fragment into cert_main_content. Debounced typing and explicit search both go
 * through applyKeyword, which stores the keyword and pushes it to whichever
 * CertificateListFragment is currently in the container. Each keyword change also tells that
 * fragment whether to show its search history.
 */
package com.calvera.certificate.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.baseresource.base.BaseSearchActivity;
import com.calvera.certificate.R;
import com.calvera.certificate.ui.fragment.CertificateEnterpriseListFragment;
import com.calvera.certificate.ui.fragment.CertificateListFragment;
import com.calvera.certificate.ui.fragment.CertificatePersonListFragment;

/**
 * 证书主页
 */
public class CertificateMainActivity extends BaseSearchActivity implements CertificateListFragment.OnCertificateFilterListener {

    private ImageView backButton;

    private TextView enterpriseTab;
    private TextView personTab;

    @Override
    protected int getBaseActivityResId() {
        return R.layout.activity_certificate_main;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_certificate_main);
        hideTitleRightText();

        backButton = findViewById(R.id.cert_img_main_back);
        enterpriseTab = findViewById(R.id.cert_tv_title_enterprise);
        personTab = findViewById(R.id.cert_tv_title_person);
        backButton.setOnClickListener(this);
        enterpriseTab.setOnClickListener(this);
        personTab.setOnClickListener(this);

        // 默认显示“单位”列表
        showTab(0);
    }

    private CertificateEnterpriseListFragment enterpriseFragment;
    private CertificatePersonListFragment personFragment;

    /**
     * Clears both highlights before selecting one; each fragment is created once and reused, so
     * switching back shows the same instance, tagged "0" or "1". Any other index leaves both tabs
     * unselected and commits nothing.
     */
    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        enterpriseTab.setSelected(false);
        personTab.setSelected(false);

        switch (index) {
            case 0:
                enterpriseTab.setSelected(true);
                if (enterpriseFragment == null) {
                    enterpriseFragment = new CertificateEnterpriseListFragment();
                }
                transaction.replace(R.id.cert_main_content, enterpriseFragment, String.valueOf(index));
                transaction.commit();
                break;
            case 1:
                personTab.setSelected(true);
                if (personFragment == null) {
                    personFragment = new CertificatePersonListFragment();
                }
                transaction.replace(R.id.cert_main_content, personFragment, String.valueOf(index));
                transaction.commit();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, then only the three ids bound in onCreate are handled here.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.cert_img_main_back) {
            super.onBackPressed();
        } else if (id == R.id.cert_tv_title_enterprise) {
            showTab(0);
        } else if (id == R.id.cert_tv_title_person) {
            showTab(1);
        }
    }

    @Override
    protected final boolean isSearchEnabled() {
        return true;
    }

    @Override
    protected final void onSearchClicked() {
        // implement blank
    }

    @Override
    protected final void onDebouncedText(String keywords) {
        super.onDebouncedText(keywords);
        applyKeyword(keywords);
    }

    @Override
    protected final void onSearch(String query) {
        applyKeyword(query);
    }

    @Override
    protected final void onKeywordChanged(String keywords) {
        super.onKeywordChanged(keywords);
        // Found by container id, so this is the tab shown last; the cast assumes both tab
        // fragments are CertificateListFragment types. An empty or null keyword means history is
        // shown.
        CertificateListFragment currentFragment = (CertificateListFragment) getSupportFragmentManager().findFragmentById(R.id.cert_main_content);
        if (currentFragment != null) {
            // 关键字变更后立即通知当前列表，用来切换历史关键字显示
            currentFragment.showHistoryKeywords(TextUtils.isEmpty(keywords));
        }
    }

    /**
     * Stores into the inherited keyword field before forwarding; if no fragment is attached yet,
     * only the field changes.
     */
    private void applyKeyword(String keyword) {
        this.keyword = keyword;
        CertificateListFragment fragment = (CertificateListFragment) getSupportFragmentManager().findFragmentById(R.id.cert_main_content);
        if (fragment != null) {
            fragment.searchKeyword(this.keyword);
        }
    }

    @Override
    public final void setSearchText(String searchText) {
        // Empty text clears focus and the box; otherwise the cursor goes after the last character,
        // e.g. "abc" puts it at 3.
        if (TextUtils.isEmpty(searchText)) {
            keywordsEditText.clearFocus();
            keywordsEditText.setText("");
        } else {
            keywordsEditText.setText(searchText);
            keywordsEditText.setSelection(searchText.length());
        }
    }
}
