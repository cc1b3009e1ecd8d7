/*
 * Delivery-stream counterpart of the activity send. persist writes nothing and returns null.
 * deletePersisted removes the UnsentDeliveryStreamMessages row named by the message model's id,
 * not by the uri passed in.
 */
package com.dallevia.android.processor.operations;

import android.content.Context;
import android.net.Uri;

import com.dallevia.android.data.model.carrier.StreamMessageRequestModel;
import com.dallevia.android.data.provider.inner.CloudContract;

public class SendDeliveryStreamMessageOperation extends CreateDeliveryStreamMessageOperation {

    public SendDeliveryStreamMessageOperation(Context context, long deliveryId, StreamMessageRequestModel streamMessage) {
        super(context, deliveryId, streamMessage);
    }

    @Override
    protected Uri persist() {
        return null;
    }

    @Override
    protected void deletePersisted(Uri persistedUri) {
        // The delivery id given to the constructor plays no part in this uri; only the message id
        // does.
        Uri uri = CloudContract.UnsentDeliveryStreamMessages.buildMessagesByIdUri(mStreamMessageRequestModel.getId());
        mProviderHelper.deleteEntityByUri(uri);
    }
}
