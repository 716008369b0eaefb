/*
 * Lists the available ranking types and opens RankDetailActivity for the one that is tapped.
 * onCreate sets the title from the entry_data JSON extra and falls back to a fixed default when
 * reading it throws. It then calls initView, which builds the adapter and attaches the
 * RecyclerView with its tap handler. The rows come from one POST to /rank/list, sent only when the
 * adapter is first created. Its success callback fills the adapter, so rows appear after the view
 * is already set up. Refresh and load-more are turned off, so that request is the only load.
 */
package com.calvera.rank.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.engine.image.ImageLoader;
import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.PostEngine;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.view.recyclerview.IRecyclerView;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.listener.OnItemClickListener;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.rank.R;
import com.calvera.rank.model.entity.Rank;
import com.calvera.rank.model.qo.RankQO;

import java.util.List;

public class RankMainActivity extends BaseActivity {

    private IRecyclerView recyclerView;
    IAdapter<Rank> adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rank_activity_main);

        String title = "排行榜";
        // Any exception while parsing or reading the name, including a missing extra that makes
        // the model null, is caught and leaves the default title in place.
        try {
            MainEntry model = JsonUtils.fromJson(getIntent().getStringExtra("entry_data"), MainEntry.class);
            title = model.getName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        setTitle(title);
        showTitleBack();

        initView();
    }


    private void initView() {
        recyclerView = findViewById(R.id.rank_list_main);
        // The adapter is created once; a later initView reuses it, keeps its data and sends no new
        // request.
        if (adapter == null) {
            adapter = new IAdapter() {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    // Every row uses the same layout, so viewType is not consulted.
                    return IViewHolder.createViewHolder(RankMainActivity.this, parent, R.layout.rank_item_list_type);
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    IViewHolder viewHolder = (IViewHolder) holder;
                    ImageView iconView = viewHolder.findView(R.id.rank_img_item_type);
                    TextView nameView = viewHolder.findView(R.id.rank_tv_item_type);
                    Rank rank = (Rank) this.getItem(position);

                    String imgUrl = null;
                    // The nested lookup can fail at any step; the exception is caught, and imgUrl
                    // stays null and is still passed to ImageLoader.
                    try {
                        imgUrl = rank.getEmImage().getSpecImageMap().get("default");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ImageLoader.getInstance();
                    ImageLoader.displayImage(imgUrl, iconView);

                    // Fallback text shown when reading the name throws, for example when the item
                    // at this position is null.
                    String rankName = "未知";
                    try {
                        rankName = rank.getName();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    nameView.setText(rankName);
                }
            };

            // The request is sent only after the adapter exists, because its success callback
            // writes into adapter.
            initData();
        }

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(RankMainActivity.this));
        recyclerView.setOnDataItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, int position) {
                // The tapped Rank is read through the field rather than the callback's adapter
                // parameter. Its type and name become the rank_type and rank_name extras that
                // RankDetailActivity reads.
                Rank rank = RankMainActivity.this.adapter.getItem(position);
                Intent intent = new Intent(RankMainActivity.this, RankDetailActivity.class);
                intent.putExtra("rank_type", rank.getType());
                intent.putExtra("rank_name", rank.getName());
                startActivity(intent);
            }
        });
        recyclerView.setEnableLoadMore(false);
        recyclerView.setEnableRefresh(false);
    }

    private void initData() {

        RankQO qo = new RankQO();
        qo.setResultType(BaseQO.RESULT_TYPE_LIST);

        // The dialog is closed in both the success and the failure callback.
        showProgressDialog();
        PostEngine.requestObject("/rank/list", qo, new NetResponseListener() {
            @Override
            public void onSuccess(JSONResultO jsonResultO) {
                dismissProgressDialog();
                // The response is read as a list of Rank, matching the list result type set on the
                // query, and replaces the adapter's data.
                List<Rank> list = jsonResultO.getList(Rank.class);
                adapter.setDataList(list);
            }

            @Override
            public void onFailed(JSONResultO jsonResultO) {
                dismissProgressDialog();
                // On failure the rows stay as they were, and the server's message is shown as a
                // toast.
                toast(jsonResultO.getMessage());
            }
        });
    }

}
