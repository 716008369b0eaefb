/*
 * Lists, page by page, the current user's conference applications with status approved, and opens
 * a conference's detail screen when its row is tapped. createQuery builds the paginated
 * apply-record query with a nested conference filter, parsePage turns each returned page into
 * records for ConferenceApplyAdapter, and onItemClick checks the linked conference's remove and
 * show flags before navigating.
 */
package com.calvera.conference.ui.fragement;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.fragment.BaseDataPageViewFragment;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.conference.ConferenceApiPaths;
import com.calvera.conference.model.entity.ConferenceApplyRecord;
import com.calvera.conference.model.qo.ConferenceApplyRecordQO;
import com.calvera.conference.model.qo.ConferenceQO;
import com.calvera.conference.ui.ConferenceDetailActivity;
import com.calvera.conference.ui.adapter.ConferenceApplyAdapter;

import java.util.List;

/**
 * 报名成功
 */

public class ConferenceApplyFragment extends BaseDataPageViewFragment<ConferenceApplyRecord> {

    @Override
    protected void onItemClick(int index, Object item) {
        ConferenceApplyRecord record = (ConferenceApplyRecord) item;
        if (record.getConference() != null) {
            Boolean isRemove = record.getConference().getStatus().getRemove();
            Boolean isShow = record.getConference().getStatus().getShow();

            // Navigation happens only when remove is explicitly false, show is explicitly true and
            // the conference has an id. A null or true remove flag gives the deleted message, a
            // null or false show flag gives the not-exists message, and a record with no
            // conference does nothing.
            if (isRemove !=null) {
                if (!isRemove) {
                    if (isShow != null) {
                        if (isShow) {
                            if (record.getConference().getId() != null) {
                                Intent intent = new Intent();
                                intent.putExtra("conference_id", record.getConference().getId());
                                intent.setClass(this.context, ConferenceDetailActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            toast("会议不存在");
                        }
                    }
                    else{
                        toast("会议不存在");
                    }

                } else {
                    toast("该会议已被删除");
                }
            } else {
                toast("该会议已被删除");
            }
        }
    }

    @Override
    protected BaseQO createQuery(String query) {
        // currentUser has to be non-null here, since its id restricts the records to this user.
        String userId = currentUser.getId();

        // The nested conference filter excludes removed conferences and asks for their images.
        ConferenceQO conferenceQO = new ConferenceQO();
        conferenceQO.setFetchImages(true);
        conferenceQO.setRemove(false);
        conferenceQO.setFetchImages(true);

        ConferenceApplyRecordQO conferenceApplyRecordQO = new ConferenceApplyRecordQO();
        conferenceApplyRecordQO.setUserId(userId);
        conferenceApplyRecordQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        // The server is asked to include each record's conference, which onItemClick reads.
        conferenceApplyRecordQO.setFetchConference(true);
        conferenceApplyRecordQO.setDataUseScene("my_apply_conference");
        conferenceApplyRecordQO.setConferenceQO(conferenceQO);
        conferenceApplyRecordQO.setStatus("approved");
        return conferenceApplyRecordQO;
    }

    @Override
    protected List<ConferenceApplyRecord> parsePage(PaginationO page) {
        // A null page returns null rather than an empty list; a total count of zero or less shows
        // a hint but still returns the page's list.
        if (page == null) {
            return null;
        }
        if (page.getTotalCount() <= 0) {
            toast("你暂时没有报名记录");
        }
        return page.getList(ConferenceApplyRecord.class);
    }

    @Override
    protected String getRequestUrl() {
        return ConferenceApiPaths.conferencePath + ConferenceApiPaths.applyQueryPath;
    }

    @NonNull
    @Override
    protected IAdapter<ConferenceApplyRecord> createAdapter() {
        return new ConferenceApplyAdapter(context);
    }
}
