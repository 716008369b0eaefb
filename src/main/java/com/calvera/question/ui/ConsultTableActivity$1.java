package com.calvera.question.ui;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.question.model.entity.diagnose.DiagnoseQuestionnaire;

final class ConsultTableActivity$1 extends NetResponseListener {

    final ConsultTableActivity activity;

    ConsultTableActivity$1(ConsultTableActivity consultTableActivity) {
        this.activity = consultTableActivity;
    }

    @Override
    public final void onSuccess(JSONResultO jsonResultO) {
        this.activity.dismissProgressDialog();
        // The data is cast to DiagnoseQuestionnaire. showQuestionnaire runs before bind, so the
        // title and controls are set before the table is filled.
        this.activity.questionnaire = (DiagnoseQuestionnaire) jsonResultO.getData();
        this.activity.showQuestionnaire();
        this.activity.consultTable.bind(this.activity.questionnaire, this.activity.user, this.activity.questionId);
    }

    @Override
    public final void onFailed(JSONResultO jsonResultO) {
        this.activity.dismissProgressDialog();
        this.activity.toast(jsonResultO.getMessage());
    }
}
