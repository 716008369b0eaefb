/*
 * Declares the membership_for_base contract: network lookups whose results go to a
 * NetResponseListener, member-status filling of a BaseListAdapter, a member window, and two data
 * fragments built from extras.
 */
package com.calvera.baseresource.caller;

import android.content.Context;
import android.os.Bundle;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baseresource.base.fragment.BaseDataFragment;
import com.fendarel.annotation.Caller;

@Caller("membership_for_base")
public interface ProviderMembershipForBase {
    /**
     * 获取当前城市绑定的组织
     */
    void getCurrentCityOrganization(NetResponseListener listener);

    /**
     * 根据模块唯一标识，和用户信息获取用户成员的信息
     */
    void getMemberData(String moduleCode, Context context, NetResponseListener listener);

    /**
     * 获取当前用户的成员状态
     */
    void fillMedicalWorkerMemberData(BaseListAdapter adapter, String moduleCode, Context context, NetResponseListener listener);

    /**
     * Shows the member window for the module identified by moduleCode.
     */
    void showMemberWindow(Context context, String moduleCode);

    /**
     * 获取专属通道列表fragment
     */
    BaseDataFragment getSpecialMemberFragment(Bundle extra);

    /**
     * 获取组织列表fragment
     */
    BaseDataFragment getOrganizationFragment(Bundle extra);

    BaseListAdapter getMedicalWorkerMemberAdapter(Context context);

    /**
     * Changes the status of the organization item at the given adapter position.
     */
    void changeMedicalOrgItemStatus(BaseListAdapter adapter, int position);

}
