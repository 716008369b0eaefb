package com.calvera.membership.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.baselibrary.base.ViewHolder;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.model.user.entity.MedicalWorker;
import com.calvera.baselibrary.view.RoundImageView;
import com.calvera.membership.R;
import com.calvera.membership.model.entity.Member;

/**
 * 会员列表
 */
public final class MemberAdapter extends BaseListAdapter<Member> {

    public MemberAdapter(Context context) {
        super(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, so every field below is either set or cleared on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_member, null);
        }
        ViewHolder holder = ViewHolder.get(convertView);
        RoundImageView mDoctorHead = holder.getView(R.id.iv_head);
        TextView mDoctorName = holder.getView(R.id.tv_name);
        TextView mDoctorTitle = holder.getView(R.id.tv_doc);
        TextView mDoctorSection = holder.getView(R.id.tv_subject);
        TextView mDoctorSectionE = holder.getView(R.id.tv_subject_item);
        TextView mDoctorHopital = holder.getView(R.id.tv_hospital);

        Member item = getItem(position);
        mDoctorName.setText(item.getMemberName());
        //填充医生对象信息
        if (item.getUser() != null) {
            mDoctorTitle.setText(item.getUser().getTitle());
            mDoctorSection.setText(item.getUser().getAdministrativeOfficeName());
            mDoctorSectionE.setText(item.getUser().getProfessionName());
            mDoctorHopital.setText(item.getUser().getHospitalName());
        } else {
            mDoctorTitle.setText(null);
            mDoctorSection.setText(null);
            mDoctorSectionE.setText(null);
            mDoctorHopital.setText(null);
        }

        //加载图像
        String url = null;
        MedicalWorker mDoctor = item.getUser();
        ImageLoader.getInstance();
        // A null worker, base info, head image or spec map throws here and is swallowed, which
        // leaves url null for the fallback below.
        try {
            Image headImage = mDoctor.getBaseInfo().getHeadImage();
            String headUrl = headImage.getSpecImageMap().get("default");
            if (!TextUtils.isEmpty(headUrl)) {
                url = mDoctor.getBaseInfo().getHeadImage().getSpecImageMap().get("default");
            }
        } catch (Exception ignored) {
        }

        // Gender male or female picks its own drawable, and any other value keeps the default.
        // Example: a null worker throws on getBaseInfo, and the catch also ends on the default.
        if (TextUtils.isEmpty(url)) {
            try {
                url = "drawable://" + R.drawable.photo_account_head_default;
                if (TextUtils.equals(mDoctor.getBaseInfo().getGender(), "male")) {
                    url = "drawable://" + R.drawable.photo_account_head_male;
                } else if (TextUtils.equals(mDoctor.getBaseInfo().getGender(), "female")) {
                    url = "drawable://" + R.drawable.photo_account_head_female;
                }
            } catch (Exception e) {
                url = "drawable://" + R.drawable.photo_account_head_default;
            }
        }
        ImageLoader.displayImage(url, mDoctorHead);

        return convertView;
    }
}
