/*
 * Emits a stored value first and then a fresh one from doWork, and writes the fresh value back to
 * storage, all synchronously inside onSubscribe. Subclasses supply the three steps: reading
 * (getPersisted), fetching (doWork) and saving (updatePersisted). The CloudProviderHelper is
 * obtained once per instance for those steps to use.
 */
package com.dallevia.android.processor.operations.base;

import android.content.Context;

import com.dallevia.android.data.provider.helper.CloudProviderHelper;
import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.errors.NetworkConnectionException;

import rx.Observer;
import rx.Subscription;

public abstract class CachedOperation<T> extends AbsOperation<T> {
    protected final CloudProviderHelper mProviderHelper;

    protected CachedOperation(Context context) {
        super(context);
        mProviderHelper = CloudProviderHelper.getInstance(context);
    }

    @Override
    public final Subscription onSubscribe(Observer<? super T> observer) {
        try {
            // On success the observer gets two onNext calls: first the persisted value, which may
            // be stale, then the updated one. It must be ready to handle both.
            T persisted = getPersisted();
            observer.onNext(persisted);

            // If doWork fails, the persisted value has already been delivered, so the observer
            // sees one onNext and then onError.
            T updated = doWork();
            observer.onNext(updated);
            // Storage is written only after the observer has seen the new value. If getPersisted
            // or doWork throws, nothing is saved.
            updatePersisted(updated);

            observer.onCompleted();
        } catch (JustThrowable e) {
            e.printStackTrace();
            observer.onError(e);
        } catch (NetworkConnectionException e) {
            e.printStackTrace();
            observer.onError(e);
        }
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

    protected abstract T getPersisted() throws JustThrowable;

    protected abstract void updatePersisted(T persisted);
}
