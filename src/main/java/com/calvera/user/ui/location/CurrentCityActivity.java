/*
 * Lets the user choose a city from the located city, a short history, a hot list, a letter-grouped
 * list read from assets, or a search over that list. onCreate must run its steps in order: it
 * reads the history from shared preferences, builds the history and hot grids into a header for
 * the main list, and then calls loadCityList. loadCityList fills the grouped list, the side letter
 * index and the flat allCities list that onSearch scans. Every way of choosing a city ends in
 * selectCity, which may update the stored history and current city and then either returns the
 * city as the activity result or opens the route passed in the intent.
 */
package com.calvera.user.ui.location;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvera.baselibrary.model.base.entity.City;
import com.calvera.baselibrary.store.AppGlobals;
import com.calvera.baselibrary.store.ConfigPrefs;
import com.calvera.baselibrary.utils.PinyinUtils;
import com.calvera.baselibrary.utils.TextHelper;
import com.calvera.baselibrary.utils.json.JsonUtils;
import com.calvera.baselibrary.view.TabGridLayout;
import com.calvera.baseresource.RouterPaths;
import com.calvera.baseresource.base.BaseSearchActivity;
import com.calvera.user.R;
import com.calvera.user.ui.location.adapter.CityLetterAdapter;
import com.calvera.user.ui.location.adapter.CitySetAdapter;
import com.calvera.user.ui.location.adapter.LetterAdapter;
import com.calvera.user.ui.location.model.CityEntry;
import com.calvera.user.ui.location.model.CityLetterGroup;
import com.fendarel.RouterUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 当前城市 页
 */
public class CurrentCityActivity extends BaseSearchActivity {

    private TabGridLayout hotGrid;
    private TextView locationCityText;
    private TabGridLayout historyGrid;
    private TextView historyTitle;
    private TextView hotTitle;
    private CityLetterAdapter letterAdapter;
    private List<City> hotCities;
    private List<View> hotViews;
    private List<City> historyCities;
    private List<View> historyViews;
    private List<CityEntry> allCities;
    private City selectedCity;
    private City locationCity;
    private View headerView;
    private List<CityLetterGroup> cityGroups;
    private LinearLayout letterLayout;

    /**
     * Pixel gap used for both the horizontal and vertical spacing of the history and hot grids;
     * with a scaledDensity of 3 it is 15 px.
     */
    private int gridSpacing = (int) (5 * AppGlobals.scaledDensity);

