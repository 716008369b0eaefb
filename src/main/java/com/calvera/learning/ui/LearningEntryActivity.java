/*
 * Hosts the searchable learning list: onCreate places a LearningListFragment in the container, and
 * search text from the base search activity is forwarded to that fragment's search method. On each
 * start, a user who is not a medical worker is turned away, but only when the app's package name
 * equals the one checked below.
 */
package com.calvera.learning.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.calvera.baseresource.base.BaseSearchActivity;
import com.calvera.learning.R;
import com.calvera.learning.ui.fragment.LearningListFragment;

/**
 * 学习入口
 */
public class LearningEntryActivity extends BaseSearchActivity {
    /**
     * ui
     */
    private LearningListFragment listFragment;

    //检查
    @Override
    protected void onStart() {
        super.onStart();
        //检查
        if (!isMedicalWorker()) {
            // Non-medical workers are blocked only under this one package name; under any other
            // package the page stays open for them.
            if (TextUtils.equals(getPackageName(), "com.calvera.yangzhou")) {
                toast("该版块未向您开放，请先认证为医务人员");
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_entry);
        showTitleBack();
        // ui
        FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
        // The field is set only here, so a new activity instance creates a fresh fragment, and
        // replace swaps out whatever the container held.
        if(listFragment==null) {
            listFragment = new LearningListFragment();
        }
        fragmentTransaction.replace(R.id.learning_main_fragment_container,listFragment);
        fragmentTransaction.commit();
    }

    //自定义actionbar
    @Override
    protected void onTitleRightClicked() {
        // The right title button searches with the base class's current keyword field, taking the
        // same path as onSearch.
        onSearch(keyword);
    }

    @Override
    protected final boolean isSearchEnabled() {
        return true;
    }

    @Override
    protected final void onSearchClicked() {

    }

    @Override
    protected final void onSearch(String query) {
        // Depends on onCreate having already created listFragment.
        listFragment.search(query);
    }
}
