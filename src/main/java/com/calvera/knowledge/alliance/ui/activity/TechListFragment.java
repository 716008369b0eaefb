/*
 * Lists lessons from repositories of type "alliance" on top of the base lesson list fragment. As
 * overrides of that base class, it supplies an adapter and a query built from the current keyword.
 * It also handles clicks by opening the detail screen with the tapped lesson's id.
 */
package com.calvera.knowledge.alliance.ui.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBLesson;
import com.calvera.baselibrary.model.knowledge.qo.KBLessonQO;
import com.calvera.baselibrary.model.knowledge.qo.KBRepositoryQO;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.knowledge.alliance.ui.adapter.TechListAdapter;
import com.calvera.knowledge.recovery.fragment.BaseKBLessonListFragment;

/**
 * 类描述：技术联盟课程列表
 */

public class TechListFragment extends BaseKBLessonListFragment {

    @Override
    protected final void onItemClick(int position, Object item) {
        // The cast relies on every clicked item being a KBLesson, the item type of the adapter
        // returned by createAdapter.
        openLesson((KBLesson) item);
    }

    @Override
    protected final void openLesson(KBLesson lesson) {
        Intent intent = new Intent(getContext(), TechDetailActivity.class);
        // Only the lesson id is handed to the detail screen, under the "TECH" key, not the whole
        // lesson.
        intent.putExtra("TECH", lesson.getId());
        startActivity(intent);
    }

    @NonNull
    @Override
    protected final IAdapter<KBLesson> createAdapter() {
        // Reuses the inherited adapter field, so repeated calls return the same instance.
        if (adapter == null) {
            adapter = new TechListAdapter(getContext());
        }
        return adapter;
    }

    @Override
    protected final BaseQO createQuery(String keyword) {
        KBLessonQO kbLessonQO = new KBLessonQO();

        kbLessonQO.setLoginUserId(currentUser.getId());
        // Limits results to repositories that are shown, not removed and of type "alliance". This
        // filter is attached as the first-level repository condition.
        KBRepositoryQO repositoryQO = new KBRepositoryQO();
        repositoryQO.setShow(true);
        repositoryQO.setRemove(false);
        repositoryQO.setType("alliance");
        kbLessonQO.setKbRepository1QO(repositoryQO);

        // Asks for paged results of lessons that are on sale and not removed, ordered oldest
        // first, with images included.
        kbLessonQO.setResultType(BaseQO.RESULT_TYPE_PAGINATION);
        kbLessonQO.setRemove(false);
        kbLessonQO.setSelling(true);
        kbLessonQO.setOrderByCreateDate(BaseQO.ORDER_ASC);
        kbLessonQO.setFetchImages(true);

        // Permission data is requested only for a logged-in user.
        if (isLoggedIn()) {
            kbLessonQO.setFetchPermission(true);
        }

        // A null or empty keyword leaves the title filter off. Otherwise the keyword is matched
        // against the title with a like comparison.
        if (!TextUtils.isEmpty(keyword)) {
            kbLessonQO.setTitleLike(true);
            kbLessonQO.setTitle(keyword);
        }
        return kbLessonQO;
    }
}
