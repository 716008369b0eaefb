/*
 * Shows one conference's details on a single page. onAttach parses the conference from the
 * "conference_data" JSON argument, onCreateView looks up the views and sets up the click handlers,
 * and fillData writes each field into its view. Each field is read inside its own try block, so a
 * missing nested object leaves only that field at its fallback ("未知", 0 or -1) while the rest
 * still fill. Fee rows are built from a money amount, a points amount and a multi flag, and
 * negative amounts can close the host activity. setStudyDataCount can be called before or after
 * the views exist.
 */
package com.calvera.conference.ui.fragement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvera.baselibrary.store.AppGlobals;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.utils.SpanUtils;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.model.base.entity.EmAddress;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.baseresource.view.web.ContentWebView;
import com.calvera.conference.R;
import com.calvera.conference.model.entity.Conference;
import com.calvera.conference.ui.StudyDataDetailActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 会议基本信息 fragment
 */
public class ConferenceBaseInfoFragment extends BaseLogicFragment {

    /**
     * 根view
     */
    private View rootView;

    /**
     * 会议头图
     */
    private ImageView headImage;

    /**
     * 会议标题
     */
    private TextView titleView;

    /**
     * 发布时间
     */
    private TextView releaseDateView;

    /**
     * 会议报名人数
     */
    private TextView applyNumView;

    /**
     * 会议主办
     */
    private TextView sponsorView;

    /**
     * 会议地点
     */
    private TextView addressView;

    /**
     * 举办时间
     */
    private TextView beginDateView;

    /**
     * 直播报名时间
     */
    private TextView liveApplyDateView;

    /**
     * 线下报名时间
     */
    private TextView applyDateView;

    /**
     * 学分类型
     */
    private TextView scoreTypeView;

    /**
     * 学分数额
     */
    private TextView scoreAmountView;

    /**
     * 签到时间
     */
    private TextView signDateView;

    /**
     * 观看直播费用
     */
    private TextView liveTuitionFeeView;

    /**
     * 观看直播申请学分费用
     */
    private TextView liveScoreTuitionFeeView;

    /**
     * 现场参会报名费用
     */
    private TextView applyTuitionFeeView;

    /**
     * 会议介绍
     */
    private ContentWebView introWebView;

    /**
     * 展开介绍
     */
    public TextView spreadView;

    /**
     * 学习资料列表按钮
     */
    private View studyDataButton;

    /**
     * 学习资料数量
     */
    private TextView studyDataNumView;

    /**
     * 会议
     */
    public Conference conference;

    /**
     * 会议介绍
     */
    View introContainer;

    /**
     * 折叠后的显示高度
     */
    int collapsedHeight = 0;

