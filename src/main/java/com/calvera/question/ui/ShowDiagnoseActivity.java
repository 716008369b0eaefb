/*
 * Shows the questionnaire for a template chosen in DiagnoseActivity and returns that template
 * through the right title button. onCreate binds the table and image views, creates the presenter
 * for the current user and reads the template from the JSON extra. It then asks the presenter to
 * load the questionnaire while the progress layout shows its progress state. The load callback
 * switches to content or to an error state. onTitleRightClicked sends back the template id and
 * title kept from onCreate as RESULT_OK.
 */
package com.calvera.question.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.view.ProgressLayout;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.question.R;
import com.calvera.question.presenter.ConsultTablePresenter;
import com.calvera.question.presenter.ConsultTablePresenter2;
import com.calvera.question.presenter.view.ConsultTableView;
import com.calvera.question.adapter.ConsultTableAdapter;
import com.calvera.question.model.entity.diagnose.DiagnoseQuestionnaire;
import com.calvera.question.model.entity.diagnose.DiagnoseQuestionnaireTemplate;
import com.calvera.question.view.ConsultTableUiEx;

import java.util.Collections;

/**
 * 问卷调查展示界面的代码
 *
 */
public class ShowDiagnoseActivity extends BaseActivity implements ConsultTableView {
    private ConsultTablePresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_table);
        showTitleBack();
        setTitleText("问卷调查");
        setTitleRight("提交");

        consultTable = findViewById(R.id.ctTable);
        imagesLayout = findViewById(R.id.llImages);
        chooseLayout = findViewById(R.id.llChoose);
        sendButton = findViewById(R.id.btSend);
        sendButton.setVisibility(View.VISIBLE);
        showImage = findViewById(R.id.ivShowImage);
        chooseGroup = findViewById(R.id.rgChoose);
        imagesView = findViewById(R.id.rvImages);
        tableAdapter = new ConsultTableAdapter(this);
        imagesView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imagesView.setAdapter(tableAdapter);

        presenter = new ConsultTablePresenter2(this);
        // The presenter receives the user before any load is requested.
        presenter.setUser(getCurrentUser());

        // 获取传递的模板
        String json = getIntent().getStringExtra("DIAGNOSE_TEMPLATE_KEY");
        // Reads back the JSON that DiagnoseActivity wrote under the same key. A missing extra, or
        // one that yields a null template, leaves templateId null.
        DiagnoseQuestionnaireTemplate template = JsonUtils.fromJson(json,DiagnoseQuestionnaireTemplate.class);
        if (template != null){
            templateId = template.getId();
            templateTitle = template.getTitle();
        }
        String id = templateId;
        // Without an id no load starts, and the screen keeps its bound but empty views.
        if (TextUtils.isEmpty(id)) {
            toast("templateId为空");
            return;
        }
        ProgressLayout progresser = this.progresser;
        // 加载中不显示提示文字
        String progressMessage = null;
        // progressMessage is fixed to null here, so the message text is cleared and hidden while
        // loading.
        if (TextUtils.isEmpty(progressMessage)) {
            progresser.messageText.setText("");
            progresser.messageText.setVisibility(View.GONE);
        } else {
            progresser.messageText.setText(progressMessage);
            progresser.messageText.setVisibility(View.VISIBLE);
        }
        // The right title button is hidden until the questionnaire arrives. Only onSuccess shows
        // it again, so after a failed load it stays hidden.
        if (progresser.titleBar != null) {
            progresser.titleBar.hideTitleRightText();
        }
        progresser.showState(ProgressLayout.State.PROGRESS, null, Collections.<Object>emptyList());
        presenter.loadQuestionnaire(id, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO data) {
                ProgressLayout progresser = ShowDiagnoseActivity.this.progresser;
                if (progresser.titleBar != null) {
                    progresser.titleBar.showTitleRightText();
                }
                progresser.showState(ProgressLayout.State.CONTENT, null, Collections.<Object>emptyList());
                // The cast assumes the response data is a DiagnoseQuestionnaire; any other type
                // throws ClassCastException.
                questionnaire = (DiagnoseQuestionnaire) data.getData();
                consultTable.setQuestionnaire(questionnaire, user,null);
            }

            @Override
            public void onFailed(JSONResultO data) {
                ProgressLayout progresser = ShowDiagnoseActivity.this.progresser;
                String message = data.getMessage();
                // The failure's message becomes the error text of the progress layout.
                progresser.showState(ProgressLayout.State.ERROR, message, Collections.<Object>emptyList());
            }
        });
    }

    private String templateTitle;
    private String templateId;
    private ImageView showImage;
    private Button sendButton;
    private LinearLayout chooseLayout;
    private RecyclerView imagesView;
    private LinearLayout imagesLayout;
    private RadioGroup chooseGroup;
    private ConsultTableAdapter tableAdapter;
    ConsultTableUiEx consultTable;
    DiagnoseQuestionnaire questionnaire;

    @Override
    protected void onTitleRightClicked() {
        Intent intent = new Intent();
        intent.putExtra("template_id", templateId);
        intent.putExtra("template_name", templateTitle);
        setResult(RESULT_OK, intent);
        finish();
    }
}
