/*
 * Shows one ranking's entries for a single rank type and sort type, as one page of
 * RankDetailActivity. The two types arrive as Fragment arguments and are read in onAttach. Each
 * refresh sends them as a POST to /rank/query, and the list result replaces the adapter's data.
 * onCreateView builds the IRecyclerView in code every time but keeps the adapter across view
 * rebuilds. Only the first build starts a refresh; a later one only closes the loading state and
 * shows the data the adapter already holds. Rows show a medal image for the top three and a number
 * from fourth place on, plus an avatar, a name and the ranking basis.
 */
package com.calvera.rank.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baseresource.base.fragment.BaseLogicFragment;
import com.calvera.baseresource.view.recyclerview.BaseRefreshAndLoadRecyclerView;
import com.calvera.baseresource.view.recyclerview.IRecyclerView;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.rank.R;
import com.calvera.rank.model.entity.RankDTO;
import com.calvera.rank.model.qo.RankQO;
import com.umeng.socialize.utils.Log;

import java.util.List;

public class RankListFragment extends BaseLogicFragment {

    /**
     * Only a non-negative value makes onCreateView scroll to that position at its end; -1 leaves
     * the list at its top.
     */
    int scrollPosition = -1;
    String rankType;
    String sortType;
    IRecyclerView recyclerView;
    IAdapter<RankDTO> adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The defaults apply when a key is absent or holds null, so a null rank_type from the
            // activity becomes point. With no Bundle at all, both fields stay null.
            rankType = bundle.getString("rank_type", "point");
            sortType = bundle.getString("sort_type", "week");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new view is built on each call, so the layout params, layout manager and listeners
        // below are attached again every time.
        recyclerView = new IRecyclerView(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        recyclerView.setLayoutParams(params);

        // The adapter field survives a rebuilt view, so only the first onCreateView triggers a
        // refresh.
        if (adapter == null) {
            adapter = new IAdapter() {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    // Every row uses the same layout, so viewType is not consulted.
                    return IViewHolder.createViewHolder(RankListFragment.this.getContext(), parent, R.layout.rank_item_list);
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    IViewHolder viewHolder = (IViewHolder) holder;

                    TextView position_txt = viewHolder.findView(R.id.rank_tv_ranking);
                    ImageView position_img = viewHolder.findView(R.id.rank_img_ranking);

                    ImageView img = viewHolder.findView(R.id.rank_img_head);
                    TextView name = viewHolder.findView(R.id.rank_tv_name);
                    TextView ranking = viewHolder.findView(R.id.rank_tv_basis);
                    RankDTO rank = (RankDTO) this.getItem(position);

                    // Both views are reset on every bind because holders are recycled; otherwise a
                    // holder last used for a numbered row would keep its number hidden medal-less
                    // on a top-three row.
                    position_txt.setVisibility(View.GONE);
                    position_img.setVisibility(View.VISIBLE);

                    // the first three places get a medal icon, the rest show their number
                    switch (position) {
                        case 0:
                            position_img.setImageResource(R.drawable.rank_ic_item_position_1);
                            break;
                        case 1:
                            position_img.setImageResource(R.drawable.rank_ic_item_position_2);
                            break;
                        case 2:
                            position_img.setImageResource(R.drawable.rank_ic_item_position_3);
                            break;
                        default:
                            position_txt.setVisibility(View.VISIBLE);
                            position_img.setVisibility(View.GONE);
                            // Positions are zero-based, so the fourth row, position 3, shows 4.
                            position_txt.setText(String.valueOf(position + 1));
                            break;
                    }

                    String imgUrl = null;
                    // A missing image, map or entry anywhere in the chain is caught and leaves
                    // imgUrl null.
                    try {
                        imgUrl = rank.getImage().getSpecImageMap().get("default");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A null or empty URL hides the avatar view, though displayImage is still
                    // called with that URL.
                    if (TextUtils.isEmpty(imgUrl)) {
                        img.setVisibility(View.GONE);
                    } else {
                        img.setVisibility(View.VISIBLE);
                    }
                    ImageLoader.getInstance();
                    ImageLoader.displayImage(imgUrl, img);

                    name.setText(rank.getName());
                    ranking.setText(rank.getRankingBasis());
                }
            };

            // Only the first view creation starts a refresh. A rebuilt view takes the else branch,
            // ends any loading state and shows the rows the kept adapter already holds.
            recyclerView.startRefresh();
        } else {
            recyclerView.finishLoading(false);
        }

        // Automatic load-more is off, and onLoadMore below only ends the loading state, since the
        // query requests no further pages.
        recyclerView.setAutoLoadMore(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setOnPullActionListener(new BaseRefreshAndLoadRecyclerView.OnPullActionListener() {
            @Override
            public void onRefresh() {
                // A new query is built on each refresh from the types read in onAttach, so every
                // pull sends the same rank and sort type.
                RankQO qo = new RankQO();
                qo.setResultType(BaseQO.RESULT_TYPE_LIST);
                qo.setSortType(sortType);
                qo.setRankType(rankType);

                PostEngine.requestObject("/rank/query", qo, new NetResponseListener() {
                    @Override
                    public void onSuccess(JSONResultO jsonResultO) {
                        // The loading state ends first, then the new list replaces the adapter's
                        // data.
                        RankListFragment.this.recyclerView.finishLoading(false);
                        List<RankDTO> list = jsonResultO.getList(RankDTO.class);
                        adapter.setDataList(list);
                    }

                    @Override
                    public void onFailed(JSONResultO jsonResultO) {
                        // The pull is marked as failed and the server's message is toasted; rows
                        // from an earlier success stay on screen.
                        RankListFragment.this.recyclerView.loadFailed();
                        showToast(jsonResultO.getMessage());
                    }
                });
            }

            @Override
            public void onLoadMore() {
                RankListFragment.this.recyclerView.finishLoading(false);
            }
        });
        recyclerView.addOnScrollItemListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Logs the first visible position on every scroll event; the value is not stored
                // anywhere.
                Log.i("RecyclerView", "fest==" + manager.findFirstVisibleItemPosition());
            }
        });
        Log.i("RecyclerView", "currP==" + scrollPosition);
        if (scrollPosition >= 0) {
            recyclerView.scrollToPosition(scrollPosition);
        }
        return recyclerView;
    }
}
