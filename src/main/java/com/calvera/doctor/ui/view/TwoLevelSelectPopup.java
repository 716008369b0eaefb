/*
 * A popup with two lists for picking a parent item and, optionally, one of its children, shown at
 * the bottom of the activity's content view. A tap on a parent row goes through selectParent. That
 * method marks the row and, while the child list is visible, reloads the children from
 * loadChildren and preselects the first. A tap on a child row only moves childIndex. The complete
 * button passes the chosen child, or the chosen parent when the child list is hidden, to the
 * matching callback. It then stores both indices, which show() re-applies the next time the popup
 * opens. setItems switches to single-level mode by hiding the child list.
 */
package com.calvera.doctor.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvera.baselibrary.utils.WindowAlphaUtil;
import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.baselibrary.base.ViewHolder;
import com.calvera.doctor.R;

import java.util.List;

@SuppressWarnings("unchecked")
public abstract class TwoLevelSelectPopup<Parent, Child> extends PopupWindow implements View.OnClickListener {

    /**
     * -1 means no row is chosen. selectParent compares a new position against this value and
     * ignores a tap on the row that is already chosen.
     */
    public int parentIndex = -1;
    public int childIndex = -1;
    public SelectCallback<Parent> parentCallback;
    public SelectCallback<Child> childCallback;
    /**
     * These hold the indices last confirmed with the complete button. show() re-applies them, so
     * cancelling throws away any picks made since then. They start at 0, so the first show tries
     * to select the first row.
     */
    private int savedParentIndex = 0;
    private int savedChildIndex = 0;
    private Activity activity;
    private View anchorView;
    private TextView completeView;
    private TextView cancelView;
    private ListView parentList;
    public ListView childList;
    public ItemAdapter<Parent> parentAdapter;
    private ItemAdapter<Child> childAdapter;

