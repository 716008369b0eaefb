/*
 * Entry screen for the demonstration-base feature. Its title is the name parsed from the JSON in
 * the "entry_data" extra. Its bottom apply button opens DemonstrateApplyActivity, but only for a
 * logged-in user whose type is "doctor" or "medical_worker"; any other type gets a toast instead.
 */
package com.calvera.demonstration.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.certificate.R;

/**
 * 示范基地入口Activity
 * <p>
 * <p>
 * 逻辑流程
 * 1:进入申请的Activity
 * 2:弹出申请输入弹出框
 */

public class DemonstrateActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demonstrate);

        // 布局
        findViewById(R.id.tv_apply_bottom).setOnClickListener(this);

        String title = "我要申请";
        // If parsing throws, for example when entry comes back null, the catch keeps the default
        // "我要申请". An empty parsed name is replaced by the same default when the title is set.
        try {
            //  解析动态入口数据
            MainEntry entry = JsonUtils.fromJson(getIntent().getStringExtra("entry_data"), MainEntry.class);
            title = entry.getName();
        } catch (Exception e) {

        }

        // 标题栏
        setTitle(TextUtils.isEmpty(title) ? "我要申请" : title);
        showTitleBack();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_apply_bottom) {
            // A user who is not logged in is sent to login and the method stops, so user is read
            // only after checkLogin succeeds.
            if (!checkLogin()) {
                toLogin();
                return;
            }
            if (TextUtils.equals(user.getUserType(), "doctor") || TextUtils.equals(user.getUserType(), "medical_worker")) {
                Intent intent = new Intent();
                intent.setClass(this, DemonstrateApplyActivity.class);
                startActivity(intent);
            } else {
                toast("只有医务人员才可以申请示范基地");
            }

        }
    }

}
