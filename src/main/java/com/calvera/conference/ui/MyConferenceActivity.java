/*
 * Hosts ConferenceApplyFragment, the user's conference application records, in the
 * conf_fragment_container view. The title is the name from the "entry_data" JSON extra, or "我的会议"
 * when reading it throws.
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
import com.calvera.conference.ui.fragement.ConferenceApplyFragment;

/**
 * 我的会议-申请参会记录Activity
 */
public class MyConferenceActivity extends BaseMedicalWorkerActivity {
    /**
     * Null on each new instance, so onCreate always creates a new fragment.
     */
    private ConferenceApplyFragment applyFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_activity_conference);
        String entryData = getIntent().getStringExtra("entry_data");
        String title;
        try {
            // A missing or malformed extra makes fromJson throw or return null, and getName on
            // null throws too, so both cases reach the fallback title.
            MainEntry entry = JsonUtils.fromJson(entryData, MainEntry.class);
            title = entry.getName();
        } catch (Exception e) {
            title = "我的会议";
            e.printStackTrace();
        }
        setTitle(title);
        showTitleBack();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (applyFragment == null) {
            applyFragment = new ConferenceApplyFragment();
        }
        // replace clears whatever the container held, such as a fragment restored after
        // recreation, before adding this one.
        transaction.replace(R.id.conf_fragment_container, applyFragment);
        transaction.commit();
    }
}
