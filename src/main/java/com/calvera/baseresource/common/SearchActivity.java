/*
 * Runs a keyword search screen that keeps past keywords in shared preferences under a key from the
 * launching intent. onSearch moves the typed keyword to the front of that history, saves it, and
 * opens either a target activity class or a router URI carrying the keyword. The clear button
 * empties the list, the saved value and the screen state.
 */
package com.calvera.baseresource.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvera.baselibrary.store.ConfigPrefs;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.R;
import com.calvera.baseresource.base.BaseSearchActivity;
import com.fendarel.RouterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史搜索页面
 */
public class SearchActivity extends BaseSearchActivity implements View.OnClickListener {

    /**
     * 需要保存到本地的历史搜索key
     */
    private String historyKey;
    private ImageView clearButton;
    /**
     * 历史搜索关键字
     */
    List<String> historyKeywords;
    private TextView promptView;
    private View historyLayout;
    private Drawable clearEnabledIcon;
    /**
     * 关键字列表
     */
    private ListView historyList;
    /**
     * 适配器对象
     */
    private HistoryKeywordAdapter historyAdapter;

    private String hintText;
    /**
     * Target screen when the CLASS_TYPE_KEY extra holds a class; otherwise routeUri holds that
     * extra's string value.
     */
    private Class<? extends Activity> activityClass;
    private String routeUri;
    private boolean addActivity = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_keyword);

        showTitleBack();
        Intent intent = getIntent();
        hintText = intent.getStringExtra("EDT_HINT_KEY");
        historyKey = intent.getStringExtra("SP_HISTORY_KEY");
        try {
            // A String extra under this key makes the cast throw; the catch leaves activityClass
            // null so the route fallback below is used.
            activityClass = (Class) intent.getSerializableExtra("CLASS_TYPE_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        addActivity = intent.getBooleanExtra("ADD_ACTIVITY_KEY", false);
        if (activityClass == null) {
            routeUri = intent.getStringExtra("CLASS_TYPE_KEY");
        }
        //读取本地保存的历史关键字
        if (ConfigPrefs.preferences == null) {
            ConfigPrefs.preferences = getSharedPreferences("config_base", MODE_PRIVATE);
        }
        // Stored as a JSON string list; the parse result may be null, which later code checks for.
        historyKeywords = JsonUtils.parseList(ConfigPrefs.preferences.getString(historyKey, ""), String.class);

        historyList = findViewById(R.id.list_history_key);
        promptView = findViewById(R.id.tv_doctor_keyword_prompt);
        historyLayout = findViewById(R.id.line_keywords_history);
        clearButton = findViewById(R.id.img_keywords_clear);
        clearButton.setOnClickListener(this);

        // Must follow the findViewById calls. The clear button is enabled only while the history
        // is non-empty, which keeps onClick from clearing a null list.
        updateEmptyState(historyKeywords == null || historyKeywords.size() == 0);
        historyAdapter = new HistoryKeywordAdapter(this);
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Fills the keyword and text box without searching; the user still has to trigger
                // the search.
                keyword = historyKeywords.get(position);
                keywordsEditText.setText(historyKeywords.get(position));
            }
        });
        if (!TextUtils.isEmpty(hintText)) {
            setSearchHint(hintText);
        }
        historyAdapter.setItems(historyKeywords);
        HistoryKeywordAdapter.setListViewHeightBasedOnChildren(historyList);
    }

    @Override
    protected final boolean isSearchEnabled() {
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.img_keywords_clear) {
            //清掉历史关键字
            historyKeywords.clear();
            historyAdapter.clear();
            HistoryKeywordAdapter.setListViewHeightBasedOnChildren(historyList);
            // Saves null under the history key so the cleared state persists.
            ConfigPrefs.saveStringList(null, historyKey, this);
            updateEmptyState(true);
        }
    }

    @Override
    protected void onTitleRightClicked() {
        onSearch(keyword);
    }

    @Override
    protected final void clearKeywords() {
        super.clearKeywords();
    }

    @Override
    protected final void onSearchClicked() {

    }


    /**
     * The keyword saved and passed on is read from the text box, not from the method's argument.
     */
    @Override
    protected final void onSearch(String keyword) {
        //要跳到相关页面并传个值
        String inputKeyword = keywordsEditText.getText().toString();
        //储存搜索关键字
        if (historyKeywords == null) {
            historyKeywords = new ArrayList<>();
        }
        // Empty input is not saved, but the screen below still opens with an empty key.
        if (!TextUtils.isEmpty(inputKeyword)) {
            //移除重复项
            int removePosition = -1;
            // Keeps the last match; each save removes the old copy first, so at most one exists.
            // Example: [a, b, c] with input b becomes [b, a, c].
            for (int i = 0; i < historyKeywords.size(); i++) {
                if (TextUtils.equals(inputKeyword, historyKeywords.get(i))) {
                    removePosition = i;
                }
            }
            if (removePosition >= 0) {
                historyKeywords.remove(removePosition);
            }
            historyKeywords.add(0, inputKeyword);
            historyAdapter.notifyDataSetChanged();
            // Persists the whole reordered list under historyKey, with no cap on its length.
            ConfigPrefs.saveStringList(historyKeywords, historyKey, this);
        }
        updateEmptyState(historyKeywords == null || historyKeywords.size() == 0);
        historyAdapter.setItems(historyKeywords);
        HistoryKeywordAdapter.setListViewHeightBasedOnChildren(historyList);
        //跳转到相应页面
        Intent intent = new Intent();
        // Forwards the caller's entry_data extra to the next screen unchanged.
        intent.putExtra("entry_data", getIntent().getStringExtra("entry_data"));
        if (activityClass != null) {
            // Targets the class within this app's package name and passes the keyword in the key
            // extra.
            intent.setClassName(this.getPackageName(), activityClass.getName());
            intent.putExtra("key", inputKeyword);
            startActivity(intent);
        } else {
            // Route targets get the keyword as a key query parameter appended to the URI.
            RouterUtils.getInstance().openUri(routeUri + "?key=" + inputKeyword, intent);
        }
        if (addActivity) {
            addActivities(SearchActivity.this);
        }
    }

    /**
     * 更新空状态界面
     *
     * @param empty 是否为空
     */
    private void updateEmptyState(boolean empty) {
        if (!empty) {
            clearButton.setEnabled(true);
            if (clearEnabledIcon == null) {
                clearEnabledIcon = tintDrawableColor(R.drawable.ic_clear_enable, R.color.colorPrimary);
            }
            clearButton.setImageDrawable(clearEnabledIcon);
            promptView.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);
        } else {
            clearButton.setEnabled(false);
            clearButton.setImageResource(R.drawable.ic_clear_unable);
            promptView.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.VISIBLE);
        }
    }
}
