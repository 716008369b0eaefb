/*
 * Loads a two-level office tree from the server and shows parent offices in the left list and the
 * selected parent's child offices in the right list. Tapping a parent rebuilds the child list, and
 * tapping a child opens DoctorListActivity with both offices passed as JSON extras. The lists and
 * both selected indices are shared by the click listeners, the network callback and
 * loadChildOffices. The in-page search box is disabled, and the search action opens the shared
 * SearchActivity instead.
 */
package com.calvera.doctor.ui;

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
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.base.BaseSearchActivity;
import com.calvera.baseresource.common.SearchActivity;
import com.calvera.doctor.ApiUrls;
import com.calvera.doctor.R;
import com.calvera.doctor.ui.adapter.OfficeChildAdapter;
import com.calvera.doctor.ui.adapter.OfficeParentAdapter;

import java.util.ArrayList;
import java.util.List;

public class DoctorSearchActivity extends BaseSearchActivity implements View.OnClickListener {

    ListView fatherListView;
    private ListView childListView;
    OfficeParentAdapter fatherAdapter;
    OfficeChildAdapter childAdapter;
    List<AdministrativeOffice> fatherOffices;
    List<AdministrativeOffice> childOffices;
    /**
     * Both indices survive list reloads and are clamped back to 0 whenever they fall outside the
     * current list.
     */
    int selectedFatherIndex, selectedChildIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_search);
        showTitleBack();
        setTitleRightVisible(false);

        fatherListView = findViewById(R.id.list_office_father);
        childListView = findViewById(R.id.list_office_child);

        fatherAdapter = new OfficeParentAdapter(this);
        childAdapter = new OfficeChildAdapter(this);
        fatherListView.setAdapter(fatherAdapter);
        childListView.setAdapter(childAdapter);
        fatherListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the index is stored here, and loadChildOffices rebuilds the right-hand list
                // from the parent at that index.
                selectedFatherIndex = position;
                fatherListView.setSelection(position);
                fatherAdapter.setSelectedPosition(selectedFatherIndex);
                loadChildOffices(selectedFatherIndex);
            }
        });
        childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedChildIndex = position;
                Intent intent = new Intent(DoctorSearchActivity.this, DoctorListActivity.class);
                // selectedFatherIndex always names the parent whose children are on screen,
                // because loadChildOffices resets it to the index it actually used.
                intent.putExtra("office_parent", JsonUtils.toJson(fatherOffices.get(selectedFatherIndex)));
                intent.putExtra("office_child", JsonUtils.toJson(childOffices.get(selectedChildIndex)));
                startActivity(intent);
            }
        });

        // 获取科室
        AdministrativeOfficeQO qo = new AdministrativeOfficeQO();
        // Asks for offices with their children attached, returned as a plain list, excluding
        // removed entries.
        qo.setFetchChildOffices(true);
        qo.setResultType(BaseQO.RESULT_TYPE_LIST);
        qo.setRemove(false);
        String qoJson = JsonUtils.toJson(qo);
        StringBuilder sb = new StringBuilder("office qo==");
        sb.append(qoJson);

        PostEngine.requestObject(ApiUrls.ADMINISTRATIVE_OFFICE_LIST, qo, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO JSONResultO) {
                List<AdministrativeOffice> hotOffices = new ArrayList<>();
                fatherOffices = new ArrayList<>();
                List<AdministrativeOffice> objects = JSONResultO.getList(AdministrativeOffice.class);
                if (objects != null) {
                    for (AdministrativeOffice propertyOffice : objects) {
                        // A parent is kept only if it is not removed and its child list is
                        // non-null and non-empty. For example, if the server returns A with two
                        // children, B marked removed and C with no children, fatherOffices becomes
                        // [A].
                        if (propertyOffice.getChildOffices() != null && !propertyOffice.getRemove()) {
                            if (propertyOffice.getChildOffices().size() > 0) {
                                fatherOffices.add(propertyOffice);
                            }
                        }
                    }
                }
                // The synthetic first entry is added only when at least one real parent survives,
                // so real parents start at index 1. Continuing the example, [A] becomes [hot, A].
                if (fatherOffices.size() > 0) {
                    AdministrativeOffice hotOfficeFather = new AdministrativeOffice();
                    hotOfficeFather.setName(getString(R.string.label_office_hot));
                    fatherOffices.add(0, hotOfficeFather);
                    fatherAdapter.setData(fatherOffices);

                    // A selection kept from an earlier load may no longer exist; for example,
                    // index 3 against a two-item list falls back to 0.
                    if (selectedFatherIndex >= fatherOffices.size()) {
                        selectedFatherIndex = 0;
                    }
                    fatherAdapter.setSelectedPosition(selectedFatherIndex);
                    loadChildOffices(selectedFatherIndex);
                } else {
                    // Resets both lists to empty rather than null, so a later loadChildOffices
                    // call takes its empty branch instead of failing.
                    fatherAdapter.clear();
                    fatherOffices = new ArrayList<>();
                    childOffices = new ArrayList<>();
                }
            }

            @Override
            public void onFailed(JSONResultO JSONResultO) {

            }
        });
    }

    /**
     * Builds childOffices for the given parent and pushes it to the right-hand adapter. It expects
     * fatherOffices to be non-null, which holds once onSuccess has run.
     */
    private void loadChildOffices(int fatherOfficeIndex) {
        childOffices = new ArrayList<>();
        if (fatherOffices.size() <= 0) {
            selectedFatherIndex = 0;
            selectedChildIndex = 0;
            childAdapter.clear();
            fatherAdapter.clear();
        } else {
            // An index past the end falls back to the first entry.
            if (fatherOffices.size() > 0 && fatherOfficeIndex >= fatherOffices.size()) {
                fatherOfficeIndex = 0;
            }
            fatherAdapter.setSelectedPosition(fatherOfficeIndex);
            AdministrativeOffice fatherOffice = fatherOffices.get(fatherOfficeIndex);
            selectedFatherIndex = fatherOfficeIndex;
            if (fatherOffice.getChildOffices() != null) {
                // Copies the parent's children so that appending the extra entry below does not
                // change the parent's own list.
                childOffices = new ArrayList<>(fatherOffice.getChildOffices());
            } else {
                childOffices = new ArrayList<>();
            }

            // 第一项(热门)下追加"全部"
            if (fatherOfficeIndex == 0) {
                AdministrativeOffice officeAll = new AdministrativeOffice();
                officeAll.setName(getString(R.string.label_office_all));
                childOffices.add(officeAll);
            }
            childAdapter.setData(childOffices);
            // The child index is only clamped when there is at least one child; otherwise it keeps
            // its old value.
            if (childOffices.size() > 0 && selectedChildIndex >= childOffices.size()) {
                selectedChildIndex = 0;
            }
        }
    }

    @Override
    protected final boolean isSearchEnabled() {
        return false;
    }

    @Override
    protected final void onSearch(String key) {

    }

    @Override
    protected final void onSearchClicked() {
        Intent intent = new Intent(this, SearchActivity.class);
        // The extras give SearchActivity its own history key and the screen to open with the
        // results.
        intent.putExtra("SP_HISTORY_KEY", "doctor_search_history");
        intent.putExtra("CLASS_TYPE_KEY", DoctorListActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        view.getId();
    }
}