    /**
     * 学习资料数量
     */
    int studyDataCount = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any parsing failure is swallowed, including a missing argument bundle, and conference
        // then stays null. fillData still runs with a null conference: every read throws and is
        // caught, so each field shows its fallback.
        try {
            conference = JsonUtils.fromJson(getArguments().getString("conference_data"), Conference.class);
        } catch (Exception e) {

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the XML root's layout params are not applied. findView
        // depends on rootView, so this line must come before every lookup below.
        rootView = inflater.inflate(R.layout.fragment_conf_base_info, null);
        headImage = findView(R.id.img_conf_base_head);
        titleView = findView(R.id.tv_conf_base_title);
        releaseDateView = findView(R.id.tv_conf_base_release_date);
        applyNumView = findView(R.id.tv_conf_base_apply_num);
        sponsorView = findView(R.id.tv_conf_base_sponsor);
        addressView = findView(R.id.tv_conf_base_address);
        beginDateView = findView(R.id.tv_conf_base_begin_date);
        liveApplyDateView = findView(R.id.tv_conf_base_live_apply_date);
        applyDateView = findView(R.id.tv_conf_base_apply_date);
        scoreTypeView = findView(R.id.tv_conf_base_score_type);
        scoreAmountView = findView(R.id.tv_conf_base_score_amount);
        signDateView = findView(R.id.tv_conf_base_sign_date);
        liveTuitionFeeView = findView(R.id.tv_conf_base_live_apply_tuition_fee);
        liveScoreTuitionFeeView = findView(R.id.tv_conf_base_live_apply_score_tuition_fee);
        applyTuitionFeeView = findView(R.id.tv_conf_base_apply_tuition_fee);
        introContainer = findView(R.id.container_conf_base_intro);
        introWebView = findView(R.id.web_conf_base_conference_intro);
        spreadView = findView(R.id.tv_conf_base_spread);
        studyDataButton = findView(R.id.btn_conf_base_study_data);
        studyDataNumView = findView(R.id.tv_conf_base_study_data_num);

        // Collapsed intro height is 50 scaled by the app's stored scaledDensity; for example, a
        // density of 3 gives 150 px.
        collapsedHeight = (int) (50 * AppGlobals.scaledDensity);
        // The intro is toggled between full height and collapsedHeight by checking the button's
        // current text. The text set in the layout therefore decides what the first tap does.
        spreadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout.LayoutParams layoutParams = null;
                if (TextUtils.equals(spreadView.getText().toString(), "展开更多")) {
                    // Width stays MATCH_PARENT in both states; only the height switches between
                    // WRAP_CONTENT and collapsedHeight.
                    layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    spreadView.setText("收起");
                } else {
                    layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, collapsedHeight);
                    spreadView.setText("展开更多");
                }
                introContainer.setLayoutParams(layoutParams);
            }
        });

        studyDataButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The study material screen opens only after setStudyDataCount has reported at
                // least one item. It is given the conference id under "conference_id".
                if (studyDataCount > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("conference_id", conference.getId());
                    intent.setClass(getContext(), StudyDataDetailActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Fills the new views with the conference parsed in onAttach.
        fillData(conference);
        return rootView;
    }

    /**
     * Generic lookup relative to rootView. The return type is inferred from the assignment target,
     * so a view of the wrong type fails with a ClassCastException at the call site.
     */
    private <T extends View> T findView(@IdRes int resId) {
        return rootView.findViewById(resId);
    }

    /**
     * Stores the conference and rewrites every field. It writes to the views without null checks,
     * so it must run after onCreateView.
     */
    public final void fillData(Conference conference) {
        this.conference = conference;
        // Shows month, day, hour and minute only, using the default locale and time zone, so the
        // year is not displayed.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");

        //会议头图
        String headerUrl = null;
        try {
            // The header URL is the "default" entry of the first image's size map. No images, or
            // no such key, leaves headerUrl null, and the image view is then hidden.
            Map<String, String> specImageMap = conference.getImages().get(0).getSpecImageMap();
            headerUrl = specImageMap.get("default");
        } catch (Exception e) {

        }

        if (!TextUtils.isEmpty(headerUrl)) {
            headImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(headerUrl, headImage);
        } else {
            headImage.setVisibility(View.GONE);
        }

        //设置标题
        String title = "未知";
        try {
            // The "未知" fallback is kept only when a read throws. A null title reaches setText as
            // null and shows as empty text.
            title = conference.getBaseInfo().getTitle();
        } catch (Exception e) {

        }
        titleView.setText(title);

        //创建时间
        String createDate = "未知";
        try {
            createDate = format.format(conference.getBaseInfo().getCreateDate());
        } catch (Exception e) {

        }
        releaseDateView.setText("发布时间:" + createDate);

        //报名人数
        int applyNum = 0;
        try {
            applyNum = conference.getStatus().getApplyNum();
        } catch (Exception e) {

        }
        applyNumView.setText("报名人数:" + applyNum);

        //主办单位
        String sponsor = "未知";
        try {
            sponsor = conference.getBaseInfo().getSponsor();
        } catch (Exception e) {

        }
        sponsorView.setText("主办单位:" + sponsor);

        //会议地点
        String address = "未知";
        try {
            EmAddress emAddress = conference.getBaseInfo().getAddress();
            // Joins city name, area name and detail with no separator. A missing city or area
            // throws, and the whole address then falls back.
            address = emAddress.getCity().getName() + emAddress.getArea().getName() + emAddress.getDetail();
        } catch (Exception e) {

        }
        addressView.setText("会议地点:" + address);

        //举办时间
        String beginDate = "未知";
        try {
            // Both ends must format, giving for example 03-05 09:00~03-06 17:00. A null begin or
            // end date throws and replaces the whole range with the fallback.
            beginDate = format.format(conference.getBaseInfo().getBeginDate()) + "~" + format.format(conference.getBaseInfo().getEndDate());
        } catch (Exception e) {

        }
        beginDateView.setText("举办时间:" + beginDate);

        //直播报名时间
        String liveApplyDate = "未知";
        try {
            liveApplyDate = format.format(conference.getApplyInfo().getLiveApplyBeginDate()) + "~" + format.format(conference.getApplyInfo().getLiveApplyEndDate());
        } catch (Exception e) {

        }
        liveApplyDateView.setText("直播报名:" + liveApplyDate);

        //线下报名时间
        String applyDate = "未知";
        try {
            applyDate = format.format(conference.getApplyInfo().getApplyBeginDate()) + "~" + format.format(conference.getApplyInfo().getApplyEndDate());
        } catch (Exception e) {

        }
        applyDateView.setText("线下报名:" + applyDate);

        //学分类型
        String creditGradeType = "未知";
        try {
            creditGradeType = conference.getBaseInfo().getScoreType();
        } catch (Exception e) {

        }
        scoreTypeView.setText("学分类型:" + creditGradeType);

        //学分数额
        double scoreAmount = 0;
        try {
            // The score is held as a double, so a score of 5 prints as "5.0".
            scoreAmount = conference.getBaseInfo().getScore();
        } catch (Exception e) {

        }
        scoreAmountView.setText("可获学分:" + scoreAmount);


        // Sign-in ranges include the year, unlike the other dates on this page.
        SimpleDateFormat signDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        //签到时间
        StringBuffer sb = new StringBuffer();
        try {
            // Each entry is a begin/end pair. Entries that are not exactly two dates are skipped.
            // A pair whose formatting throws is skipped on its own, without dropping the other
            // pairs.
            for (List<Date> dateList : conference.getApplyInfo().getSignInDates()) {
                if (dateList == null || dateList.size() == 0 || dateList.size() != 2) {
                    continue;
                }
                try {
                    Date signBegin = dateList.get(0);
                    Date signEnd = dateList.get(1);
                    String beginDateStr = signDateFormat.format(signBegin);
                    String endDateStr = signDateFormat.format(signEnd);
                    if (!TextUtils.isEmpty(beginDateStr) && !TextUtils.isEmpty(endDateStr)) {
                        // Each range goes on its own indented line below the label.
                        sb.append("\n    ");
                        sb.append(beginDateStr).append("~").append(endDateStr);
                    }
                } catch (Exception e) {
                    continue;
                }
            }
        } catch (Exception e) {

        }
        signDateView.setText("签到时间:" + sb.toString());
        // The row is hidden when no pair produced text, even though its label was set just above.
        if (TextUtils.isEmpty(sb)) {
            signDateView.setVisibility(View.GONE);
        } else {
            signDateView.setVisibility(View.VISIBLE);
        }

        String intro = null;
        try {
            intro = conference.getBaseInfo().getIntro();
        } catch (Exception e) {

        }
        // intro stays null when base info cannot be read, and is passed to the web view as is.
        introWebView.loadHtmlText(intro);

        //直播费用
        double liveTuitionFee = -1;
        try {
            liveTuitionFee = conference.getBaseInfo().getLive_tuitionFee();
        } catch (Exception e) {

        }
        double liveTuitionFeePoint = -1;
        try {
            liveTuitionFeePoint = conference.getBaseInfo().getLive_tuitionFeePoint();
        } catch (Exception e) {

        }
        boolean liveMulti = false;
        try {
            liveMulti = conference.getBaseInfo().getLiveMulti();
        } catch (Exception e) {

        }

        // Fee text rule used by all three fee rows. Money and points are each dropped when zero or
        // less, and the joiner survives only when both remain ("+" when the multi flag is set, "或"
        // when it is not). Examples: 100 and 50 with the flag off give ￥100.0或50.0积分; 0 and 50
        // give 50.0积分; both zero or less give 免费.
        String liveMoneyText = "￥" + liveTuitionFee;
        String livePointText = liveTuitionFeePoint + "积分";
        String chooseText = liveMulti ? "+" : "或";
        if (liveTuitionFee <= 0) {
            liveMoneyText = "";
            chooseText = "";
        }
        if (liveTuitionFeePoint <= 0) {
            livePointText = "";
            chooseText = "";
        }
        String liveFeeText = liveMoneyText + chooseText + livePointText;
        if (liveTuitionFee <= 0 && liveTuitionFeePoint <= 0) {
            liveFeeText = "免费";
        }

        // Passes the fee text, the price colour and the full labelled string to
        // SpanUtils.highlight. getContext is needed here, so the fragment must be attached.
        SpannableString liveSpanFeeText = SpanUtils.highlight(liveFeeText, ContextCompat.getColor(getContext(), R.color.text_global_price), new SpannableString("观看直播报名费用:" + liveFeeText));
        liveTuitionFeeView.setText(liveSpanFeeText);


        //直播申请学分费用
        double creditTuitionFee = -1;
        try {
            creditTuitionFee = conference.getBaseInfo().getCredit_tuitionFee();
        } catch (Exception e) {

        }

        double creditTuitionFeePoint = -1;
        try {
            creditTuitionFeePoint = conference.getBaseInfo().getCredit_tuitionFeePoint();
        } catch (Exception e) {

        }

        boolean creditMulti = false;
        try {
            creditMulti = conference.getBaseInfo().getCreditMulti();
        } catch (Exception e) {

        }

        // Same text rule as the live fee row, using the credit amounts and creditMulti.
        String creditMoneyText = "￥" + creditTuitionFee;
        String creditPointText = creditTuitionFeePoint + "积分";
        String creditChooseText = creditMulti ? "+" : "或";
        if (creditTuitionFee <= 0) {
            creditMoneyText = "";
            creditChooseText = "";
        }
        if (creditTuitionFeePoint <= 0) {
            creditPointText = "";
            creditChooseText = "";
        }
        String creditFeeText = creditMoneyText + creditChooseText + creditPointText;
        if (creditTuitionFee <= 0 && creditTuitionFeePoint <= 0) {
            creditFeeText = "免费";
        }

        SpannableString creditSpanFeeText = SpanUtils.highlight(creditFeeText, ContextCompat.getColor(getContext(), R.color.text_global_price), new SpannableString("观看直播申请学分费用:" + creditFeeText));
        liveScoreTuitionFeeView.setText(creditSpanFeeText);


        //现场参会报名费用
        Boolean onlineSale = null;
        try {
            onlineSale = conference.getBaseInfo().getOnlineSale();
        } catch (Exception e) {

        }
        double tuitionFeePoint = -1;
        try {
            tuitionFeePoint = conference.getBaseInfo().getTuitionFeePoint();
        } catch (Exception e) {

        }
        double tuitionFee = -1;
        try {
            tuitionFee = conference.getBaseInfo().getTuitionFee();
        } catch (Exception e) {

        }
        boolean multi = false;
        try {
            multi = conference.getBaseInfo().getMulti();
        } catch (Exception e) {

        }

        String moneyText = "￥" + tuitionFee;
        String pointText = tuitionFeePoint + "积分";
        String beginText = "报名费用:";
        if (null != onlineSale) {
            // true selects the online label and false the offline label; null keeps the generic
            // "报名费用:".
            beginText = onlineSale ? "在线报名费用:" : "线下报名费用:";
        }
        String choose = multi ? "+" : "或";
        if (tuitionFee <= 0) {
            moneyText = "";
            choose = "";
        }
        if (tuitionFeePoint <= 0) {
            pointText = "";
            choose = "";
        }
        // The prefix is added after the online/offline choice, giving for example 现场参会在线报名费用:.
        beginText = "现场参会" + beginText;
        String text = moneyText + choose + pointText;
        // Unlike the live rows, 免费 here depends only on onlineSale being null. If onlineSale is
        // set and both amounts are zero or less, the fee text is empty.
        if (onlineSale == null) {
            text = "免费";
        }
        SpannableString spanFeeText = SpanUtils.highlight(text, ContextCompat.getColor(getContext(), R.color.text_global_price), new SpannableString(beginText + text));
        applyTuitionFeeView.setText(spanFeeText);

        boolean live = false;
        try {
            live = conference.getBaseInfo().getLive();
        } catch (Exception e) {

        }

        // These two flags default to true, so an unreadable flag still lets the negative-fee check
        // below apply.
        boolean liveOnlineSale = true;
        try {
            liveOnlineSale = conference.getBaseInfo().getLiveOnlineSale();
        } catch (Exception e) {

        }

        boolean creditOnlineSale = true;
        try {
            creditOnlineSale = conference.getBaseInfo().getCreditOnlineSale();
        } catch (Exception e) {

        }

        // Only negative amounts fail this check, including the -1 defaults; zero passes. On
        // failure the host activity is finished, a toast is shown, and return skips the live row
        // visibility and the study data count.
        if (tuitionFee < 0 && tuitionFeePoint < 0 && null != onlineSale) {
            getActivity().finish();
            toast("费用设置异常!");
            return;
        } else {
            if (live) {
                // && binds tighter than ||, so this fails when either the live pair or the credit
                // pair is entirely negative while that pair's own online-sale flag is true.
                if (liveTuitionFee < 0 && liveTuitionFeePoint < 0 && liveOnlineSale || creditTuitionFee < 0 && creditTuitionFeePoint < 0 && creditOnlineSale) {
                    getActivity().finish();
                    toast("费用设置异常!");
                    return;
                }
                liveTuitionFeeView.setVisibility(View.VISIBLE);
                liveScoreTuitionFeeView.setVisibility(View.VISIBLE);
            } else {
                liveTuitionFeeView.setVisibility(View.GONE);
                liveScoreTuitionFeeView.setVisibility(View.GONE);
            }
        }
        // Shows the count last given to setStudyDataCount, or 0 if it has not been called yet.
        studyDataNumView.setText("共" + studyDataCount + "个");
    }

    /**
     * 设置学习资料数量
     */
    public final void setStudyDataCount(int studyDataCount) {
        // The count is stored for the click handler and for later fillData calls. The view is
        // updated directly only if onCreateView has already run.
        this.studyDataCount = studyDataCount;
        if (null != studyDataNumView) {
            studyDataNumView.setText("共" + studyDataCount + "个");
        }
    }
}
