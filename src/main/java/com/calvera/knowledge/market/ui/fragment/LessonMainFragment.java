/*
 * Lesson home screen: a LessonListFragment child below and, when the chosen repository has level-2
 * sub-repositories, a tab row above it. The fragment's arguments are copied to the child
 * unchanged. If "repository_1_id" is set, the sub-repositories are queried, and on success the
 * tabs are built with a leading "全部" tab. Tapping a tab sends that sub-repository's id, or null
 * for the first tab, to the list through setKeywords2.
 */
package com.calvera.knowledge.market.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBRepository;
import com.calvera.baselibrary.model.knowledge.qo.KBRepositoryQO;
import com.calvera.baselibrary.view.TopTab;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.knowledge.KnowledgeApiPaths;
import com.calvera.knowledge.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程主页：上方为所选仓库的小仓库(二级版块)标签，下方为课程列表；选中标签按该小仓库筛选课程。
 * 参数与 LessonListFragment 相同("repository_1_id"、"keywords"、"skill_id")，原样交给课程列表。
 */
public class LessonMainFragment extends BaseLogicFragment {

    private TopTab tabLayout;
    private LessonListFragment lessonListFragment;
    /**
     * 标签对应的小仓库ID，第一个(全部)为null
     */
    private final List<String> repository2Ids = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.knowledge_fragment_lesson_main, container, false);
        tabLayout = view.findViewById(R.id.tab_knowledge_lesson_main);
        // The tabs stay hidden until the query returns at least one sub-repository.
        tabLayout.setVisibility(View.GONE);

        // The child fragment is created only once and reused when the view is created again. Its
        // arguments are a copy, so it never shares this fragment's Bundle.
        if (lessonListFragment == null) {
            lessonListFragment = new LessonListFragment();
            lessonListFragment.setArguments(getArguments() == null ? new Bundle() : new Bundle(getArguments()));
        }
        // The child is placed into the container every time the view is created, because a new
        // view has a new container.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_knowledge_lesson_list, lessonListFragment).commit();

        String repository1Id = getArguments() == null ? null : getArguments().getString("repository_1_id");
        // With no repository id no query is sent, and only the lesson list is shown.
        if (!TextUtils.isEmpty(repository1Id)) {
            loadSubRepositories(repository1Id);
        }
        return view;
    }

    /**
     * 查询仓库下显示中的小仓库，有小仓库时显示标签
     */
    private void loadSubRepositories(String repository1Id) {
        // The query asks for level-2, market-type sub-repositories of the given parent that are
        // shown and not removed, sorted ascending, as a plain list.
        KBRepositoryQO parentQO = new KBRepositoryQO();
        parentQO.setId(repository1Id);
        KBRepositoryQO repositoryQO = new KBRepositoryQO();
        repositoryQO.setParentMenu(parentQO);
        repositoryQO.setLevel(2);
        repositoryQO.setType("market");
        repositoryQO.setShow(true);
        repositoryQO.setRemove(false);
        repositoryQO.setOrderBySort(BaseQO.ORDER_ASC);
        repositoryQO.setResultType(BaseQO.RESULT_TYPE_LIST);
        PostEngine.requestObject(KnowledgeApiPaths.repositoryQueryUrl, repositoryQO, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {
                List<KBRepository> repositories = resultO.getList(KBRepository.class);
                // An empty result leaves the tabs hidden. The tabLayout check stops the callback
                // from touching the tabs if tabLayout is null when the reply arrives.
                if (repositories == null || repositories.isEmpty() || tabLayout == null) {
                    return;
                }
                List<String> titles = new ArrayList<>();
                // Clearing first keeps tab indexes aligned with repository2Ids across repeated
                // loads. For example, sub-repositories A and B give titles [全部, A, B] and ids
                // [null, idA, idB].
                repository2Ids.clear();
                titles.add("全部");
                repository2Ids.add(null);
                for (KBRepository repository : repositories) {
                    titles.add(repository.getName());
                    repository2Ids.add(repository.getId());
                }
                tabLayout.setTabList(titles);
                tabLayout.setVisibility(View.VISIBLE);
                tabLayout.setOnItemClickListener(new TopTab.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // The tab position indexes repository2Ids directly, so tab 0 passes null
                        // and removes the sub-repository filter.
                        lessonListFragment.setKeywords2(repository2Ids.get(position));
                    }
                });
            }

            @Override
            public void onFailed(JSONResultO resultO) {
                // On failure the server message is shown as a toast, and the tabs stay hidden.
                toast(resultO.getMessage());
            }
        });
    }
}
