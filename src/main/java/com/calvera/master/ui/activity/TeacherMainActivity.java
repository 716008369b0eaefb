/*
 * Shows the teacher main screen with a back button and a title taken from the name in the
 * "entry_data" JSON extra. A failed read or parse keeps the default title, and a null or empty
 * name falls back to the default too.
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
 * 师带徒 主界面
 */
public class TeacherMainActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_main);
        showTitleBack();

        //动态修改Title
        Intent intent = getIntent();
        String title = "师带徒服务";
        try {
            // A missing extra or a failed parse throws here, and the catch below keeps the default
            // title.
            title = JsonUtils.fromJson(intent.getStringExtra("entry_data"), MainEntry.class).getName();
        }catch (Exception e){
            //do nothing
        }
        setTitle(TextUtils.isEmpty(title) ? "师带徒服务" : title);

    }
}
