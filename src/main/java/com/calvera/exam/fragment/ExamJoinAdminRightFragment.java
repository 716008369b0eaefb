/*
 * An admin tab for an exam's staff. onResume reloads the exam with its managers and converts each
 * OfflineExamManager into an AddPerson row. The add button opens ExamJoinAddPersonActivity for a
 * result, and a positive result triggers a reload. Tapping a row asks for confirmation, then posts
 * a removal command and reloads on success. offlineExamId, read in onAttach, is shared by loading,
 * adding and removing.
 */
package com.calvera.exam.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.exam.ExamUrls;
import com.calvera.exam.R;
import com.calvera.exam.activity.ExamJoinAddPersonActivity;
import com.calvera.exam.adapter.AddPersonAdapter;
import com.calvera.exam.model.command.RemoveOfflineExamManagerCommand;
import com.calvera.exam.model.entity.AddPerson;
import com.calvera.exam.model.entity.OfflineExam;
import com.calvera.exam.model.entity.OfflineExamManager;
import com.calvera.exam.model.qo.OfflineExamQO;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理：考试的工作人员。可添加（ExamJoinAddPersonActivity），点击一位可删除。每次回到本页重新加载。
 */
public class ExamJoinAdminRightFragment extends BaseLogicFragment {

    /**
     * Matched in onActivityResult to recognise the return from the add page.
     */
    private static final int REQ_ADD_PERSON = 1;

    private String offlineExamId;
    private AddPersonAdapter adapter;
    private TextView emptyView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Missing arguments leave the id null, which stops loadManagers from sending requests.
        offlineExamId = getArguments() == null ? null : getArguments().getString("offlineExamId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.exam_fragment_admin_personnel, container, false);
        ListView listView = view.findViewById(R.id.lv_exam_manager);
        emptyView = view.findViewById(R.id.tv_exam_manager_empty);
        adapter = new AddPersonAdapter(getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used as the adapter index directly, since the list has no header
                // views.
                confirmRemove(adapter.getItem(position));
            }
        });
        view.findViewById(R.id.tv_exam_manager_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ExamJoinAddPersonActivity.class);
                // The add page receives the exam id so new staff are attached to this exam.
                intent.putExtra("offlineExamId", offlineExamId);
                startActivityForResult(intent, REQ_ADD_PERSON);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // After returning from the add page, onActivityResult runs before onResume. A successful
        // add therefore triggers loadManagers twice.
        loadManagers();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 添加页以结果码0和"text"="ok"表示已添加
        if (requestCode == REQ_ADD_PERSON && data != null && TextUtils.equals(data.getStringExtra("text"), "ok")) {
            loadManagers();
        }
    }

    private void loadManagers() {
        if (TextUtils.isEmpty(offlineExamId)) {
            return;
        }
        OfflineExamQO qo = new OfflineExamQO();
        // A unique result returns one exam, and setFetchManagers asks for its manager list to be
        // included.
        qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        qo.setId(offlineExamId);
        qo.setFetchManagers(true);
        PostEngine.requestObject(ExamUrls.examQuery, qo, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                OfflineExam exam = resultO.getObject(OfflineExam.class);
                List<AddPerson> persons = new ArrayList<>();
                // A null exam or null manager list leaves persons empty, which shows the empty
                // view.
                if (exam != null && exam.getManagers() != null) {
                    for (OfflineExamManager manager : exam.getManagers()) {
                        AddPerson person = new AddPerson();
                        // The manager id is kept on the row because confirmRemove needs it to
                        // build the removal command.
                        person.setManagerId(manager.getId());
                        person.setName(manager.getUserName());
                        person.setMobile(manager.getMobile());
                        persons.add(person);
                    }
                }
                // The adapter always receives a non-null list here, unlike in the records tab.
                adapter.setItems(persons);
                emptyView.setVisibility(persons.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                // On failure only a toast is shown, and the current rows are left as they were.
                toast(resultO.getMessage());
            }
        });
    }

    /**
     * person is final so the dialog's click listener can use it. A null name shows as an empty
     * string in the message.
     */
    private void confirmRemove(final AddPerson person) {
        new AlertDialog.Builder(getContext())
                .setTitle("删除工作人员")
                .setMessage("确定删除" + (person.getName() == null ? "" : person.getName()) + "吗？")
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RemoveOfflineExamManagerCommand command = new RemoveOfflineExamManagerCommand();
                        // Removal is identified by both the exam id and the manager id taken from
                        // the tapped row.
                        command.setOfflineExamId(offlineExamId);
                        command.setOfflineExamManagerId(person.getManagerId());
                        PostEngine.requestObject(ExamUrls.managerDelete, command, new NetResponseListener() {
                            @Override
                            public void onSuccess(JSONResultO resultO) {
                                toast("已删除");
                                // The list is refreshed only after the server confirms the
                                // removal. On failure the row stays and a message is shown.
                                loadManagers();
                            }

                            @Override
                            public void onFailed(JSONResultO resultO) {
                                toast(resultO.getMessage());
                            }
                        });
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
