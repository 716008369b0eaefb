/*
 * Wraps a PopupWindow that holds a header and a hospital list for the map screen. The constructor
 * inflates the content, binds a HospitalPopupAdapter and wires the clicks. The remaining methods
 * only forward to the window, so callers size and show it through setHeight and showAtLocation.
 * headerView and listContainer are public so the caller can collapse or expand the list from its
 * header click.
 */
package com.calvera.user.ui.hospital.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvera.baseresource.RouterPaths;
import com.calvera.user.R;
import com.calvera.user.ui.hospital.adapter.HospitalPopupAdapter;
import com.calvera.user.ui.hospital.model.HospitalItem;
import com.fendarel.RouterUtils;

import java.util.List;

/**
 * 地图页底部的医院列表弹窗：头部显示医院数(点击交给调用方展开/收起)，列表点击打开医院详情
 */
public final class HospitalListPopup {

    /**
     * 头部(医院数)
     */
    public final View headerView;

    /**
     * 列表容器，收起时隐藏
     */
    public final View listContainer;

    public final HospitalPopupAdapter adapter;

    private final PopupWindow window;

    public HospitalListPopup(Context context, List<HospitalItem> items, View.OnClickListener headerClickListener) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.user_popup_map_hospital, null);
        window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The window is not focusable and ignores outside touches, so the map behind it keeps
        // receiving input and the popup stays until dismiss is called.
        window.setOutsideTouchable(false);
        window.setFocusable(false);
        headerView = contentView.findViewById(R.id.user_ll_map_popup_header);
        listContainer = contentView.findViewById(R.id.user_ll_map_popup_list);
        TextView countText = contentView.findViewById(R.id.tv_map_hospital_num);
        ListView listView = contentView.findViewById(R.id.user_list_map_popup);
        adapter = new HospitalPopupAdapter(context, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HospitalItem item = adapter.getItem(position);
                // Opens the detail page by route, passing the tapped row's id as the hospital_id
                // query parameter.
                RouterUtils.getInstance().openUri(RouterPaths.userHospitalDetail + "?hospital_id=" + item.id);
            }
        });
        // Only the count text carries the header listener, not the whole headerView.
        countText.setOnClickListener(headerClickListener);
        // The count is read once here. Replacing or editing adapter.items later does not update
        // this text; for example, 5 items give "共5家医院".
        countText.setText("共" + adapter.getCount() + "家医院");
    }

    public View getContentView() {
        return window.getContentView();
    }

    public void setHeight(int height) {
        window.setHeight(height);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        window.showAtLocation(parent, gravity, x, y);
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void dismiss() {
        window.dismiss();
    }
}
