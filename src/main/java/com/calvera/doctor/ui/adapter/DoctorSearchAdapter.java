/*
 * RecyclerView adapter for doctor search results. Each bound row shows the head image, name,
 * major, title, hospital and office, plus an online or offline label that also works as a chat
 * button. Taps on that label go to the public chatListener, which callers set. addAll and
 * replaceAll forward to IAdapter's addData and setData.
 */
package com.calvera.doctor.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.model.user.entity.MedicalWorker;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baseresource.provider.ImHelper;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.doctor.R;

import java.util.List;

/**
 * 医生列表适配器：头像、姓名、专业、职称、医院、科室及在线(聊天)标签
 */
public class DoctorSearchAdapter extends IAdapter<MedicalWorker> {

    /**
     * 点击条目中的聊天标签时回调，为空时不处理
     */
    public OnDoctorChatListener chatListener;

    /**
     * Used to create row views and to ask ImHelper whether chat info should be shown.
     */
    private final Context context;

    public DoctorSearchAdapter(Context context) {
        this.context = context;
    }

    /**
     * 追加数据(同 addData)
     */
    public void addAll(List<MedicalWorker> doctors) {
        addData(doctors);
    }

    /**
     * 替换全部数据(同 setData)
     */
    public void replaceAll(List<MedicalWorker> doctors) {
        setData(doctors);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return IViewHolder.create(context, parent, R.layout.item_doctor_search);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        IViewHolder holder = (IViewHolder) viewHolder;
        final MedicalWorker doctor = getItem(position);
        ImageView headImage = holder.getView(R.id.img_doctor_head);
        TextView nameText = holder.getView(R.id.tv_doctor_name);
        TextView majorText = holder.getView(R.id.tv_doctor_major);
        TextView titleText = holder.getView(R.id.tv_doctor_title);
        TextView hospitalText = holder.getView(R.id.tv_doctor_hospital);
        TextView officeText = holder.getView(R.id.tv_doctor_office);
        TextView chatText = holder.getView(R.id.tv_doctor_detail_chat);

        // url and gender stay null when base info is missing, so the generic head image is used.
        String url = null;
        String gender = null;
        if (doctor.getBaseInfo() != null) {
            nameText.setText(doctor.getBaseInfo().getName());
            gender = doctor.getBaseInfo().getGender();
            if (doctor.getBaseInfo().getHeadImage() != null && doctor.getBaseInfo().getHeadImage().getSpecImageMap() != null) {
                // Takes the image variant stored under the key default. A missing key gives null,
                // which falls back to a gender placeholder.
                url = doctor.getBaseInfo().getHeadImage().getSpecImageMap().get("default");
            }
        } else {
            // Clears the name explicitly, because a recycled row would otherwise keep the previous
            // doctor's name.
            nameText.setText(null);
        }
        // Chooses in this order: the remote image, then the male placeholder, the female
        // placeholder, and the generic one. For example, a row with no URL and gender female gets
        // the female drawable.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, headImage);
        } else if (TextUtils.equals(gender, "male")) {
            headImage.setImageResource(R.drawable.photo_account_head_male);
        } else if (TextUtils.equals(gender, "female")) {
            headImage.setImageResource(R.drawable.photo_account_head_female);
        } else {
            headImage.setImageResource(R.drawable.photo_account_head_default);
        }
        majorText.setText(doctor.getMajorTypeName());
        titleText.setText(doctor.getTitle());
        hospitalText.setText(doctor.getHospitalName());
        officeText.setText(doctor.getAdministrativeOfficeName());

        // 在线状态
        boolean online = doctor.getStatus() != null && Boolean.TRUE.equals(doctor.getStatus().getOnlineStatus());
        // The online flag counts a null status or a null onlineStatus as offline, because
        // Boolean.TRUE.equals returns false for null.
        chatText.setText(online ? "在线" : "离线");
        // Visibility is set on every bind, in both directions, so a recycled row never keeps a
        // stale state.
        chatText.setVisibility(ImHelper.shouldShowImInfo(context) ? View.VISIBLE : View.GONE);
        // A new listener on each bind captures this row's doctor. chatListener is read at click
        // time, so a listener set after binding still receives the tap.
        chatText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatListener != null) {
                    // The MedicalWorker is passed where a User is expected, so MedicalWorker must
                    // be a User subtype for this to compile.
                    chatListener.onChat(doctor);
                }
            }
        });
    }

    /**
     * 即时通信
     */
    public interface OnDoctorChatListener {

        /**
         * Receives the tapped doctor typed as User, so a handler sees only User members unless it
         * casts.
         */
        void onChat(User user);
    }
}
