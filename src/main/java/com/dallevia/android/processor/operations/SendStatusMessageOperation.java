/*
 * Status-message counterpart of the stream sends. persist returns null without writing, and
 * deletePersisted removes the UnsentStatusMessages row whose id comes from
 * mStatusMessageRequestModel.
 */
package com.dallevia.android.processor.operations;

import android.content.Context;
import android.net.Uri;

import com.dallevia.android.data.model.carrier.StatusMessageRequestModel;
import com.dallevia.android.data.provider.inner.CloudContract;

public class SendStatusMessageOperation extends CreateStatusMessageOperation {

    public SendStatusMessageOperation(Context context, long deliveryId, StatusMessageRequestModel statusMessage) {
        super(context, deliveryId, statusMessage);
    }

    @Override
    protected Uri persist() {
        return null;
    }

    @Override
    protected void deletePersisted(Uri persistedUri) {
        // persistedUri is ignored, so the request model's id must match the stored unsent row.
        Uri uri = CloudContract.UnsentStatusMessages.buildMessagesByIdUri(mStatusMessageRequestModel.getId());
        mProviderHelper.deleteEntityByUri(uri);
    }
}
