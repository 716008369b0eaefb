/*
 * Hands out the group module's fragments under the provider key group_for_base: the entry fragment
 * as a class for the caller to instantiate, and the group list, post list and group detail
 * fragments as new instances.
 */
package com.calvera.group.provider;

import android.os.Bundle;

import com.calvera.baseresource.base.fragment.BaseDataPageViewFragment;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.group.ui.fragment.GroupDetailFragment;
import com.calvera.group.ui.fragment.PostListFragment;
import com.calvera.group.ui.home.GroupEntryFragment;
import com.calvera.group.ui.home.GroupSubFragment;
import com.fendarel.annotation.Provider;

@Provider("group_for_base")
public class ProviderGroupForBase {

    public Class getGroupEntryFragmentClass(){
        return GroupEntryFragment.class;
    }

    public BaseLogicFragment getGroupListFragment() {
        return new GroupSubFragment();
    }

    /**
     * Each call builds a fresh fragment and attaches the caller's bundle unchanged as its
     * arguments.
     */
    public BaseDataPageViewFragment getPostListFragment(Bundle bundle){
        PostListFragment postListFragment = new PostListFragment();
        postListFragment.setArguments(bundle);
        return postListFragment;
    }

    public BaseDataPageViewFragment getGroupDetailFragment(Bundle bundle) {
        GroupDetailFragment fragment = new GroupDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
