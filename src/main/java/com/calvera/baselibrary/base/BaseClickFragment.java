/*
 * Fragment version of the click throttling in BaseClickActivity, built and subscribed in onAttach
 * and torn down in onDetach. Each view passed to onClick is made unclickable on the main thread,
 * held for debounceClickTime ms on a computation thread, then made clickable again. There is no
 * switch to turn it off: the chain is always subscribed, so clickEmitter is set once onAttach
 * returns.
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

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

public class BaseClickFragment extends Fragment implements View.OnClickListener {

    /**
     * Static, so all fragments share one value: the class name of whichever fragment attached most
     * recently.
     */
    public static String tag;
    /**
     * Context from the latest onAttach. BaseFragment uses it for toasts, dialogs and drawables.
     */
    public Context context;
    ObservableEmitter<View> clickEmitter;
    Disposable clickDisposable;
    private Observable<View> clickObservable;
    private Observer<View> clickObserver;
    /**
     * 默认防抖动时间:400毫秒
     */
    long debounceClickTime = 400;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        tag = this.getClass().getSimpleName();

        // This callback runs when the chain is subscribed further down in this method, so
        // clickEmitter is filled before onAttach returns.
        clickObservable = Observable.create(new ObservableOnSubscribe<View>() {
            @Override
            public void subscribe(ObservableEmitter<View> e) {
                clickEmitter = e;
            }
        });

        clickObserver = new Observer<View>() {
            @Override
            public void onSubscribe(Disposable d) {
                clickDisposable = d;
            }

            @Override
            public void onNext(View value) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };

        // Clicks pass through the computation step one after another. With the default 400 ms, two
        // clicks at the same moment leave the second view unclickable for about 800 ms.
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

    /**
     * clickEmitter is null before onAttach and after onDetach, so a click delivered outside that
     * window cannot be emitted.
     */
    @Override
    public void onClick(View v) {
        clickEmitter.onNext(v);
    }

    /**
     * Completing and then disposing ends the chain. Errors are printed and swallowed so
     * super.onDetach always runs.
     */
    @Override
    public void onDetach() {
        try {
            clickEmitter.onComplete();
            clickDisposable.dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }
        clickEmitter = null;
        clickObserver = null;
        clickObservable = null;
        clickDisposable = null;
        super.onDetach();
    }
}
