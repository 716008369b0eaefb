package com.calvera.group.ui;

/**
 * 圈子详情：与 CommonGroupActivity 相同的界面，读取 group_id、group_data 与 organization_id
 */
public class GroupActivity extends CommonGroupActivity {
}
