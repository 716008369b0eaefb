/*
 * Shows the home screen: a toolbar with a tappable city name, and a list of rows built from
 * configured entries. When the view is created it wires up the views and calls
 * HomePresenter.start. The presenter then calls back through the HomeView methods to fill the
 * list, set the city and insert or refresh the hospital and news rows. The city picker is opened
 * for result with request code 188. The chosen city comes back through onActivityResult and is
 * passed to the presenter's switchCity.
 */
package com.calvera.home.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvera.baselibrary.utils.NetworkUtil3;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.model.base.entity.City;
import com.calvera.baselibrary.model.entry.MainEntry;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.base.helper.BaseHelperFragment;
import com.calvera.home.R;
import com.calvera.home.ui.main.presenter.HomePresenter;
import com.calvera.home.ui.main.presenter.HomeView;
import com.calvera.home.ui.main.recycler.EntryRecycleView;
import com.calvera.home.ui.main.recycler.adapter.EntryRecycleAdapter;
import com.calvera.home.ui.main.recycler.item.BannerItem;
import com.calvera.home.ui.main.recycler.item.EntryGroup;
import com.fendarel.RouterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */

public class HomeFragment extends BaseHelperFragment<HomePresenter> implements HomeView, View.OnClickListener {

    /**
     * 城市名称显示文本
     */
    private TextView titleView;
    private Context attachedContext;
    private EntryRecycleView recyclerView;
    private ImageButton scrollTopButton;
    private EntryRecycleAdapter adapter;
    /**
     * Rows built by showEntries and handed to the adapter as its items: the hospital row, the
     * first-entries row, then rows of two entries.
     */
    private List<EntryGroup> entryGroups;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachedContext = context;
    }

    @Override
    protected final void createHelper() {
        helper = new HomePresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_recycle, null);

        scrollTopButton = view.findViewById(R.id.iv_to_top);
        // recyclerView is only assigned in showEntries, so the catch absorbs a tap that arrives
        // before the list exists.
        scrollTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    recyclerView.scrollToPosition(0);
                } catch (Exception e) {
                    //do nothing
                }
            }
        });

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        TextView titleTextView = view.findViewById(R.id.toolbar_title);
        LinearLayout leftLayout = view.findViewById(R.id.ll_title_left);
        titleView = view.findViewById(R.id.tv_title_left);
        // A tinted down arrow on the right of the city label shows that tapping it opens the city
        // picker handled in onClick.
        Drawable drawable = tintDrawableColor(R.drawable.ic_arrow_down_light, R.color.text_global_title);
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        titleView.setOnClickListener(this);
        leftLayout.setVisibility(View.VISIBLE);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        titleTextView.setText("示例机构");
        toolbar.setTitle("");

        // This must run after titleView is found, because start calls back into setCityName and
        // showEntries before returning.
        helper.start(context, view);

        NetworkUtil3.checkNetwork(getActivity());

        return view;
    }

    // 获取推荐医院返回
    @Override
    public final void setHospitalItems(List<BannerItem> bannerItems) {
        // 274：医院行
        EntryGroup hospitalGroup = new EntryGroup(bannerItems, 274);
        //更新 or 插入
        if (adapter.getItemViewType(0) == 274) {
            // showEntries always places an empty hospital group at index 0, so after the list is
            // built the update path normally runs.
            adapter.updateItem(0, hospitalGroup);
        } else {
            adapter.insertItem(0, hospitalGroup);
        }
    }

    @Override
    public final void updateNewsRow(List<View> newsViews, int position) {
        try {
            // An empty or null result removes the row only if a news row sits at that position;
            // otherwise the list is left untouched.
            if (newsViews == null || newsViews.size() == 0) {
                //删掉view
                if (adapter.getItemViewType(position) == 1092) {
                    adapter.items.remove(position);
                    adapter.notifyItemRemoved(position);
                }
            } else {
                // 1092：新闻行
                EntryGroup newsGroup = new EntryGroup(newsViews, 1092);
                //更新 or 插入
                if (adapter.getItemViewType(position) == 1092) {
                    adapter.updateItem(position, newsGroup);
                } else {
                    adapter.insertItem(position, newsGroup);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void setCityName(String cityName) {
        titleView.setText(cityName);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_title_left) {
            //切换城市
            RouterUtils.getInstance().openUriForResult(this, RouterPaths.userLocationChange, 188);
        }
    }

    @Override
    public final void showMessage(String message) {
        toast(message);
    }

    @Override
    public final void scrollToEntry(int entryPosition) {
        // Out-of-range positions are ignored, including the presenter's initial -1.
        if (entryPosition >= 0 && adapter.getItemCount() > entryPosition) {
            recyclerView.scrollToPosition(entryPosition);
        }
    }

    @Override
    public final void showEntries(View contentView, List<MainEntry> entries) {
        // The list view is looked up here rather than in onCreateView. The adapter is kept across
        // calls, but a new layout manager is set each time.
        recyclerView = contentView.findViewById(R.id.list_home);
        if (adapter == null) {
            adapter = new EntryRecycleAdapter(context);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        if (entries != null && entries.size() != 0) {
            try{
                // The news entry is dropped from the grid because news gets its own row through
                // updateNewsRow. The presenter scans this same list for it before calling here.
                int newsPosition = -1;
                for (int i=0; i<entries.size(); i++) {
                    MainEntry mainEntry = entries.get(i);

                    if (TextUtils.equals(mainEntry.getKey(), "news")) {
                        newsPosition = i;
                        // Setting i to the size ends the loop after the first match, so only one
                        // news entry is removed.
                        i = entries.size();
                    }
                }
                if (newsPosition >= 0) {
                    entries.remove(newsPosition);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 初始化数据
            // 第 1 行：医院选择
            entryGroups = new ArrayList<>();
            // The hospital row starts empty so that setHospitalItems can later update it in place
            // at index 0.
            EntryGroup hospitalGroup = new EntryGroup(new ArrayList<Object>(), 274);
            entryGroups.add(hospitalGroup);
            // 第2行：前三个入口
            try {
                EntryGroup entryGroup;
                if (entries.size() > 3) {
                    // The first row holds at most three entries; subList gives a view of the list,
                    // not a copy.
                    entryGroup = new EntryGroup(entries.subList(0, 3), 819);
                } else {
                    entryGroup = new EntryGroup(entries.subList(0, entries.size()), 819);
                }
                entryGroups.add(entryGroup);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // 其他部分：两个一行
            int pairRows = (int) (((entries.size() - 3) / 2f) + 0.5f);
            for (int i = 0; i < pairRows; i++) {

                // Row i covers entries start to start+2. With 8 entries, rows start at 3, 5 and 7,
                // and the last row holds only index 7.
                int start = i * 2 + 3;
                int end = entries.size();
                if (entries.size() > start + 2) {
                    end = start + 2;
                }
                EntryGroup pairGroup = new EntryGroup(entries.subList(start, end), 546);
                entryGroups.add(pairGroup);
            }

            // Replaces the adapter's rows wholesale; a news row inserted earlier is not carried
            // over.
            adapter.items = entryGroups;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 188:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // A null result from parsing is ignored by switchCity, as is a city with
                        // the current id.
                        String cityDataJson = data.getStringExtra("city_data");
                        City city = JsonUtils.fromJson(cityDataJson, City.class);
                        helper.switchCity(city);
                    }
                }
                break;

            default: break;
        }
    }

}
