/*
 * Forwards membership calls to a ProviderMembershipForBase created through ProtocolUtils on each
 * call. The calls cover fetching the current city's organization into a NetResponseListener,
 * building and filling the peer-list adapter, switching item status by member type, and creating
 * the special-member fragment. Every method catches Exception. The factories then return null and
 * the void methods simply return, so on failure this code never notifies the listener.
 */
package com.calvera.baseresource.provider;

import android.content.Context;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baseresource.base.fragment.BaseDataFragment;
import com.calvera.baseresource.caller.ProviderMembershipForBase;
import com.fendarel.ProtocolUtils;

/**
 * 学会 Helper
 */

public class MembershipHelper {

    private static String tag = MembershipHelper.class.getSimpleName();

    /**
     * 获取位置所在的首级行政结构
     */
    public static void fetchCurrentCityOrganization(NetResponseListener listener) {
        try {
            // If the provider cannot be created, the exception is swallowed and listener receives
            // no callback from this helper, so callers should not wait on it indefinitely.
            ProtocolUtils.getInstance().create(ProviderMembershipForBase.class).getCurrentCityOrganization(listener);
        } catch (Exception e) {
        }
    }

    /**
     * 获取“同行列表”适配器
     */
    public static BaseListAdapter createMedicalWorkerMemberAdapter(Context context) {
        BaseListAdapter baseListAdapter = null;
        try {
            baseListAdapter = ProtocolUtils.getInstance().create(ProviderMembershipForBase.class).getMedicalWorkerMemberAdapter(context);
            ProtocolUtils.getInstance().create(ProviderMembershipForBase.class);
            StringBuilder sb = new StringBuilder();
            sb.append("adapter.isEmpty()").append(baseListAdapter.isEmpty());
        } catch (Exception e) {
        }
        return baseListAdapter;
    }

    /**
     * 是否显示为“我要加入”或者“查看详情”
     */
    public static void setMedicalOrgItemStatus(BaseListAdapter adapter, int memberType) {
        try {
            // memberType goes to the provider unchanged; whether the item reads "join" or "view
            // details" is decided there, not here.
            ProtocolUtils.getInstance().create(ProviderMembershipForBase.class).changeMedicalOrgItemStatus(adapter, memberType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 组装医务人员入驻的数据
     */
    public static void fillMedicalWorkerMemberData(BaseListAdapter joinItemsAdapter, String optionsString, Context context) {
        try {
            // The provider's fourth argument is always null from this helper, so callers cannot
            // supply it through this method.
            ProtocolUtils.getInstance().create(ProviderMembershipForBase.class).fillMedicalWorkerMemberData(joinItemsAdapter, optionsString, context, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开入会成功的特殊学会列表
     */
    public static BaseDataFragment createSpecialMemberFragment() {
        BaseDataFragment baseFragment = null;
        try {
            // The provider is asked for the fragment with a null argument, so the fragment gets no
            // caller-supplied arguments from this path.
            baseFragment = ProtocolUtils.getInstance().create(ProviderMembershipForBase.class).getSpecialMemberFragment(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseFragment;
    }
}
