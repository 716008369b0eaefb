/*
 * Adds a staff member, by mobile number, to the offline exam whose id comes in the launching
 * intent's "offlineExamId" extra. The title-right button checks the input and sends a
 * create-manager command. If the reply code is "0", it clears the input, sets a result carrying
 * text=ok and closes. Failures show a message for each known error code.
 */
package com.calvera.exam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.EditText;

import com.calvera.baselibrary.utils.PhoneUtil;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.exam.ExamUrls;
import com.calvera.exam.R;
import com.calvera.exam.adapter.AddPersonAdapter;
import com.calvera.exam.model.command.CreateOfflineExamManagerCommand;
import com.calvera.exam.model.entity.AddPerson;
import com.calvera.exam.model.entity.OfflineExamManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @说明 应急线下 添加人员
 */

public class ExamJoinAddPersonActivity extends BaseActivity {

    EditText inputEdit;
    private User user;

    private List<AddPerson> persons = new ArrayList<>();
    private List<OfflineExamManager>  managers = new ArrayList<>();
    private List<String> mobiles = new ArrayList<>();
    private AddPersonAdapter adapter;
    private String offlineExamId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_join_add_person);
        setTitle("添加工作人员");
        showTitleBack();
        setTitleRight("确定添加");

        inputEdit = findViewById(R.id.input);

        // The launching intent must carry extras. getExtras() returns null otherwise, and this
        // line would throw.
        offlineExamId =getIntent().getExtras().getString("offlineExamId");

        adapter = new AddPersonAdapter(this);
    }

    @Override
    protected void onTitleRightClicked() {
        // The input is trimmed before checking, so an entry of only spaces counts as empty and
        // gets the "enter a number" message rather than the format message.
        final String mobile= inputEdit.getText().toString().trim();
        boolean isMobile = PhoneUtil.isMobileNumber(mobile);
        if(mobile.equals("")){
            toast("请输入号码！");
        }else if (!isMobile){
            toast("请输入正确的手机号！");
        }else{
            user = getCurrentUser();
            String userId = user.getId();
            CreateOfflineExamManagerCommand command = new CreateOfflineExamManagerCommand();
            command.setOfflineExamId(offlineExamId);
            command.setManagerUserMobile(inputEdit.getText().toString().trim());
            PostEngine.requestObject(ExamUrls.managerCreate, command, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO resultO) {
                    String code = resultO.getCode();
                    // Even inside onSuccess, only the code "0" counts as success. Any other code
                    // shows nothing and leaves the screen open.
                    if(code!=null && code.equals("0")){
                        toast("添加工作人员成功！");
                        Intent intent = new Intent();
                        inputEdit.setText(""); //清空输入框
                        intent.putExtra("text","ok");
                        // The result code is RESULT_CANCELED even on success, so the caller has to
                        // read the "text" extra to tell that the person was added.
                        setResult(RESULT_CANCELED,intent);
                        finish();
                    }
                }
                @Override
                public void onFailed(JSONResultO resultO) {
                    String code = resultO.getCode();
                    // A null code shows no message at all. The two known codes get fixed texts,
                    // and any other code shows the server's message.
                    if(code!=null){
                        if(code.equals("manager_exist")){
                            toast("该工作人员已存在！");
                        }else if (code.equals("user_not_found")){
                            toast("手机号码不存在，添加失败！");
                        }else{
                            toast(resultO.getMessage());
                        }
                    }

                }
            });
        }
    }
}
