/*
 * Lets the user pick a parent and child office from the server's office tree and returns both as
 * JSON extras. onCreate reads the previous selection, wires both lists and requests the whole
 * office list with its children. On success the parent list is built and the previously chosen
 * parent is reselected, which fills the child list through showChildOffices. selectedParent and
 * selectedChild are shared by the click listeners, showChildOffices and onTitleRightClicked, which
 * sends whatever they hold when the title's right button is tapped.
 */
package com.calvera.doctor.ui;

import android.app.Activity;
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
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.doctor.ApiUrls;
import com.calvera.doctor.R;
import com.calvera.doctor.ui.adapter.OfficeChildAdapter;
import com.calvera.doctor.ui.adapter.OfficeParentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生科室界面
 */

public class DoctorOfficeActivity extends BaseActivity {

    /**
     * 父级科室,子级科室
     */
    AdministrativeOffice selectedParent, selectedChild;
    /**
     * 父级科室列表,子级科室列表
     */
    ListView parentList, childList;
    /**
     * 父级科室列表适配器
     */
    OfficeParentAdapter parentAdapter;
    /**
     * 子级科室列表适配器
     */
    OfficeChildAdapter childAdapter;

    /**
     * 父级,子级科室列表
     */
    List<AdministrativeOffice> parentOffices, childOffices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_office);

        showTitleBack();
        setTitleRight("确定");
        setTitle("科室");

        Intent intent = getIntent();
        // Either extra may be missing, and the selection then stays null until a list fills it.
        selectedParent = JsonUtils.fromJson(intent.getStringExtra("office_parent"), AdministrativeOffice.class);
        selectedChild = JsonUtils.fromJson(intent.getStringExtra("office_child"), AdministrativeOffice.class);
        new StringBuilder("office parent==").append(JsonUtils.toJson(selectedParent));
        new StringBuilder("office child==").append(JsonUtils.toJson(selectedChild));

        parentList = findViewById(R.id.list_office_father);
        childList = findViewById(R.id.list_office_child);
        parentAdapter = new OfficeParentAdapter(this);
        childAdapter = new OfficeChildAdapter(this);
        // Choosing a parent refills the child list, and showChildOffices replaces selectedChild
        // with the matching child or the first one.
        parentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedParent = parentOffices.get(position);
                parentList.setSelection(position);
                parentAdapter.setSelectedPosition(position);
                showChildOffices(selectedParent);
            }
        });
        // Choosing a child only updates the selection, which is returned on confirm.
        childList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedChild = childOffices.get(position);
                childList.setSelection(position);
                childAdapter.setSelectedPosition(position);
            }
        });

        parentList.setAdapter(parentAdapter);
        childList.setAdapter(childAdapter);

        AdministrativeOfficeQO qo = new AdministrativeOfficeQO();
        qo.setResultType(BaseQO.RESULT_TYPE_LIST);
        qo.setFetchChildOffices(true);
        PostEngine.requestObject(ApiUrls.QUERY_ADMINISTRATIVE_OFFICE, qo, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                List<AdministrativeOffice> officeList = jsonResultO.getList(AdministrativeOffice.class);
                parentOffices = new ArrayList<>();
                if (officeList != null) {
                    for (AdministrativeOffice parent : officeList) {
                        // Parents without child offices are dropped.
                        if (parent.getChildOffices() != null && parent.getChildOffices().size() > 0) {
                            parentOffices.add(parent);
                        }
                    }
                }
                // A hot entry with no id is always inserted first, so the parent list is never
                // empty. Because it has no id and no children, showChildOffices shows only the
                // all-offices entry for it.
                AdministrativeOffice hotParent = new AdministrativeOffice();
                hotParent.setName(getString(R.string.label_office_hot));
                parentOffices.add(0, hotParent);
                parentAdapter.setOffices(parentOffices);
                if (parentOffices.size() > 0) {
                    int pos = 0;
                    // Reselects the parent whose id matches the earlier choice. Setting i to the
                    // size ends the loop at the first match. With no match or no earlier id,
                    // position 0, the hot entry, is used.
                    if (selectedParent != null) {
                        for (int i = 0; i < parentOffices.size(); i++) {
                            if (selectedParent.getId() != null
                                    && selectedParent.getId().equals(parentOffices.get(i).getId())) {
                                pos = i;
                                i = parentOffices.size();
                            }
                        }
                    }
                    parentList.setSelection(pos);
                    parentAdapter.setSelectedPosition(pos);
                    showChildOffices(parentOffices.get(pos));
                }
            }

            // On failure both lists stay empty, and confirming returns the selections that were
            // passed in.
            @Override
            public void onFailed(JSONResultO jsonResultO) {

            }
        });
    }

    /**
     * 子科室
     */
    private void showChildOffices(AdministrativeOffice parent) {
        // Copies the parent's children, so adding the extra entry leaves the parent's own list
        // unchanged.
        if (parent == null || parent.getChildOffices() == null || parent.getChildOffices().size() == 0) {
            childOffices = new ArrayList<>();
        } else {
            childOffices = new ArrayList<>(parent.getChildOffices());
        }
        // A parent without an id, such as the hot entry, gets an all-offices entry with no id.
        // When that entry is chosen as the child, the doctor list sends no office filter.
        if (parent == null || parent.getId() == null) {
            AdministrativeOffice all = new AdministrativeOffice();
            all.setName(getString(R.string.label_office_all));
            childOffices.add(all);
        }
        childAdapter.setOffices(childOffices);
        // Selects the child that matches the earlier selectedChild id, otherwise the first, and
        // stores it, so whenever the list is non-empty selectedChild belongs to it. For the hot
        // entry the list holds just the all entry, so pos is 0.
        if (childOffices.size() > 0) {
            int pos = 0;
            for (int i = 0; i < childOffices.size(); i++) {
                if (selectedChild != null && selectedChild.getId() != null
                        && selectedChild.getId().equals(childOffices.get(i).getId())) {
                    pos = i;
                    i = childOffices.size();
                }
            }
            childList.setSelection(pos);
            childAdapter.setSelectedPosition(pos);
            selectedChild = childOffices.get(pos);
        }
        new StringBuilder("office child list==").append(JsonUtils.toJson(childOffices));
    }

    /**
     * Returns both selections as JSON under the keys the doctor list reads back.
     */
    @Override
    protected void onTitleRightClicked() {
        Intent intent = new Intent();
        intent.putExtra("office_parent", JsonUtils.toJson(selectedParent));
        intent.putExtra("office_child", JsonUtils.toJson(selectedChild));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
