/*
 * Shared base for lesson list fragments. It names the lesson query endpoint and builds each query
 * from the current user, an optional repository id and a search keyword. Each returned page is
 * parsed into KBLesson objects, and a tapped lesson opens in RecoveryDetailActivity. The
 * repository id is read in onAttach, the first fragment lifecycle callback.
 */
package com.calvera.knowledge.recovery.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLesson;
import com.calvera.baselibrary.model.knowledge.qo.KBLessonQO;
import com.calvera.baselibrary.model.knowledge.qo.KBRepositoryQO;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.base.fragment.BaseDataPageViewFragment;
import com.calvera.knowledge.KnowledgeApiPaths;
import com.calvera.knowledge.recovery.RecoveryDetailActivity;

import java.util.List;

public abstract class BaseKBLessonListFragment extends BaseDataPageViewFragment {
    private String repositoryId;

    @Override
    protected final List<KBLesson> parsePage(PaginationO paginationO) {
        // A null page yields null rather than an empty list.
        return paginationO == null ? null : paginationO.getList(KBLesson.class);
    }

    /**
     * 按关键字(标题)重新查询课程
     */
    public void searchLessons(String keyword) {
        search(keyword);
    }

    @Override
    protected void onItemClick(int position, Object o) {
        openLesson((KBLesson) o);
    }

    protected void openLesson(KBLesson lesson) {
        Intent intent = new Intent(getContext(), RecoveryDetailActivity.class);
        // The lesson travels as a JSON string under "LESSON", so the detail screen has to parse it
        // back with the same JSON mapping.
        intent.putExtra("LESSON", JsonUtils.toJson(lesson));
        startActivity(intent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments, getArguments returns null and the resulting exception is swallowed.
        // repositoryId then stays null, so queries are not limited to one repository.
        try {
            this.repositoryId = getArguments().getString("repository_id");
        } catch (Exception e) {
        }
    }

    @Override
    protected final String getRequestUrl() {
        return KnowledgeApiPaths.lessonQueryUrl;
    }

    @Override
    protected BaseQO createQuery(String keyword) {
        KBLessonQO lessonQO = new KBLessonQO();
        lessonQO.setLoginUserId(this.currentUser.getId());
        KBRepositoryQO repositoryQO = new KBRepositoryQO();
        repositoryQO.setShow(Boolean.valueOf(true));
        repositoryQO.setRemove(Boolean.valueOf(false));
        lessonQO.setKbRepository1QO(repositoryQO);
        // Without an id, the repository filter still applies its shown and not-removed conditions,
        // just not to a single repository.
        if (!TextUtils.isEmpty(this.repositoryId)) {
            repositoryQO.setId(this.repositoryId);
        }
        lessonQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        lessonQO.setRemove(Boolean.valueOf(false));
        lessonQO.setSelling(Boolean.valueOf(true));
        lessonQO.setOrderByCreateDate(BaseQO.ORDER_ASC);
        lessonQO.setFetchImages(Boolean.valueOf(true));
        // Permission data is fetched only for a logged-in user; guests get lessons without it.
        if (this.isLoggedIn()) {
            lessonQO.setFetchPermission(Boolean.valueOf(true));
        }
        // An empty or null keyword leaves the title filter off; otherwise titles are matched like
        // the keyword.
        if (!TextUtils.isEmpty(keyword)) {
            lessonQO.setTitleLike(Boolean.valueOf(true));
            lessonQO.setTitle(keyword);
        }
        return lessonQO;
    }
}
