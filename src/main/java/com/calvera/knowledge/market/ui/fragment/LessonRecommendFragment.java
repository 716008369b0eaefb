package com.calvera.knowledge.market.ui.fragment;

/**
 * 知识库主页的课程推荐：上架中的全部课程，最新的在前(即不按仓库筛选的课程列表)
 */
public class LessonRecommendFragment extends LessonListFragment {
}
