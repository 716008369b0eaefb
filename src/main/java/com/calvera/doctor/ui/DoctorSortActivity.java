/*
 * Lets the user pick one of three fixed sort labels and returns the choice to the caller. The
 * label passed in the "sort" extra is preselected, falling back to the first label when it is
 * missing or matches none. Tapping the title-right button sends the current label back as "sort"
 * with RESULT_OK and closes the screen.
 */
package com.calvera.doctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvera.baseresource.base.BaseActivity;
import com.calvera.doctor.R;
import com.calvera.doctor.ui.adapter.SortOptionAdapter;

import java.util.ArrayList;
import java.util.List;

public class DoctorSortActivity extends BaseActivity {

    ListView sortListView;
    SortOptionAdapter sortAdapter;
    List<String> sortOptions;
    String selectedSort;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_sort);
        showTitleBack();
        setTitle("排序");
        setTitleRight("确定");

        // May be null when the caller passes nothing, which simply matches no label below.
        selectedSort = getIntent().getStringExtra("sort");

        sortListView = findViewById(R.id.list_sort);
        sortAdapter = new SortOptionAdapter(this);
        sortListView.setAdapter(sortAdapter);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedSort = sortOptions.get(position);
                sortListView.setSelection(position);
                sortAdapter.setSelectedPosition(position);
            }
        });

        sortOptions = new ArrayList<>();
        sortOptions.add("智能排序");
        sortOptions.add("评价最高");
        sortOptions.add("最近回复");
        sortAdapter.setData(sortOptions);

        // Finds the index of the incoming label. For example, if the extra equals the second label
        // the index is 1, while a null or unknown value leaves -1, which becomes 0.
        int selectedIndex = -1;
        for (int i=0; i<sortOptions.size(); i++) {
            if (TextUtils.equals(sortOptions.get(i), selectedSort)) {
                selectedIndex = i;
            }
        }
        selectedIndex = selectedIndex == -1 ? 0 : selectedIndex;
        sortListView.setSelection(selectedIndex);
        sortAdapter.setSelectedPosition(selectedIndex);
        // Normalizes selectedSort to a listed label, so confirming without tapping still returns a
        // valid option.
        selectedSort = sortOptions.get(selectedIndex);
    }

    @Override
    protected void onTitleRightClicked() {
        Intent intent = new Intent();
        intent.putExtra("sort", selectedSort);
        setResult(RESULT_OK, intent);
        finish();
    }
}
