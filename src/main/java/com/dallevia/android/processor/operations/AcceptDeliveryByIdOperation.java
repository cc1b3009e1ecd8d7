/*
 * Accepts one delivery on the server and returns that delivery as the server reports it back.
 * doWork sends the id through DalleViaApi and parses the JSON reply into a DeliveryFullModel.
 * Nothing is read from or written to local storage here.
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

public class AcceptDeliveryByIdOperation extends BaseOperation<DeliveryFullModel> {
    private static final String TAG = LogUtils.makeLogTag(AcceptDeliveryByIdOperation.class);
    private final long mDeliveryId;

    public AcceptDeliveryByIdOperation(Context context, long deliveryId) {
        super(context);
        this.mDeliveryId = deliveryId;
    }

    @Override
    protected DeliveryFullModel doWork() throws JustThrowable, NetworkConnectionException {
        // This holds the raw JSON body of the accept call. A JustThrowable or
        // NetworkConnectionException thrown here passes out of doWork unchanged, since nothing
        // catches it.
        String deliveriesResult = DalleViaApi.acceptDeliveryById(mContext, mDeliveryId);
        JsonHandler<DeliveryFullModel> handler = new JsonHandler<>();
        return handler.fromJsonString(deliveriesResult, DeliveryFullModel.class);
    }
}
