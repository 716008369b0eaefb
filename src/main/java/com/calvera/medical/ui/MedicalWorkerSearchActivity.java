/*
 * Shows a two-pane office picker for finding medical workers: a parent list of top-level offices
 * and a child list of the selected parent's sub-offices. onCreate wires both lists and then posts
 * one office query. Its success callback fills parentOffices and calls setChildOfficeList, which
 * each parent tap also calls. Tapping a child opens MedicalWorkerListActivity with both chosen
 * offices serialized to JSON. The search bar opens SearchActivity instead of searching on this
 * screen.
 */
package com.calvera.medical.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.hospital.entity.AdministrativeOffice;
import com.calvera.baselibrary.model.hospital.qo.AdministrativeOfficeQO;
import com.calvera.baselibrary.store.ApiConstants;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.base.BaseSearchActivity;
import com.calvera.baseresource.common.SearchActivity;
import com.calvera.medical.R;
import com.calvera.medical.adapter.OfficeChildAdapter;
import com.calvera.medical.adapter.OfficeFilterParentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 医护搜索
 */
public class MedicalWorkerSearchActivity extends BaseSearchActivity implements View.OnClickListener {

    private ListView           childListView;
    ListView                      parentListView;
    /**
     * Null until the office query succeeds. When non-empty, index 0 is the hot-offices placeholder
     * and the rest are non-removed offices that have children.
     */
    List<AdministrativeOffice>    parentOffices;
    /**
     * Copy of the selected parent's children, rebuilt by setChildOfficeList on every parent
     * selection.
     */
    List<AdministrativeOffice>    childOffices;
    OfficeFilterParentAdapter parentAdapter;
    OfficeChildAdapter childAdapter;
    /**
     * parentPosition indexes parentOffices and is reset to 0 whenever it falls out of range.
     * childPosition is stored on child taps and clamped in setChildOfficeList.
     */
    int                           parentPosition;
    int                           childPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medical_activity_search);

        // 标题
        showTitleBack();
        // 设置右标题不可用
        setTitleRightVisible(false);

        parentListView = findViewById(R.id.list_office_father);
        childListView = findViewById(R.id.list_office_child);

        parentAdapter = new OfficeFilterParentAdapter(this);
        childAdapter = new OfficeChildAdapter(this);

        parentListView.setAdapter(parentAdapter);
        childListView.setAdapter(childAdapter);

        parentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setChildOfficeList sets the highlight and parentPosition again after clamping,
                // so the tapped index need not be valid.
                parentPosition = position;
                parentListView.setSelection(position);
                parentAdapter.setSelectedPosition(position);
                setChildOfficeList(position);
            }
        });

        childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                childPosition = position;
                // Both offices travel as JSON strings under office_parent and office_child, so the
                // receiver has to parse them back into AdministrativeOffice objects.
                Intent intent = new Intent(MedicalWorkerSearchActivity.this, MedicalWorkerListActivity.class);
                intent.putExtra("office_parent", JsonUtils.toJson(parentOffices.get(parentPosition)));
                intent.putExtra("office_child", JsonUtils.toJson(childOffices.get(position)));
                startActivity(intent);
            }
        });

        // 查询科室列表
        AdministrativeOfficeQO qo = new AdministrativeOfficeQO();
        // Asks for a list result with child offices fetched and the remove flag set to false.
        qo.setFetchChildOffices(true);
        qo.setResultType(BaseQO.RESULT_TYPE_LIST);
        qo.setRemove(false);
        new StringBuilder("office qo==").append(JsonUtils.toJson(qo));

        PostEngine.requestObject(ApiConstants.OFFICE_QUERY, qo, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO resultO) {

                List<AdministrativeOffice> hotOffices = new ArrayList<>();
                parentOffices = new ArrayList<>();

                List<AdministrativeOffice> resultList = resultO.getList(AdministrativeOffice.class);
                if (resultList != null) {
                    for (AdministrativeOffice office : resultList) {
                        // Keeps only non-removed offices with at least one child. A null child
                        // list is checked first, so size() is never called on null.
                        if (office.getChildOffices() != null && !office.getRemove() && office.getChildOffices().size() > 0) {
                            parentOffices.add(office);
                        }
                    }

                }

                // 热门科室
                if (parentOffices.size() > 0) {
                    // Placeholder that carries only a name. Because it sits at index 0,
                    // setChildOfficeList gives it the extra 'all' child.
                    AdministrativeOffice hotOffice = new AdministrativeOffice();
                    hotOffice.setName(getString(R.string.label_office_hot));
                    parentOffices.add(0, hotOffice);

                    //设置科室父级列表
                    parentAdapter.setItems(parentOffices);

                    // Keeps the previous selection across a reload when it still fits. Example:
                    // parentPosition 4 with a new list of 3 entries falls back to 0.
                    if (parentPosition >= parentOffices.size()) {
                        parentPosition = 0;
                    }
                    parentAdapter.setSelectedPosition(parentPosition);

                    // 设置科室子级列表
                    setChildOfficeList(parentPosition);
                } else {
                    // No usable offices came back, so the parent list is emptied and both backing
                    // lists are replaced with empty ones.
                    parentAdapter.clear();
                    parentOffices = new ArrayList<>();
                    childOffices = new ArrayList<>();
                }
            }

            @Override
            public void onFailed(JSONResultO resultO) {

            }
        });


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

        }
    }

    /**
     * 设置子级科室列表
     *
     * @param position 父级科室位置
     */
    void setChildOfficeList(int position) {

        // The result goes into childOffices and the child adapter. An out-of-range position is
        // clamped to 0, and the parent highlight and parentPosition follow it.
        childOffices = new ArrayList<>();
        // An empty parent list resets both positions and clears both adapters. parentOffices is
        // expected to be non-null here, which holds once a query has succeeded.
        if (parentOffices.size() <= 0) {
            parentPosition = 0;
            childPosition = 0;
            childAdapter.clear();
            parentAdapter.clear();
        } else {
            if (parentOffices.size() > 0 && position >= parentOffices.size()) {
                position = 0;
            }
            parentAdapter.setSelectedPosition(position);
            parentPosition = position;

            List<AdministrativeOffice> offices = parentOffices.get(position).getChildOffices();
            if (offices != null) {
                // The list is copied so that appending the 'all' entry below does not change the
                // parent office's own child list.
                childOffices = new ArrayList<>(offices);
            } else {
                childOffices = new ArrayList<>();
            }

            // Only index 0, the hot placeholder once data is loaded, gets the 'all' entry appended
            // after its children.
            if (position == 0) {
                AdministrativeOffice office = new AdministrativeOffice();
                office.setName(getString(R.string.label_office_all));
                childOffices.add(office);
            }


            // 重置子级列表
            childAdapter.setItems(childOffices);

            // 选中项越界时重置为0
            if (childOffices.size() > 0 && childPosition >= childOffices.size()) {
                // Example: childPosition 5 with 3 children resets to 0. An empty child list leaves
                // it unchanged.
                childPosition = 0;
            }
        }

    }

    @Override
    protected final void onSearchClicked() {
        // The extras give SearchActivity a preference key for search history and the list activity
        // class.
        Intent jumpToSearch = new Intent(this, SearchActivity.class);
        jumpToSearch.putExtra("SP_HISTORY_KEY", "doctor_search_history");
        jumpToSearch.putExtra("CLASS_TYPE_KEY", MedicalWorkerListActivity.class);
        startActivity(jumpToSearch);
    }

    @Override
    protected final void onSearch(String keyword) {

    }

    @Override
    protected final boolean isSearchEnabled() {
        return false;
    }
}
