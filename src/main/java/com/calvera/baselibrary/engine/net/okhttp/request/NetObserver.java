/*
 * RxJava Observer base that keeps the Disposable passed to onSubscribe so the subscription can be
 * disposed later; subclasses still supply onNext, onError and onComplete.
 */
package com.calvera.baselibrary.engine.net.okhttp.request;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 网络请求观察者：记下订阅的 Disposable，以便之后取消
 */
public abstract class NetObserver<T> implements Observer<T> {

    private Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        // The field is null until onSubscribe runs; a subclass that overrides onSubscribe must
        // call super, or getDisposable keeps returning null.
        disposable = d;
    }

    /**
     * 获取订阅的 Disposable
     */
    public Disposable getDisposable() {
        return disposable;
    }
}
