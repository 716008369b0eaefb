/*
 * Builds a vertical questionnaire form. setQuestionnaire clears the old content, then adds a
 * numbered title and an input view for each question. It disables the input unless the viewer may
 * answer, and records the question, the view and a new AnswerHolder in answers under the same
 * index. createItemView picks widgets by question type and pre-fills them from the stored answer.
 * The public answers object reflects only the most recently bound questionnaire.
 */
package com.calvera.question.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.store.DeviceIdUtils;
import com.calvera.question.R;
import com.calvera.question.model.command.user.diagnose.CreateDiagnoseAnswerCommand;
import com.calvera.question.model.entity.diagnose.DiagnoseAnswer;
import com.calvera.question.model.entity.diagnose.DiagnoseAnswerOption;
import com.calvera.question.model.entity.diagnose.DiagnoseQuestion;
import com.calvera.question.model.entity.diagnose.DiagnoseQuestionnaire;
import com.calvera.question.view.answer.AnswerHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 问诊单表格：按题型显示各题的作答视图，并带出已提交的答案。
 * <p>
 * 只有提问者本人(用户id或设备id与提问者id相同)在医生已读之前可以作答，其余情况只读。
 */
public class ConsultTableUiEx extends LinearLayout {

    /**
     * 当前显示的题目与作答视图
     */
    public final ConsultTableAnswers answers = new ConsultTableAnswers();

    public ConsultTableUiEx(Context context) {
        this(context, null);
    }

    public ConsultTableUiEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * 显示问诊单
     *
     * @param user       当前用户
     * @param questionId 提问者id；为空时只读
     */
    public void bind(DiagnoseQuestionnaire questionnaire, User user, String questionId) {
        // Same as setQuestionnaire: the whole form is rebuilt.
        setQuestionnaire(questionnaire, user, questionId);
    }

    /**
     * 显示问诊单
     *
     * @param user       当前用户
     * @param questionId 提问者id；为空时只读
     */
    public void setQuestionnaire(DiagnoseQuestionnaire questionnaire, User user, String questionId) {
        // Clearing first keeps the views and the answers maps in step. A null questionnaire leaves
        // both empty.
        removeAllViews();
        answers.clear();
        if (questionnaire == null) {
            return;
        }
        String userId = user == null ? null : user.getId();
        // The viewer is the asker when the given asker id equals either the logged-in user's id or
        // this device's id. An empty asker id never matches, which gives a read-only form.
        boolean asker = !TextUtils.isEmpty(questionId)
                && (TextUtils.equals(questionId, userId) || TextUtils.equals(questionId, DeviceIdUtils.getDeviceId(getContext())));
        // Once the doctor has read the answers, even the asker sees a read-only form.
        boolean editable = asker && !questionnaire.getDoctorRead();
        List<DiagnoseQuestion> questions = questionnaire.getQuestions();
        // The questionnaire's own questions take precedence, and the template's questions are the
        // fallback. If neither is present, the form stays empty.
        if (questions == null && questionnaire.getTemplate() != null) {
            questions = questionnaire.getTemplate().getQuestions();
        }
        if (questions == null) {
            return;
        }
        for (int i = 0; i < questions.size(); i++) {
            DiagnoseQuestion question = questions.get(i);
            TextView titleText = new TextView(getContext());
            // Titles are numbered from one while the map keys stay zero-based, so index 0 shows as
            // "1. ". A null content shows only the number.
            titleText.setText((i + 1) + ". " + (question.getContent() == null ? "" : question.getContent()));
            addView(titleText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            View itemView = createItemView(question);
            addView(itemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // Disabling goes recursively through every EditText, RadioButton and CheckBox inside
            // the item layout.
            setInputEnabled(itemView, editable);

            answers.questions.add(question);
            answers.itemViews.put(i, itemView);
            // Each holder starts with a new, empty command that is filled from the inputs at
            // submit time.
            answers.answerHolders.put(i, new AnswerHolder(question.getType(), new CreateDiagnoseAnswerCommand()));
        }
    }

    /**
     * 按题型构建作答视图并填入已提交的答案
     */
    private View createItemView(DiagnoseQuestion question) {
        Context context = getContext();
        DiagnoseAnswer answer = question.getAnswer();
        // A missing answer or missing key list becomes an empty list, so the contains checks below
        // need no null tests.
        List<String> answerKeys = answer == null || answer.getAnswerOptionKeys() == null
                ? new ArrayList<String>() : answer.getAnswerOptionKeys();
        String answerContent = answer == null ? null : answer.getContent();
        // A null option list likewise becomes empty, which leaves a select question with no
        // choices instead of failing.
        List<DiagnoseAnswerOption> options = question.getOptions() == null
                ? new ArrayList<DiagnoseAnswerOption>() : question.getOptions();
        String type = question.getType();

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(VERTICAL);
        // An unrecognized or null type gets an empty layout, so the question still has a title and
        // index entries but no input.
        if ("content".equals(type)) {
            EditText contentEdit = new EditText(context);
            contentEdit.setId(R.id.etContent);
            contentEdit.setHint(R.string.question_diagnose_input_hint);
            if (answerContent != null) {
                contentEdit.setText(answerContent);
            }
            layout.addView(contentEdit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        } else if ("single_select".equals(type) || "select_with_other".equals(type)) {
            RadioGroup group = new RadioGroup(context);
            group.setId(R.id.rgSingle);
            layout.addView(group, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            for (DiagnoseAnswerOption option : options) {
                RadioButton button = new RadioButton(context);
                // RadioGroup.check selects by view id, so each button needs a unique generated id.
                button.setId(View.generateViewId());
                button.setTag(option);
                // An option with empty content is labelled with the "other" string.
                button.setText(TextUtils.isEmpty(option.getContent())
                        ? context.getString(R.string.question_diagnose_other) : option.getContent());
                group.addView(button);
                // A RadioGroup keeps one choice, so if several stored keys match, the last
                // matching button stays checked.
                if (answerKeys.contains(option.getKey())) {
                    group.check(button.getId());
                }
            }
            if ("select_with_other".equals(type)) {
                EditText otherEdit = new EditText(context);
                otherEdit.setId(R.id.etTable);
                otherEdit.setHint(R.string.question_diagnose_other_hint);
                if (answerContent != null) {
                    otherEdit.setText(answerContent);
                }
                layout.addView(otherEdit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        } else if ("multi_select".equals(type)) {
            // Here the CheckBoxes are direct children of the layout with no wrapping group, which
            // is how the index map's description expects to find them.
            for (DiagnoseAnswerOption option : options) {
                CheckBox checkBox = new CheckBox(context);
                // The option key is stored as the tag, so the chosen keys can be read back from
                // the checked boxes.
                checkBox.setTag(option.getKey());
                checkBox.setText(option.getContent());
                checkBox.setChecked(answerKeys.contains(option.getKey()));
                layout.addView(checkBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
        return layout;
    }

    /**
     * Walks the view tree depth-first and gives the same enabled state to a view and all of its
     * descendants.
     */
    private static void setInputEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setInputEnabled(group.getChildAt(i), enabled);
            }
        }
    }
}
