/*
 * Binds membership application records into RecyclerView rows built from item_member_apply_recode.
 * Each row shows the record's creation date and a status label with a matching icon, both read
 * from getItem in onBindViewHolder.
 */
package com.calvera.membership.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.membership.R;
import com.calvera.membership.model.entity.OrgJoinApplyRecord;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ApplyRecodeAdapter extends IAdapter {
    private Context viewContext;

    public ApplyRecodeAdapter(Context viewContext) {
        this.viewContext = viewContext;
    }

    /**
     * The row views and the formatter are reassigned on every bind, so these fields only refer to
     * the row that was bound most recently.
     */
    private TextView createDateText;
    private TextView statusText;
    private ImageView statusImage;
    private SimpleDateFormat dateFormat;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IViewHolder viewHolder = (IViewHolder) holder;

        createDateText = viewHolder.getView(R.id.tv_creatDate);
        statusText = viewHolder.getView(R.id.tv_stutas);
        statusImage = viewHolder.getView(R.id.iv_status);

        final OrgJoinApplyRecord record = (OrgJoinApplyRecord) getItem(position);
        // A null item returns before anything is set, so neither the date nor the status is
        // cleared.
        if (record == null)
            return;
        // The pattern gives a four-digit year, then a two-digit month and day, joined by hyphens.
        // A null date clears the text instead.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        //申请时间
        Date createDate = record.getCreateDate();
        if (createDate != null) {
            String dateString = dateFormat.format(createDate);
            createDateText.setText(dateString);
        } else {
            createDateText.setText("");
        }
        //审核状态
        String currentStatus = record.getCurrentStatus();
        // Only the four values wait, disapproved, cancel and approved set a label and an icon. A
        // null status or any other value changes neither.
        if (currentStatus != null)  {

            if (currentStatus.equals("wait")){
                statusText.setText("待审核");
                statusImage.setImageResource(R.mipmap.ic_check);
            }
            if (currentStatus.equals("disapproved")){
                statusText.setText("未通过");
                statusImage.setImageResource(R.mipmap.ic_unpass);
            }
            if (currentStatus.equals("cancel")){
                statusText.setText("已取消");
                statusImage.setImageResource(R.mipmap.ic_unpay);
            }
            if (currentStatus.equals("approved")){
                statusText.setText("已通过");
                statusImage.setImageResource(R.mipmap.ic_pay);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        IViewHolder viewHolder = IViewHolder.createViewHolder(viewContext, parent, R.layout.item_member_apply_recode);
        return viewHolder;
    }
}
