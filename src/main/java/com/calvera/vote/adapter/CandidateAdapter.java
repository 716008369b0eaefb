/*
 * List adapter for the candidates of a vote. Each row shows code, name, unit, vote count and an
 * image. The Vote button sends VoteApi.vote when the user is logged in, writes the returned count
 * into that row's TextView and raises three static flags on VoteCandidateFragment. The Detail
 * button saves the selected tab on the activity, serializes the candidate to JSON and opens
 * VoteDetailActivity. Rows are reused through ViewHolder, and the listeners are set again on every
 * bind so they always point at the current item.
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

import com.calvera.baselibrary.utils.ToastUtils;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.base.BaseListAdapter;
import com.calvera.baselibrary.base.ViewHolder;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.user.entity.User;
import com.calvera.vote.R;
import com.calvera.vote.api.VoteApi;
import com.calvera.vote.fragment.VoteCandidateFragment;
import com.calvera.vote.model.entity.Candidate;
import com.calvera.vote.ui.VoteCandidateActivity;
import com.calvera.vote.ui.VoteDetailActivity;

import java.util.Map;

/**
 * 投票活动 候选人列表adapter
 *
 */

public class CandidateAdapter extends BaseListAdapter<Candidate> {


    /**
     * Used only for the fallback image, chosen by this user's gender rather than the candidate's.
     */
    private User user;
    //上下文
    Context activityContext;


    public CandidateAdapter(User user, Context context) {
        super(context);
        // The click handlers cast activityContext to VoteCandidateActivity, so this adapter must be
        // built with that activity as its context or the cast throws ClassCastException.
        this.activityContext = context;
        this.user = user;
    }

    @Override
    public View getView(final int position, View itemView, ViewGroup parent) {
        // A recycled row is reused as it is; only a missing one is inflated.
        if (null == itemView) {
            itemView = inflater.inflate(R.layout.item_vote_candidate, null);
        }
        ViewHolder vh = ViewHolder.get(itemView);
        final TextView voteNumView = vh.getView(R.id.tv_vote_num);
        ImageView image = vh.getView(R.id.iv_image);
        TextView codeView = vh.getView(R.id.tv_code);
        TextView name = vh.getView(R.id.name);
        TextView unitName = vh.getView(R.id.tv_unit_name);

        Button vote = vh.getView(R.id.btn_vote);
        Button detail = vh.getView(R.id.btn_detail);

        final Candidate item = items.get(position);
        // A null item skips all binding, so the row keeps what it showed before.
        if (item != null) {
            codeView.setText(textOrDefault(String.valueOf(item.getCode())));
            name.setText(textOrDefault(item.getName()));
            unitName.setText(textOrDefault(item.getUnitName()));
            voteNumView.setText(textOrDefault(String.valueOf(item.getVoteNum())));

            ImageLoader.init();
            String imageUri;
            // Any exception while reading the image map or the user's gender, such as a null
            // image, map, user or baseInfo, falls back to the default head.
            try {
                Map<String, String> specImageMap = item.getImage().getSpecImageMap();
                // A non-empty "default" entry wins. Otherwise the fallback depends on gender: for
                // example, "female" gives the female head and any other value the default head.
                String defaultString = specImageMap.get("default");
                if (!TextUtils.isEmpty(defaultString)) {
                    imageUri = defaultString;
                } else {
                    imageUri = "drawable://" + R.drawable.photo_account_head_default;
                    String gender;
                    gender = user.getBaseInfo().getGender();
                    // TextUtils.equals handles a null gender, which simply matches neither case.
                    if (TextUtils.equals(gender, "male")) {
                        imageUri = "drawable://" + R.drawable.photo_account_head_male;
                    } else if (TextUtils.equals(gender, "female")) {
                        imageUri = "drawable://" + R.drawable.photo_account_head_female;
                    }
                }
            } catch (Exception e) {
                imageUri = "drawable://" + R.drawable.photo_account_head_default;
            }
            ImageLoader.displayImage(imageUri, image);

            vote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VoteCandidateActivity activity = (VoteCandidateActivity) activityContext;
                    // A user who is not logged in gets the login prompt and no request is sent.
                    if (activity.isLoggedIn()) {
                        VoteApi.vote(activityContext, item.getId(), new NetResponseListener() {
                            @Override
                            public void onSuccess(JSONResultO result) {
                                Candidate candidate = result.getObject(Candidate.class);
                                // The row and the flags change only when the reply parses as a
                                // Candidate that has a vote count.
                                if (candidate != null && candidate.getVoteNum() != null) {
                                    // Only the on-screen text changes; the item in the list keeps
                                    // its old voteNum.
                                    voteNumView.setText(String.valueOf(candidate.getVoteNum()));
                                    // All three flags are set together after a counted vote.
                                    VoteCandidateFragment.defaultLoaded = true;
                                    VoteCandidateFragment.codeLoaded = true;
                                    VoteCandidateFragment.rankingLoaded = true;
                                }
                            }
                            @Override
                            public void onFailed(JSONResultO result) {
                                // On failure the server's message is toasted and the count is left
                                // as it was.
                                ToastUtils.showToast(activityContext, result.getMessage());
                            }
                        });
                    } else {
                        activity.promptLogin();
                    }
                }
            });

            detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VoteCandidateActivity activity = (VoteCandidateActivity) activityContext;
                    // The selected tab is stored on the activity before the detail screen opens.
                    activity.selectedTab = activity.tabLayout.getSelectedTabPosition();
                    String data = JsonUtils.toJson(item);
                    Intent intent = new Intent(activityContext, VoteDetailActivity.class);
                    // The whole candidate travels as a JSON string under "candidateStr".
                    intent.putExtra("candidateStr",data);
                    // Passes the count shown on screen, which can be newer than the item's own
                    // voteNum after a vote in this row.
                    intent.putExtra("voteNum", voteNumView.getText().toString());

                    activityContext.startActivity(intent);
                }
            });

        }
        return itemView;
    }

    /**
     * Returns the text unchanged unless it is null or empty, in which case the placeholder is
     * used. For example, "" gives the placeholder and "A1" stays "A1".
     */
    private static String textOrDefault(String origin) {

        String result = origin;
        if (TextUtils.isEmpty(origin)) {
            result = "暂无";
        }
        return result;
    }

}
