/*
 * Fills a ListView through FindingsAdapter with twenty audit items that all carry the same fixed
 * application time, status and remark text.
 */
package com.calvera.conference.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;

import com.calvera.baseresource.base.BaseActivity;
import com.calvera.conference.R;
import com.calvera.conference.ui.model.AuditItem;
import com.calvera.conference.ui.adapter.FindingsAdapter;

import java.util.ArrayList;
import java.util.List;

public class FindingsofauditActivity extends BaseActivity {
    private ListView listView;
    private FindingsAdapter adapter;
    /**
     * Backing list for the adapter; starts empty and grows to 20 entries in onCreate.
     */
    private List<AuditItem> findings = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_findingsofaudit);
        showTitleBack();
        listView = findViewById(R.id.mListView);
        adapter = new FindingsAdapter(this);
        listView.setAdapter(adapter);
        // The same growing list goes to setData on every pass, so after the 20th pass the adapter
        // holds all 20 items.
        for (int i = 0; i < 20; i++) {
            AuditItem item = new AuditItem("2016年06月25日15:30发起申请",
                    "待审核", "您所在单位暂无参会名额");
            findings.add(item);
            adapter.setData(findings);
        }
    }

}
