/*
 * Base for RxJava subscribe functions that hold an Android Context, which subclasses use in
 * onSubscribe to decide how values and errors reach the observer.
 */
package com.dallevia.android.processor.operations.base;

import android.content.Context;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

public abstract class AbsOperation<T> implements Observable.OnSubscribeFunc<T> {
    protected final Context mContext;

    protected AbsOperation(Context context) {
        mContext = context;
    }

    @Override
    public abstract Subscription onSubscribe(Observer<? super T> observable);
}
