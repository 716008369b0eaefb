package com.calvera.question.ui;

import android.text.TextUtils;

import com.calvera.baseresource.common.photoview.PhotoViewer;
import com.calvera.question.PermissionChecker;
import com.calvera.question.adapter.ConsultTableAdapter;

final class ConsultTableActivity$2 implements ConsultTableAdapter.OnTableItemClickListener {
    final ConsultTableActivity activity;

    ConsultTableActivity$2(ConsultTableActivity consultTableActivity) {
        this.activity = consultTableActivity;
    }

    @Override
    public final void onItemClick(int position) {
        // Only users who pass PermissionChecker can open an image; any exception while reading the
        // tapped image or its path is swallowed, so such a tap does nothing.
        boolean hasPermission = PermissionChecker.hasPermission(this.activity.getCurrentUser());
        try {
            String imagePath;
            if (hasPermission) {
                imagePath = this.activity.imageAdapter.images.get(position).getSpecImageMap().get("default");
                if (!TextUtils.isEmpty(imagePath)) {
                    PhotoViewer.showImage(this.activity, imagePath);
                }
            }
        } catch (Exception e) {
        }
    }
}
