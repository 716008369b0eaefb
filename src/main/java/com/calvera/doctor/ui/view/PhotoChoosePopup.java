/*
 * A popup offering camera, gallery and cancel, full width and as tall as its content. Camera and
 * gallery clicks go to the caller's listener, which can tell them apart by view id. Cancel
 * dismisses the popup itself. The constructor only configures the popup; the caller must still
 * show it.
 */
package com.calvera.doctor.ui.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvera.doctor.R;

/**
 * 头像来源选择Popup：拍照、相册、取消
 */
public final class PhotoChoosePopup extends PopupWindow {

    public PhotoChoosePopup(Activity activity, View.OnClickListener clickListener) {
        super(activity);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.item_account_popwindow_photo, null);
        TextView cameraView = contentView.findViewById(R.id.tv_camera);
        TextView galleryView = contentView.findViewById(R.id.tv_gallery);
        TextView cancelView = contentView.findViewById(R.id.tv_photo_cancel);

        // 拍照和相册交给调用方的监听器，按控件id区分
        cameraView.setOnClickListener(clickListener);
        galleryView.setOnClickListener(clickListener);
        // Camera and gallery clicks do not dismiss the popup here; the caller's listener has to do
        // that if needed.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(contentView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable, together with the background drawable set below, lets
        // a tap outside or the back key close the popup.
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation);
        // Semi-transparent black (alpha b0) behind the content.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setOutsideTouchable(true);
    }
}
