/*
 * Renders expert members in a RecyclerView with name, hospital, head image, an online label and
 * two action views for asking a question and chatting. onBindViewHolder stores the member's
 * MedicalWorker as the tag of both action views and registers this adapter as their click
 * listener. onClick reads the tag back and routes by view id, and both actions check isLoggedIn
 * first, opening the login route otherwise. The two icons are built on the first bind and then
 * shared by all rows.
 */
package com.calvera.membership.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.model.user.entity.MedicalWorker;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.baselibrary.utils.PhoneUtil;
import com.calvera.baselibrary.utils.ToastUtils;
import com.calvera.baselibrary.view.RoundImageView;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.provider.ImHelper;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.im.common.CCPAppManager;
import com.calvera.membership.R;
import com.calvera.membership.model.entity.Member;
import com.fendarel.RouterUtils;

/**
 * 专家
 */

public class SpecialMemberRvAdapter extends IAdapter implements View.OnClickListener {

    private Context viewContext;
    /**
     * Built once with colorPrimary tint through getTintedDrawable and reused for every row.
     */
    private Drawable messageIcon;
    private Drawable editIcon;

    public SpecialMemberRvAdapter(Context viewContext) {
        this.viewContext = viewContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return IViewHolder.createViewHolder(viewContext, parent, R.layout.item_list_special_member);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IViewHolder specialMemberViewHolder = (IViewHolder) holder;
        RoundImageView imageView = specialMemberViewHolder.getView(R.id.img_member_special_head);
        TextView nameTv = specialMemberViewHolder.getView(R.id.tv_member_special_name);
        TextView hospitalTv = specialMemberViewHolder.getView(R.id.tv_member_special_address);
        TextView questionTv = specialMemberViewHolder.getView(R.id.tv_member_special_question);
        TextView statusTv = specialMemberViewHolder.getView(R.id.tv_member_special_chat);

        Member member = (Member) getItem(position);
        // The name is always set. The hospital, tags and listeners depend on the member having a
        // user.
        nameTv.setText(member.getMemberName());
        if (member.getUser() != null) {
            MedicalWorker medicalWorker = member.getUser();
            hospitalTv.setText(medicalWorker.getHospitalName());
            // The tag carries the worker to onClick. With no user, the tags are cleared in this
            // bind so clicks are ignored.
            questionTv.setTag(medicalWorker);
            statusTv.setTag(medicalWorker);
            questionTv.setOnClickListener(this);
            statusTv.setOnClickListener(this);
        } else {
            questionTv.setTag(null);
            statusTv.setTag(null);
        }

        // The chat view is set to GONE when ImHelper.shouldShowImInfo returns false.
        if (!ImHelper.shouldShowImInfo(viewContext)) {
            statusTv.setVisibility(View.GONE);
        }
        if (messageIcon == null) {
            messageIcon = getTintedDrawable(viewContext, R.drawable.ic_member_message, R.color.colorPrimary);
            messageIcon.setBounds(0, 0, statusTv.getHeight(), statusTv.getHeight());
        }
        // The message icon sits to the right of the chat text, and the edit icon to the left of
        // the question text.
        statusTv.setCompoundDrawablesWithIntrinsicBounds(null, null, messageIcon, null);
        if (editIcon == null) {
            editIcon = getTintedDrawable(viewContext, R.drawable.ic_member_edit, R.color.colorPrimary);
            editIcon.setBounds(0, 0, statusTv.getHeight(), statusTv.getHeight());
        }
        questionTv.setCompoundDrawablesWithIntrinsicBounds(editIcon, null, null, null);


        /**
         * 设置用户头像
         */
        MedicalWorker mDoctor = member.getUser();
        //加载图像
        String url = null;
        ImageLoader.getInstance();
        try {
            Image headImage = mDoctor.getBaseInfo().getHeadImage();
            String headUrl = headImage.getSpecImageMap().get("default");
            if (!TextUtils.isEmpty(headUrl)) {
                url = mDoctor.getBaseInfo().getHeadImage().getSpecImageMap().get("default");
            }
        } catch (Exception ignored) {
        }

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
        ImageLoader.displayImage(url, imageView);

        // 设置在线状态
        MedicalWorker medicalWorker = ((Member) getItem(position)).getUser();
        statusTv.setText("离线");
        try {
            if (medicalWorker.getStatus().getOnlineStatus()) {
                statusTv.setText("在线");
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The type check also rejects tags of any other class, so the cast below cannot fail.
        if (v.getTag() == null || !(v.getTag() instanceof MedicalWorker))
            return;
        MedicalWorker medicalWorker = (MedicalWorker) v.getTag();

        if (id == R.id.tv_member_special_question) {
            if (isLoggedIn()) {
                if (v.getTag() != null) {
                    // Example: a worker with id abc opens questionRaiseGuide with ?doctor_id=abc
                    // appended.
                    RouterUtils.getInstance().openUri(RouterPaths.questionRaiseGuide + "?doctor_id=" + medicalWorker.getId());
                }
            } else {
                RouterUtils.getInstance().openUri(RouterPaths.userLogin);
            }
        } else if (id == R.id.tv_member_special_chat) {
            if (isLoggedIn()) {
                try {
                    // Chatting is skipped when the worker is the signed-in user, compared by id.
                    String userId = UserPrefs.getUser(viewContext).getId();
                    if (!TextUtils.equals(medicalWorker.getId(), userId)) {
                        // A null name or null contact info throws here and is caught below, which
                        // shows the not-registered toast.
                        String displayName = medicalWorker.getBaseInfo().getName().trim();
                        String phoneNum = medicalWorker.getContactInfo().getMobile();
                        displayName = TextUtils.isEmpty(displayName) ? null : displayName;
                        phoneNum = PhoneUtil.isMobileNumber(phoneNum) ? phoneNum : null;
                        // A non-mobile number was set to null above. trim() then throws, which
                        // shows the not-registered toast; a blank name is passed as null.
                        CCPAppManager.startChattingAction(viewContext, phoneNum.trim(), displayName, true);
                    }
                } catch (Exception e) {
                    ToastUtils.showToast(viewContext, "对不起！\n当前专家还未注册，您可以先咨询其他专家!");
                }
            } else {
                RouterUtils.getInstance().openUri(RouterPaths.userLogin);
            }
        }
    }

    private boolean isLoggedIn() {
        // Logged in means the stored user has a non-empty id. Both actions check this before
        // routing anywhere.
        return !TextUtils.isEmpty(UserPrefs.getUser(viewContext).getId());
    }
}
