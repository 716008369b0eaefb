/*
 * Shows a confirm dialog with an optional title, a message and cancel/confirm buttons, set up
 * through a Builder obtained from createBuilder. The Builder collects texts, the confirm button
 * color and a ConfirmListener. createDialog hands the Builder itself to a new fragment, and show()
 * adds that fragment through the Builder's FragmentManager. onCreateDialog reads the Builder only
 * when the dialog is built, so setters called after createDialog but before that still take
 * effect. The Builder lives only in a field, so a fragment recreated by the system has none and
 * closes itself.
 */
package com.calvera.baseresource.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calvera.baseresource.R;

/**
 * 标题+内容+取消/确定 的对话框Fragment，由createBuilder构建
 */
public class SimpleDialogFragment extends DialogFragment {

    /**
     * 确定/取消回调
     */
    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * 同ConfirmListener
     */
    public interface DialogActionListener extends ConfirmListener {
    }

    /**
     * 确定/取消回调(支付确认框使用)
     */
    public interface DialogCallback {
        void onConfirm();

        void onCancel();
    }

    private static final String TAG = "SimpleDialogFragment";

    private Builder builder;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The Builder is not saved in arguments or state, so it is null after recreation. The
        // fragment then stops acting as a dialog, removes itself without a state check, and still
        // returns the default dialog because this method must not return null.
        if (builder == null) {
            // 重建(如旋转)后没有构建参数，只能关闭
            setShowsDialog(false);
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }
        Dialog dialog = new Dialog(getActivity(), R.style.BaseDialog);
        dialog.setContentView(R.layout.base_dialog_confirm);
        TextView titleView = dialog.findViewById(R.id.base_dialog_title);
        TextView messageView = dialog.findViewById(R.id.base_dialog_message);
        TextView cancelView = dialog.findViewById(R.id.base_dialog_cancel);
        TextView confirmView = dialog.findViewById(R.id.base_dialog_confirm);
        // An empty or null title hides the title view, so the message moves to the top.
        if (TextUtils.isEmpty(builder.title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(builder.title);
        }
        messageView.setText(builder.message);
        // Null texts and a null color keep whatever the layout defines for those buttons.
        if (builder.negativeText != null) {
            cancelView.setText(builder.negativeText);
        }
        if (builder.positiveText != null) {
            confirmView.setText(builder.positiveText);
        }
        if (builder.positiveTextColor != null) {
            confirmView.setTextColor(builder.positiveTextColor);
        }
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons dismiss first and then call the listener; with a null listener
                // either button only closes the dialog.
                dismiss();
                if (builder.confirmListener != null) {
                    builder.confirmListener.onCancel();
                }
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (builder.confirmListener != null) {
                    builder.confirmListener.onConfirm();
                }
            }
        });
        return dialog;
    }

    /**
     * 以构建时的FragmentManager显示
     */
    public void show() {
        // Needs a fragment built by Builder.createDialog, otherwise builder is null and this
        // throws; every instance is added under the same fixed tag.
        show(builder.fragmentManager, TAG);
    }

    public static class Builder {
        private final Context context;
        private final FragmentManager fragmentManager;
        private String title;
        private String message;
        private String negativeText;
        private String positiveText;
        /**
         * Boxed so that null can mean "not set", distinct from every color int including 0.
         */
        private Integer positiveTextColor;
        private ConfirmListener confirmListener;

        Builder(Context context, FragmentManager fragmentManager) {
            this.context = context;
            this.fragmentManager = fragmentManager;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setPositiveTextColor(@ColorInt int color) {
            this.positiveTextColor = color;
            return this;
        }

        public Builder setConfirmListener(ConfirmListener listener) {
            this.confirmListener = listener;
            return this;
        }

        public SimpleDialogFragment createDialog() {
            SimpleDialogFragment fragment = new SimpleDialogFragment();
            // The fragment keeps a reference to this Builder, not a copy, so later setter calls
            // change the dialog until onCreateDialog runs.
            fragment.builder = this;
            return fragment;
        }
    }
}
