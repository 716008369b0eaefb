/*
 * Shared base for certificate lists that page through one certificate category and keep a keyword
 * history for that category. Subclasses supply the category, the item class and the history key.
 * From these, the base builds a CertificateQO, parses each page into the item class and fixes the
 * request path. Searched keywords are stored most recent first, up to ten, and a tapped history
 * entry goes to a host that implements OnCertificateFilterListener. The history views exist only
 * after createView, so showHistoryKeywords does nothing before then.
 */
package com.calvera.certificate.ui.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvera.baselibrary.engine.net.model.PaginationO;
import com.calvera.baselibrary.model.common.BaseQO;
import com.calvera.baselibrary.store.SearchHistory;
import com.calvera.baseresource.base.fragment.BaseDataPageViewFragment;
import com.calvera.baseresource.common.HistoryKeywordAdapter;
import com.calvera.certificate.R;
import com.calvera.certificate.model.qo.CertificateQO;

import java.util.ArrayList;
import java.util.List;

/**
 * 证书列表：按关键字查询某一类证书，并记下搜索过的关键字；关键字为空时可显示历史关键字，点击后交给页面填入搜索框
 */
public abstract class CertificateListFragment<T> extends BaseDataPageViewFragment<T> {

    /**
     * 最多保留的历史关键字数
     */
    private static final int MAX_HISTORY = 10;

    /**
     * 页面：把选中的历史关键字填入搜索框
     */
    public interface OnCertificateFilterListener {
        void setSearchText(String searchText);
    }

    private OnCertificateFilterListener filterListener;
    private View historyLayout;
    private HistoryKeywordAdapter historyAdapter;
    private List<String> history;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // History taps reach the host only when the attaching activity implements the listener.
        // Otherwise filterListener stays null and taps are ignored.
        if (context instanceof OnCertificateFilterListener) {
            filterListener = (OnCertificateFilterListener) context;
        }
    }

    @Override
    public View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.cert_fragment_list, null);
        historyLayout = view.findViewById(R.id.cert_layout_history);
        ListView historyList = view.findViewById(R.id.cert_list_history);
        historyAdapter = new HistoryKeywordAdapter(getContext());
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (filterListener != null) {
                    // The adapter item at the tapped position is the keyword text passed back to
                    // the host.
                    filterListener.setSearchText(historyAdapter.getItem(position));
                }
            }
        });
        return view;
    }

    /**
     * 显示(有历史关键字时)或隐藏历史关键字，隐藏时显示证书列表
     */
    public void showHistoryKeywords(boolean show) {
        // Before createView runs, the views are null, so the call returns instead of failing.
        if (historyLayout == null) {
            return;
        }
        if (show) {
            // The adapter is refilled from the cached history only when showing. Hiding leaves it
            // as it was.
            historyAdapter.setItems(loadHistory());
        }
        // The panel is visible only when show is true and at least one keyword exists. An empty
        // history keeps it gone even when show is true.
        historyLayout.setVisibility(show && historyAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 按关键字查询；非空关键字记入历史(最近的在前)
     */
    public void searchKeyword(String keyword) {
        // An empty or null keyword still runs a search below, but it is neither recorded nor used
        // to hide the panel.
        if (!TextUtils.isEmpty(keyword)) {
            List<String> keywords = loadHistory();
            // Removing the keyword first and then inserting it at index 0 moves a repeat to the
            // front instead of storing it twice. For example, [a, b, c] searched with b becomes
            // [b, a, c].
            keywords.remove(keyword);
            keywords.add(0, keyword);
            // The list is trimmed from the end, so only the ten most recent remain. An eleventh
            // distinct keyword drops the oldest one.
            while (keywords.size() > MAX_HISTORY) {
                keywords.remove(keywords.size() - 1);
            }
            // The cached list is edited in place and then saved under the subclass's key, so
            // memory and storage hold the same order.
            SearchHistory.saveSearchHistory(keywords, getHistoryKey(), getContext());
            showHistoryKeywords(false);
        }
        search(keyword);
    }

    private List<String> loadHistory() {
        // Storage is read once per fragment instance and then cached. All later edits go through
        // this same list, and a null result from storage leaves it empty.
        if (history == null) {
            history = new ArrayList<>();
            List<String> saved = SearchHistory.getSearchHistory(getContext(), getHistoryKey());
            if (saved != null) {
                history.addAll(saved);
            }
        }
        return history;
    }

    @Override
    protected final String getRequestUrl() {
        return "/certificate/query";
    }

    @Override
    protected final BaseQO createQuery(String keywords) {
        CertificateQO qo = new CertificateQO();
        qo.setCertificateType(getCertificateType());
        // An empty keyword is left unset, so the query filters by category alone.
        if (!TextUtils.isEmpty(keywords)) {
            qo.setKeyword(keywords);
        }
        return qo;
    }

    @Override
    protected final List<T> parsePage(PaginationO paginationO) {
        // A null page gives null, not an empty list.
        return paginationO == null ? null : paginationO.getList(getItemClass());
    }

    /**
     * 证书类别：enterprise 单位，personal 个人
     */
    protected abstract String getCertificateType();

    /**
     * Class that each item of a result page is parsed into.
     */
    protected abstract Class<T> getItemClass();

    /**
     * 历史关键字的存储键
     */
    protected abstract String getHistoryKey();
}
