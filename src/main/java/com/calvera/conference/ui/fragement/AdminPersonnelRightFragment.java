/*
 * Lists the managers of one conference and opens AddPersonActivity to add more. onResume calls
 * loadManagers each time the fragment resumes, so a person just added shows up on return. The load
 * queries the conference with its managers, turns each ConferenceManager into a PersonItem and
 * hands the list to PersonAdapter, showing the empty text when there are none.
 */
package com.calvera.conference.ui.fragement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.conference.ConferenceApiPaths;
import com.calvera.conference.R;
import com.calvera.conference.model.entity.Conference;
import com.calvera.conference.model.entity.ConferenceManager;
import com.calvera.conference.model.qo.ConferenceQO;
import com.calvera.conference.ui.AddPersonActivity;
import com.calvera.conference.ui.adapter.PersonAdapter;
import com.calvera.conference.ui.bean.PersonItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议的工作人员：列出管理人员，可添加(AddPersonActivity)。每次回到本页重新加载。
 */
public class AdminPersonnelRightFragment extends BaseLogicFragment {

    private String conferenceId;
    private PersonAdapter adapter;
    private TextView emptyView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read in onAttach, before the add intent and the query use it.
        conferenceId = getArguments() == null ? null : getArguments().getString("conference_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.conf_fragment_admin_personnel_right, container, false);
        ListView listView = view.findViewById(R.id.conf_list_manager);
        emptyView = view.findViewById(R.id.tv_conf_manager_empty);
        adapter = new PersonAdapter(getContext());
        listView.setAdapter(adapter);
        view.findViewById(R.id.tv_conf_manager_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AddPersonActivity.class);
                // AddPersonActivity receives the conference under the same conference_id key.
                intent.putExtra("conference_id", conferenceId);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadManagers();
    }

    private void loadManagers() {
        // Without a conference id no request is sent, and the list keeps its current rows.
        if (TextUtils.isEmpty(conferenceId)) {
            return;
        }
        ConferenceQO qo = new ConferenceQO();
        // Asks for a single result, which matches the getObject call in onSuccess.
        qo.setResultType(BaseQO.RESULT_TYPE_UNIQUE);
        qo.setId(conferenceId);
        // Managers are requested along with the conference because only they are read from the
        // reply.
        qo.setFetchManagers(true);
        PostEngine.requestObject(ConferenceApiPaths.conferenceQueryPath, qo, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                Conference conference = resultO.getObject(Conference.class);
                List<PersonItem> items = new ArrayList<>();
                // A null conference or a null manager list gives an empty list, which clears the
                // adapter and shows the empty view.
                if (conference != null && conference.getManagers() != null) {
                    for (ConferenceManager manager : conference.getManagers()) {
                        items.add(new PersonItem(manager.getUserName(), manager.getMobile()));
                    }
                }
                // The whole list is replaced, so reloading on each resume does not duplicate rows.
                adapter.setItems(items);
                emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                // On failure the current rows and the empty view are left as they are, and only
                // the server message is shown.
                toast(resultO.getMessage());
            }
        });
    }
}
