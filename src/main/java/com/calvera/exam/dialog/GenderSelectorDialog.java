/*
 * A popup that offers male, female or cancel, shown full width and dimming the screen behind it.
 * Tapping an option passes that view's displayed text to GenderListener and closes the popup.
 * Cancel only closes it.
 */
package com.calvera.exam.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calvera.baseresource.view.popup.BasePopupWindow;
import com.calvera.exam.R;

/**
 * 性别选择器
 *
 */
public final class GenderSelectorDialog extends BasePopupWindow implements View.OnClickListener {

    private TextView maleView;
    private TextView femaleView;
    private TextView cancelView;
    private GenderListener listener;

    /**
     * listener may be null. In that case tapping a gender simply closes the popup.
     */
    public GenderSelectorDialog(Activity activity, GenderListener listener) {
        super(activity);
        this.setFullWidth();
        this.listener = listener;
    }

    @Override
    public View createContentView() {
        View view = LayoutInflater.from(this.activity).inflate(R.layout.dialog_exam_gender_selector, null);
        maleView = view.findViewById(R.id.tv_exam_gender_male);
        femaleView = view.findViewById(R.id.tv_exam_gender_female);
        cancelView = view.findViewById(R.id.tv_exam_gender_cancel);
        maleView.setOnClickListener(this);
        femaleView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        return view;
    }

    @Override
    public BasePopupWindow showAt(int gravity) {
        super.showAt(gravity);
        // The dim is applied after the superclass shows the window, and again on every showAt
        // call.
        this.dimBackground();
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_exam_gender_cancel) {
            this.dismiss();
        } else {
            if (this.listener == null) {
                this.dismiss();
                return;
            }
            // The value sent is the label text from the layout, not a fixed code, so a caller
            // comparing it must use the same strings the layout displays.
            if (id == R.id.tv_exam_gender_male) {
                this.listener.onGenderSelected(this.maleView.getText().toString());
            } else if (id == R.id.tv_exam_gender_female) {
                this.listener.onGenderSelected(this.femaleView.getText().toString());
            }
            this.dismiss();
        }
    }

    public interface GenderListener {

        void onGenderSelected(String gender);
    }
}
