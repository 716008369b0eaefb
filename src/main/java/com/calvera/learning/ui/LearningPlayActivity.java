/*
 * Plays one lesson, passed in as JSON under the intent extra "learning_resource_data", and lists
 * its practice questions under the player. Tapping a question opens the dialog built by
 * showQuestion, and picking an option calls answer. Both answer and finishResource post to the
 * server and hand the returned lesson to showResource. showResource is the only method that
 * rewrites the lesson's status and questions, the question list and the activity result.
 * finishResource is reached only from the player's completion hook, and only when the lesson has
 * no questions.
 */
package com.calvera.learning.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.knowledge.dto.KBOptionDTO;
import com.calvera.baselibrary.model.knowledge.dto.KBQuestionDTO;
import com.calvera.baselibrary.tools.html.HtmlImageGetter;
import com.calvera.baselibrary.utils.FileOpenUtil;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.learning.LearningConstants;
import com.calvera.learning.R;
import com.calvera.learning.model.command.AnswerLearningQuestionCommand;
import com.calvera.learning.model.command.FinishLearningResourceCommand;
import com.calvera.learning.model.entity.LearningResource;
import com.calvera.learning.ui.adapter.OptionAdapter;
import com.calvera.learning.ui.adapter.QuestionAdapter;
import com.superplayer.library.SuperPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习资源播放页：播放一课的媒体，并列出本课的练习题。点开一题选择选项即提交作答，由服务端判定对错；
 * 本课的题全部答对(无题时播放完毕)即学完本课，返回时结果为 RESULT_OK，学习页据此刷新进度。
 */
public class LearningPlayActivity extends BaseActivity {

    SuperPlayer player;
    QuestionAdapter questionAdapter;
    /**
     * Lesson parsed from the intent; showResource overwrites its finish status and questions in
     * place, so later reads such as the completion hook see the server's latest state.
     */
    LearningResource resource;

