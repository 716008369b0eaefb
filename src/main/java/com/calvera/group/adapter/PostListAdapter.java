/*
 * Binds one post row: the group name, the reply count, the time since the last reply, the title
 * and text content, up to three preview images, and the author's nickname and avatar. getView
 * reads the Post once and passes its base info to bindTitleAndContent, which turns server image
 * tags into a text marker and renders the rest as HTML, and to bindImages, which fills three fixed
 * image slots and then sets their visibility from how many loaded. Nested reads are wrapped one by
 * one, so a missing part falls back to an empty string, zero or the default avatar instead of
 * failing the whole row.
 */
package com.calvera.group.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.baselibrary.base.ViewHolder;
import com.calvera.baselibrary.store.ApiConstants;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.model.base.entity.Image;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.view.RoundImageView;
import com.calvera.baselibrary.view.ScaleImageView;
import com.calvera.group.R;
import com.calvera.group.model.entity.Post;
import com.calvera.group.model.entity.PostAuthorInfo;
import com.calvera.group.model.entity.PostBaseInfo;
import com.calvera.group.model.entity.PostStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 动态列表适配器
 */
public final class PostListAdapter extends BaseListAdapter<Post> {

    public PostListAdapter(Context context) {
        super(context);
    }

    /**
     * 获取视图
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their old views, so every field below is written on each call,
        // including the empty and hidden states.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_post, null);
        }

        ViewHolder vh = ViewHolder.get(convertView);

        Post p = getItem(position);
        // group.
        TextView tvGroup = vh.getView(R.id.tv_post_group);
        String groupName = "";
        try {
            groupName = p.getGroup().getBaseInfo().getName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvGroup.setText(groupName);
        // postStatus may be null; the reply count and reply date reads below each catch the
        // resulting exception and keep their defaults.
        PostStatus postStatus = p.getStatus();
        // replyNum.
        TextView tvReplyNum = vh.getView(R.id.tv_post_reply_count);
        int replyNum = 0;
        try {
            replyNum = postStatus.getReplyNum();
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvReplyNum.setText("已回复:" + replyNum);
        // replyDate.
        TextView tvReplyDate = vh.getView(R.id.tv_post_time);
        String dateString = "";
        try {
            // 回复时间.
            long replyDate = postStatus.getLastReplyDate().getTime();
            // 当前时间.
            long nowDate = System.currentTimeMillis();
            // 相差.
            long distance = nowDate - replyDate;
            // The thresholds are one hour, one day, 30 days and 365 days in milliseconds, and each
            // unit is the truncated quotient; for example 5,400,000 ms (90 minutes) gives 1小时, and
            // 40 days gives 1月 because a month counts as 30 days.
            if (distance < 3600000L) {
                // 距今不足1个小时.
                int minute = (int) (distance / 60000F);
                // Less than a full minute truncates to 0, which is shown as 1分钟 so the row never
                // reads zero minutes.
                if (minute == 0) {
                    minute = 1;
                }
                dateString = minute + "分钟";
            } else if (distance < 86400000L) {
                // 距今不足1天.
                int hour = (int) (distance / 3600000F);
                dateString = hour + "小时";
            } else if (distance < 2592000000L) {
                // 距今不足1个月.
                int day = (int) (distance / 86400000F);
                dateString = day + "天";
            } else if (distance < 31536000000L) {
                // 距今不足1年.
                int month = (int) (distance / 2592000000F);
                dateString = month + "月";
            } else {
                // 超过1年.
                int year = (int) (distance / 31536000000F);
                dateString = year + "年";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty dateString means the reply date could not be read, so the label is cleared
        // instead of showing the suffix alone.
        if (TextUtils.isEmpty(dateString)) {
            tvReplyDate.setText("");
        } else {
            tvReplyDate.setText(dateString + "前回复于");
        }

        // title content and images.
        PostBaseInfo postBaseInfo = p.getBaseInfo();
        bindTitleAndContent(vh, postBaseInfo);
        bindImages(vh, postBaseInfo);
        // author.
        PostAuthorInfo postAuthorInfo = p.getAuthorInfo();
        final String defaultHeadP = "drawable://" + R.drawable.photo_account_head_default;
        final String defaultHeadM = "drawable://" + R.drawable.photo_account_head_male;
        final String defaultHeadF = "drawable://" + R.drawable.photo_account_head_female;
        RoundImageView img = vh.getView(R.id.img_post_author);
        TextView authorName = vh.getView(R.id.tv_autor_name);
        // name.
        String name = "";
        try {
            name = postAuthorInfo.getUserNickName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        authorName.setText(name);
        // img.
        String url = null;
        try {
            url = postAuthorInfo.getHeadSpecImageMap().get("default");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // TextUtils.isEmpty covers both a missing map entry (null) and an empty URL string.
        if (TextUtils.isEmpty(url)) {
            /**
             * 没有头像时使用默认头像.
             */
            ImageLoader.displayImage(defaultHeadP, img);
        } else {
            ImageLoader.displayImage(url, img);
        }

        return convertView;
    }

    /**
     * 绑定标题和内容.
     */
    private void bindTitleAndContent(ViewHolder vh, PostBaseInfo pbi) {
        // pbi and its content must be non-null here: neither read is guarded, and the matcher
        // cannot take a null string.
        TextView title = vh.getView(R.id.tv_post_title);
        TextView content = vh.getView(R.id.tv_post_content);
        // title.
        String t = pbi.getTitle();
        title.setText(t);
        // content.
        String c = pbi.getContent();
        // The pattern matches an img tag whose src starts with ApiConstants.BASE_URL, ends in a
        // dot and a 2 to 6 character extension, and has an alt attribute; the lazy .*? keeps each
        // match to a single tag. Each tag found is swapped for the text [图片], and String.replace
        // swaps every identical copy at once.
        String regExp = "(<img src=\"" + ApiConstants.BASE_URL + ".*?\\..{2,6}\" alt=\".*?>)";
        Pattern pattern = Pattern.compile(regExp);
        Matcher matcher = pattern.matcher(c);
        while (matcher.find()) {
            String string = matcher.group(1);
            c = c.replace(string, "[图片]");
        }
        // Any img tag still in the content after the replacement gets a drawable holding no
        // bitmap, so Html.fromHtml renders it without fetching anything.
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            @Override
            public final Drawable getDrawable(String u) {
                Drawable d = new BitmapDrawable(context.getResources(), (Bitmap) null);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                return d;
            }
        };
        CharSequence text = Html.fromHtml(c, imgGetter, null);
        content.setText(text);
    }

    /**
     * 绑定图片.
     */
    private static void bindImages(ViewHolder vh, PostBaseInfo pbi) {
        /**
         * 获取图片.
         */
        List<Image> images = null;
        // A failing read and a null list both end as an empty list, so the loop below sees zero
        // images.
        try {
            images = pbi.getImages();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (images == null) {
            images = new ArrayList<Image>();
        }
        new StringBuilder("base info==").append(JsonUtils.toJson(images));

        /**
         * 判断图片容器是否显示.
         */
        LinearLayout container = vh.getView(R.id.container_post_imgs);
        ScaleImageView img0 = vh.getView(R.id.img_post_0);
        ScaleImageView img1 = vh.getView(R.id.img_post_1);
        ScaleImageView img2 = vh.getView(R.id.img_post_2);
        // The order of this list sets the fill order: img0 first, then img1, then img2.
        List<ScaleImageView> imgs = new ArrayList<ScaleImageView>();
        imgs.add(img0);
        imgs.add(img1);
        imgs.add(img2);
        /**
         * 往ScaleImageView加载数据中的图片.
         */
        int size = 0;
        int loaded = 0;
        // At most three slots are filled. The size counter walks the images one per attempt, while
        // i-- keeps the same slot after a failure, so a failing image is skipped. With two images,
        // slots 0 and 1 load and the loop ends with loaded == 2.
        for (int i = 0; i < imgs.size(); i++) {
            size++;
            if (size > images.size()) {
                break;
            }
            try {
                Image image = images.get(size - 1);
                String url = image.getSpecImageMap().get("default");
                ImageLoader.displayImage(url, imgs.get(i));
                loaded++;
            } catch (Exception e) {
                i--;
            }
        }

        // All slots are hidden first because a recycled row may still show the previous post's
        // images; then only the first loaded slots are shown, and unused slots stay INVISIBLE so
        // they keep their place in the layout. With loaded == 0 the whole container stays GONE.
        container.setVisibility(View.GONE);
        img0.setVisibility(View.INVISIBLE);
        img1.setVisibility(View.INVISIBLE);
        img2.setVisibility(View.INVISIBLE);
        switch (loaded) {
            case 0:
                break;
            case 1:
                img0.setVisibility(View.VISIBLE);
                container.setVisibility(View.VISIBLE);
                break;
            case 2:
                img0.setVisibility(View.VISIBLE);
                img1.setVisibility(View.VISIBLE);
                container.setVisibility(View.VISIBLE);
                break;
            case 3:
                img0.setVisibility(View.VISIBLE);
                img1.setVisibility(View.VISIBLE);
                img2.setVisibility(View.VISIBLE);
                container.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
