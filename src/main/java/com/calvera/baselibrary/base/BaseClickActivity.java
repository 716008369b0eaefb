/*
 * Activity base that briefly disables a clicked view. Each view passed to onClick travels through
 * an RxJava chain that makes it unclickable on the main thread, sleeps on a computation thread,
 * then makes it clickable again on the main thread. onCreate builds the observable and observer in
 * initClickEvent and then subscribes in subscribeClickEvent; subscribing is what fills
 * clickEmitter, so that order is required. A subclass returning false from throttleClick gets no
 * subscription, and onClick and onDestroy then never touch the emitter.
 */
package com.calvera.baselibrary.base;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * 防止意外重复点击导致二次点击事件
 */
public class BaseClickActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set in onCreate to the simple name of the runtime class, so each subclass gets its own name.
     */
    public String TAG;//标签:当前Activity name

    private Disposable clickDisposable;
    private ObservableEmitter<View> clickEmitter;
    private Observer<View> clickObserver;
    private Observable<View> clickObservable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = this.getClass().getSimpleName();

        initClickEvent();
        subscribeClickEvent();
    }

    /**
     * 订阅点击事件
     */
    private void subscribeClickEvent() {
        // With throttling off nothing subscribes, so clickEmitter stays null for the life of the
        // activity.
        if (throttleClick()) {
            clickObservable
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Function<View, View>() {
                        @Override
                        public View apply(View view) {
                            //disable click
                            view.setClickable(false);
                            return view;
                        }
                    })
                    .observeOn(Schedulers.computation())
                    .map(new Function<View, View>() {
                        // debounceClickTime is read when each click reaches this step, so a value
                        // set through setDebounceClickTime applies to clicks that arrive after it.
                        @Override
                        public View apply(View view) throws InterruptedException {
                            //debounce the click event
                            Thread.sleep(debounceClickTime);
                            return view;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Function<View, View>() {
                        @Override
                        public View apply(View view) {
                            //enable click
                            view.setClickable(true);
                            return view;
                        }
                    })
                    .subscribe(clickObserver);
        }
    }

    /**
     * 初始化点击事件
     */
    private void initClickEvent() {
        // Observable.create runs this callback only when the chain is subscribed, so clickEmitter
        // remains null until subscribeClickEvent runs.
        clickObservable = Observable.create(new ObservableOnSubscribe<View>() {
            @Override
            public void subscribe(ObservableEmitter<View> e) {
                clickEmitter = e;
            }
        });

        // Every value it receives is ignored. It only keeps the Disposable so that onDestroy can
        // end the subscription.
        clickObserver = new Observer() {

            @Override
            public void onSubscribe(Disposable d) {
                clickDisposable = d;
            }

            @Override
            public void onNext(Object o) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * Milliseconds for which a clicked view stays unclickable. With the default of 400, a single
     * clicked view becomes clickable again roughly 400 ms after the click.
     */
    private long debounceClickTime = 400L;//默认防抖动时间:400毫秒

    /**
     * 子类可以重写该方法,不针对点击事件做限制
     */
    protected boolean throttleClick() {
        return true;
    }

    /**
     * 子类可以调用该方法设置点击防抖动时间
     */
    protected void setDebounceClickTime(long time) {
        this.debounceClickTime = time;
    }

    /**
     * Only hands the view to the chain. The visible effect is the change to the view's clickable
     * state; no other click handler is called from here.
     */
    @Override
    public void onClick(View v) {
        if (throttleClick()) {
            clickEmitter.onNext(v);
        }
    }

    /**
     * Completes the emitter before disposing the subscription. An exception from either call is
     * printed and swallowed, so super.onDestroy still runs. All four references are nulled whether
     * or not throttling was on.
     */
    @Override
    protected void onDestroy() {
        if (throttleClick()) {
            try {
                clickEmitter.onComplete();
                clickDisposable.dispose();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        clickEmitter = null;
        clickObserver = null;
        clickObservable = null;
        clickDisposable = null;
        super.onDestroy();
    }
}
