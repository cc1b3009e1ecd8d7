/*
 * Records the operation locally through persist, runs the work, emits its result and then deletes
 * the local record through the Uri that persist returned. Subclasses supply persist, doWork and
 * deletePersisted, and mProviderHelper is available to them. The observer gets one value and
 * completion, or onError alone.
 */
package com.dallevia.android.processor.operations.base;

import android.content.Context;
import android.net.Uri;

import com.dallevia.android.data.provider.helper.CloudProviderHelper;
import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.errors.NetworkConnectionException;
import com.dallevia.android.utils.LogUtils;

import rx.Observer;
import rx.Subscription;

public abstract class CreateOperation<T> extends AbsOperation<T> {
    private static final String TAG = LogUtils.makeLogTag(CreateOperation.class);
    protected final CloudProviderHelper mProviderHelper;

    public CreateOperation(Context context) {
        super(context);
        mProviderHelper = CloudProviderHelper.getInstance(context);
    }

    @Override
    public final Subscription onSubscribe(Observer<? super T> observer) {
        try {
            // The Uri returned here is the only handle deletePersisted receives later, so persist
            // must return the location it wrote to.
            Uri uri = persist();
            LogUtils.LOGD(TAG, "Created URI = " + uri);

            // If doWork throws, control jumps to the catch blocks and deletePersisted is skipped,
            // so the record written by persist stays in storage.
            T updated = doWork();
            observer.onNext(updated);
            // Deletion comes after onNext, so the observer receives the result before the local
            // copy is removed.
            deletePersisted(uri);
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

    protected abstract Uri persist();

    protected abstract void deletePersisted(Uri uri);
}
