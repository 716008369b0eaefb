/*
 * Binds medical worker search results into list rows that show an avatar, name, major, title,
 * hospital, office and a chat label with the worker's online or offline state. getView reuses the
 * recycled row when one is given, fills it from the item at that position, and stores the item as
 * the chat label's tag. The adapter is the label's click listener. onClick reads the tag back and
 * passes it to the public listener only when the stored user has a non-empty id; otherwise it
 * opens the login route. One tinted chat icon is built on the first bind and shared by every row.
 */
package com.calvera.medical.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.baselibrary.base.ViewHolder;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.model.user.entity.MedicalWorker;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.baselibrary.view.RoundImageView;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.provider.ImHelper;
import com.calvera.medical.R;
import com.fendarel.RouterUtils;
import com.taobao.accs.ACCSManager;

public final class DoctorSearchAdapter2 extends BaseListAdapter<MedicalWorker> implements View.OnClickListener{

    /**
     * Set by the owning screen. While it is null, a logged-in user's tap on a chat label does
     * nothing.
     */
    public OnChatClickListener listener;

    /**
     * Built lazily on the first getView call and reused for every later row.
     */
    private Drawable chatIcon;

    public DoctorSearchAdapter2(Context context) {
        super(context);

    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.tv_doctor_detail_chat) {
            // Login is judged only by whether the stored user's id is non-empty.
            boolean isLogin = !TextUtils.isEmpty(UserPrefs.getUser(context).getId());
            if (isLogin) {
                // The tag is set in getView, so a label with no tag has not been bound yet and its
                // click is dropped.
                if (listener != null && v.getTag() != null) {
                    // The tag holds the bound MedicalWorker, which is handed to the listener as a
                    // User.
                    User item = (User) v.getTag();
                    listener.onChatClick(item);
                }
            } else {
                RouterUtils.getInstance().openUri(RouterPaths.userLogin);
            }
        }
    }


    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.medical_item_list_search, null);
        }

        ViewHolder holder = ViewHolder.from(convertView);

        RoundImageView image = holder.findView(R.id.img_doctor_head);
        TextView name = holder.findView(R.id.tv_doctor_name);
        TextView major = holder.findView(R.id.tv_doctor_major);
        TextView title = holder.findView(R.id.tv_doctor_title);
        TextView chatText = holder.findView(R.id.tv_doctor_detail_chat);
        if(chatIcon == null){
            chatIcon = tintDrawableColor(R.drawable.medial_ic_list_im,R.color.colorPrimary);
            chatIcon.setBounds(0,0,chatText.getHeight(),chatText.getHeight());
        }
        chatText.setCompoundDrawablesWithIntrinsicBounds(null,null,chatIcon,null);
        chatText.setOnClickListener(this);
        TextView hospital = holder.findView(R.id.tv_doctor_hospital);
        TextView office = holder.findView(R.id.tv_doctor_office);

        MedicalWorker item = getItem(position);
        ImageLoader imageLoader = ImageLoader.getInstance();
        String url = null;
        // A null anywhere in this chain lands in the empty catch, which leaves url null so the
        // gender fallback below applies.
        try {
            url = item.getBaseInfo().getHeadImage().getSpecImageMap().get("default");
        } catch (Exception e) {
        }
        String gender = "";

        try {
            gender = item.getBaseInfo().getGender();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(url)) {
            if (TextUtils.equals(gender, "male")) {
                url = "drawable://" + R.drawable.photo_account_head_male;

            } else if (TextUtils.equals(gender, "female")) {
                url = "drawable://" + R.drawable.photo_account_head_female;

            } else {
                url = "drawable://" + R.drawable.photo_account_head_default;
            }
        }
        imageLoader.displayImage(url, image);

        // onClick reads this tag back to know which worker's label was tapped.
        chatText.setTag(item);
        // The label is hidden when ImHelper reports that IM info should not be shown.
        if(!ImHelper.shouldShowImInfo(ACCSManager.mContext)){
            chatText.setVisibility(View.GONE);
        }

            MedicalWorker doctor = getItem(position);
            // The label starts as offline. It switches to online only when the status reports
            // online, and a null status throws into the catch, so the label stays offline.
            chatText.setText("离线");
            try {
                if(doctor.getStatus().getOnlineStatus()){
                    chatText.setText("在线");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        // A missing base info clears the name so a recycled row does not keep the previous
        // worker's name.
        if (item.getBaseInfo() != null) {
            name.setText(item.getBaseInfo().getName());
        } else {
            name.setText("");
        }
        major.setText(item.getMajorTypeName());
        title.setText(item.getTitle());
        hospital.setText(item.getHospitalName());
        office.setText(item.getAdministrativeOfficeName());

        return convertView;
    }

    /**
     * 即时通信
     */
    public interface OnChatClickListener {

        /**
         * Receives the tagged row item when a logged-in user taps that row's chat label.
         */
        void onChatClick(User user);
    }
}
