/*
 * Shows the areas of a city passed in as JSON under "city_data" in a three-column grid and returns
 * the area the user taps. The screen finishes at once with a toast when no city can be parsed.
 * Creating the adapter also starts one network request for the city's areas, which fills the
 * adapter on success or shows the server message on failure. A tap sends the area as JSON under
 * "area_data", either as the activity result or along the route from the intent.
 */
package com.calvera.user.ui.location;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvera.baselibrary.engine.net.NetResponseListener;
import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.base.entity.Area;
import com.calvera.baselibrary.model.base.entity.City;
import com.calvera.baselibrary.store.AppGlobals;
import com.calvera.baselibrary.store.AreaRequest;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.base.BaseActivity;
import com.calvera.baseresource.view.recyclerview.IRecyclerView;
import com.calvera.baseresource.view.recyclerview.adapter.IAdapter;
import com.calvera.baseresource.view.recyclerview.holder.IViewHolder;
import com.calvera.baseresource.view.recyclerview.listener.OnItemClickListener;
import com.calvera.user.R;
import com.fendarel.RouterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择区域 页
 */
public class SelectAreaActivity extends BaseActivity {

    String routeUri;
    private IRecyclerView areaRecycler;
    private City parentCity;
    IAdapter<Area> areaAdapter;
    private TextView cityNameText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-empty route here makes item taps open it rather than return a result.
        routeUri = getIntent().getStringExtra(RouterPaths.userLocationSelectArea);
        parentCity = JsonUtils.parseObject(getIntent().getStringExtra("city_data"), City.class);
        // This check comes before setContentView, so a missing city never builds the screen.
        if (parentCity == null) {
            toast("请选择城市");
            finish();
            return;
        }

        setContentView(R.layout.activity_loaction_select_area);
        showTitleBack();
        setTitle("请选择地区");
        areaRecycler = findViewById(R.id.loc_recycler_area);
        cityNameText = findViewById(R.id.loc_tv_area);

        areaRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        areaRecycler.setEnableLoadMore(false);
        areaRecycler.setEnableRefresh(false);
        // The area request is issued only in the branch that creates the adapter, so the list is
        // fetched once per adapter.
        if (areaAdapter == null) {
            areaAdapter = new IAdapter<Area>() {
                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    IViewHolder viewHolder = (IViewHolder) holder;
                    Area area = areaAdapter.getItem(position);
                    TextView textView = (TextView) viewHolder.itemView;
                    String name = area.getName();
                    if (TextUtils.equals(area.getName(), "市辖区") || TextUtils.equals(area.getName(), "县")) {
                        name = area.getName();
                    }
                    textView.setText(name);
                }

                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

                    TextView textView = new TextView(SelectAreaActivity.this);
                    // Area tiles use a fixed 14 sp text size, not a dimension resource.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    textView.setTextColor(ContextCompat.getColor(SelectAreaActivity.this, R.color.text_global_dark));
                    textView.setHeight(getResources().getDimensionPixelSize(R.dimen.item_normal_height));
                    textView.setGravity(Gravity.CENTER);
                    textView.setBackgroundResource(R.drawable.bg_tab_city_selector);
                    ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.item_normal_height));
                    // Every side gets this margin, so adjacent tiles are separated by twice its
                    // value; at a scaledDensity of 3 that is 15 px per side and a 30 px gap.
                    int margin = (int) (5 * AppGlobals.scaledDensity);
                    lp.setMargins(margin, margin, margin, margin);
                    textView.setLayoutParams(lp);

                    return IViewHolder.create(SelectAreaActivity.this, textView);
                }
            };
            showProgressDialog();
            AreaRequest.requestAreaList(parentCity.getId(), new NetResponseListener() {
                @Override
                public void onSuccess(JSONResultO response) {
                    // The progress dialog is dismissed on both outcomes before the response is
                    // used.
                    dismissProgressDialog();
                    List<Area> areaList = response.getList(Area.class);
                    // A response without a list becomes an empty list, so the grid is simply left
                    // blank.
                    if (areaList == null) {
                        areaList = new ArrayList<>();
                    }
                    areaAdapter.setItems(areaList);
                }

                @Override
                public void onFailed(JSONResultO response) {
                    dismissProgressDialog();
                    // On failure the adapter is not filled, so the grid stays empty with the
                    // server message shown as a toast.
                    toast(response.getMessage());
                }
            });
        }
        areaRecycler.setAdapter(areaAdapter);
        areaRecycler.setOnDataItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, int position) {
                Area area = areaAdapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("area_data", JsonUtils.toJson(area));
                // With a route, the original extras (including "city_data") go along with the area
                // and this screen stays open; without one, the area is returned as the result and
                // the screen finishes.
                if (!TextUtils.isEmpty(routeUri)) {
                    intent.putExtras(getIntent().getExtras());
                    RouterUtils.getInstance().openUri(routeUri, intent);
                } else {
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        // The header shows the city's getBdName, not getName.
        String cityName = parentCity.getBdName();
        cityNameText.setText(cityName);
    }
}
