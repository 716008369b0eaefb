/*
 * Hosts the applicant's record list. createFragment builds one
 * DemonstrationApplyRecordListFragment on first call and returns that same instance afterwards.
 * onCreate, after super.onCreate, adds a back button and sets the list title.
 */
package com.calvera.demonstration.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.calvera.baseresource.base.BaseFragmentActivity;
import com.calvera.demonstration.ui.fragment.DemonstrationApplyRecordListFragment;

public class DemonstrationApplyRecordListActivity extends BaseFragmentActivity {
    private DemonstrationApplyRecordListFragment listFragment;
    @Override
    protected final Fragment createFragment() {
        if (listFragment == null) {
            listFragment = new DemonstrationApplyRecordListFragment();
        }
        return listFragment;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitleBack();
        setTitle("申请记录");
    }
}