    /**
     * 正在作答的题目对话框及其选项
     */
    Dialog questionDialog;
    OptionAdapter optionAdapter;
    /**
     * Both fields are replaced each time showQuestion runs; answer copies the current instances
     * into locals so that a late reply updates the dialog it was sent from.
     */
    TextView answerResultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_play);
        showTitleBack();
        // When parsing yields null, the early return below keeps the rest of onCreate, which
        // dereferences resource throughout, from running.
        resource = JsonUtils.fromJson(getIntent().getStringExtra("learning_resource_data"), LearningResource.class);
        if (resource == null) {
            toast("课程不存在!");
            finish();
            return;
        }
        setTitle(resource.getTitle());
        ((TextView) findViewById(R.id.tv_learning_play_title)).setText(resource.getTitle());

        player = findViewById(R.id.learning_player);
        player.setScaleType("16:9");
        player.setTitle(resource.getTitle() == null ? "" : resource.getTitle());
        // The hook reads resource.getQuestions when playback completes, so it sees any question
        // list that showResource has put in place since the activity was created.
        player.onComplete = new Runnable() {
            @Override
            public void run() {
                // Without practice questions, watching to the end finishes the lesson.
                if (resource.getQuestions() == null || resource.getQuestions().isEmpty()) {
                    finishResource();
                }
            }
        };
        // The player is set up only when the lesson has a non-empty media URL; the question list
        // below is built either way.
        String url = resource.getMedia() == null ? null : resource.getMedia().getUrl();
        if (!TextUtils.isEmpty(url)) {
            // Audio mode is decided from the URL alone.
            player.setAudio(FileOpenUtil.isAudio(url));
            player.setUrl(url);
            player.b.start();
        }

        ListView questionList = findViewById(R.id.list_learning_question);
        questionAdapter = new QuestionAdapter(this);
        questionList.setAdapter(questionAdapter);
        questionList.setEmptyView(findViewById(R.id.tv_learning_question_empty));
        // The adapter gets its own copy of the list, so the lesson's list and the adapter's rows
        // are never the same object.
        questionAdapter.setItems(resource.getQuestions() == null ? new ArrayList<KBQuestionDTO>() : new ArrayList<>(resource.getQuestions()));
        questionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showQuestion(questionAdapter.getItem(position));
            }
        });
    }

    /**
     * 显示一道题的选项；选中一个选项即提交作答
     */
    final void showQuestion(final KBQuestionDTO question) {
        // A new dialog is built on every tap and stored in questionDialog, replacing the reference
        // to any earlier one.
        questionDialog = new Dialog(this);
        questionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(this, R.layout.dialog_learning_question, null);
        TextView titleView = view.findViewById(R.id.tv_question_dialog_title);
        // Question titles are HTML; HtmlImageGetter is passed as the image getter for inline
        // images, and a null title becomes empty text.
        titleView.setText(Html.fromHtml(question.getTitle() == null ? "" : question.getTitle(), new HtmlImageGetter(titleView), null));
        answerResultView = view.findViewById(R.id.tv_question_answer_result);
        ListView optionList = view.findViewById(R.id.list_question_option);
        optionAdapter = new OptionAdapter(this, new OptionAdapter.OnOptionSelectListener() {
            @Override
            public void onSelect(KBOptionDTO optionDTO) {
                if (optionDTO != null) {
                    answer(question, optionDTO.getOptionKey());
                }
            }
        });
        // Options arrive as plain strings and get letter keys by position; this key is what answer
        // sends to the server.
        List<KBOptionDTO> options = new ArrayList<>();
        if (question.getOptions() != null) {
            for (int i = 0; i < question.getOptions().size(); i++) {
                KBOptionDTO option = new KBOptionDTO();
                // The key is 'A' plus the index, e.g. index 0 gives "A" and index 2 gives "C".
                option.setOptionKey(String.valueOf((char) ('A' + i)));
                option.setOptionValue(question.getOptions().get(i));
                options.add(option);
            }
        }
        // A question already answered right shows its answer ticked and locked.
        if (TextUtils.equals(question.getAnswerStatus(), "right") && !TextUtils.isEmpty(question.getAnswer())) {
            optionAdapter.selectedKey = question.getAnswer();
            optionAdapter.userKey = question.getAnswer();
            optionAdapter.answerKey = question.getAnswer();
            answerResultView.setText("回答正确");
        }
        optionAdapter.setItems(options);
        optionList.setAdapter(optionAdapter);
        view.findViewById(R.id.tv_question_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                questionDialog.dismiss();
            }
        });
        questionDialog.setContentView(view);
        questionDialog.show();
    }

    /**
     * 提交作答；服务端判定后返回本课(含各题的作答结果与学习状态)
     */
    final void answer(final KBQuestionDTO question, final String key) {
        // The command carries the lesson id, the question id and the chosen letter key; the server
        // decides whether the answer is right.
        AnswerLearningQuestionCommand command = new AnswerLearningQuestionCommand();
        command.setLearningResourceId(resource.getId());
        command.setQuestionId(question.getQuestionId());
        command.setAnswer(key);
        // Captured now because opening another question replaces optionAdapter and
        // answerResultView before this reply may arrive.
        final OptionAdapter adapter = optionAdapter;
        final TextView resultView = answerResultView;
        PostEngine.requestObject(LearningConstants.ANSWER_LEARNING_QUESTION, command, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                LearningResource updated = resultO.getObject(LearningResource.class);
                // A reply without a lesson body changes nothing, not even the result text.
                if (updated == null) {
                    return;
                }
                KBQuestionDTO answered = null;
                if (updated.getQuestions() != null) {
                    // Finds the answered question in the returned lesson by id; the loop does not
                    // stop early, so if an id repeats the last match is used.
                    for (KBQuestionDTO q : updated.getQuestions()) {
                        if (TextUtils.equals(q.getQuestionId(), question.getQuestionId())) {
                            answered = q;
                        }
                    }
                }
                // Only a returned status of "right" counts as correct; a question missing from the
                // reply counts as wrong.
                boolean right = answered != null && TextUtils.equals(answered.getAnswerStatus(), "right");
                adapter.userKey = key;
                // On a wrong pick answerKey is cleared to null and only the user's key is
                // recorded.
                adapter.answerKey = right ? answered.getAnswer() : null;
                adapter.notifyDataSetChanged();
                resultView.setText(right ? "回答正确" : "回答错误，请再想一想");
                // The whole returned lesson is passed on, so the other questions' statuses and the
                // lesson's finish state refresh too.
                showResource(updated);
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                toast(resultO.getMessage());
            }
        });
    }

    /**
     * 报告本课播放完毕
     */
    final void finishResource() {
        FinishLearningResourceCommand command = new FinishLearningResourceCommand();
        // Only the lesson id is sent; a returned lesson is handled exactly like an answer reply.
        command.setLearningResourceId(resource.getId());
        PostEngine.requestObject(LearningConstants.FINISH_LEARNING_RESOURCE, command, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                LearningResource updated = resultO.getObject(LearningResource.class);
                if (updated != null) {
                    showResource(updated);
                }
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                toast(resultO.getMessage());
            }
        });
    }

    /**
     * 显示服务端返回的本课状态；本课学完时把结果设为 RESULT_OK
     */
    final void showResource(LearningResource updated) {
        // Read before the status is overwritten, so the "finished" toast shows only on the change
        // to "finish" and not on every later reply.
        boolean wasFinished = TextUtils.equals(resource.getFinishStatus(), "finish");
        resource.setFinishStatus(updated.getFinishStatus());
        // A reply without questions keeps the current list and rows.
        if (updated.getQuestions() != null) {
            resource.setQuestions(updated.getQuestions());
            questionAdapter.setItems(new ArrayList<>(updated.getQuestions()));
        }
        if (TextUtils.equals(updated.getFinishStatus(), "finish")) {
            // Nothing else in this class calls setResult, so once set, RESULT_OK stays for the
            // rest of the activity.
            setResult(Activity.RESULT_OK);
            if (!wasFinished) {
                toast("本课已学完");
            }
        }
    }

    @Override
    protected void onPause() {
        if (player != null && player.f()) {
            player.b.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.onResume();
        }
    }

    @Override
    public void onBackPressed() {
        // The player sees the back press first; when it returns true the press counts as handled
        // and the activity stays open.
        if (player != null && player.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            player.onDestroy();
        }
        // An open question dialog is dismissed so that it does not outlive the activity's window.
        if (questionDialog != null && questionDialog.isShowing()) {
            questionDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected boolean isBaseViewActivity() {
        return true;
    }
}
