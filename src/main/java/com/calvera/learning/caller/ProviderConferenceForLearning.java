/*
 * Caller contract declared under the key conference_for_learning: get a conference list fragment,
 * then push a search keyword into that same fragment.
 */
package com.calvera.learning.caller;

import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.fendarel.annotation.Caller;

@Caller("conference_for_learning")
public interface ProviderConferenceForLearning {

    BaseLogicFragment getConferenceListFragment();

    void setKeywordsToFragment(BaseLogicFragment fragment, String keyword);

}
