/*
 * Posts a message to the general activity stream, with no delivery or shipment id. createMessage
 * sends the request model through DalleViaApi. persist and deletePersisted give the
 * CreateOperation base a way to store an unsent copy and remove it by its Uri. Parsing the reply
 * into a stream item is inherited from CreateBaseMessageOperation.
 */
package com.dallevia.android.processor.operations;

import android.content.Context;
import android.net.Uri;

import com.dallevia.android.data.model.carrier.StreamMessageRequestModel;
import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.errors.NetworkConnectionException;
import com.dallevia.android.processor.net.DalleViaApi;
import com.dallevia.android.utils.LogUtils;

public class CreateActivityStreamMessageOperation extends CreateBaseMessageOperation {
    private static final String TAG = LogUtils.makeLogTag(CreateStatusMessageOperation.class);
    /**
     * The same request object is both sent to the server and stored as the unsent copy.
     */
    protected final StreamMessageRequestModel mStreamMessageRequestModel;

    public CreateActivityStreamMessageOperation(Context context, StreamMessageRequestModel streamMessage) {
        super(context);
        mStreamMessageRequestModel = streamMessage;
    }

    @Override
    protected String createMessage() throws JustThrowable, NetworkConnectionException {
        return DalleViaApi.createActivityStreamMessage(mContext, mStreamMessageRequestModel);
    }

    @Override
    protected Uri persist() {
        return mProviderHelper.persistUnsentActivityStreamMessage(mStreamMessageRequestModel);
    }

    /**
     * Removes whichever entry the given Uri points to; it does not check that the Uri came from
     * persist.
     */
    @Override
    protected void deletePersisted(Uri persistedUri) {
        mProviderHelper.deleteEntityByUri(persistedUri);
    }
}
