/*
 * Manager view of a conference's sign-in records, newest first, built on the
 * BaseDataListViewFragment hooks. createQuery filters by conference, parseList reads the reply's
 * list, and each row shows the signer, the sign-in time and the outcome. The conference id comes
 * from the conference_id argument, or from the SignResult argument when that one is null or empty.
 */
package com.calvera.conference.ui.fragement;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.fragment.BaseDataListViewFragment;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.conference.ConferenceApiPaths;
import com.calvera.conference.R;
import com.calvera.conference.model.entity.ConferenceSignInRecord;
import com.calvera.conference.model.qo.ConferenceQO;
import com.calvera.conference.model.qo.ConferenceSignInRecordQO;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 会议的签到记录(管理人员查看)：签到人、签到时间与结果。会议ID取参数 conference_id，没有时取 SignResult。
 */
public class SignResultFragment extends BaseDataListViewFragment<ConferenceSignInRecord> {

    private String conferenceId;

    /**
     * One formatter with year, minute precision, shared by all rows.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            conferenceId = getArguments().getString("conference_id");
            // The fallback key means callers that pass the id under SignResult reach the same
            // list; if both keys are missing, the id stays null or empty.
            if (TextUtils.isEmpty(conferenceId)) {
                conferenceId = getArguments().getString("SignResult");
            }
        }
    }

    @Override
    protected List<ConferenceSignInRecord> parseList(JSONResultO resultO) {
        // The reply's list is returned unchanged, null included.
        return resultO.getList(ConferenceSignInRecord.class);
    }

    @Override
    protected String getRequestUrl() {
        return ConferenceApiPaths.conferencePath + ConferenceApiPaths.signQueryPath;
    }

    @Override
    protected BaseQO createQuery(String keywords) {
        // keywords is ignored; the only filter is the conference.
        ConferenceQO conferenceQO = new ConferenceQO();
        conferenceQO.setId(conferenceId);
        ConferenceSignInRecordQO qo = new ConferenceSignInRecordQO();
        qo.setConferenceQO(conferenceQO);
        // Records come back without their conference attached.
        qo.setFetchConference(false);
        // Descending create date puts the latest sign-in first.
        qo.setOrderByCreateDate(BaseQO.ORDER_DESC);
        return qo;
    }

    @Override
    protected void onItemClick(int position, Object itemData) {
    }

    @NonNull
    @Override
    protected IAdapter<ConferenceSignInRecord> createAdapter() {
        return new IAdapter<ConferenceSignInRecord>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return IViewHolder.create(getContext(), parent, R.layout.conf_item_sign_result);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                IViewHolder viewHolder = (IViewHolder) holder;
                // A null create date shows an empty time. Only signResult "overtime" shows 签到超时;
                // any other value, null included, shows 签到成功.
                ConferenceSignInRecord record = getItem(position);
                // When the user name is null or empty, the row shows the user id instead.
                String name = record.getUserName();
                ((TextView) viewHolder.getView(R.id.tv_sign_result_name)).setText(TextUtils.isEmpty(name) ? record.getUserId() : name);
                ((TextView) viewHolder.getView(R.id.tv_sign_result_time)).setText(
                        record.getCreateDate() == null ? "" : dateFormat.format(record.getCreateDate()));
                ((TextView) viewHolder.getView(R.id.tv_sign_result_state)).setText(
                        TextUtils.equals(record.getSignResult(), "overtime") ? "签到超时" : "签到成功");
            }
        };
    }
}
