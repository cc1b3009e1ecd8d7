/*
 * Posts a message to the stream of one delivery. The delivery id travels with the request model
 * both to DalleViaApi.createDeliveryStreamMessage and to the stored unsent copy. The inherited
 * doWork turns the server's reply into a stream item. persist returns the Uri of the stored copy,
 * and deletePersisted removes an entry by a given Uri.
 */
package com.dallevia.android.processor.operations;

import android.content.Context;
import android.net.Uri;

import com.dallevia.android.data.model.carrier.StreamMessageRequestModel;
import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.errors.NetworkConnectionException;
import com.dallevia.android.processor.net.DalleViaApi;
import com.dallevia.android.utils.LogUtils;

public class CreateDeliveryStreamMessageOperation extends CreateBaseMessageOperation {
    private static final String TAG = LogUtils.makeLogTag(CreateStatusMessageOperation.class);
    /**
     * This field scopes both the server request and the stored unsent message to a single
     * delivery.
     */
    private final long mDeliveryId;
    protected final StreamMessageRequestModel mStreamMessageRequestModel;

    public CreateDeliveryStreamMessageOperation(Context context, long deliveryId, StreamMessageRequestModel streamMessage) {
        super(context);
        this.mDeliveryId = deliveryId;
        this.mStreamMessageRequestModel = streamMessage;
    }

    @Override
    protected String createMessage() throws JustThrowable, NetworkConnectionException {
        return DalleViaApi.createDeliveryStreamMessage(mContext, mStreamMessageRequestModel, mDeliveryId);
    }

    @Override
    protected Uri persist() {
        // The delivery id is stored with the unsent copy, so the copy stays tied to the same
        // delivery the request targets.
        return mProviderHelper.persistUnsentDeliveryStreamMessage(mStreamMessageRequestModel, mDeliveryId);
    }

    @Override
    protected void deletePersisted(Uri persistedUri) {
        mProviderHelper.deleteEntityByUri(persistedUri);
    }
}
