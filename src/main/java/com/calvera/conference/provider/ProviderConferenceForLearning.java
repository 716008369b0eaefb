/*
 * Exposes the conference list screen to another module through a provider registered as
 * "conference_for_learning": one method creates a ConferenceListFragment, the other forwards a
 * search keyword to such a fragment.
 */
package com.calvera.conference.provider;

import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.conference.ui.fragement.ConferenceListFragment;
import com.fendarel.annotation.Provider;

/**
 * 提供给学习模块的用于获取会议数据的model
 */
@Provider("conference_for_learning")
public class ProviderConferenceForLearning {

    public BaseLogicFragment getConferenceListFragment() {
        return new ConferenceListFragment();
    }

    public void setKeywordsToFragment(BaseLogicFragment baseLogicFragment, String keywords) {
        // The cast throws ClassCastException unless the fragment came from
        // getConferenceListFragment.
        ConferenceListFragment conferenceListFragment = (ConferenceListFragment) baseLogicFragment;
        conferenceListFragment.search(keywords);
    }

}
