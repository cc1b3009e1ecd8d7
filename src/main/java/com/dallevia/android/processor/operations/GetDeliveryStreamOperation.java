/*
 * Loads the message stream of one delivery. It reuses the parse-and-convert path of
 * BaseGetMessagesStreamOperation and adds the delivery-scoped endpoint and local store.
 */
package com.dallevia.android.processor.operations;

import android.content.Context;

import com.dallevia.android.data.model.carrier.viewmodel.PostStreamItemModel;
import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.errors.NetworkConnectionException;
import com.dallevia.android.processor.net.DalleViaApi;

import java.util.List;

public class GetDeliveryStreamOperation extends BaseGetMessagesStreamOperation {
    /**
     * This field scopes the request, the stored stream and the read-back to one delivery.
     */
    private final long mDeliveryId;

    public GetDeliveryStreamOperation(Context context, long deliveryId) {
        super(context);
        this.mDeliveryId = deliveryId;
    }

    @Override
    protected String getStreamStringResult() throws JustThrowable, NetworkConnectionException {
        return DalleViaApi.getDeliveryStreamMessages(mContext, mDeliveryId);
    }

    @Override
    protected void updatePersisted(List<PostStreamItemModel> updated) {
        // The delivery id is also the key that getPersisted uses to read the same list back.
        mProviderHelper.persistDeliveryStreamMessages(updated, mDeliveryId);
    }

    @Override
    protected List<PostStreamItemModel> getPersisted() throws JustThrowable {
        return mProviderHelper.getDeliveryStream(mDeliveryId);
    }
}
