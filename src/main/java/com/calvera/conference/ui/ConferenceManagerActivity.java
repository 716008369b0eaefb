/*
 * Hosts ConferenceListManagerFragment in the conf_fragment_container view and titles the screen
 * from the name in the "entry_data" JSON extra. If reading that name throws, the title falls back
 * to "会议管理". On every start a user who fails checkLogin is sent to login and this screen closes.
 */
package com.calvera.conference.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baseresource.base.BaseMedicalWorkerActivity;
import com.calvera.conference.R;
import com.calvera.conference.ui.fragement.ConferenceListManagerFragment;

/**
 * 会议管理Activity
 */
public class ConferenceManagerActivity extends BaseMedicalWorkerActivity {
    /**
     * Null on each new instance, so onCreate always creates a fresh fragment.
     */
    private ConferenceListManagerFragment listFragment;

    @Override
    protected void onStart() {
        super.onStart();
        if (!checkLogin()) {
            toLogin();
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_activity_conference);
        String entryData = getIntent().getStringExtra("entry_data");
        String title;
        try {
            // A missing or malformed extra makes fromJson throw or return null. A null entry makes
            // getName throw, and the catch handles both cases.
            MainEntry entry = JsonUtils.fromJson(entryData, MainEntry.class);
            title = entry.getName();
        } catch (Exception e) {
            title = "会议管理";
            e.printStackTrace();
        }
        setTitle(title);
        showTitleBack();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (listFragment == null) {
            listFragment = new ConferenceListManagerFragment();
        }
        // replace removes any fragment already in the container, such as one restored after
        // recreation, before adding this one.
        transaction.replace(R.id.conf_fragment_container, listFragment);
        transaction.commit();
    }
}