    public TwoLevelSelectPopup(Activity activity, int height) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, height);
        this.activity = activity;
        // Anchor for showAtLocation: the activity's content view, with the popup placed at its
        // bottom edge.
        this.anchorView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        View contentView = LayoutInflater.from(this.activity).inflate(R.layout.popup_identify_list, null);
        completeView = contentView.findViewById(R.id.tv_apply_popup_complete);
        cancelView = contentView.findViewById(R.id.tv_apply_popup_cancel);
        parentList = contentView.findViewById(R.id.list_identify_popup_parent);
        childList = contentView.findViewById(R.id.list_identify_popup_child);
        setContentView(contentView);
        setFocusable(true);
        setAnimationStyle(com.calvera.baseresource.R.style.PopupAnimation);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        dw.setAlpha(204);
        setBackgroundDrawable(dw);
        setOutsideTouchable(true);
        // Every dismissal (complete, cancel or an outside touch) resets the window alpha to 1.0,
        // undoing the 0.2 dim that show() applies.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {

                WindowAlphaUtil.setBackgroundAlpha(1.0f, TwoLevelSelectPopup.this.activity);
            }
        });
        // Both adapters use the same row layout and hand binding to the subclass's bindParent and
        // bindChild.
        parentAdapter = new ItemAdapter<Parent>(this.activity) {
            @Override
            public void bindItem(TextView view, Parent item) {
                bindParent(view, item);
            }
        };
        childAdapter = new ItemAdapter<Child>(this.activity) {
            @Override
            public void bindItem(TextView view, Child item) {
                bindChild(view, item);
            }
        };
        parentList.setAdapter(parentAdapter);
        childList.setAdapter(childAdapter);
        completeView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        parentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                selectParent(position);
            }
        });
        childList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                selectChild(position);
            }
        });
    }

    /**
     * Ignores a repeat of the current parent index and any position out of range, such as -1 or
     * the count. When the child list is visible, it replaces the children, selects child 0, or
     * sets childIndex to -1 if the list is null or empty. In single-level mode, where the child
     * list is gone, only the parent selection moves.
     */
    private void selectParent(int position) {

        if (this.parentIndex != position) {
            if (position < 0 || position >= parentAdapter.getCount()) {
                return;
            }
            parentList.setSelection(position);
            parentAdapter.setSelectedPosition(position);
            Parent parent = parentAdapter.getItem(position);
            this.parentIndex = position;
            if (childList.getVisibility() == View.VISIBLE) {
                List<Child> children = loadChildren(parent);
                childAdapter.setItems(children);
                // If childIndex is left at -1 here, the complete button sends no child callback.
                if (children == null || children.size() <= 0) {
                    this.childIndex = -1;
                } else {
                    this.childIndex = 0;
                    childAdapter.setSelectedPosition(this.childIndex);
                    childList.setSelection(this.childIndex);
                }
            }
        }
    }

    /**
     * Has effect only in two-level mode with at least one child loaded. onClick checks childIndex
     * against the adapter count before reading an item.
     */
    private void selectChild(int position) {
        if (childList.getVisibility() == View.GONE) {
            return;
        }
        if (childAdapter.getCount() == 0) {
            return;
        }
        childList.setSelection(position);
        childAdapter.setSelectedPosition(position);
        this.childIndex = position;
    }

    /**
     * On complete, the code reports the parent in single-level mode and the child otherwise. If
     * the index is out of range, for example a childIndex of -1 after a parent with no children,
     * no callback fires, yet the indices are still stored and the popup closes.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_apply_popup_complete) {
            if (this.childList.getVisibility() == View.GONE) {
                if (this.parentIndex >= 0 && this.parentIndex < this.parentAdapter.getCount()) {
                    this.parentCallback.onSelect(this.parentAdapter.getItem(this.parentIndex));
                }
            } else {
                if (this.childIndex >= 0 && this.childIndex < this.childAdapter.getCount()) {
                    this.childCallback.onSelect(this.childAdapter.getItem(this.childIndex));
                }
            }
            // Storing only here, and not on cancel, is what makes cancel fall back to the last
            // completed selection on the next show.
            this.savedParentIndex = this.parentIndex;
            this.savedChildIndex = this.childIndex;
            this.dismiss();
            return;
        }
        if (id == R.id.tv_apply_popup_cancel) {
            this.dismiss();
        }
    }

    public abstract List<Child> loadChildren(Parent parent);

    /**
     * Re-applies the stored indices before showing. Example: with stored parent 2 and child 3, if
     * parentIndex is already 2, selectParent does nothing and only child 3 is marked again.
     * Otherwise the children of parent 2 load with child 0 preselected, and child 3 then replaces
     * that choice.
     */
    public final void show() {
        this.selectParent(this.savedParentIndex);
        this.selectChild(this.savedChildIndex);
        WindowAlphaUtil.setBackgroundAlpha(0.2f, activity);
        this.showAtLocation(this.anchorView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Single-level mode. parentIndex is reset to -1 so that selectParent in show() does not skip
     * the stored position. The stored indices are kept, so the previous confirmed position is
     * applied to the new items, or ignored if it is out of range. childCallback can stay null
     * because, with the child list gone, onClick only uses parentCallback.
     */
    protected void setItems(List<Parent> items, SelectCallback<Parent> callback) {
        this.parentCallback = callback;
        this.childCallback = null;
        this.childList.setVisibility(View.GONE);
        this.parentAdapter.setItems(items);
        this.childAdapter.setItems(null);
        this.parentIndex = -1;
        this.childIndex = -1;
        this.show();
    }

    public abstract void bindParent(TextView textView, Parent parent);

    public abstract void bindChild(TextView textView, Child child);

    public interface SelectCallback<T> {

        void onSelect(T item);
    }

    /**
     * Highlights one row, at selectedPosition, by setting it to the selected state with a
     * fake-bold font. setSelectedPosition redraws the list through notifyDataSetChanged.
     */
    public abstract class ItemAdapter<T> extends BaseListAdapter<T> {

        /**
         * Defaults to 0, so the first row is highlighted until a position is set.
         */
        private int selectedPosition;

        public ItemAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Row views are recycled. Both branches below set the selected and bold state
                // explicitly so a reused view does not keep the previous row's look.
                convertView = inflater.inflate(R.layout.item_list_popup_identify, null);
            }
            ViewHolder holder = ViewHolder.get(convertView);
            TextView textView = holder.findView(R.id.tv_popup_identify);
            T item = getItem(position);
            bindItem(textView, item);
            if (position == this.selectedPosition) {
                textView.setSelected(true);
                textView.getPaint().setFakeBoldText(true);
            } else {
                textView.setSelected(false);
                textView.getPaint().setFakeBoldText(false);
            }
            return convertView;
        }

        public abstract void bindItem(TextView view, T item);

        public final void setSelectedPosition(int position) {

            this.selectedPosition = position;
            this.notifyDataSetChanged();
        }
    }
}
