/*
 * Lists members classified as "user" and marked "director", page by page, and opens the
 * medical-worker detail route for a tapped row. createQuery builds the MemberQO filter, parsePage
 * turns each returned page into Member objects, and createAdapter supplies a
 * SpecialMemberRvAdapter that it keeps for reuse.
 */
package com.calvera.membership.fragment;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.base.fragment.BaseDataPageViewFragment;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.membership.MemberUrls;
import com.calvera.membership.adapter.SpecialMemberRvAdapter;
import com.calvera.membership.model.entity.Member;
import com.calvera.membership.model.qo.MemberQO;
import com.fendarel.RouterUtils;

import java.util.List;

public class SpecialMemberFragment extends BaseDataPageViewFragment<Member> {


    /**
     * 列表条目点击
     *
     * @param position 指定行号
     * @param item     指定条目
     */
    @Override
    protected final void onItemClick(int position, Object item) {
        Member member = (Member) item;
        // A member without a linked user does nothing on tap. Otherwise the user id is appended as
        // a query parameter: for an id of 42, the route is RouterPaths.medicalDetail followed by
        // "?medical_worker_id=42".
        if (member.getUser() != null) {
            RouterUtils.getInstance().openUri(RouterPaths.medicalDetail
                    + "?medical_worker_id=" + member.getUser().getId());
        }
    }

    /**
     * 获取请求路径
     *
     * @return String 请求路径
     */
    @Override
    protected final String getRequestUrl() {
        return MemberUrls.queryMemberPath;
    }

    /**
     * 创建查询条件对象
     *
     * @param keyword 关键字
     * @return BaseQO 查询条件对象
     */
    @Override
    protected final BaseQO createQuery(String keyword) {
        MemberQO memberQO = new MemberQO();
        memberQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        // fetchUser is set because onItemClick reads getUser() from each row.
        memberQO.setFetchUser(true);
        memberQO.setMemberClassification(Member.TYPE_USER);
        // A null or empty keyword leaves the name filter unset; no page size is set here, unlike
        // OrganizationFragment.
        if (!TextUtils.isEmpty(keyword)) {
            memberQO.setName(keyword);
            memberQO.setNameLike(true);
        }
        // 设置查询会员标记
        memberQO.setMemberMark(Member.TYPE_DIRECTOR);
        return memberQO;
    }

    /**
     * 解析分页对象
     *
     * @param pag 分页对象
     * @return List<Member> 解析数据
     */
    @Override
    protected final List<Member> parsePage(PaginationO pag) {
        return pag == null ? null : pag.getList(Member.class);
    }

    /**
     * 创建适配器
     *
     * @return IAdapter<Member> 适配器
     */
    @NonNull
    @Override
    protected final IAdapter<Member> createAdapter() {
        // Reuses the inherited adapter when one already exists, so repeated calls return the same
        // instance.
        if (adapter == null) {
            adapter = new SpecialMemberRvAdapter(getContext());
        }
        return adapter;
    }
}
