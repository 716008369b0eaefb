/*
 * Hosts a question list fragment, passing an optional search key from the intent as its keywords
 * argument and showing that key in the title.
 */
package com.calvera.question.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.calvera.baseresource.base.BaseFragmentActivity;
import com.calvera.question.ui.fragment.QuestionListFragment;

public class ConsultListActivity extends BaseFragmentActivity {

    private QuestionListFragment questionsFragment;

    @Override
    protected final Fragment createFragment() {
        // The fragment is built once and reused on later calls; a missing or empty key adds no
        // argument.
        if(questionsFragment == null){
            Bundle bundle = new Bundle();
            String key = getIntent().getStringExtra("key");
            if(!TextUtils.isEmpty(key)){
                bundle.putString("keywords", key);
            }
            questionsFragment = new QuestionListFragment();
            questionsFragment.setArguments(bundle);
        }
        return questionsFragment;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("搜索免费咨询");
        showTitleBack();
        // Without a key, the default search title stays.
        String key = getIntent().getStringExtra("key");
        if(!TextUtils.isEmpty(key)){
            setTitle("搜索\"" + key+"\"");
        }
    }
}
