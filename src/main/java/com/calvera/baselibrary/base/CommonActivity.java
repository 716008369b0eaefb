/*
 * Activity base under BaseTransitionActivity that adds toast shortcuts, one loading-dialog slot,
 * soft keyboard control and drawable tinting. The dialog helpers share mPostingdialog: each show
 * first dismisses the previous dialog, and dismissProgressDialog drops the reference after closing
 * it. Touches that reach the activity's own onTouchEvent also hide the keyboard.
 */
package com.calvera.baselibrary.base;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.calvera.baselibrary.utils.ToastUtils;
import com.calvera.baselibrary.view.ProgressDialog2;

public class CommonActivity extends BaseTransitionActivity {

    /**
     * 加载loading等待框
     */
    protected ProgressDialog2 mPostingdialog;

    public void toast(CharSequence message) {
        ToastUtils.show(this, message);
    }

    protected void toast(@StringRes int id) {
        ToastUtils.show(this, id);
    }

    /**
     * The field is cleared only for a dialog that is showing. A hidden one stays referenced until
     * the next show replaces it.
     */
    public void dismissProgressDialog() {
        if (mPostingdialog != null && mPostingdialog.isShowing()) {
            mPostingdialog.dismiss();
            mPostingdialog = null;
        }
    }

    protected void showProgressDialog() {
        showProgressDialog("正在加载,请稍后");
    }

    protected void showProgressDialog(String message) {
        // No dialog is created once finishing. A dialog already showing is dismissed before
        // mPostingdialog is replaced.
        if (!isFinishing()) {
            dismissProgressDialog();
            mPostingdialog = new ProgressDialog2(this,message);
            mPostingdialog.show();
        }
    }

    /**
     * Same steps as the String version, with the message taken from a string resource.
     */
    protected void showProgressDialog(@StringRes int id) {
        if (!isFinishing()) {
            dismissProgressDialog();
            mPostingdialog = new ProgressDialog2(this,id);
            mPostingdialog.show();
        }
    }

    /**
     * Activity.onTouchEvent receives only touches that no view consumed. So a tap on empty space
     * hides the keyboard, but a tap on a view that handles touches does not.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //无论是否在触屏范围内，隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        return super.onTouchEvent(event);
    }

    protected void hideSoftInput() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Hides the keyboard first, then forces it open for the focused view. With no focused view the
     * keyboard ends up hidden.
     */
    protected void showSoftInput() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        View focus = getCurrentFocus();
        if (focus != null) {
            manager.showSoftInput(focus, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Tints with one color resolved from the resource. Unlike tintDrawableColorList, no mutate()
     * is called first.
     */
    protected Drawable tintDrawableColor(@DrawableRes int id, @ColorRes int color) {
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(this, id));
        DrawableCompat.setTint(drawable, ContextCompat.getColor(this, color));
        return drawable;
    }

    /**
     * mutate() gives this drawable its own state before tinting, so other users of the same
     * resource keep their own look. The color state list lets the tint change with view states
     * such as pressed or selected.
     */
    public Drawable tintDrawableColorList(@DrawableRes int id, @ColorRes int color) {
        ColorStateList stateList = ContextCompat.getColorStateList(this, color);
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(this, id).mutate());
        DrawableCompat.setTintList(drawable, stateList);
        return drawable;
    }
}
