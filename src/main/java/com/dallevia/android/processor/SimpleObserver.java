package com.dallevia.android.processor;

import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.errors.NetworkConnectionException;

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
     * Prints every error and forwards it as a JustThrowable: a network failure with code 1500, any
     * other throwable with code 1600.
     */
    @Override
    public final void onError(Throwable e) {
        e.printStackTrace();
        if (e instanceof JustThrowable) {
            onError((JustThrowable) e);
        } else {
            onError(new JustThrowable(e instanceof NetworkConnectionException ? 1500 : 1600));
        }
    }
}
