package com.calvera.baselibrary.base;

import a.a.b.b_2;
import a.a.d.f;
import a.a.e_2;
import a.a.f_2;
import a.a.g_2;
import a.a.i;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Same click throttling as BaseClickActivity, but built in onAttach and torn down in onDetach,
 * with no switch to turn it off.
 */
public class BaseClickFragment extends Fragment implements View.OnClickListener {

    /**
     * Static, so it holds the simple name of the most recently attached fragment across all
     * instances.
     */
    public static String tag;
    public Context context;
    f_2<View> clickEmitter;
    b_2 clickDisposable;
    private e_2<View> clickObservable;
    private i<View> clickObserver;
    /**
     * 默认防抖动时间:400毫秒
     */
    long debounceClickTime = 400;

    @Override
    public void onAttach(Context context) {
        // The chain is rebuilt on every attach; onDetach disposes the previous one first.
        super.onAttach(context);
        this.context = context;
        tag = this.getClass().getSimpleName();

        clickObservable = e_2.a(new g_2<View>() {
            @Override
            public void a(f_2<View> e) {
                clickEmitter = e;
            }
        });

        clickObserver = new i<View>() {
            @Override
            public void onSubscribe(b_2 d) {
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

        clickObservable
                .a(a.a.a.b.a_2.a())
                .a(new f<View, View>() {
                    @Override
                    public View apply(View view) {
                        //disable click
                        view.setClickable(false);
                        return view;
                    }
                })
                .a(a.a.h.a_2.a())
                .a(new f<View, View>() {
                    @Override
                    public View apply(View view) throws InterruptedException {
                        //debounce the click event
                        Thread.sleep(debounceClickTime);
                        return view;
                    }
                })
                .a(a.a.a.b.a_2.a())
                .a(new f<View, View>() {
                    @Override
                    public View apply(View view) {
                        //enable click
                        view.setClickable(true);
                        return view;
                    }
                })
                .a(clickObserver);
    }

    @Override
    public void onClick(View v) {
        // Only valid between onAttach and onDetach; the emitter is null outside that span.
        clickEmitter.onNext(v);
    }

    @Override
    public void onDetach() {
        // Failures here are printed so references are cleared and super.onDetach() still runs.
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
