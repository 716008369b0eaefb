/*
 * Lets the user pick a department in two levels and returns the pick as the JSON extras
 * office_parent and office_child. onCreate reads the current pick from the intent and fetches all
 * offices with their children. It keeps the parents that have children, puts an id-less hot entry
 * first, and selects the parent matching the incoming one. loadChildOffices then fills the child
 * list from the chosen parent and selects the matching child, or the first child. Taps on either
 * list update parentOffice and childOffice, and the title-right button returns both with
 * RESULT_OK.
 */
package com.calvera.medical.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.hospital.entity.AdministrativeOffice;
import com.calvera.baselibrary.model.hospital.qo.AdministrativeOfficeQO;
import com.calvera.baselibrary.store.ApiConstants;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.medical.R;
import com.calvera.medical.adapter.OfficeMinChildAdapter;
import com.calvera.medical.adapter.OfficeMinParentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 科室选择Activity
 */

public class MedicalWorkerOfficeActivity extends BaseActivity {

    // 父层 科室列表
    ListView parentListView;
    // 孩子 科室列表
    ListView childListView;

    // 父层 列表适配器
    OfficeMinParentAdapter parentAdapter;
    // 孩子 列表适配器
    OfficeMinChildAdapter childAdapter;

    // 父层 科室列表
    List<AdministrativeOffice> parentOffices;
    // 孩子 科室列表
    List<AdministrativeOffice> childOffices;

    // 返回 一级选择内容
    AdministrativeOffice parentOffice;
    // 返回 二级选择内容
    AdministrativeOffice childOffice;



