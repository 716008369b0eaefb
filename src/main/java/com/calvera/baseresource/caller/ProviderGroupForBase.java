/*
 * Declares the group_for_base caller contract: fragments for post lists, group detail and the
 * group list, plus the class of the group entry fragment.
 */
package com.calvera.baseresource.caller;

import android.os.Bundle;

import com.calvera.baseresource.base.fragment.BaseDataPageViewFragment;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.fendarel.annotation.Caller;

@Caller("group_for_base")
public interface ProviderGroupForBase {

    /**
     * 根据传入的参数创建贴子Fragment
     */
    BaseDataPageViewFragment getPostListFragment(Bundle argument);

    BaseDataPageViewFragment getGroupDetailFragment(Bundle argument);

    /**
     * Takes no arguments, unlike the other fragment factories here.
     */
    BaseLogicFragment getGroupListFragment();

    /**
     * 群组入口fragment的class
     */
    Class getGroupEntryFragmentClass();
}
