/*
 * Posts a status message for a delivery and returns it as a PostStreamItemModel. Unlike the
 * stream-message operations, it extends CreateOperation directly. doWork calls
 * DalleViaApi.createStatusMessage, parses the reply as a StatusMessageModel and converts it with
 * ActivityStreamUtils.fromStatusMessageToStreamItem, which also receives the Context. persist
 * stores the request with its delivery id as an unsent status message, and deletePersisted removes
 * an entry by its Uri.
 */
package com.dallevia.android.processor.operations;

import android.content.Context;
import android.net.Uri;

import com.dallevia.android.data.model.carrier.StatusMessageModel;
import com.dallevia.android.data.model.carrier.StatusMessageRequestModel;
import com.dallevia.android.data.model.carrier.viewmodel.PostStreamItemModel;
import com.dallevia.android.errors.JustThrowable;
import com.dallevia.android.errors.NetworkConnectionException;
import com.dallevia.android.processor.json.JsonHandler;
import com.dallevia.android.processor.net.DalleViaApi;
import com.dallevia.android.processor.operations.base.CreateOperation;
import com.dallevia.android.utils.ActivityStreamUtils;
import com.dallevia.android.utils.LogUtils;

public class CreateStatusMessageOperation extends CreateOperation<PostStreamItemModel> {
    private static final String TAG = LogUtils.makeLogTag(CreateStatusMessageOperation.class);
    private final long mDeliveryId;
    /**
     * The same request instance is both stored as unsent in persist and sent to the server in
     * doWork.
     */
    protected final StatusMessageRequestModel mStatusMessageRequestModel;

    public CreateStatusMessageOperation(Context context, long deliveryId, StatusMessageRequestModel statusMessage) {
        super(context);
        this.mDeliveryId = deliveryId;
        this.mStatusMessageRequestModel = statusMessage;
    }

    @Override
    protected Uri persist() {
        return mProviderHelper.persistUnsentStatusMessage(mStatusMessageRequestModel, mDeliveryId);
    }

    @Override
    protected PostStreamItemModel doWork() throws JustThrowable, NetworkConnectionException {
        // The delivery id goes to the server alongside the request model, the same id persist
        // stores with the unsent copy.
        String statusMessageResult = DalleViaApi.createStatusMessage(mContext, mStatusMessageRequestModel, mDeliveryId);
        JsonHandler<StatusMessageModel> handler = new JsonHandler<>();
        // The reply is parsed as a status message rather than an activity item, which is why this
        // class cannot reuse the doWork of CreateBaseMessageOperation.
        StatusMessageModel statusMessage = handler.fromJsonString(statusMessageResult, StatusMessageModel.class);
        // The conversion takes the Context as well as the parsed message, unlike createPostItem in
        // the stream-message path.
        return ActivityStreamUtils.fromStatusMessageToStreamItem(statusMessage, mContext);
    }

    @Override
    protected void deletePersisted(Uri persistedUri) {
        mProviderHelper.deleteEntityByUri(persistedUri);
    }
}
