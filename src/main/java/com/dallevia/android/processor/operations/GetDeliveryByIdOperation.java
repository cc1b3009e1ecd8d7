/*
 * Loads one delivery in full, with a local cache keyed by its id. doWork fetches the delivery and
 * parses a DeliveryFullModel, updatePersisted stores the whole parsed model, and getPersisted
 * reads it back by id.
 */
package com.dallevia.android.processor.operations;

import android.content.Context;

import com.dallevia.android.data.model.carrier.delivery.DeliveryFullModel;
import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.errors.NetworkConnectionException;
import com.dallevia.android.processor.json.JsonHandler;
import com.dallevia.android.processor.net.DalleViaApi;
import com.dallevia.android.processor.operations.base.CachedOperation;
import com.dallevia.android.utils.LogUtils;

public class GetDeliveryByIdOperation extends CachedOperation<DeliveryFullModel> {
    private static final String TAG = LogUtils.makeLogTag(GetDeliveriesByStateOperation.class);
    /**
     * This field is the key for both the server request and the cached copy.
     */
    private final long mDeliveryId;

    public GetDeliveryByIdOperation(Context context, long deliveryId) {
        super(context);
        this.mDeliveryId = deliveryId;
    }

    @Override
    protected void updatePersisted(DeliveryFullModel updated) {
        // Only the model is passed here, while getPersisted looks the delivery up by mDeliveryId.
        mProviderHelper.persistDelivery(updated);
    }

    @Override
    protected DeliveryFullModel getPersisted() throws JustThrowable {
        return mProviderHelper.getDeliveryById(mDeliveryId);
    }

    @Override
    protected DeliveryFullModel doWork() throws JustThrowable, NetworkConnectionException {
        // The reply is parsed into the same DeliveryFullModel type that
        // AcceptDeliveryByIdOperation returns.
        String deliveriesResult = DalleViaApi.getDeliveryById(mContext, mDeliveryId);
        JsonHandler<DeliveryFullModel> handler = new JsonHandler<>();
        return handler.fromJsonString(deliveriesResult, DeliveryFullModel.class);
    }
}
