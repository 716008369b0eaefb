/*
 * Fragment base on top of BaseClickFragment that adds toast helpers, one loading-dialog slot and
 * drawable tinting, all using the context stored by BaseClickFragment.onAttach. These helpers need
 * the fragment to have been attached at least once, because context is null before that.
 */
package com.calvera.baselibrary.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvera.baselibrary.utils.ToastUtils;
import com.calvera.baselibrary.view.ProgressDialog2;

public class BaseFragment extends BaseClickFragment {

    /**
     * 加载loading等待框
     */
    protected ProgressDialog2 progressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 所在的Activity，onAttach时设置
     */
    public Activity activity;

    /**
     * Runs after the parent onAttach, so the click chain and context already exist. getActivity
     * then returns the hosting activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    public final void toast(CharSequence message) {
        ToastUtils.show(context, message);
    }

    /**
     * 提示信息(Toast)
     */
    public final void showTip(String message) {
        toast(message);
    }

    /**
     * Of the three toast helpers, only this one is not final, so it is the one a subclass can
     * override.
     */
    public void showToast(CharSequence message) {
        toast(message);
    }

    /**
     * The field is cleared only when the dialog is showing. A dialog that exists but is hidden
     * stays referenced until the next showProgressDialog replaces it.
     */
    public final void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public final void showLoadingDialog() {
        showProgressDialog("正在加载,请稍后");
    }

    protected final void showProgressDialog(String message) {
        // Skipped once detached. Each call closes any earlier dialog before creating a new one.
        if (!isDetached()) {
            dismissProgressDialog();
            progressDialog = new ProgressDialog2(context,message);
            progressDialog.show();
        }
    }

    /**
     * Resolves the color resource to a single color and applies it as the tint of the wrapped
     * drawable that is returned.
     */
    protected final Drawable tintDrawableColor(@DrawableRes int id, @ColorRes int color) {
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, id));
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, color));
        return drawable;
    }
}
