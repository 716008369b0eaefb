/*
 * Lists skill positions in a paged, searchable view whose loading is driven by
 * BaseDataPageViewFragment. This fragment supplies the query path, builds the query object from a
 * keyword, turns each returned page into SkillPosition items and provides the adapter. Tapping an
 * item opens SkillDetailActivity with that item's id under the "skill_id" extra.
 */
package com.calvera.knowledge.skill.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.base.entity.SkillPosition;
import com.calvera.baselibrary.model.base.qo.SkillPositionQO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.fragment.BaseDataPageViewFragment;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.knowledge.skill.SkillDetailActivity;
import com.calvera.knowledge.skill.adapter.SkillRvAdapter;

import java.util.List;

/**
 * 专业技能列表Fragment
 *
 */

public class SkillListFragment extends BaseDataPageViewFragment {

    @Override
    protected final void onItemClick(int position, Object data) {
        SkillPosition skillPosition = (SkillPosition) data;
        final Intent intent = new Intent(getContext(), SkillDetailActivity.class);
        intent.putExtra("skill_id",skillPosition.getId());
        startActivity(intent);
    }

    @Override
    protected final String getRequestUrl() {
        return "/skillPosition/query";
    }

    @Override
    protected final BaseQO createQuery(String keyword) {
        SkillPositionQO skillPositionQO = new SkillPositionQO();
        skillPositionQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        // An empty or null keyword adds no name filter, so the query pages through every skill
        // position. Otherwise the keyword becomes the name, with nameLike switched on.
        if (!TextUtils.isEmpty(keyword)){
            skillPositionQO.setName(keyword);
            skillPositionQO.setNameLike(true);
        }
        return skillPositionQO;
    }

    @Override
    protected final List<SkillPosition> parsePage(PaginationO paginationO) {
        // A null page yields null instead of an empty list.
        return paginationO == null ? null : paginationO.getList(SkillPosition.class);
    }

    @NonNull
    @Override
    protected final IAdapter<SkillPosition> createAdapter() {
        // Reuses the inherited adapter field, so repeated calls return the same instance instead
        // of building a new SkillRvAdapter each time.
        if (adapter != null) {
            return adapter;
        } else {
            adapter = new SkillRvAdapter(getContext());
            return adapter;
        }
    }
}
