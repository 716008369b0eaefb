/*
 * Adds a search box to the title bar in one of two modes chosen by isSearchEnabled. In editable
 * mode, input is filtered, the keyword is tracked and each edit is fed into a debounced RxJava
 * stream that ends in onDebouncedText. In read-only mode, a plain text routes taps to
 * onSearchClicked. The box is bound on every setContentView call, so mTitleView must already exist
 * then. onCreate must run first, because the watcher pushes into textEmitter, which is set when
 * the stream is subscribed there.
 */
package com.calvera.baseresource.base;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvera.baseresource.R;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public abstract class BaseSearchActivity extends BaseActivity {
    protected View searchView;
    public EditText keywordsEditText;
    protected ImageView inputSearchIcon;
    protected ImageView clearIcon;
    protected TextView keywordsText;
    /**
     * Emitter captured at subscription; afterTextChanged pushes each edit into it.
     */
    ObservableEmitter<Editable> textEmitter;
    private Observable<Editable> inputObservable;
    /**
     * Handed over in onSubscribe and disposed in onDestroy.
     */
    Disposable disposable;
    private Observer<Editable> textObserver;
    private TextWatcher keywordsWatcher;
    /**
     * Quiet period in milliseconds, read once in onCreate when the stream is built.
     */
    private long debounceMillis = 800;
    /**
     * Passed to onSearch on title-right and search-icon clicks; clearKeywords resets it to "".
     */
    public String keyword = "";

    /**
     * The default false gives the read-only mode; subclasses override it to get the editable
     * field.
     */
    protected boolean isSearchEnabled() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputObservable = Observable.create(new ObservableOnSubscribe<Editable>() {
            @Override
            public final void subscribe(ObservableEmitter<Editable> emitter) {
                // Observable.create runs this at subscription, which happens synchronously in
                // onCreate, so textEmitter is set before any view can emit.
                textEmitter = emitter;
            }
        });
        textObserver = new Observer<Editable>() {
            @Override
            public final void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public final void onNext(Editable editable) {
                BaseSearchActivity.this.onDebouncedText(editable.toString());
            }

            @Override
            public final void onError(Throwable e) {
            }

            @Override
            public final void onComplete() {
            }
        };
        // The debounce timer runs on the computation scheduler and results return to the main
        // thread for onDebouncedText. For example, edits at 0, 300 and 500 ms followed by silence
        // give one emission near 1300 ms, carrying the text from 500 ms.
        inputObservable.debounce(debounceMillis, TimeUnit.MILLISECONDS, Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(textObserver);
    }

    /**
     * The right view always stays visible; asking to hide it blanks its text and disables it
     * instead.
     */
    @Override
    public void setTitleRightVisible(boolean isVisible) {
        super.setTitleRightVisible(true);
        if (!isVisible) {
            setTitleRight("");
        }
        mTitleView.getTitleBar().getTitleRightView().setEnabled(isVisible);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        bindSearchView(createSearchView());
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bindSearchView(createSearchView());
    }

    protected View createSearchView() {
        if (searchView != null) {
            return searchView;
        }
        searchView = LayoutInflater.from(this).inflate(R.layout.base_layout_search_view, null);
        searchView.setVisibility(View.VISIBLE);
        mTitleView.getTitleBar().addCustomView(searchView);
        // The cast expects addCustomView to have given the view FrameLayout.LayoutParams; the
        // vertical margins come from global_padding.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) searchView.getLayoutParams();
        int padding = getResources().getDimensionPixelSize(R.dimen.global_padding);
        lp.setMargins(0, padding, 0, padding);
        return searchView;
    }

    private void bindSearchView(View view) {
        inputSearchIcon = view.findViewById(R.id.img_input_search);
        keywordsEditText = view.findViewById(R.id.edt_keywords_search);
        clearIcon = view.findViewById(R.id.img_keywords_input_clear);
        keywordsText = view.findViewById(R.id.tv_keywords_search);
        clearIcon.setOnClickListener(this);

        if (isSearchEnabled()) {
            keywordsEditText.setVisibility(View.VISIBLE);
            keywordsText.setVisibility(View.GONE);
            keywordsEditText.setEnabled(true);
            searchView.setOnClickListener(null);
            inputSearchIcon.setOnClickListener(null);
            // 添加搜索词的监听
            keywordsEditText.removeTextChangedListener(keywordsWatcher);
            keywordsEditText.addTextChangedListener(keywordsWatcher = new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    onKeywordChanged(editable.toString());
                    textEmitter.onNext(editable);
                }
            });
            // Returning "" drops the inserted text, and null accepts it unchanged. Insertions that
            // are only a space or a line break, or that contain any listed ASCII or full-width
            // punctuation, are dropped whole. Pasting "a,b" is rejected while "ab" passes.
            // setFilters replaces any filters set in the layout.
            keywordsEditText.setFilters(new InputFilter[]{
                    new InputFilter() {
                        @Override
                        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                            if (source.toString().equals(" ")) {
                                return "";
                            }
                            String speChars = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
                            boolean isSpeChar = Pattern.compile(speChars).matcher(source.toString()).find();
                            String text = source.toString();
                            if (isSpeChar || text.equals(" ") || text.equals("\n") || text.equals("\r") || text.equals("\r\n")) {
                                return "";
                            }
                            return null;
                        }
                    }
            });
        } else {
            // In read-only mode the text, the container and the icon all route taps to onClick,
            // and the watcher is detached so no edits are emitted.
            keywordsEditText.setVisibility(View.GONE);
            keywordsText.setVisibility(View.VISIBLE);
            keywordsText.setOnClickListener(this);
            keywordsEditText.setEnabled(false);
            searchView.setOnClickListener(this);
            inputSearchIcon.setOnClickListener(this);
            keywordsEditText.removeTextChangedListener(keywordsWatcher);
        }
        // Set in both modes; clicking it calls onSearch through onTitleRightClicked.
        setTitleRight("搜索");
    }

    @Override
    protected boolean isBaseViewActivity() {
        return true;
    }

    protected abstract void onSearchClicked();

    protected abstract void onSearch(String keyword);

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.img_input_search) {
            onSearch(keyword);
        } else if (id == R.id.toolbar_search_container) {
            onSearchClicked();
        } else if (id == R.id.img_keywords_input_clear) {
            clearKeywords();
        } else if (id == R.id.tv_keywords_search) {
            onSearchClicked();
        }
    }

    @Override
    protected void onTitleRightClicked() {
        super.onTitleRightClicked();
        onSearch(keyword);
    }

    /**
     * The clear icon is shown only for non-empty text; empty text hides it and leaves keyword
     * unchanged.
     */
    protected void onKeywordChanged(String keywords) {
        if (!TextUtils.isEmpty(keywords)) {
            clearIcon.setVisibility(View.VISIBLE);
            keyword = keywords;
        } else {
            clearIcon.setVisibility(View.GONE);
        }
    }

    protected void onDebouncedText(String text) {

    }

    protected final void setSearchHint(String hintText) {
        keywordsEditText.setHint(hintText);
    }

    /**
     * In editable mode setText("") fires afterTextChanged, which hides the clear icon and sends an
     * empty text down the debounce stream.
     */
    protected void clearKeywords() {
        keyword = "";
        keywordsEditText.setText("");
        keywordsEditText.requestFocus();
    }

    @Override
    protected void onDestroy() {
        // The stream is completed, then disposed; the catch covers a null emitter or disposable.
        // The fields are then cleared and super runs last.
        try {
            textEmitter.onComplete();
            disposable.dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }
        textEmitter = null;
        textObserver = null;
        inputObservable = null;
        disposable = null;
        super.onDestroy();
    }
}
