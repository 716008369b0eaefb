/*
 * Shows the recovery lesson list. On creation it asks the server for level-1 repositories of type
 * "recovery", takes the id of the first one returned and puts a RecoveryLessonListFragment
 * carrying that id into the activity's container. Each search callback from BaseSearchActivity
 * goes through applyKeyword, which stores the keyword and passes it to the fragment once the
 * fragment exists. Keywords entered before the reply arrives are stored but not searched.
 */
package com.calvera.knowledge.recovery;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.knowledge.entity.lesson.KBRepository;
import com.calvera.baselibrary.model.knowledge.qo.KBRepositoryQO;
import com.calvera.baseresource.base.BaseSearchActivity;
import com.calvera.knowledge.KnowledgeApiPaths;
import com.calvera.knowledge.R;
import com.calvera.knowledge.recovery.fragment.RecoveryLessonListFragment;

public class RecoveryMainActivity extends BaseSearchActivity {

    /**
     * Null until the repository query succeeds; applyKeyword checks for null before forwarding to
     * it.
     */
    RecoveryLessonListFragment      lessonListFragment;
    @Override
    protected final boolean isSearchEnabled() {
        return true;
    }

    @Override
    protected final void onSearchClicked() {

    }

    @Override
    protected final void onSearch(String newText) {
        applyKeyword(newText);
    }

    @Override
    protected final void onDebouncedText(String newText) {
        // Passes the keyword field rather than newText, so the search uses whatever that field
        // holds after the base call returns.
        super.onDebouncedText(newText);
        applyKeyword(keyword);
    }

    @Override
    protected void onTitleRightClicked() {
        applyKeyword(keyword);
    }

    /**
     * Writes the inherited keyword field first, so the value is kept even when no fragment exists
     * yet.
     */
    private void applyKeyword(String keyword) {
        this.keyword = keyword;
        if (lessonListFragment!=null){
            lessonListFragment.searchLessons(keyword);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recover_main);
        showTitleBack();

        KBRepositoryQO repositoryQO = new KBRepositoryQO();
        repositoryQO.setLevel(1);
        repositoryQO.setType("recovery");
        repositoryQO.setResultType(BaseQO.RESULT_TYPE_LIST);
        PostEngine.requestObject(
                KnowledgeApiPaths.repositoryQueryUrl,
                repositoryQO,
                new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO jsonResultO) {
                        String repositoryId = null;
                        // Any exception here, such as get(0) on an empty list, leaves repositoryId
                        // null. That case takes the same toast-and-finish path as an empty id.
                        try {
                            KBRepository repository = jsonResultO.getList(KBRepository.class).get(0);
                            repositoryId = repository.getId();
                        } catch (Exception e) {
                        }
                        if (TextUtils.isEmpty(repositoryId)) {
                            toast("未获取到资源信息！");
                            finish();
                        } else {
                            lessonListFragment = new RecoveryLessonListFragment();
                            Bundle b = new Bundle();
                            b.putString("repository_id", repositoryId);
                            lessonListFragment.setArguments(b);
                            // commitAllowingStateLoss lets the replace go through even if the
                            // reply arrives after the activity state was saved, where commit()
                            // would throw.
                            RecoveryMainActivity.this.getSupportFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.fl_recovery_main_fragment, lessonListFragment)
                                    .commitAllowingStateLoss();
                        }
                    }

                    @Override
                    public void onFailed(JSONResultO jsonResultO) {
                        toast(jsonResultO.getMessage());
                        finish();
                    }
                }
        );

    }

}