    /**
     * 加载子科室
     *
     * @param parent 父科室 父科室数据
     */
    void loadChildOffices(AdministrativeOffice parent) {
        // 如果父科室为空或父科室孩子科室为空
        if (parent == null || parent.getChildOffices() == null || parent.getChildOffices().size() == 0) {
            // 孩子科室为空
            this.childOffices = new ArrayList<>();
        } else {
            // 孩子科室不为空
            this.childOffices = new ArrayList<>(parent.getChildOffices());
        }

        // A null parent or a parent without an id, such as the hot entry, gets an id-less all
        // entry appended; the hot entry has no children, so that entry is its only choice, and
        // picking it makes the caller send no office filter.
        if (parent == null || parent.getId() == null) {
            AdministrativeOffice all = new AdministrativeOffice();
            all.setName(MedicalWorkerOfficeActivity.this.getString(R.string.label_office_all));
            // 在父科室 选择全部 状态下，子科室列表加入
            this.childOffices.add(all);
        }
        // 二级适配器 填充子科室列表
        this.childAdapter.setItems(this.childOffices);

        // 判断子列表是否存在
        if (this.childOffices.size() > 0) {
            // Selects the child whose id matches the current childOffice, else index 0; setting i
            // to the size ends the loop at the first match. For example, if the previous child
            // belongs to another parent, no id matches and the first child of the new parent
            // replaces it.
            int selected = 0;
            // 获取孩子科室列表
            for (int i = 0; i < this.childOffices.size(); i++) {
                // 如果孩子选择科室不为空且id也不为空,并且等于孩子科室列表id
                if (this.childOffice != null && this.childOffice.getId() != null
                        && this.childOffice.getId().equals(this.childOffices.get(i).getId())) {
                    // 记录索引并结束循环
                    selected = i;
                    i = this.childOffices.size();
                }
            }

            // 当前列表 设置选中
            this.childListView.setSelection(selected);
            // 适配器 设置当前选中
            this.childAdapter.setSelectedPosition(selected);
            // 记录选中的子科室
            this.childOffice = this.childOffices.get(selected);
        }

        new StringBuilder("office child list==").append(JsonUtils.toJson(this.childOffices));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置layout
        setContentView(R.layout.medical_activity_filter_office);

        // 设置顶部工具
        showTitleBack();

        // 右侧 确定
        setTitleRight("确定");

        // 设置名称
        setTitle("科室");

        //设置科室数据
        Intent intent = getIntent();
        // The incoming selection is only used to preselect rows once the office list arrives.
        this.parentOffice = JsonUtils.fromJson(intent.getStringExtra("office_parent"), AdministrativeOffice.class);
        this.childOffice = JsonUtils.fromJson(intent.getStringExtra("office_child"), AdministrativeOffice.class);
        new StringBuilder("office parent==").append(JsonUtils.toJson(this.parentOffice));
        new StringBuilder("office child==").append(JsonUtils.toJson(this.childOffice));

        // 获取组件
        this.parentListView = findViewById(R.id.list_office_father);
        this.childListView = findViewById(R.id.list_office_child);

        // 设置适配器
        this.parentAdapter = new OfficeMinParentAdapter(this);
        this.childAdapter = new OfficeMinChildAdapter(this);

        // 父列表点击事件
        this.parentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            // 父科室点击条目事件
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a parent rebuilds the child list, which also replaces childOffice.
                MedicalWorkerOfficeActivity.this.parentOffice =
                        MedicalWorkerOfficeActivity.this.parentOffices.get(position);
                MedicalWorkerOfficeActivity.this.parentListView.setSelection(position);
                MedicalWorkerOfficeActivity.this.parentAdapter.setSelectedPosition(position);
                // 加载子科室
                MedicalWorkerOfficeActivity.this.loadChildOffices(MedicalWorkerOfficeActivity.this.parentOffice);
            }
        });

        // 孩子列表点击事件
        this.childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            // 子科室点击条目事件
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the child pick changes here; the parent stays as last chosen.
                MedicalWorkerOfficeActivity.this.childOffice =
                        MedicalWorkerOfficeActivity.this.childOffices.get(position);
                MedicalWorkerOfficeActivity.this.childListView.setSelection(position);
                MedicalWorkerOfficeActivity.this.childAdapter.setSelectedPosition(position);
            }
        });

        // 设置父子列表适配器
        this.parentListView.setAdapter(this.parentAdapter);
        this.childListView.setAdapter(this.childAdapter);

        // 科室查询对象
        AdministrativeOfficeQO officeQO = new AdministrativeOfficeQO();
        // 以列表形式返回
        officeQO.setResultType(BaseQO.RESULT_TYPE_LIST);
        // 查询孩子科室
        officeQO.setFetchChildOffices(true);

        // 网络请求
        PostEngine.requestObject(ApiConstants.QUERY_ADMINISTRATIVE_OFFICE, officeQO, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO JSONResultO) {
                // 父层科室机构列表
                List<AdministrativeOffice> parent = JSONResultO.getList(AdministrativeOffice.class);
                // 父层科室列表(填充)
                MedicalWorkerOfficeActivity.this.parentOffices = new ArrayList<>();
                if (parent != null) {
                    for (AdministrativeOffice parentItem : parent) {
                        // Parents with no children are left out of the parent list.
                        if (parentItem.getChildOffices() != null && parentItem.getChildOffices().size() > 0) {
                            MedicalWorkerOfficeActivity.this.parentOffices.add(parentItem);
                        }
                    }
                }

                // The hot entry has no id and no children, and it is inserted at index 0.
                AdministrativeOffice hot = new AdministrativeOffice();
                // 热门科室添加 --parentListView
                hot.setName(MedicalWorkerOfficeActivity.this.getString(R.string.label_office_hot));
                MedicalWorkerOfficeActivity.this.parentOffices.add(0, hot);

                // 父科室适配器 填充数据 (父科室列表数据)
                MedicalWorkerOfficeActivity.this.parentAdapter.setItems(MedicalWorkerOfficeActivity.this.parentOffices);

                // 默认选中
                if (MedicalWorkerOfficeActivity.this.parentOffices.size() > 0) {
                    // Preselects the parent whose id matches the incoming one, else index 0, the
                    // hot entry; the loop ends at the first match.
                    int selected = 0;
                    if (MedicalWorkerOfficeActivity.this.parentOffice != null) {
                        // 有父科室则,查找选中
                        for (int i = 0; i < MedicalWorkerOfficeActivity.this.parentOffices.size(); i++) {
                            if (MedicalWorkerOfficeActivity.this.parentOffice.getId() != null
                                    && MedicalWorkerOfficeActivity.this.parentOffice.getId().equals(MedicalWorkerOfficeActivity.this.parentOffices.get(i).getId())) {
                                selected = i;
                                i = MedicalWorkerOfficeActivity.this.parentOffices.size();
                            }
                        }
                    }
                    // 父科室 选中状态 (默认选中)
                    MedicalWorkerOfficeActivity.this.parentListView.setSelection(selected);
                    MedicalWorkerOfficeActivity.this.parentAdapter.setSelectedPosition(selected);
                    //加载子科室
                    MedicalWorkerOfficeActivity.this.loadChildOffices(MedicalWorkerOfficeActivity.this.parentOffices.get(selected));
                }
            }

            // On failure both lists stay unfilled.
            @Override
            public void onFailed(JSONResultO jsonResultO) {
            }
        });

    }

    @Override
    protected void onTitleRightClicked() {
        // 返回父科室、孩子科室数据
        Intent data = new Intent();
        // Returns whatever is currently selected; if the office list never loaded, these are the
        // incoming values unchanged.
        data.putExtra("office_parent", JsonUtils.toJson(this.parentOffice));
        data.putExtra("office_child", JsonUtils.toJson(this.childOffice));
        setResult(RESULT_OK, data);
        finish();
    }
}
