/*
 * Opens the doctor wish page for a result rather than showing a window itself. show packs the
 * doctor as JSON plus a show_head flag into an Intent and routes to doctorWish. The result comes
 * back to the held Activity's onActivityResult under REQUEST_WISH.
 */
package com.calvera.doctor.ui.view;

import android.app.Activity;
import android.content.Intent;

import com.calvera.baselibrary.model.user.entity.MedicalWorker;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.RouterPaths;
import com.fendarel.RouterUtils;

/**
 * 给医生送心愿的窗口：打开心愿页(DoctorWishActivity)，支付结果回到调用的Activity
 */
public class WishWindow {

    /**
     * 打开心愿页的请求码
     */
    public static final int REQUEST_WISH = 11;

    /**
     * The result is delivered to this Activity, so it must be the one that handles REQUEST_WISH.
     */
    private final Activity activity;

    public WishWindow(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param doctor   收心愿的医生
     * @param showHead 是否显示医生头像和姓名
     */
    public void show(MedicalWorker doctor, boolean showHead) {
        Intent intent = new Intent();
        // The doctor travels as a JSON string, so the wish page receives a serialized copy, not
        // the object itself.
        intent.putExtra("target_medical_worker_data", JsonUtils.toJson(doctor));
        intent.putExtra("show_head", showHead);
        RouterUtils.getInstance().openUriForResult(activity, RouterPaths.doctorWish, REQUEST_WISH, intent);
    }
}
