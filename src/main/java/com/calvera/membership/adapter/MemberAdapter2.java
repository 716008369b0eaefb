/*
 * Fills one row with a member's organization, classification, type, status, three dates, duties
 * and remark. Server codes become display labels, and null or empty text becomes a placeholder
 * through textOrDefault. A divider shows only on the first row. The public expandedStates map,
 * keyed by row position, is read on every bind to show or hide the detail block and switch the
 * arrow icon. A position missing from the map leaves those views as the recycled row had them.
 */
package com.calvera.membership.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.baselibrary.base.ViewHolder;
import com.calvera.baselibrary.model.organization.entity.OrganizationMemberTitle;
import com.calvera.membership.R;
import com.calvera.membership.model.entity.Member;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public final class MemberAdapter2 extends BaseListAdapter<Member> {

    public MemberAdapter2(Context context) {
        super(context);
    }

    /**
     * Callers fill this map. It is keyed by adapter position, not by member, so an entry follows
     * the row index whenever the items change.
     */
    public Map<Integer, Boolean> expandedStates = new HashMap<Integer, Boolean>();

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.m_item_member_personal_org, null);
        }
        ViewHolder viewHolder = ViewHolder.get(convertView);
        LinearLayout llItemOrg = viewHolder.getView(R.id.ll_item_org);
        TextView tvLine = viewHolder.getView(R.id.tv_line);
        TextView tvOrgName = viewHolder.getView(R.id.tv_org_name);
        TextView tvDutySet = viewHolder.getView(R.id.tv_duty_set);

        TextView tvMemberClassification = viewHolder.getView(R.id.tv_member_classification);
        TextView tvMemberType = viewHolder.getView(R.id.tv_member_type);
        TextView tvJoinDate = viewHolder.getView(R.id.tv_join_date);
        TextView tvCreateDate = viewHolder.getView(R.id.tv_create_date);
        TextView tvInValidDate = viewHolder.getView(R.id.tv_invalid_date);
        TextView tvCurrentStatus = viewHolder.getView(R.id.tv_current_status);
        TextView tvRemark = viewHolder.getView(R.id.tv_remark);
        ImageView ivArrow = viewHolder.getView(R.id.iv_arrow);
        // The divider is set both ways because rows are recycled; otherwise a reused first-row
        // view would keep it visible further down.
        if (position == 0) {
            tvLine.setVisibility(View.VISIBLE);
        } else {
            tvLine.setVisibility(View.GONE);
        }

        // When the item is null, every text view keeps whatever the recycled view last showed.
        Member member = getItem(position);
        if (member != null) {
            // textOrDefault never returns null, so the equals calls below cannot throw on missing
            // fields.
            tvOrgName.setText(textOrDefault(member.getBelongOrgName()));
            String memberClassification = textOrDefault(member.getMemberClassification());
            // "user" and "org" map to labels, any other non-empty code is shown as is, and a
            // missing code shows the placeholder.
            if (memberClassification.equals("user")) {
                tvMemberClassification.setText("个人会员");
            } else if (memberClassification.equals("org")) {
                tvMemberClassification.setText("组织会员");
            } else {
                tvMemberClassification.setText(memberClassification);
            }

            String memberType = textOrDefault(member.getMemberType());
            if (memberType.equals("temporary")) {
                tvMemberType.setText("非永久会员");
            } else if (memberType.equals("forever")) {
                tvMemberType.setText("永久会员");
            } else {
                tvMemberType.setText(memberType);
            }
            String currentStatus = textOrDefault(member.getCurrentStatus());
            // Only "normal" shows the remark and only "invalid" hides it. Any other status leaves
            // the remark's visibility as the recycled row had it.
            if (currentStatus.equals("normal")) {
                tvCurrentStatus.setText("正常");
                tvRemark.setVisibility(View.VISIBLE);
                tvRemark.setText(textOrDefault(member.getRemark()));
            } else if (currentStatus.equals("invalid")) {
                tvCurrentStatus.setText("已失效");
                tvRemark.setVisibility(View.GONE);
            } else {
                tvCurrentStatus.setText(currentStatus);
            }
            // DateFormat.format throws on a null Date. Each try block below therefore turns a
            // missing or failing date into the placeholder instead of crashing the row.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String text = null;
            try {
                text = simpleDateFormat.format(member.getJoinDate());
            } catch (Exception e) {
                e.printStackTrace();
                text = "暂无";
            }
            tvJoinDate.setText(text);
            try {
                text = simpleDateFormat.format(member.getCreateDate());
            } catch (Exception e) {
                e.printStackTrace();
                text = "暂无";
            }
            tvCreateDate.setText(text);
            try {
                text = simpleDateFormat.format(member.getInvalidDate());
            } catch (Exception e) {
                e.printStackTrace();
                text = "暂无";
            }
            tvInValidDate.setText(text);
            // Duty names are joined with a single space. For example, duties A and B give "A B",
            // and no duties give just 暂无.
            text = "";
            // A null duty set is treated like an empty one. Both end as the placeholder through
            // textOrDefault.
            if (member.getDutySet() != null) {
                for (OrganizationMemberTitle duty : member.getDutySet()) {
                    text += (text.isEmpty() ? "" : " ") + duty.getName();
                }
            }
            tvDutySet.setText(textOrDefault(text));
        }

        // The loop amounts to a lookup of the current position. For example, with {2: true}, row 2
        // shows the details and the expanded arrow, row 2 mapped to false hides them, and row 3 is
        // left untouched.
        for (Integer i : expandedStates.keySet()) {
            if (i == position) {
                boolean isExpand = expandedStates.containsKey(position) && expandedStates.get(position);
                if (isExpand) {
                    llItemOrg.setVisibility(View.VISIBLE);
                    ivArrow.setImageResource(R.drawable.icon_yixuehuixiala);
                    // Putting a value for a key already in the map is not a structural change, so
                    // the keySet iteration does not fail.
                    expandedStates.put(position, isExpand);
                } else {
                    llItemOrg.setVisibility(View.GONE);
                    ivArrow.setImageResource(R.drawable.icon_yixuehuihebing);
                    expandedStates.put(position, isExpand);
                }
            }
        }
        return convertView;
    }

    /**
     * null and "" both give the placeholder; any other string is returned as is.
     */
    private static String textOrDefault(String text) {
        return TextUtils.isEmpty(text) ? "暂无" : text;
    }
}
