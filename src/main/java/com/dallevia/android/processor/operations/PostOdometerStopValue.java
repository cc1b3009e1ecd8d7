/*
 * Reports a delivery's closing odometer reading. The value goes into the odometerEnd field of a
 * new DeliveryDriverInfo, which is posted through DalleViaApi.postOdometerStopValue.
 */
package com.dallevia.android.processor.operations;

import android.content.Context;

import com.dallevia.android.data.model.carrier.delivery.DeliveryDriverInfo;
import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.errors.NetworkConnectionException;
import com.dallevia.android.processor.net.DalleViaApi;
import com.dallevia.android.processor.operations.base.BaseOperation;

public class PostOdometerStopValue extends BaseOperation<Void> {

    private final long mDeliveryId;
    private final long mValue;

    public PostOdometerStopValue(Context context, long deliveryId, long value) {
        super(context);
        mDeliveryId = deliveryId;
        mValue = value;
    }

    @Override
    protected Void doWork() throws JustThrowable, NetworkConnectionException {
        // Only setOdometerEnd is called, so the request carries the end reading alone; nothing is
        // returned or stored.
        DeliveryDriverInfo info = new DeliveryDriverInfo();
        info.setOdometerEnd(mValue);
        DalleViaApi.postOdometerStopValue(mContext, mDeliveryId, info);
        return null;
    }
}
