/*
 * List adapter for the vote activities on the main page. Each row shows the title, begin and end
 * dates in yyyy.MM.dd form and an image from the activity's base info. The intro button opens
 * VoteIntroActivity with the intro text in the "intro" extra. Image choice follows the same rules
 * as the candidate list, falling back to a head picture chosen by the logged-in user's gender.
 */
package com.calvera.vote.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.baselibrary.base.ViewHolder;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.vote.R;
import com.calvera.vote.model.entity.VoteActivity;
import com.calvera.vote.model.entity.VoteActivityBaseInfo;
import com.calvera.vote.ui.VoteIntroActivity;

import java.text.SimpleDateFormat;
import java.util.Map;

/**
 * 投票活动 主页面活动列表adapter
 *
 */

public class VoteActivityAdapter extends BaseListAdapter<VoteActivity> {


    /**
     * Read only when the activity has no "default" image, to pick a fallback head by gender.
     */
    private User user;


    public VoteActivityAdapter(User user, Context context) {
        super(context);
        this.user = user;
    }

    @Override
    public View getView(final int position, View itemView, ViewGroup parent) {
        // A recycled row is reused; only a missing one is inflated from item_vote_main.
        if (null == itemView) {
            itemView = inflater.inflate(R.layout.item_vote_main, null);
        }
        ViewHolder vh = ViewHolder.get(itemView);
        ImageView headImage = vh.getView(R.id.iv_image);
        TextView name = vh.getView(R.id.tv_title);
        TextView beginDate = vh.getView(R.id.tv_begin_date);
        TextView endDate = vh.getView(R.id.tv_end_data);
        Button intro = vh.getView(R.id.btn_intro);

        // The list element itself must be non-null here; only its base info is checked.
        final VoteActivityBaseInfo baseInfo = items.get(position).getBaseInfo();

        // A null baseInfo skips all binding, so a reused row keeps its earlier title, dates and
        // click listener.
        if (baseInfo != null) {
            name.setText(textOrDefault(baseInfo.getTitle()));
            ImageLoader.init();
            // The pattern gives a four-digit year, month and day joined by dots. A new formatter
            // is made on every bind.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
            beginDate.setText(textOrDefault(formatter.format(baseInfo.getBeginDate())));
            endDate.setText(textOrDefault(formatter.format(baseInfo.getEndDate())));

            String imageUri;
            try {
                // Any exception in this block, such as a null image, map, user or baseInfo, falls
                // back to the default head.
                Map<String, String> specImageMap = baseInfo.getImage().getSpecImageMap();
                String defaultString = specImageMap.get("default");
                if (!TextUtils.isEmpty(defaultString)) {
                    imageUri = defaultString;
                } else {
                    // The default head is kept unless the gender is exactly "male" or "female".
                    imageUri = "drawable://" + R.drawable.photo_account_head_default;
                    String gender;
                    gender = user.getBaseInfo().getGender();
                    if (TextUtils.equals(gender, "male")) {
                        imageUri = "drawable://" + R.drawable.photo_account_head_male;
                    } else if (TextUtils.equals(gender, "female")) {
                        imageUri = "drawable://" + R.drawable.photo_account_head_female;
                    }
                }
            } catch (Exception e) {
                imageUri = "drawable://" + R.drawable.photo_account_head_default;
            }
            ImageLoader.displayImage(imageUri, headImage);

            intro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // context comes from BaseListAdapter, so the intro screen is started from the
                    // context the adapter was built with.
                    Intent intent = new Intent(context, VoteIntroActivity.class);
                    // baseInfo is final and captured, so each button opens the intro of its own
                    // row.
                    intent.putExtra("intro", baseInfo.getIntro());
                    context.startActivity(intent);

                }
            });
        }
        return itemView;
    }

    /**
     * Null or empty text becomes the placeholder, and anything else is returned as it is.
     */
    private static String textOrDefault(String origin) {

        String result = origin;
        if (TextUtils.isEmpty(origin)) {
            result = "暂无";
        }
        return result;
    }

}
