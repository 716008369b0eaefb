package com.calvera.question.ui;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.question.model.command.user.diagnose.SubmitQuestionnaireAnswersCommand;

import java.util.ArrayList;
import java.util.List;

final class ConsultTableActivity$7 extends NetResponseListener {

    int successCount = 0;
    int failureCount = 0;
    List<String> imageIds = new ArrayList<>();
    final int imageCount;
    final SubmitQuestionnaireAnswersCommand answersCommand;
    final ConsultTableActivity activity;

    ConsultTableActivity$7(ConsultTableActivity consultTableActivity, int i, SubmitQuestionnaireAnswersCommand submitQuestionnaireAnswersCommand) {
        this.activity = consultTableActivity;
        this.imageCount = i;
        this.answersCommand = submitQuestionnaireAnswersCommand;
    }

    @Override
    public final void onSuccess(JSONResultO jsonResultO) {
        this.successCount++;
        // Ids are kept in the order the uploads finish, not the order the images were chosen.
        this.imageIds.add(jsonResultO.getObject(Image.class).getId());
        // Completes exactly when successes plus failures reach imageCount; it then closes the
        // dialog and passes the ids and the failure count on.
        if (this.imageCount == this.successCount + this.failureCount) {
            this.activity.dismissProgressDialog();
            this.activity.onImagesUploaded(this.answersCommand, this.imageIds, this.failureCount);
        }
    }

    @Override
    public final void onFailed(JSONResultO jsonResultO) {
        this.failureCount++;
        if (this.imageCount == this.successCount + this.failureCount) {
            this.activity.dismissProgressDialog();
            this.activity.onImagesUploaded(this.answersCommand, this.imageIds, this.failureCount);
        }
    }
}
