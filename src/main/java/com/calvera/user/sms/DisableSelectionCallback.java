/*
 * Blocks text selection menus. Returning false from onCreateActionMode cancels the action mode
 * before any menu appears, so the other callbacks have nothing to act on.
 */
package com.calvera.user.sms;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * 屏蔽输入框的文本选择菜单(复制、粘贴等)
 */
public class DisableSelectionCallback implements ActionMode.Callback {

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
