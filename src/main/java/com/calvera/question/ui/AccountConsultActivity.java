/*
 * Shows the signed-in user's own question list inside a single-fragment activity. onCreate sets
 * the title, taking the name from an entry_data JSON extra and falling back to the default title
 * when that extra cannot be parsed. loadFragment reads the current user's id, and createFragment
 * passes it to QuestionListFragment as user_id, so createFragment relies on userId having been set
 * by loadFragment.
 */
package com.calvera.question.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baseresource.base.BaseFragmentActivity;
import com.calvera.question.ui.fragment.QuestionListFragment;

/**
 * 个人中心我的咨询
 */
public class AccountConsultActivity extends BaseFragmentActivity {
    private QuestionListFragment accountFragment;
    private String userId;


    @Override
    protected final Fragment createFragment() {
        // The fragment is built once and reused, so its user_id is fixed when it is first created.
        if (accountFragment == null) {
            accountFragment = new QuestionListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("user_id", userId);
            accountFragment.setArguments(bundle);
        }
        return accountFragment;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = "我的咨询";
        try {
            // Any exception, such as a missing extra or malformed JSON, leaves the default title
            // in place.
            title = JsonUtils.parseObject(getIntent().getStringExtra("entry_data"), MainEntry.class).getName();
        } catch (Exception ignored) {
        }
        setTitle(title);
        showTitleBack();
    }

    @Override
    protected final void loadFragment() {
        userId = getCurrentUser().getId();
        // An empty id closes the activity with a toast instead of loading the list.
        if (TextUtils.isEmpty(userId)) {
            toast("用户不存在!");
            finish();
        } else {
            super.loadFragment();
        }
    }

}
