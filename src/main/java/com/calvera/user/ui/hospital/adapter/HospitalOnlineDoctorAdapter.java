/*
 * Pages through a hospital's doctors, inflating one page per doctor with avatar, name, and a line
 * of title plus department. initData replaces the list and refreshes the pager. A page click
 * reports only its position, and the listener looks up the doctor from that. Because
 * getItemPosition returns POSITION_NONE, every data change rebuilds all pages from scratch.
 */
package com.calvera.user.ui.hospital.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.model.user.entity.Doctor;
import com.calvera.user.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 医院的在线医生翻页，每页一位医生，点击打开医生详情
 */
public final class HospitalOnlineDoctorAdapter extends PagerAdapter {

    public interface OnHospitalOnlineListener {
        void openDoctorDetail(int position);
    }

    private List<Doctor> doctors = new ArrayList<>();
    private Context context;
    private OnHospitalOnlineListener listener;

    public void initData(List<Doctor> doctors, Context context) {
        // A non-null list is kept as given, not copied, so the caller and adapter share it; null
        // becomes an empty list.
        this.doctors = doctors == null ? new ArrayList<Doctor>() : doctors;
        this.context = context;
        notifyDataSetChanged();
    }

    public void setOnHospitalOnlineListener(OnHospitalOnlineListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return doctors.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and recreate every page on notifyDataSetChanged,
        // so old pages never show stale doctors.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Falls back to the container's context when initData has not supplied one yet.
        Context ctx = context != null ? context : container.getContext();
        View page = LayoutInflater.from(ctx).inflate(R.layout.user_item_online_doctor, container, false);
        Doctor doctor = doctors.get(position);
        ImageView headImage = page.findViewById(R.id.user_img_online_doctor_head);
        TextView nameText = page.findViewById(R.id.user_tv_online_doctor_name);
        TextView infoText = page.findViewById(R.id.user_tv_online_doctor_info);
        String name = doctor.getBaseInfo() == null ? null : doctor.getBaseInfo().getName();
        nameText.setText(name == null ? "" : name);
        StringBuilder info = new StringBuilder();
        if (!TextUtils.isEmpty(doctor.getTitle())) {
            info.append(doctor.getTitle());
        }
        if (!TextUtils.isEmpty(doctor.getAdministrativeOfficeName())) {
            // Adds a space only when both parts exist: title A with department B gives "A B", and
            // either one alone appears with no space.
            info.append(info.length() > 0 ? " " : "").append(doctor.getAdministrativeOfficeName());
        }
        infoText.setText(info.toString());
        String headUrl = null;
        // A missing link anywhere in the chain (base info, head image or image map) throws, the
        // exception is swallowed, and headUrl stays null.
        try {
            headUrl = doctor.getBaseInfo().getHeadImage().getSpecImageMap().get("default");
        } catch (Exception ignore) {
        }
        // With no URL, the image view keeps whatever its layout gives it.
        if (!TextUtils.isEmpty(headUrl)) {
            ImageLoader.displayImage(headUrl, headImage);
        }
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is captured when the page is built; since pages are rebuilt on
                    // each data change, it stays in step with doctors.
                    listener.openDoctorDetail(position);
                }
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
