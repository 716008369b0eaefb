/*
 * Shows a single-choice list dialog built from ChooseItem entries and reports the chosen position
 * to a listener. newInstance stores the list in the arguments Bundle under "item", onCreate reads
 * it back, and onCreateDialog turns each entry into a row map for a SimpleAdapter. The listener is
 * a public field the caller sets, and onDetach clears it.
 */
package com.calvera.baseresource.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.widget.SimpleAdapter;

import com.calvera.baseresource.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单选弹出Dialog
 *
 */
public class MultieChooseDialogFragment extends DialogFragment {


    private List<ChooseItem> items;

    public OnItemChooseListener listener;

    public MultieChooseDialogFragment() {

    }

    public static MultieChooseDialogFragment newInstance(List<ChooseItem> items) {
        MultieChooseDialogFragment fragment = new MultieChooseDialogFragment();
        Bundle args = new Bundle();
        // The cast throws ClassCastException unless the list implementation is Serializable, as
        // ArrayList is; a null list passes and leads to the default dialog.
        args.putSerializable("item", (Serializable) items);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            items = (List<ChooseItem>) getArguments().getSerializable("item");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog;

        // Without items, for example when no arguments were set, the plain DialogFragment dialog
        // is returned instead of a list.
        if (items == null) {
            dialog = super.onCreateDialog(savedInstanceState);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            List<Map<String, Object>> list = new ArrayList<>();
            for (ChooseItem item : items) {
                Map<String, Object> map = new HashMap<>();
                map.put("img", item.getImgId());
                map.put("title", item.getTitle());
                list.add(map);
            }
            // The keys "img" and "title" bind by array position to ivImg and tvTitle in
            // layout_single_choose, and rows keep the order of items, so a clicked position
            // indexes items directly.
            SimpleAdapter adapter = new SimpleAdapter(getActivity(), list,
                    R.layout.layout_single_choose, new String[]{"img", "title"}, new int[]{R.id.ivImg, R.id.tvTitle});

            // -1 leaves no row checked at start; a click dismisses first, then passes the row
            // index, e.g. 1 for the second ChooseItem.
            builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onItemChosen(which);
                    }
                }
            });
            builder.setCancelable(true);
            dialog = builder.create();
        }
        return dialog;
    }


    @Override
    public void onDetach() {
        // A fragment reattached later reports no choice until listener is set again.
        super.onDetach();
        listener = null;
    }

    public interface OnItemChooseListener {
        /**
         * 选中的索引
         */
        void onItemChosen(int index);
    }


}
