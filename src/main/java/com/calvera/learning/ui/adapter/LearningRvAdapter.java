/*
 * The RecyclerView counterpart of the list adapter. onCreateViewHolder inflates item_list_learning
 * through IViewHolder, and onBindViewHolder fills each holder from the Learning at its position
 * using the same price, status and staff rules. Items come from IAdapter's getItem and are cast to
 * Learning, so any other item type throws ClassCastException on bind. The constructor stores the
 * context and takes a one-time snapshot of the user type and the pay settings. Unlike the list
 * adapter, the score falls back to 0 on failure and is drawn red when positive.
 */
package com.calvera.learning.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.store.ConfigPrefs;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.baselibrary.view.RotateTextView;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.learning.R;
import com.calvera.learning.model.entity.Learning;
import com.calvera.learning.model.entity.LearningBaseInfo;
import com.calvera.learning.model.entity.LearningStatus;

import java.text.SimpleDateFormat;

/**
 * 课程RecyclerView适配器。
 */
public class LearningRvAdapter extends IAdapter implements View.OnClickListener {

    /**
     * Kept for inflation, colors and the tinted drawable, since this adapter has no base-class
     * context.
     */
    private Context context;
    private OnApplyClickListener applyListener;
    /**
     * One formatter shared by all holders; it prints dates as four-digit year, month and day
     * joined by dots.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
    /**
     * True only for user types "doctor" or "medical_worker"; when false, the tag and button are
     * hidden on every row.
     */
    private boolean medicalStaff;
    /**
     * Point and RMB pay flags come from the "learning" settings and are read once at construction.
     */
    private boolean pointEnabled = false;
    private boolean priceEnabled = false;

