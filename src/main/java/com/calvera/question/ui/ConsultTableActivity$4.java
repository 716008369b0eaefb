package com.calvera.question.ui;

import com.calvera.baseresource.common.photoview.PhotoViewer;
import com.calvera.question.adapter.ConsultTableAdapter;

final class ConsultTableActivity$4 implements ConsultTableAdapter.OnTableItemClickListener {

    final ConsultTableActivity activity;

    ConsultTableActivity$4(ConsultTableActivity consultTableActivity) {
        this.activity = consultTableActivity;
    }

    @Override
    public final void onItemClick(int position) {
        // When no URLs were collected a tap does nothing; otherwise the viewer opens all of them,
        // starting at the tapped position.
        if (this.activity.imageUrls != null && this.activity.imageUrls.size() > 0) {
            PhotoViewer.showImages(this.activity, this.activity.imageUrls, position);
        }
    }
}
