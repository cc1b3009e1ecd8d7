package com.dallevia.android.processor;

import com.dallevia.android.errors.JustThrowable;

import rx.Observer;

@Deprecated
public abstract class SimpleObserver<T> implements Observer<T> {

    public abstract void onResult(T result);

    public abstract void onError(JustThrowable error);

    @Override
    public void onCompleted() {

    }

    @Override
    public final void onNext(T args) {
        onResult(args);
    }

    /**
     * Prints every error but forwards only JustThrowable; any other throwable never reaches
     * onError(JustThrowable).
     */
    @Override
    public final void onError(Throwable e) {
        e.printStackTrace();
        if (e instanceof JustThrowable) {
            onError((JustThrowable) e);
        }
    }
}
