/*
 * Lets the user search for a diagnose questionnaire template, pick one, and pass the result of
 * that pick back to this activity's own caller. onCreate places the nested list fragment, and
 * onSearch forwards keywords to it. Both go through getListFragment, so they reach the same
 * instance. Tapping a row turns the template into JSON and starts ShowDiagnoseActivity through the
 * owner activity with the shared requestCode. When that activity returns, onActivityResult copies
 * its result and closes this screen.
 */
package com.calvera.question.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.BaseSearchActivity;
import com.calvera.baseresource.base.fragment.BaseDataPageViewFragment;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.question.QuestionApi;
import com.calvera.question.R;
import com.calvera.question.adapter.QuestionnaireRvAdapter;
import com.calvera.question.model.entity.diagnose.DiagnoseQuestionnaireTemplate;
import com.calvera.question.model.qo.diagnose.DiagnoseQuestionnaireTemplateQO;

import java.util.List;

/**
 * 问诊调查
 *
 */
public class DiagnoseActivity extends BaseSearchActivity {

    private QuestionnaireListFragment listFragment;
    /**
     * Static so the nested static fragment can start the child with the same code that
     * onActivityResult matches on.
     */
    private static int requestCode = 18;

    @Override
    protected final boolean isSearchEnabled() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_fragment);
        showTitleBack();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.base_fragment_container, getListFragment());
        transaction.commit();
    }

    @Override
    protected final void onSearchClicked() {
    }

    @Override
    protected final void onSearch(String keyword) {
        getListFragment().onKeywordChanged(keyword);
    }

    /**
     * Any result under requestCode is passed on unchanged, including a cancel with null data, and
     * this activity then finishes. Other request codes only reach the superclass.
     */
    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        if (reqCode == requestCode){
            setResult(resultCode, data);
            finish();
        }
    }

    /**
     * Created lazily, once per activity instance, so onCreate and onSearch address the same
     * fragment.
     */
    private QuestionnaireListFragment getListFragment() {
        if (listFragment == null) {
            listFragment = new QuestionnaireListFragment();
        }
        return listFragment;
    }

    /**
     * 问卷列表页面
     */
    public static class QuestionnaireListFragment extends BaseDataPageViewFragment<DiagnoseQuestionnaireTemplate> {

        /**
         * Set in onAttach. onItemClick launches through it so the result comes back to
         * DiagnoseActivity and not to the fragment.
         */
        DiagnoseActivity ownerActivity;

        /**
         * 搜索关键字变化时按新关键字重新加载
         */
        final void onKeywordChanged(String keyword) {
            setKeywords(keyword);
        }

        @Override
        protected final void onItemClick(int position, Object object) {
            DiagnoseQuestionnaireTemplate template = (DiagnoseQuestionnaireTemplate) object;
            Intent intent = new Intent(ownerActivity, ShowDiagnoseActivity.class);
            // A null row item launches nothing. ShowDiagnoseActivity reads the JSON back under the
            // same key.
            if (template != null) {
                intent.putExtra("DIAGNOSE_TEMPLATE_KEY", JsonUtils.toJson(template));
                ownerActivity.startActivityForResult(intent, requestCode);
            }
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            // The cast makes hosting by DiagnoseActivity a precondition; attaching to any other
            // host throws ClassCastException.
            this.ownerActivity = (DiagnoseActivity) context;
        }

        @Override
        protected final List<DiagnoseQuestionnaireTemplate> parsePage(PaginationO data) {
            // A null page yields a null list, not an empty one.
            return data == null ? null : data.getList(DiagnoseQuestionnaireTemplate.class);
        }

        @Override
        protected final String getRequestUrl() {
            return QuestionApi.QUERY_DIAGNOSE_TEMPLATE;
        }

        @Override
        protected final BaseQO createQuery(String searchKeyWord) {
            DiagnoseQuestionnaireTemplateQO questionnaireTemplateQO = new DiagnoseQuestionnaireTemplateQO();
            // An empty or null keyword sets no title filter on the query. Otherwise the keyword
            // goes into title with titleLike turned on.
            if (!TextUtils.isEmpty(searchKeyWord)) {
                questionnaireTemplateQO.setTitleLike(true);
                questionnaireTemplateQO.setTitle(searchKeyWord);
            }
            return questionnaireTemplateQO;
        }

        @NonNull
        @Override
        protected final IAdapter<DiagnoseQuestionnaireTemplate> createAdapter() {
            // The adapter field is kept between calls, so every call after the first returns the
            // adapter built the first time.
            if (adapter == null) {
                adapter = new QuestionnaireRvAdapter(getContext());
            }
            return adapter;
        }
    }
}
