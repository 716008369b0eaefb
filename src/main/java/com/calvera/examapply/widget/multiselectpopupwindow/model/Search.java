/*
 * Plain option holder for the multi-select popup. Only checked can change after construction, so
 * name and id stay fixed while the user toggles the selection.
 */
package com.calvera.examapply.widget.multiselectpopupwindow.model;

/**
 * 多选弹窗中的一个选项：名称、是否选中与选项ID
 */
public class Search {

    private String name;

    private boolean checked;

    private String id;

    public Search(String name, boolean checked, String id) {
        this.name = name;
        this.checked = checked;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getId() {
        return id;
    }
}