    public LearningRvAdapter(Context context) {
        this.context = context;
        User user = UserPrefs.getUser(context);
        medicalStaff = false;
        // A null saved user makes getUserType throw; the catch prints it and medicalStaff stays
        // false.
        try {
            if (TextUtils.equals(user.getUserType(), "doctor") || TextUtils.equals(user.getUserType(), "medical_worker")) {
                medicalStaff = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        pointEnabled = ConfigPrefs.isPointPayAllowed(context, "learning");
        priceEnabled = ConfigPrefs.isRmbPayAllowed(context, "learning");
    }

    /**
     * 状态标签的三角形背景
     */
    private Drawable triangleBackground;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return IViewHolder.create(context, parent, R.layout.item_list_learning);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IViewHolder viewHolder = (IViewHolder) holder;

        // The base info may be null; then the text fields are left untouched.
        LearningBaseInfo learningBaseInfo = ((Learning)getItem(position)).getBaseInfo();

        //课程名称
        TextView tvLearningTitle = viewHolder.getView(R.id.tv_learning_title);
        //学分类型标签
        TextView tvScoreType = viewHolder.getView(R.id.tv_score_type);
        //学分
        TextView tv_score = viewHolder.getView(R.id.tv_score);
        //有效期
        TextView tv_valid_time = viewHolder.getView(R.id.tv_valid_time);
        //主办单位
        TextView tv_sponsor = viewHolder.getView(R.id.tv_sponsor);
        //价格
        TextView price = viewHolder.getView(R.id.tv_learning_price);
        TextView priceDivider = viewHolder.getView(R.id.tv_learning_priceDivider);
        TextView pricePoint = viewHolder.getView(R.id.tv_learning_pricePoint);

        if (learningBaseInfo != null) {
            tvLearningTitle.setText(learningBaseInfo.getTitle());
            tvScoreType.setText(learningBaseInfo.getScoreType());
            double score = 0d;
            try {
                // Any exception from getScore is swallowed and leaves score at 0.
                score = learningBaseInfo.getScore();
            } catch (Exception e) {
            }
            // A score of 2 shows "2.0学分" in red; a score of 0, or a failed read, shows "0.0学分" in
            // the content color.
            tv_score.setText(score+"学分");
            if (score > 0) {
                tv_score.setTextColor(Color.RED);
            }else {
                tv_score.setTextColor(ContextCompat.getColor(context,R.color.text_global_content));
            }
            tv_sponsor.setText(learningBaseInfo.getSponsor());
            tv_valid_time.setText(dateFormat.format(learningBaseInfo.getBeginDate()) + "-"
                    + dateFormat.format(learningBaseInfo.getEndDate()));
            // A failure while looking up the "default" image, such as a missing map, is
            // printed and clears the image.
            try {
                ImageView imgLearning = viewHolder.getView(R.id.img_learning);
                String url = learningBaseInfo.getTitleSpecImageMap().get("default");
                ImageLoader.getInstance().displayImage(url, imgLearning);
            } catch (Exception e) {
                e.printStackTrace();
                ImageLoader.getInstance().displayImage(null, (ImageView) viewHolder.getView(R.id.img_learning));
            }
            // Clears the point and divider texts so a rebound holder never keeps the previous
            // course's point price.
            priceDivider.setText("");
            pricePoint.setText("");

            // A missing fee or point counts as 0, which leads to the free branch when both are
            // missing.
            double fee = 0d;
            double point = 0d;
            if (learningBaseInfo.getTuitionFeePoint() != null) {
                point = learningBaseInfo.getTuitionFeePoint();
            }
            if (learningBaseInfo.getTuitionFee() != null) {
                fee = learningBaseInfo.getTuitionFee();
            }

            // Each part shows only if its pay mode is enabled and its amount is positive, and the
            // divider only if both parts show.
            if (pointEnabled && point > 0) {
                pricePoint.setVisibility(View.VISIBLE);
            } else {
                pricePoint.setVisibility(View.GONE);
            }


            if (priceEnabled && fee > 0) {
                price.setVisibility(View.VISIBLE);
            } else {
                price.setVisibility(View.GONE);
            }

            if (priceEnabled && pointEnabled && fee > 0 && point > 0) {
                priceDivider.setVisibility(View.VISIBLE);
            } else {
                priceDivider.setVisibility(View.GONE);
            }


            // The free case forces "免费" visible and selected, overriding the visibility decided
            // just above.
            if (fee <= 0 && point <= 0) {//免费
                price.setSelected(true);
                price.setText("免费");
                price.setVisibility(View.VISIBLE);
            } else {
                // The texts are always filled here. With RMB pay off and point pay on, fee 30 and
                // point 10 show only "10.0积分".
                price.setSelected(false);
                priceDivider.setText("/");
                pricePoint.setText(point+"积分");
                price.setText("￥" + fee);
            }
        }

        //根据学习状态显示状态标签和申请按钮

        //当前学习
        Learning learning = (Learning) getItem(position);
        //得到当前课程的学习状态
        LearningStatus status = learning.getStatus();
        //当前状态前端的UI显示
        RotateTextView tvLearnState = viewHolder.getView(R.id.tv_learn_state);
        //当前是否申请学习的UI显示
        TextView tvLearn = viewHolder.getView(R.id.tv_learn);

        //状态标签三角形背景，形状取决于bg_triangle_primary，颜色为colorPrimary
        if(triangleBackground == null){
            // Built once from the shape resource tinted with colorPrimary, then reused for every
            // holder's tag.
            triangleBackground = getTintedDrawable(context,R.drawable.bg_triangle_primary,R.color.colorPrimary);
        }
        //设置状态标签的背景图片
        tvLearnState.setBackgroundDrawable(triangleBackground);
        //按钮Tag标记为当前position并设置点击监听
        tvLearn.setTag(position);
        // The position stored as the tag is what onClick hands to the listener.
        tvLearn.setOnClickListener(this);

        if (status != null) {
            //UI初始隐藏，根据status来显示
            tvLearn.setVisibility(View.GONE);
            // Resets the holder so a rebound row does not keep the previous state. The "申请学习"
            // default text is what the styling check below compares against.
            tvLearnState.setVisibility(View.VISIBLE);
            //The default
            tvLearn.setText("申请学习");

            //根据学习状态修改UI
            String learningStatus = learning.getLearningStatus();
            if(learningStatus == null) {
                tvLearnState.setVisibility(View.GONE);
            }else{
                // "wait" shows the pending-payment tag and keeps the apply text. "learning" and
                // "success" turn the button into the result button. "not_apply" hides the tag.
                // Unknown values hide the tag.
                switch (learningStatus){
                    case "wait":
                        tvLearnState.setText("待支付");
                        tvLearn.setVisibility(View.VISIBLE);
                        break;
                    case "learning":
                        tvLearnState.setText("学习中");
                        tvLearn.setText("学习结果");
                        tvLearn.setVisibility(View.VISIBLE);
                        break;
                    case "success":
                        tvLearnState.setText("已学完");
                        tvLearn.setText("学习结果");
                        tvLearn.setVisibility(View.VISIBLE);
                        break;
                    case "not_apply":
                        tvLearn.setVisibility(View.VISIBLE);
                        tvLearnState.setVisibility(View.GONE);
                        break;
                    default:
                        tvLearnState.setVisibility(View.GONE);
                        break;
                }
            }

            // A finished course always shows the "已过期" tag, whatever the switch chose.
            if (learning.getStatus().getFinish()) {
                tvLearnState.setText("已过期");
                tvLearnState.setVisibility(View.VISIBLE);
            }
            // An unchanged apply button uses the filled style with the title text color and is
            // hidden when the course is finished. A result button is outlined and always visible.
            // For example, "success" with finish true shows "已过期" and a visible result button.
            if(TextUtils.equals(tvLearn.getText(),"申请学习")) {
                //如果已结束，不可申请，否则可以申请
                if (learning.getStatus().getFinish()) {
                    tvLearn.setVisibility(View.GONE);
                } else {
                    tvLearn.setVisibility(View.VISIBLE);
                }
                //若为申请按钮则显示填充的背景色
                tvLearn.setTextColor(ContextCompat.getColor(context,R.color.text_global_title));
                tvLearn.setBackgroundResource(R.drawable.bg_corner_4dp_primary_color_selector);
            }else {
                //否则显示主题色边框
                tvLearn.setVisibility(View.VISIBLE);
                tvLearn.setBackgroundResource(R.drawable.bg_corner_4dp_primary_line_selctor);
                tvLearn.setTextColor(ContextCompat.getColor(context,R.color.colorPrimary));
            }

            //非医护人员，屏蔽申请按钮和学习状态标签的显示
            if(!medicalStaff){
                // Runs last, so it overrides every earlier visibility choice for users who are not
                // medical staff.
                tvLearn.setVisibility(View.GONE);
                tvLearnState.setVisibility(View.GONE);
            }

        } else {
            // With no status object, neither the tag nor the button shows.
            tvLearn.setVisibility(View.GONE);
            tvLearnState.setVisibility(View.GONE);
        }
    }

    public void setOnApplyClickListener(OnApplyClickListener applyListener) {
        this.applyListener = applyListener;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_learn) {
            // Unboxes the Integer position set during binding.
            int position = (int) view.getTag();
            if (applyListener != null) {
                applyListener.onApply(view, position);
            }
        }
    }

    /**
     * 申请学习回调
     */
    public interface OnApplyClickListener {
        void onApply(View view, int position);
    }
}
