/*
 * Sends a DeliveryDriverInfo for one delivery to the server through DalleViaApi and returns null;
 * the response is not read.
 */
package com.dallevia.android.processor.operations;

import android.content.Context;

import com.dallevia.android.data.model.carrier.delivery.DeliveryDriverInfo;
import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.errors.NetworkConnectionException;
import com.dallevia.android.processor.net.DalleViaApi;
import com.dallevia.android.processor.operations.base.BaseOperation;

public class PostDeliveryDriverInfo extends BaseOperation<Void> {

    private final long mDeliveryId;
    /**
     * Passed on as given, so whichever fields the caller set are what get sent.
     */
    private final DeliveryDriverInfo mInfo;

    public PostDeliveryDriverInfo(Context context, long deliveryId, DeliveryDriverInfo info) {
        super(context);
        mDeliveryId = deliveryId;
        mInfo = info;
    }

    @Override
    protected Void doWork() throws JustThrowable, NetworkConnectionException {
        DalleViaApi.postDeliveryDriverInfoValue(mContext, mDeliveryId, mInfo);
        return null;
    }
}
