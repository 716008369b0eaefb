/*
 * Answer sheet for an online exam: it takes the questions, the answered indexes, the answer map,
 * the exam ids and the time used from the launching Intent. It groups 1-based question numbers by
 * type for display and submits all the answers in one request. Tapping a question number only
 * closes the sheet. After a successful submit it opens OnlineExamCheckActivity for a result. When
 * that screen returns isFinish true, this one passes isFinish back to its own caller and finishes.
 */
package com.calvera.exam.online.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.knowledge.dto.KBQuestionDTO;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.exam.R;
import com.calvera.exam.model.entity.Answers;
import com.calvera.exam.offline.adapter.ExamAnswerSheetItemAdapter;
import com.calvera.exam.offline.adapter.ExamAnswerSheetTypeAdapter;
import com.calvera.exam.offline.utils.DividerItemDecoration;
import com.calvera.exam.online.ExamApi;
import com.calvera.exam.online.model.command.admin.AssignOfflineExamCommand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在线考试 答题卡页面
 */

public class OnlineExamAnswerSheetActivity extends BaseActivity {

    private RecyclerView answerTypeRecycler;
    private Button submitButton;
    private ExamAnswerSheetTypeAdapter answerTypeAdapter;

    /**
     * Keys 0 to 5 are fixed type slots (single select, multi select, judge, noun explanation, Q&A,
     * fill); values are 1-based question numbers. A key exists only if at least one question has
     * that type, and questions of any other type are left out.
     */
    private Map<Integer, List<Integer>> typeIndexMap;

    private ArrayList<KBQuestionDTO> questions;
    /**
     * Passed unchanged to the type adapter, which marks these questions as answered.
     */
    private ArrayList<Integer> answeredIndexes;

    Map<String,String> userAnswers;
    String offlineExamId;
    String questionnaireId;
    private String useTimeStr;
    ArrayList<String> questionIds;
    int consumingTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_answer_sheet);

        answerTypeRecycler = findViewById(R.id.rv_exam_type);
        submitButton = findViewById(R.id.btn_submit);

        showTitleBack();

        questions = (ArrayList<KBQuestionDTO>) JsonUtils.parseList(getIntent().getStringExtra("kbQuestionDTOStr"), KBQuestionDTO.class);
        answeredIndexes = getIntent().getIntegerArrayListExtra("answerList");
        // The answer map is read from the Answers extra and submitted exactly as received.
        userAnswers = ((Answers) getIntent().getSerializableExtra("answers")).getAnswers();
        offlineExamId = getIntent().getStringExtra("offlineExamId");
        questionnaireId = getIntent().getStringExtra("kbQuestionnaireId");
        useTimeStr = getIntent().getStringExtra("useTimeStr");
        questionIds = getIntent().getStringArrayListExtra("questionIds");
        // Defaults to 0 when the extra is missing.
        consumingTime = getIntent().getIntExtra("consumingTime",0);

        typeIndexMap = new HashMap<>();


        List<Integer> singleSelectNumbers = new ArrayList<>();
        List<Integer> multiSelectNumbers = new ArrayList<>();
        List<Integer> judgeNumbers = new ArrayList<>();
        List<Integer> nounExplanationNumbers = new ArrayList<>();
        List<Integer> qaNumbers = new ArrayList<>();
        List<Integer> fillNumbers = new ArrayList<>();

        // Example: types [single select, judge, single select] give {0:[1,3], 2:[2]}; putting the
        // same list again on later matches leaves the entry unchanged.
        for(int i = 0; i < questions.size(); i ++){

            String questionType = questions.get(i).getQuestionType();
           if(questionType.equals("10_single_select_a1")) {
                singleSelectNumbers.add(i + 1);
                typeIndexMap.put(0, singleSelectNumbers);
            }else if(questionType.equals("30_muti_select_x")){
                multiSelectNumbers.add(i + 1);
                typeIndexMap.put(1, multiSelectNumbers);
            }else if(questionType.equals("90_single_judge")){
                judgeNumbers.add(i + 1);
                typeIndexMap.put(2, judgeNumbers);
            }else if(questionType.equals("110_explanation_of_nouns")){
                nounExplanationNumbers.add(i + 1);
                typeIndexMap.put(3, nounExplanationNumbers);
            }else if(questionType.equals("120_qa_answer")){
                qaNumbers.add(i + 1);
                typeIndexMap.put(4, qaNumbers);
            }else if(questionType.equals("100_single_fill")){
                fillNumbers.add(i + 1);
                typeIndexMap.put(5, fillNumbers);
            }

        }


        answerTypeRecycler.setLayoutManager(new LinearLayoutManager(this));
        answerTypeRecycler.addItemDecoration(new DividerItemDecoration());
        // The picked index is ignored; choosing any question simply finishes the sheet.
        answerTypeAdapter = new ExamAnswerSheetTypeAdapter(this, false, typeIndexMap, answeredIndexes, new ExamAnswerSheetItemAdapter.ExamAnswerSheetItemListener() {
            @Override
            public void pickSingleQuestion(int index) {
                finish();
            }
        });

        answerTypeRecycler.setAdapter(answerTypeAdapter);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The command carries the questionnaire and exam ids, the full answer map, the
                // question ids and the time used.
                AssignOfflineExamCommand command = new AssignOfflineExamCommand();
                command.setKbQuestionnaireId(questionnaireId);
                command.setOfflineExamId(offlineExamId);
                command.setUserAnswerMap(userAnswers);
                command.setKbQuestionIds(questionIds);
                command.setConsumingTime(consumingTime);
                showProgressDialog();
                PostEngine.requestObject(ExamApi.ASSIGN_OFFLINE_EXAM, command, new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO resultO) {
                        dismissProgressDialog();
                        Intent intent = new Intent(OnlineExamAnswerSheetActivity.this, OnlineExamCheckActivity.class);
                        intent.putExtra("offlineExamId",offlineExamId);
                        // Request code 1 is the one checked in onActivityResult.
                        startActivityForResult(intent,1);

                    }

                    @Override
                    public void onFailed(JSONResultO resultO) {
                        dismissProgressDialog();
                        toast(resultO.getMessage());
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both back paths of the check screen return RESULT_OK with isFinish true, so leaving it
        // closes this sheet as well and forwards the flag to the caller.
        if(requestCode == 1 && resultCode == RESULT_OK){
            boolean isFinish = data.getBooleanExtra("isFinish",false);
            if(isFinish){
                Intent intent = new Intent();
                intent.putExtra("isFinish", isFinish);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}
