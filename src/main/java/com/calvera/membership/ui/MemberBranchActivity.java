/*
 * Hosts an OrganizationFragment under a title taken from the entry that launched the screen. The
 * title is the name of a MainEntry decoded from the "entry_data" JSON extra. The fragment's
 * "target_uri" argument is set to RouterPaths.groupDetail.
 */
package com.calvera.membership.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.RouterPaths;
import com.calvera.membership.R;
import com.calvera.membership.fragment.OrganizationFragment;

public class MemberBranchActivity extends BaseActivity {

    private OrganizationFragment organizationFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_branch);

        String title;
        // Any exception while reading or decoding the entry, including a null entry reaching
        // getName, falls back to the fixed title 分会之窗.
        try {
            String entryJson = getIntent().getStringExtra("entry_data");
            MainEntry entry = JsonUtils.fromJson(entryJson, MainEntry.class);
            title = entry.getName();
        } catch (Exception e) {
            e.printStackTrace();
            title = "分会之窗";
        }
        setTitle(title);
        showTitleBack();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        if (null == organizationFragment) {
            Bundle args = new Bundle();
            args.putString("target_uri", RouterPaths.groupDetail);
            organizationFragment = new OrganizationFragment();
            organizationFragment.setArguments(args);
        }
        // replace leaves this fragment as the only one in fl_member_branch.
        fragmentTransaction.replace(R.id.fl_member_branch, organizationFragment);
        fragmentTransaction.commit();
    }
}
