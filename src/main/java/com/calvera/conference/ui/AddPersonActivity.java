/*
 * Lets a user add a staff member to a conference by mobile number. The conference id comes from
 * the launching intent. The title-bar action checks the typed number and builds a create-manager
 * command with the current user as the operator. It then posts the command and turns the server
 * reply into a toast. Only a success code closes the screen.
 */
package com.calvera.conference.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.EditText;

import com.calvera.baselibrary.utils.PhoneUtil;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baseresource.base.BaseMedicalWorkerActivity;
import com.calvera.conference.ConferenceApiPaths;
import com.calvera.conference.R;
import com.calvera.conference.model.command.user.CreateConferenceManagerCommand;
import com.calvera.conference.model.entity.ConferenceManager;
import com.calvera.conference.ui.bean.PersonItem;
import com.calvera.conference.ui.adapter.PersonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:添加工作人员
 */

public class AddPersonActivity extends BaseMedicalWorkerActivity {

    EditText inputView;
    private User currentUser;
    private List<PersonItem> items = new ArrayList<>();
    private List<ConferenceManager> managers = new ArrayList<>();
    private PersonAdapter adapter;
    private List<String> names = new ArrayList<>();
    private String conferenceId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_person);
        setTitle("添加工作人员");
        showTitleBack();
        setTitleRight("确定添加");

        inputView = findViewById(R.id.input);

        // The launching intent must carry extras. The id is copied unchanged into every command
        // sent from this screen.
        conferenceId = getIntent().getExtras().getString("conference_id");
        adapter = new PersonAdapter(this);
    }

    @Override
    // 标题栏右键被点击
    protected void onTitleRightClicked() {
        // The number is trimmed, so input of only spaces counts as empty. The empty check comes
        // first so a blank field gets its own message.
        final String phone = inputView.getText().toString().trim();
        boolean isPhone = PhoneUtil.isMobileNumber(phone);
        if (phone.equals("")) {
            toast("请输入号码！");
        } else if (!isPhone){
            toast("请输入正确的手机号！");
        } else {
            currentUser = getCurrentUser();
            String userId = currentUser.getId();

            CreateConferenceManagerCommand command = new CreateConferenceManagerCommand();
            command.setOperateUserId(userId);
            command.setConferenceId(conferenceId);

            // The field is read and trimmed again here, so the value matches phone.
            command.setManagerUserMobile(inputView.getText().toString().trim());
            PostEngine.requestObject(ConferenceApiPaths.conferencePath+ ConferenceApiPaths.managerCreatePath, command, new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO jsonResultO) {
                    String code = jsonResultO.getCode();
                    // Only code "0" counts as success. A null or any other code on this path
                    // leaves the screen open with no message.
                    if (code != null && code.equals("0")) {
                        toast("添加工作人员成功！");
                        Intent intent = new Intent();
                        inputView.setText("");
                        intent.putExtra("text", "ok");
                        // The caller gets RESULT_CANCELED with extra text=ok, so success is
                        // carried by the extra, not by the result code.
                        setResult(RESULT_CANCELED, intent);
                        finish();
                    }
                }

                @Override
                public void onFailed(JSONResultO jsonResultO) {
                    String code = jsonResultO.getCode();
                    // A null code shows nothing. Known codes get fixed messages, and any other
                    // code shows the server's own message.
                    if (code != null) {
                        if (code.equals("manager_exist")) {
                            toast("该工作人员已存在！");
                        } else if (code.equals("user_not_found")) {
                            toast("手机号码不存在，添加失败！");
                        } else {
                            toast(jsonResultO.getMessage());
                        }
                    }
                }
            });
        }
    }

}
