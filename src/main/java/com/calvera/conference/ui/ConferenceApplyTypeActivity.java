/*
 * Lets the user choose online ("live") or offline ("scene") attendance and returns that choice to
 * the caller. Both fee texts and any preselected type come from intent extras. Tapping either fee
 * row sets businessType and redraws the icons. Confirm returns RESULT_OK with "business_type" only
 * when a type has been chosen; otherwise it shows a prompt and stays open.
 */
package com.calvera.conference.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calvera.baseresource.base.BaseMedicalWorkerActivity;
import com.calvera.conference.R;

/**
 * 选择参会方式
 */

public class ConferenceApplyTypeActivity extends BaseMedicalWorkerActivity {

    /**
     * 线上费用
     */
    private TextView onlineFeeView;
    /**
     * 线下费用
     */
    private TextView offlineFeeView;
    /**
     * 没有选择时的图标
     */
    private Drawable unselectedIcon;
    /**
     * 选择时的图标
     */
    private Drawable selectedIcon;
    /**
     * 费用类型
     */
    private String businessType;
    /**
     * 确定按钮
     */
    private TextView confirmView;

    /**
     * 线上费用
     */
    private String onlineFee;
    /**
     * 线下费用
     */
    private String offlineFee;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conference_apply_type);
        showTitleBack();
        setTitle("选择参会方式");
        // Both icons are loaded before updateFeeSelection, which uses them.
        selectedIcon = ContextCompat.getDrawable(this, R.drawable.ic_conf_apply_selected);
        unselectedIcon = ContextCompat.getDrawable(this, R.drawable.ic_conf_apply_unselected);

        // 获取打开Activity的Intent携带的数据
        businessType = getIntent().getStringExtra("business_type");
        onlineFee = getIntent().getStringExtra("online_tuition_fee");
        offlineFee = getIntent().getStringExtra("offline_tuition_fee");

        // 初始化视图
        onlineFeeView = findViewById(R.id.tv_conf_apply_online_fee);
        offlineFeeView = findViewById(R.id.tv_conf_apply_offline_fee);
        confirmView = findViewById(R.id.tv_conf_apply_confirm);
        // 添加事件
        confirmView.setOnClickListener(this);
        onlineFeeView.setOnClickListener(this);
        offlineFeeView.setOnClickListener(this);

        updateFeeSelection();
    }

    /**
     * 更新参会方式选择状态
     */
    private void updateFeeSelection() {
        onlineFeeView.setText(onlineFee);
        offlineFeeView.setText(offlineFee);
        // Both rows are reset to unselected first, so at most one row ends up with the selected
        // icon.
        onlineFeeView.setCompoundDrawablesWithIntrinsicBounds(null, null, unselectedIcon, null);
        offlineFeeView.setCompoundDrawablesWithIntrinsicBounds(null, null, unselectedIcon, null);

        if (TextUtils.equals(businessType, "live")) {
            onlineFeeView.setCompoundDrawablesWithIntrinsicBounds(null, null, selectedIcon, null);
        } else if (TextUtils.equals(businessType, "scene")) {
            offlineFeeView.setCompoundDrawablesWithIntrinsicBounds(null, null, selectedIcon, null);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class's click handling runs before the checks for this screen's views.
        super.onClick(v);
        int vId = v.getId();
        // 线上
        if (vId == R.id.tv_conf_apply_online_fee) {
            businessType = "live";
            updateFeeSelection();
        }
        // 线下
        else if (vId == R.id.tv_conf_apply_offline_fee) {
            businessType = "scene";
            updateFeeSelection();
        }
        // 确定
        else if (vId == R.id.tv_conf_apply_confirm) {
            // A null or empty type shows a prompt and keeps the screen open.
            if (!TextUtils.isEmpty(businessType)) {
                Intent intent = new Intent();
                // The result uses the same "business_type" key as the incoming extra.
                intent.putExtra("business_type", businessType);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                toast("请选择参会方式!");
            }
        }
    }
}
