/*
 * Popup window showing a signed-in person's head image, name, hospital, office and mobile number.
 * Its views are public, so the caller fills them before showing the popup against parentView. The
 * dismiss listener resets the activity window's background alpha to 1.0, so any dimming applied
 * while the popup was shown is undone when it closes. highlightText is a static helper that
 * colours one substring of a text.
 */
package com.calvera.conference.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvera.baselibrary.utils.SpanUtils;
import com.calvera.baselibrary.utils.WindowAlphaUtil;
import com.calvera.conference.R;

/**
 * 扫码签到成功后弹出的签到人信息：头像、姓名、单位、科室与手机号。关闭时恢复窗口亮度。
 */
public class SignInInfoPopup extends PopupWindow {

    /**
     * 所在界面
     */
    public final Activity activity;

    /**
     * 弹出时依附的视图(界面的根视图)
     */
    public final View parentView;

    public final ImageView headImageView;

    public final TextView nameView;

    public final TextView hospitalView;

    public final TextView officeView;

    public final TextView mobileView;

    public SignInInfoPopup(Activity activity) {
        // The popup fills the width, wraps its content's height and is not focusable. The layout
        // is inflated with no parent, so its root's layout params are ignored.
        super(LayoutInflater.from(activity).inflate(R.layout.conf_popup_sign_in_info, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        this.activity = activity;
        // The decor view serves as the anchor, so the popup is placed against the whole window.
        this.parentView = activity.getWindow().getDecorView();
        View content = getContentView();
        headImageView = content.findViewById(R.id.img_sign_popup_head);
        nameView = content.findViewById(R.id.tv_sign_popup_name);
        hospitalView = content.findViewById(R.id.tv_sign_popup_hospital);
        officeView = content.findViewById(R.id.tv_sign_popup_office);
        mobileView = content.findViewById(R.id.tv_sign_popup_mobile);
        // The transparent background leaves the popup's look to its layout.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // The dismiss listener uses the activity field and runs however the popup is
                // dismissed.
                WindowAlphaUtil.setBackgroundAlpha(1.0F, SignInInfoPopup.this.activity);
            }
        });
    }

    /**
     * 文本中 highlight 部分用 color 着色；highlight 为空时原样返回
     */
    public static CharSequence highlightText(String text, String highlight, int color) {
        // Null text becomes an empty spannable, so the method does not return null.
        SpannableString source = new SpannableString(text == null ? "" : text);
        // An empty highlight, null text, or text without the highlight is returned uncoloured;
        // e.g. text "abc" with highlight "x" gives "abc" unchanged.
        if (TextUtils.isEmpty(highlight) || text == null || !text.contains(highlight)) {
            return source;
        }
        return SpanUtils.highlight(highlight, color, source);
    }
}
