/*
 * Runs the subclass's doWork synchronously on the subscribing thread and passes its single result
 * to the observer, followed by completion. If doWork throws either of its declared errors, the
 * observer gets onError instead and no value. No threading, caching or retry is added around the
 * work.
 */
package com.dallevia.android.processor.operations.base;

import android.content.Context;

import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.errors.NetworkConnectionException;

import rx.Observer;
import rx.Subscription;

/**
 * Do not make any special handling of errors, threads, etc.
 */
public abstract class BaseOperation<T> extends AbsOperation<T>{

    protected BaseOperation(Context context) {
        super(context);
    }

    @Override
    public final Subscription onSubscribe(Observer<? super T> observer) {
        try {
            // Nothing is emitted before doWork returns, so a failure leaves the observer with
            // onError only.
            T data = doWork();

            observer.onNext(data);
            observer.onCompleted();
        } catch (JustThrowable e) {
            observer.onError(e);
        } catch (NetworkConnectionException e) {
            observer.onError(e);
        }
        // By the time this subscription is returned, the work and all observer calls are done. Its
        // flag only records that unsubscribe was called; unsubscribing cannot stop anything.
        return new Subscription() {
            private boolean mUnsubscribed;

            @Override
            public void unsubscribe() {
                mUnsubscribed = true;
            }

            @Override
            public boolean isUnsubscribed() {
                return mUnsubscribed;
            }
        };
    }

    protected abstract T doWork() throws JustThrowable, NetworkConnectionException;
}
