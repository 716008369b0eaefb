/*
 * Edit screen for one lesson that either creates it in a topic or modifies an existing lesson,
 * depending on which JSON extras arrived. onCreate parses the extras and pre-fills the fields. The
 * title-bar button validates the trimmed text and sends a modify or create command; on a parsed
 * result it reopens the topic detail page and closes itself.
 */
package com.calvera.school.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.school.ApiUrls;
import com.calvera.school.R;
import com.calvera.school.model.entity.HealthLesson;
import com.calvera.school.model.entity.HealthSpecial;
import com.calvera.school.model.health.lesson.CreateHealthLessonCommand;
import com.calvera.school.model.health.lesson.ModifyHealthLessonCommand;

/**
 * 课程编辑界面：带 "health_special_data" 时在该专题中新增课程，带 "health_lesson_data" 时修改该课程。
 * 提交成功后回到所属专题的详情页。
 */
public class HealthLessonEditActivity extends BaseActivity {

    private EditText titleEdit;
    private EditText introEdit;
    private HealthSpecial special;
    private HealthLesson lesson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_lesson_edit);
        setTitleText("课程编辑");
        showTitleBack();
        setTitleRight("提交");
        titleEdit = findViewById(R.id.et_lesson_title);
        introEdit = findViewById(R.id.et_lesson_intro);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Both extras are read; when both are present the lesson wins later, and the topic
            // then only serves as the page to return to.
            lesson = JsonUtils.fromJson(bundle.getString("health_lesson_data"), HealthLesson.class);
            special = JsonUtils.fromJson(bundle.getString("health_special_data"), HealthSpecial.class);
        }
        if (lesson != null) {
            titleEdit.setText(lesson.getTitle() != null ? lesson.getTitle().trim() : "");
            introEdit.setText(lesson.getIntro() != null ? lesson.getIntro().trim() : "");
            // A lesson opened alone falls back to its embedded topic, so a successful save can
            // still return to that topic's page; if that topic is null too, the screen just closes
            // after saving.
            if (special == null) {
                special = lesson.getSpecial();
            }
        }
    }

    @Override
    protected void onTitleRightClicked() {
        String title = titleEdit.getText().toString().trim();
        String intro = introEdit.getText().toString().trim();
        // Title is checked before intro, so with both empty only the title prompt shows; either
        // failure returns before any request is sent.
        if (TextUtils.isEmpty(title)) {
            toast(R.string.input_title);
            return;
        }
        if (TextUtils.isEmpty(intro)) {
            toast(R.string.input_content);
            return;
        }
        NetResponseListener listener = new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                HealthLesson saved = resultO.getObject(HealthLesson.class);
                // A success response that does not parse into a lesson leaves the screen open with
                // no message.
                if (saved != null) {
                    toast("提交成功");
                    if (special != null) {
                        Intent intent = new Intent(HealthLessonEditActivity.this, LectureRoomDetailActivity.class);
                        // The topic goes back as JSON under the same key that the search page uses
                        // to open the detail page.
                        intent.putExtra("health_special_data", JsonUtils.toJson(special));
                        startActivity(intent);
                    }
                    finish();
                }
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                toast(resultO.getMessage());
            }
        };
        if (lesson != null) {
            ModifyHealthLessonCommand command = new ModifyHealthLessonCommand();
            command.setHealthLessonId(lesson.getId());
            command.setTitle(title);
            command.setIntro(intro);
            PostEngine.requestObject(ApiUrls.MODIFY_HEALTH_LESSON, command, listener);
        } else if (special != null) {
            CreateHealthLessonCommand command = new CreateHealthLessonCommand();
            command.setHealthSpecialId(special.getId());
            command.setTitle(title);
            command.setIntro(intro);
            PostEngine.requestObject(ApiUrls.CREATE_HEALTH_LESSON, command, listener);
        } else {
            // Neither extra parsed, so there is nothing to modify or attach to, and no request is
            // made.
            toast("传值错误!");
        }
    }

    @Override
    protected boolean isBaseViewActivity() {
        return true;
    }
}