    /**
     * Taken from the "action_type" extra; the value "select_city" makes selectCity return the
     * choice without touching the stored history or current city.
     */
    private String actionType;
    /**
     * When this route extra is non-empty, selectCity opens it instead of finishing with a result.
     */
    private String routeUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_city);
        showTitleBack();
        keywordsEditText.setHint("请输入城市名");
        hideTitleRightText();
        actionType = getIntent().getStringExtra("action_type");
        routeUri = getIntent().getStringExtra(RouterPaths.userLocationChange);

        locationCity = ConfigPrefs.getLocationCity(this);
        selectedCity = ConfigPrefs.getCity(this);

        // The shared preferences holder is filled here if empty so the history key below can be
        // read; selectCity repeats the same guard before writing that key.
        if (ConfigPrefs.preferences == null) {
            ConfigPrefs.preferences = getSharedPreferences("config_base", MODE_PRIVATE);
        }
        // The history is kept as a JSON list of cities under this key and rewritten by selectCity,
        // so both places must use the same key.
        historyCities = JsonUtils.parseList(ConfigPrefs.preferences.getString("CITY_ACCESSED_LIST_KEY", ""), City.class);
        new StringBuilder("location city==").append(JsonUtils.toJson(locationCity));

        // 搜索布局
        searchLayout = findViewById(R.id.flayout_city_search);
        citySearchList = findViewById(R.id.list_city_search);
        searchResultText = findViewById(R.id.tv_search_result);
        citySearchAdapter = new CitySetAdapter(this);
        citySearchList.setAdapter(citySearchAdapter);
        // Positions index into searchResults, the list last handed to citySearchAdapter, so a tap
        // maps to the result the user sees; the search overlay is hidden before the choice is
        // handled.
        citySearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    searchLayout.setVisibility(View.GONE);
                    selectCity(searchResults.get(position).getCity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // 定位城市布局
        locationCityLayout = findViewById(R.id.llayout_location_city);
        // Taps on this row reach onClick, which hands the stored located city to selectCity.
        locationCityLayout.setOnClickListener(this);
        locationCityText = findViewById(R.id.tv_location_city);
        // Shows "未知" when there is no located city or its display name is empty.
        String name = "未知";
        if (locationCity != null && !TextUtils.isEmpty(locationCity.getBdName())) {
            name = locationCity.getBdName();
        }
        locationCityText.setText(name);

        // 城市列表 部分
        letterList = findViewById(R.id.list_city_letter);

        // 下面是给ListView添加头部，（把历史和热门城市显示部分写入一个布局，再把这个布局添加到列表头部）
        headerView = LayoutInflater.from(this).inflate(R.layout.head_current_city, null);
        historyGrid = ((TabGridLayout) headerView.findViewById(R.id.grid_history_city));
        historyTitle = ((TextView) headerView.findViewById(R.id.tv_city_history));
        hotTitle = ((TextView) headerView.findViewById(R.id.tv_city_hot));
        hotGrid = ((TabGridLayout) headerView.findViewById(R.id.grid_hot_city));

        // Both grids are built here, before the header is attached, and setupHistory depends on
        // historyCities having been read above.
        setupHistory();
        setupHotCities();

        // 把头部布局写入ListView
        letterList.addHeaderView(headerView);
        letterAdapter = new CityLetterAdapter(this);
        letterList.setAdapter(letterAdapter);
        letterAdapter.setOnItemSelectedListener(new CityLetterAdapter.OnCitySelectedListener() {
            @Override
            public void onCitySelected(CityEntry entry) {
                selectCity(entry.getCity());

            }
        });

        // 城市字母排序部分
        // 字母布局
        letterLayout = findViewById(R.id.llayout_letter);
        sideLetterList = findViewById(R.id.list_letter);

        // 写入头部“热门”选项，点击后直接滚动到顶部历史和热门城市选项
        View hotView = LayoutInflater.from(this).inflate(R.layout.item_list_letter, null);
        ((TextView) hotView.findViewById(R.id.tv_letter)).setText("热门");
        // This "热门" row becomes position 0 of the side index, matching the header at position 0 of
        // the main list.
        sideLetterList.addHeaderView(hotView);

        sideLetterAdapter = new LetterAdapter(this);
        sideLetterList.setAdapter(sideLetterAdapter);
        sideLetterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped index is reused unchanged as the main list position, so both lists
                // having one header keeps "热门" pointing at the history and hot grids.
                letterList.setSelection(position);
            }
        });

        // 获取所有城市，显示到列表
        loadCityList();
    }

    /**
     * 表示当前界面是否支持搜索功能
     */
    @Override
    protected boolean isSearchEnabled() {
        return true;
    }

    @Override
    protected void onSearchClicked() {
        // 点击键盘搜索
    }

    /**
     * Runs the search as typed text settles, so results update without pressing the keyboard
     * search key.
     */
    @Override
    protected void onDebouncedText(String text) {
        super.onDebouncedText(text);
        onSearch(text);
    }

    /**
     * Holds the results of the latest non-empty search; the search list's item click reads from it
     * by position.
     */
    List<CityEntry> searchResults;
    private ListView citySearchList;
    private TextView searchResultText;
    private CitySetAdapter citySearchAdapter;
    FrameLayout searchLayout;
    private LinearLayout locationCityLayout;
    ListView letterList;
    private ListView sideLetterList;
    private LetterAdapter sideLetterAdapter;

    @Override
    protected void onSearch(String key) {
        // An empty key hides the search overlay and leaves the previous results in place.
        if (!TextUtils.isEmpty(key)) {
            searchLayout.setVisibility(View.VISIBLE);

            long beginTime = System.currentTimeMillis();
            // The key is also converted to pinyin so it can be matched against each entry's alias.
            String pinyinKey = PinyinUtils.toPinyin(key);
            new StringBuilder("key==").append(key).append("\nkey pinyin==").append(pinyinKey).append("\nlist size==").append(allCities.size());
            searchResults = new ArrayList<>();
            List<CityEntry> nameMatches = new ArrayList<>();
            List<CityEntry> pinyinMatches = new ArrayList<>();
            for (int i = 0; i < allCities.size(); i++) {// 缩小数据量
                CityEntry cityEntry = allCities.get(i);

                try {
                    // Matching runs in both directions: "北京" finds "北京市", and a longer key such as
                    // "北京市朝阳" still finds "北京". A city whose name or alias makes the test throw is
                    // skipped by the catch and does not stop the scan.
                    if (cityEntry.getCity().getBdName().contains(key) || key.contains(cityEntry.getCity().getBdName())) {
                        nameMatches.add(cityEntry);
                    } else if (cityEntry.getAlias().contains(pinyinKey) || pinyinKey.contains(cityEntry.getAlias())) {
                        pinyinMatches.add(cityEntry);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            List<CityEntry> filterList = new ArrayList<>();
            // Name matches take priority: pinyin matches are used only when no name matched, and
            // the substring fallback only when neither did.
            if (nameMatches.size() > 0) {
                searchResults.addAll(nameMatches);
            } else if (pinyinMatches.size() > 0) {
                searchResults.addAll(pinyinMatches);
            } else {
                boolean found = false;
                // The fallback drops i characters from the end and j from the front. For a
                // 4-character key it tries [0,4), [1,4), [2,4), [3,4), then [1,3), [2,3), and then
                // stops. Chinese substrings are compared against names and others against pinyin
                // aliases. The first substring with any match ends both loops, so filterList holds
                // that substring's matches only.
                for (int i = 0; i < key.length(); i++) {
                    for (int j = i; j < key.length() - i; j++) {
                        boolean isHanzi;
                        String filterKey = key.substring(j, key.length() - i);
                        isHanzi = TextHelper.isChinese(filterKey);
                        if (isHanzi) {
                            for (CityEntry cityEntry : allCities) {
                                try {
                                    if (cityEntry.getCity().getBdName().contains(filterKey) || filterKey.contains(cityEntry.getCity().getBdName())) {
                                        filterList.add(cityEntry);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        } else {
                            filterKey = PinyinUtils.toPinyin(filterKey);
                            for (CityEntry cityEntry : allCities) {
                                try {
                                    if (cityEntry.getAlias().contains(filterKey) || filterKey.contains(cityEntry.getAlias())) {
                                        filterList.add(cityEntry);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                        if (filterList.size() > 0) {
                            found = true;
                            j = key.length();
                        }
                    }
                    if (found) {
                        i = key.length();
                    }
                }
            }
            // In the name and pinyin branches filterList is still empty, so this adds only
            // fallback results.
            searchResults.addAll(filterList);

            // The "no result" text is shown only when every stage found nothing.
            if (searchResults.size() > 0) {
                searchResultText.setVisibility(View.GONE);
            } else {
                searchResultText.setVisibility(View.VISIBLE);
            }
            new StringBuilder("filter size===").append(searchResults.size());
            new StringBuilder("time===").append(System.currentTimeMillis() - beginTime).append("ms");
            citySearchAdapter.setList(searchResults);
        } else {
            searchLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.llayout_location_city) {
            selectCity(locationCity);
        } else if (id == R.id.img_keywords_input_clear) {
            keywordsEditText.setText("");
        }
    }

    /**
     * 加载所有城市列表
     */
    private void loadCityList() {
        try {
            cityGroups = JsonUtils.readList(getAssets().open("city_list.txt"), CityLetterGroup.class);
        } catch (IOException e) {

            e.printStackTrace();
        }

        if (cityGroups == null) {
            cityGroups = new ArrayList<>();
            letterLayout.setVisibility(View.GONE);
            hotTitle.setText("区域切换");
        } else {
            letterLayout.setVisibility(View.VISIBLE);
            hotTitle.setText("热门城市");
        }
        letterAdapter.setList(cityGroups);
        sideLetterAdapter.setList(cityGroups);
        // Builds the flat search list from every group, skipping groups whose city list is null.
        allCities = new ArrayList<>();
        for (int i = 0; i < cityGroups.size(); i++) {
            CityLetterGroup group = cityGroups.get(i);
            if (group.getCityList() != null) {
                allCities.addAll(group.getCityList());
            }
        }
    }

    /**
     * 设置历史城市选项，只有出现过的城市才会出现
     */
    private void setupHistory() {
        // The history title and grid are hidden when no history is stored, so only cities chosen
        // earlier ever appear.
        if (historyCities != null && historyCities.size() != 0) {
            historyTitle.setVisibility(View.VISIBLE);
            historyGrid.setVisibility(View.VISIBLE);
            historyViews = new ArrayList<>();
            for (int i = 0; i < historyCities.size(); i++) {
                historyViews.add(createCityView(historyCities.get(i)));
            }

            historyGrid.setChildViews(historyViews, gridSpacing, gridSpacing);
        } else {
            historyTitle.setVisibility(View.GONE);
            historyGrid.setVisibility(View.GONE);
        }
    }

    /**
     * 设置热门城市选项
     */
    private void setupHotCities() {
        // A read failure leaves hotCities null; it is replaced by an empty list, so the grid is
        // set with no tiles, and null entries in the file are skipped.
        try {
            hotCities = JsonUtils.readList(getAssets().open("hot_city_list.txt"), City.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        new StringBuilder("hot city list==").append(JsonUtils.toJson(hotCities));
        if (hotCities == null) {
            hotCities = new ArrayList<>();
        }
        hotViews = new ArrayList<>();
        for (int i = 0; i < hotCities.size(); i++) {
            if (hotCities.get(i) != null) {
                hotViews.add(createCityView(hotCities.get(i)));
            }

        }
        hotGrid.setChildViews(hotViews, gridSpacing, gridSpacing);
    }

    /**
     * 创建控件
     *
     * @param city 城市
     * @return 创建的view
     */
    private TextView createCityView(City city) {
        TextView textView = new TextView(this);
        textView.setBackgroundResource(R.color.bg_global_light);
        // The dimension comes back in pixels and is divided by scaledDensity to get sp; for
        // example 42 px at a scaledDensity of 3 gives 14 sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimensionPixelSize(R.dimen.text_important_small) / AppGlobals.scaledDensity);
        textView.setTextColor(ContextCompat.getColor(this, R.color.text_global_dark));
        textView.setHeight(getResources().getDimensionPixelSize(R.dimen.item_normal_height));
        textView.setGravity(Gravity.CENTER);
        String name = city.getName();
        // Placeholder names "市辖区" and "县" say nothing on their own, so the tile shows getBdName
        // for them.
        if (TextUtils.equals(city.getName(), "市辖区") || TextUtils.equals(city.getName(), "县")) {
            name = city.getBdName();
        }
        textView.setText(name);
        // The tag carries the City that cityClickListener reads back when the tile is tapped.
        textView.setTag(city);
        textView.setOnClickListener(cityClickListener);
        textView.setBackgroundResource(R.drawable.bg_tab_city_selector);
        return textView;
    }

    /**
     * 城市被选中
     */
    private View.OnClickListener cityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Tiles without a City tag are ignored.
            if (view.getTag() != null) {
                selectedCity = ((City) view.getTag());
                selectCity(selectedCity);
            }
        }
    };

    /**
     * 选中了城市
     *
     * @param city 当前选中城市
     */
    private void selectCity(City city) {

        // Outside "select_city" mode the choice also becomes the browsing city. It is moved to the
        // front of the history, the history is kept to three entries, the list is saved, and the
        // city is stored through ConfigPrefs.saveCity.
        if (!TextUtils.equals(actionType, "select_city")) {
            // 当前操作不是选择城市，说明是更改城市为本次浏览城市，更改关系

            selectedCity = city;
            if (historyCities == null) {
                historyCities = new ArrayList<>();
            }
            int index = -1;
            // 判断历史中是否已有本城市
            for (int i = 0; i < historyCities.size(); i++) {
                if (TextUtils.equals(historyCities.get(i).getId(), city.getId())) {
                    index = i;
                }
            }
            // 存在，则删除已有的，然后加到第一
            if (index >= 0) {
                historyCities.remove(index);
            }
            historyCities.add(0, city);
            // 最多保留3条历史记录
            if (historyCities.size() > 3) {
                historyCities.remove(3);
            }
            if (ConfigPrefs.preferences == null) {
                ConfigPrefs.preferences = getSharedPreferences("config_base", MODE_PRIVATE);
            }
            ConfigPrefs.preferences.edit()
                    .putString("CITY_ACCESSED_LIST_KEY", JsonUtils.toJson(historyCities)).apply();

            ConfigPrefs.saveCity(this, city);
        }

        // setresult
        Intent intent = new Intent();
        // With no route, the city JSON goes back as the result under "city_data" and the activity
        // finishes. With a route, the incoming extras are copied, "city_data" is added and the
        // route is opened, and this activity stays open.
        if (TextUtils.isEmpty(routeUri)) {
            intent.putExtra("city_data", JsonUtils.toJson(city));
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            intent.putExtras(getIntent().getExtras());
            intent.putExtra("city_data", JsonUtils.toJson(city));
            RouterUtils.getInstance().openUri(routeUri, intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search overlay and clears its list; only when the overlay is
        // hidden does it leave the screen.
        if (searchLayout.getVisibility() == View.GONE) {
            exit();
        } else {
            searchLayout.setVisibility(View.GONE);
            citySearchAdapter.clear();
        }
    }

}
