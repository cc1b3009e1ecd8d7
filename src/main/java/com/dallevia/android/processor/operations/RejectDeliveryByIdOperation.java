/*
 * Rejects one delivery by id through DalleViaApi and returns the server's reply parsed as a
 * DeliveryFullModel. Nothing is written to local storage, so any stored copy of that delivery is
 * left as it was.
 */
package com.dallevia.android.processor.operations;

import android.content.Context;

import com.dallevia.android.data.model.carrier.delivery.DeliveryFullModel;
import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.errors.NetworkConnectionException;
import com.dallevia.android.processor.json.JsonHandler;
import com.dallevia.android.processor.net.DalleViaApi;
import com.dallevia.android.processor.operations.base.BaseOperation;
import com.dallevia.android.utils.LogUtils;

public class RejectDeliveryByIdOperation extends BaseOperation<DeliveryFullModel> {

    private static final String TAG = LogUtils.makeLogTag(RejectDeliveryByIdOperation.class);

    /**
     * Id of the delivery to reject, fixed for this operation instance.
     */
    private final long mDeliveryId;

    public RejectDeliveryByIdOperation(Context context, long deliveryId) {
        super(context);
        mDeliveryId = deliveryId;
    }

    @Override
    protected DeliveryFullModel doWork() throws JustThrowable, NetworkConnectionException {
        final String deliveriesResult = DalleViaApi.rejectDeliveryById(mContext, mDeliveryId);
        final JsonHandler<DeliveryFullModel> handler = new JsonHandler<DeliveryFullModel>();
        return handler.fromJsonString(deliveriesResult, DeliveryFullModel.class);
    }
}
