/*
 * Reports a delivery's starting odometer reading. It puts the value into the odometerStart field
 * of a new DeliveryDriverInfo and posts it through DalleViaApi, returning null.
 */
package com.dallevia.android.processor.operations;

import android.content.Context;

import com.dallevia.android.data.model.carrier.delivery.DeliveryDriverInfo;
import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.errors.NetworkConnectionException;
import com.dallevia.android.processor.net.DalleViaApi;
import com.dallevia.android.processor.operations.base.BaseOperation;

public class PostOdometerStartValue extends BaseOperation<Void> {

    private final long mDeliveryId;
    private final long mValue;

    public PostOdometerStartValue(Context context, long deliveryId, long value) {
        super(context);
        mDeliveryId = deliveryId;
        mValue = value;
    }

    @Override
    protected Void doWork() throws JustThrowable, NetworkConnectionException {
        // A new info object on every call, with no setter called other than setOdometerStart.
        DeliveryDriverInfo info = new DeliveryDriverInfo();
        info.setOdometerStart(mValue);
        DalleViaApi.postOdometerStartValue(mContext, mDeliveryId, info);
        return null;
    }
}
