/*
 * Binds Learning courses into item_list_learning rows for a list view. Each row shows the title,
 * credit, validity dates, sponsor, cover image, price and a status tag with an apply button. The
 * constructor reads the saved user and the pay settings once, so these flags stay fixed for the
 * adapter's life: whether the user counts as medical staff, and whether point and RMB prices may
 * show. getView tags each row's button with its position, and onClick reads that tag back and
 * passes it to the listener set through setOnApplyClickListener. The triangle tag background is
 * built on the first bind and shared by every row.
 */
package com.calvera.learning.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.baselibrary.base.ViewHolder;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.baselibrary.store.ConfigPrefs;
import com.calvera.baselibrary.store.UserPrefs;
import com.calvera.baselibrary.view.RotateTextView;
import com.calvera.learning.R;
import com.calvera.learning.model.entity.Learning;
import com.calvera.learning.model.entity.LearningBaseInfo;
import com.calvera.learning.model.entity.LearningStatus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表数据适配器
 */

public final class LearningAdapter extends BaseListAdapter<Learning> implements View.OnClickListener{

    private OnApplyClickListener applyListener;
    /**
     * One formatter shared by every row; it prints the begin and end dates as four-digit year,
     * month and day joined by dots.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
    /**
     * True only when the saved user type is "doctor" or "medical_worker"; when false, getView
     * hides the status tag and apply button on every row.
     */
    private boolean medicalStaff;
    /**
     * Read once in the constructor from the "learning" pay settings; a later settings change is
     * not seen by this adapter instance.
     */
    private boolean pointEnabled = false;
    private boolean priceEnabled = false;

