/*
 * Shows organization groups in a RecyclerView where at most one group, at selectedPosition, is
 * expanded. Binding rebuilds the expanded group's nested rows from scratch: first one row per
 * sub-type, then one per organization, each wired to its listener. Collapsed groups show only
 * their name. Organizations arrive later through addOrganizations, which replaces a group's list
 * and redraws everything. Once a group has organizations, its name carries their count.
 */
package com.calvera.user.ui.hospital.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvera.baselibrary.model.organization.entity.Organization;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.user.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 机构分组列表(按地区或按机构类型)。每行一组，选中的组展开：先列出其子类型(点选回调OrgTypeSelectedListener)，
 * 再列出组内机构(点选回调OnOrganizationSelectListener)
 */
public class AHAdapter extends IAdapter<AHAdapter.AreaGroup> {

    /**
     * 选中机构。实现两个方法之一即可
     */
    public interface OnOrganizationSelectListener {

        /**
         * This default forwards to onOrganizationSelected, so an implementer that overrides either
         * method is called; overriding neither does nothing. The adapter itself calls only
         * onOrganizationSelect.
         */
        default void onOrganizationSelect(Organization organization) {
            onOrganizationSelected(organization);
        }

        default void onOrganizationSelected(Organization organization) {
        }
    }

    /**
     * 选中子类型
     */
    public interface OrgTypeSelectedListener {
        void onOrgTypeSelected(AreaGroup group);
    }

    /**
     * 一组机构：地区名或机构类型名，类型id，组内机构及子类型
     */
    public static class AreaGroup {

        private String id;
        private String type;
        private List<Organization> organizationList;
        /**
         * Sub-types are themselves AreaGroups, so a tapped sub-type row hands the whole child
         * group to OrgTypeSelectedListener.
         */
        private List<AreaGroup> orgItemList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<Organization> getOrganizationList() {
            return organizationList;
        }

        public void setOrganizationList(List<Organization> organizationList) {
            this.organizationList = organizationList;
        }

        public List<AreaGroup> getOrgItemList() {
            return orgItemList;
        }

        public void setOrgItemList(List<AreaGroup> orgItemList) {
            this.orgItemList = orgItemList;
        }
    }

    private final Context context;
    private final OnOrganizationSelectListener organizationSelectListener;
    /**
     * Optional; sub-type rows do nothing when it is unset.
     */
    private OrgTypeSelectedListener orgTypeSelectedListener;

    /**
     * 展开的组，-1为都不展开；初始展开第一组
     */
    private int selectedPosition = 0;

    public AHAdapter(Context context, OnOrganizationSelectListener listener) {
        this.context = context;
        this.organizationSelectListener = listener;
    }

    public void setOnOrgTypeSelected(OrgTypeSelectedListener listener) {
        this.orgTypeSelectedListener = listener;
    }

    /**
     * Every group is redrawn because both the old and new group change. -1, or any position
     * outside the list, leaves all groups collapsed.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * 把查到的机构放进第position组(替换该组原有机构)
     */
    public void addOrganizations(int position, List<Organization> organizations) {
        // Positions outside the current group list are ignored, without redrawing.
        if (position < 0 || position >= getDataCount()) {
            return;
        }
        // null is stored as an empty list. Either way the name shows no count and the group lists
        // no organizations.
        getItem(position).setOrganizationList(organizations == null ? new ArrayList<Organization>() : organizations);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return IViewHolder.create(context, parent, R.layout.user_item_org_group);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IViewHolder viewHolder = (IViewHolder) holder;
        AreaGroup group = getItem(position);
        TextView nameText = viewHolder.getView(R.id.user_tv_org_group_name);
        LinearLayout itemContainer = viewHolder.getView(R.id.user_ll_org_group_items);
        List<Organization> organizations = group.getOrganizationList();
        String name = group.getType() == null ? "" : group.getType();
        // The count is appended only for a non-empty list; for example, type "Beijing" with 3
        // organizations shows "Beijing (3)".
        if (organizations != null && organizations.size() > 0) {
            name += " (" + organizations.size() + ")";
        }
        nameText.setText(name);
        boolean expanded = position == selectedPosition;
        nameText.setTextColor(ContextCompat.getColor(context, expanded ? R.color.colorPrimary : R.color.text_global_dark));
        // A recycled holder may still carry another group's rows, so the container is always
        // emptied before rebuilding.
        itemContainer.removeAllViews();
        if (expanded) {
            LayoutInflater inflater = LayoutInflater.from(context);
            if (group.getOrgItemList() != null) {
                for (final AreaGroup child : group.getOrgItemList()) {
                    View row = inflater.inflate(R.layout.user_item_select_name, itemContainer, false);
                    ((TextView) row.findViewById(R.id.user_tv_select_name)).setText(child.getType());
                    // Each row captures its own child. The listener field is read at click time,
                    // so a listener set after binding still receives the tap.
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (orgTypeSelectedListener != null) {
                                orgTypeSelectedListener.onOrgTypeSelected(child);
                            }
                        }
                    });
                    itemContainer.addView(row);
                }
            }
            if (organizations != null) {
                for (final Organization organization : organizations) {
                    IViewHolder row = IViewHolder.create(context, itemContainer, R.layout.user_item_org);
                    // The row's contents are filled by OrgAdapter.bindOrganization.
                    OrgAdapter.bindOrganization(row, organization);
                    row.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (organizationSelectListener != null) {
                                // onOrganizationSelect is called, and its default forwards to
                                // onOrganizationSelected.
                                organizationSelectListener.onOrganizationSelect(organization);
                            }
                        }
                    });
                    itemContainer.addView(row.itemView);
                }
            }
        }
        // The container is hidden when nothing was added, which covers collapsed groups and
        // expanded groups with no sub-types or organizations.
        itemContainer.setVisibility(itemContainer.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }
}
