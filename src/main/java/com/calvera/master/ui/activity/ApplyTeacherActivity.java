/*
 * Shows the apply-as-teacher screen with a back button and a title taken from the name in the
 * "entry_data" JSON extra. Any exception while reading or parsing that extra keeps the default
 * title, and a null or empty name also falls back to it.
 */
package com.calvera.master.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.user.R;

/**
 * 申请成为师带徒导师
 */
public class ApplyTeacherActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_teacher);
        showTitleBack();

        //动态修改Title
        Intent intent = getIntent();
        String title = "师带徒服务";
        try {
            // A missing extra or a JSON parse that yields no object throws here and is caught
            // below.
            title = JsonUtils.fromJson(intent.getStringExtra("entry_data"), MainEntry.class).getName();
        }catch (Exception e){
            //do nothing
        }
        setTitle(TextUtils.isEmpty(title) ? "师带徒服务" : title);

    }

}