    public LearningAdapter(Context context) {
        super(context);
        User user = UserPrefs.getUser(context);
        medicalStaff = false;
        // If the saved user is null, getUserType throws; the catch prints it and medicalStaff
        // stays false.
        try {
            if(TextUtils.equals(user.getUserType(),"doctor") || TextUtils.equals(user.getUserType(),"medical_worker")){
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

    public void setData(List<Learning> learnings) {
        // The list is copied, so later changes to the caller's list do not change the rows; null
        // is passed straight to setItems.
        setItems(learnings == null ? null : new ArrayList<>(learnings));
    }

    public void addData(List<Learning> learnings) {
        // A null page is ignored rather than appended.
        if (learnings != null) {
            addItems(learnings);
        }
    }

    public void clearData() {
        clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflates only when no recycled row is offered; ViewHolder.get then caches the child
            // lookups on that view.
            convertView = inflater.inflate(R.layout.item_list_learning, null);
        }

        ViewHolder viewHolder = ViewHolder.get(convertView);

        Learning learning = getItem(position);

        LearningBaseInfo learningBaseInfo = learning.getBaseInfo();

        TextView tvLearningTitle = viewHolder.findView(R.id.tv_learning_title);//课程名称
        TextView tvScoreType = viewHolder.findView(R.id.tv_score_type);//学分类型标签
        TextView tv_score = viewHolder.findView(R.id.tv_score);//学分
        TextView tv_valid_time = viewHolder.findView(R.id.tv_valid_time);//有效期
        TextView tv_sponsor = viewHolder.findView(R.id.tv_sponsor);//主办单位
        TextView price = viewHolder.findView(R.id.tv_learning_price);//价格
        TextView priceDivider = viewHolder.findView(R.id.tv_learning_priceDivider);
        TextView pricePoint = viewHolder.findView(R.id.tv_learning_pricePoint);

        if (learningBaseInfo != null) {
            tvLearningTitle.setText(learningBaseInfo.getTitle());
            tvScoreType.setText(learningBaseInfo.getScoreType());
            tv_score.setText(learningBaseInfo.getScore()+"学分");
            tv_sponsor.setText(learningBaseInfo.getSponsor());
            tv_valid_time.setText(dateFormat.format(learningBaseInfo.getBeginDate()) + "-"
                    + dateFormat.format(learningBaseInfo.getEndDate()));
            // A failure while looking up the "default" image, such as a missing map, is
            // printed and clears the image.
            try {
                ImageView imgLearning = viewHolder.findView(R.id.img_learning);
                String url = learningBaseInfo.getTitleSpecImageMap().get("default");
                ImageLoader.getInstance().displayImage(url, imgLearning);
            } catch (Exception e) {
                e.printStackTrace();
                ImageLoader.getInstance().displayImage(null, (ImageView) viewHolder.findView(R.id.img_learning));
            }
            // Clears the point and divider texts first, so a recycled row never shows the previous
            // course's point price.
            priceDivider.setText("");
            pricePoint.setText("");

            // A missing fee or point counts as 0, so a course with neither value takes the free
            // branch below.
            double fee = 0d;
            double point = 0d;
            if (learningBaseInfo.getTuitionFeePoint() != null) {
                point = learningBaseInfo.getTuitionFeePoint();
            }
            if (learningBaseInfo.getTuitionFee() != null) {
                fee = learningBaseInfo.getTuitionFee();
            }

            // Each price part shows only if its pay mode is enabled and its amount is positive.
            // With both modes on, fee 100 and point 0 give a visible "￥100.0", while the point
            // text and divider are hidden.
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

            // The "/" divider appears only when both parts are visible.
            if (priceEnabled && pointEnabled && fee > 0 && point > 0) {
                priceDivider.setVisibility(View.VISIBLE);
            } else {
                priceDivider.setVisibility(View.GONE);
            }


            // The free case overrides the visibility set above. "免费" is shown in the selected
            // state even when RMB pay is disabled.
            if (fee <= 0 && point <= 0) {//免费
                price.setSelected(true);
                price.setText("免费");
                price.setVisibility(View.VISIBLE);
            } else {
                // Both texts are always filled here, but the visibility rules above decide what
                // shows. With only point pay on, fee 50 and point 20, the row shows just "20.0积分".
                price.setSelected(false);
                priceDivider.setText("/");
                pricePoint.setText(point+"积分");
                price.setText("￥" + fee);
            }
        }

        //根据学习状态显示状态标签和申请按钮

        //得到当前课程的学习状态
        LearningStatus status = learning.getStatus();
        //当前状态前端的UI显示
        RotateTextView tvLearnState = viewHolder.findView(R.id.tv_learn_state);
        //当前是否申请学习的UI显示
        TextView tvLearn = viewHolder.findView(R.id.tv_learn);

        //状态标签三角形背景，形状取决于bg_triangle_primary，颜色为colorPrimary
        if(triangleBackground==null){
            // tintDrawableColor comes from the base adapter; the result is kept in the field and
            // reused for every row's tag.
            triangleBackground = tintDrawableColor(R.drawable.bg_triangle_primary,R.color.colorPrimary);
        }
        tvLearnState.setBackgroundDrawable(triangleBackground);//设置状态标签的背景图片

        //按钮Tag标记为当前position并设置点击监听
        tvLearn.setTag(position);
        // The position tag is what onClick reads back; the adapter itself is the single listener
        // for all rows.
        tvLearn.setOnClickListener(this);

        if (status != null) {

            // Resets the row before applying the status. The button text is set to the "申请学习"
            // default because the styling check below compares against it.
            tvLearn.setVisibility(View.GONE);
            tvLearnState.setVisibility(View.VISIBLE);
            tvLearn.setText("申请学习");
            //根据学习状态修改UI
            String learningStatus = learning.getLearningStatus();
            if (learningStatus == null) {
                tvLearnState.setVisibility(View.GONE);
            } else {
                // "wait" keeps the apply text and shows the pending-payment tag. "learning" and
                // "success" switch the button to the result text. "not_apply" shows only the
                // button. Any other value hides the tag.
                switch (learningStatus) {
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

            // A finished course overrides the tag with "已过期" and shows it, even for "not_apply" or
            // unknown states.
            if (learning.getStatus().getFinish()) {//如果结束
                tvLearnState.setText("已过期");
                tvLearnState.setVisibility(View.VISIBLE);
            }

            // While the button still reads "申请学习", it gets the filled style and is hidden for
            // finished courses. Otherwise it gets the outlined style and stays visible. For
            // example, "wait" with finish true gives the expired tag and no button.
            if (TextUtils.equals(tvLearn.getText(), "申请学习")) {
                //如果已结束，不可申请，否则可以申请
                if (learning.getStatus().getFinish()) {
                    tvLearn.setVisibility(View.GONE);
                } else {
                    tvLearn.setVisibility(View.VISIBLE);
                }
                //若为申请按钮则显示填充的背景色
                tvLearn.setTextColor(ContextCompat.getColor(context, R.color.text_global_light));
                tvLearn.setBackgroundResource(R.drawable.bg_corner_4dp_primary_color_selector);
            } else {
                //否则显示主题色边框
                tvLearn.setVisibility(View.VISIBLE);
                tvLearn.setBackgroundResource(R.drawable.bg_corner_4dp_primary_line_selctor);
                tvLearn.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            }

            //非医护人员，屏蔽申请按钮和学习状态标签的显示
            if (!medicalStaff) {
                // Applied last, so it overrides every visibility decision above for users who are
                // not medical staff.
                tvLearn.setVisibility(View.GONE);
                tvLearnState.setVisibility(View.GONE);
            }

        } else {
            // With no status object, neither the tag nor the button shows.
            tvLearn.setVisibility(View.GONE);
            tvLearnState.setVisibility(View.GONE);
        }


        return convertView;
    }

    public void setOnApplyClickListener(OnApplyClickListener applyListener) {
        this.applyListener = applyListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_learn) {
            // Unboxes the Integer position stored at bind time.
            int position = (int) v.getTag();
            if (applyListener != null) {
                applyListener.onApply(v, position);
            }
        }
    }

    /**
     * 申请学习回调
     */
    public interface OnApplyClickListener {
        /**
         * Receives the clicked button and the row position it was bound to.
         */
        void onApply(View v, int position);
    }
}
