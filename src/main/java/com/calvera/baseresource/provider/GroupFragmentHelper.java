/*
 * Exposes two group-module items through ProviderGroupForBase, which is obtained from
 * ProtocolUtils on each call: the class of the group entry fragment, and a detail fragment built
 * from a Bundle. Both return null when an Exception is thrown, so callers must check for null.
 */
package com.calvera.baseresource.provider;

import android.os.Bundle;

import com.calvera.baseresource.base.fragment.BaseDataPageViewFragment;
import com.calvera.baseresource.caller.ProviderGroupForBase;
import com.fendarel.ProtocolUtils;

/**
 * @describe 团组的帮助类，获取模块内的provider
 */

public final class GroupFragmentHelper {

    /**
     * 对外开放的 Fragment 类
     */
    public static Class getGroupEntryFragmentClass() {
        Class clazz = null;
        try {
            clazz = ProtocolUtils.getInstance().create(ProviderGroupForBase.class).getGroupEntryFragmentClass();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clazz;
    }

    /**
     * 团组固定详情fragment
     */
    public static BaseDataPageViewFragment createGroupDetailFragment(Bundle bundle){

        BaseDataPageViewFragment baseFragment = null;
        try {
            // The bundle goes to the provider unchanged. Unlike the class lookup above, an
            // exception here is swallowed without printing a trace.
            baseFragment = ProtocolUtils.getInstance().create(ProviderGroupForBase.class).getGroupDetailFragment(bundle);
        } catch (Exception e) {

        }
        return baseFragment;
    }




}
